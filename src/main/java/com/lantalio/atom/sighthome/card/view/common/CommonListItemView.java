/*
 * Binds one hot-sale product into a list row. setData fills the image and the name, an optional
 * label drawable beside the name, up to three tag markers, the sale price, a struck-through market
 * price, a description and a "subDesc | distance" line, and it hides the divider on the last row.
 * A tap on the row parses the product's scheme. It sends the scheme through SchemeDispatcher when
 * it uses the app's own scheme with host "sighthome", and through SchemeHelper otherwise.
 * productTagWidth and layoutWidth are recomputed on every setData call and only feed the name's
 * maximum width.
 */
package com.lantalio.atom.sighthome.card.view.common;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.SightApplication;
import com.lantalio.atom.sighthome.card.model.response.HotSaleCardData;
import com.lantalio.atom.sighthome.model.response.SightActivityMark;
import com.lantalio.atom.sighthome.scheme.SchemeHelper;
import com.lantalio.atom.sighthome.utils.ActivityMarkerViewUtils;
import com.lantalio.atom.sighthome.utils.FrescoFacade;
import com.lantalio.atom.sighthome.utils.LocateUtils;
import com.lantalio.atom.sighthome.utils.SightCommonUtils;
import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.core.basectx.SchemeDispatcher;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.patch.view.DividingLineView;
import com.lantalio.tools.ArrayUtils;

import java.util.List;

/**
 * 常规列表
 */
public class CommonListItemView extends LinearLayout{

    @From(R.id.atom_sighthome_common_item_icon)
    private SimpleDraweeView ivIcon;
    @From(R.id.atom_sighthome_common_item_name)
    private TextView tvName;
    @From(R.id.atom_sighthome_common_item_product_tag)
    private TextView tvProductTag;
    @From(R.id.atom_sighthome_common_item_tags)
    private TextView tvTags;
    @From(R.id.atom_sighthome_common_item_desc)
    private TextView tvDesc;
    @From(R.id.atom_sighthome_common_item_marketprice)
    private TextView tvMarketPrice;
    @From(R.id.atom_sighthome_common_qunarprice)
    private TextView tvQunarPrice;
    @From(R.id.atom_sighthome_common_item_qunarprice_up)
    private TextView tvQunarPriceUp;
    @From(R.id.atom_sighthome_common_item_norms)
    private TextView tvNorms;
    @From(R.id.atom_sighthome_common_item_divider)
    private DividingLineView lineDivider;


    /**
     * Pixel width reserved for the label drawable, or 0 when the product has no label.
     */
    private int productTagWidth;
    private int layoutWidth;//排除掉图片之后的宽度

    public CommonListItemView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_common_item_view,this);
        Injector.inject(this);
    }

    /**
     * A null product changes nothing. Each optional part below sets its visibility in both
     * branches, so calling this again with another product overwrites the earlier state.
     */
    public void setData(final HotSaleCardData.HotSaleProduct product,boolean isLastItem){
        if(product != null){
            //布局的大致宽度，用于设置商品名最大长度,单位pix
            layoutWidth = SightApplication.screenWidth - Math.round(110 * SightApplication.screenDensity);

            FrescoFacade.loadImageWithResizeOption(product.imgUrl,ivIcon,150,150);
            if(product.displayTag != null && !TextUtils.isEmpty(product.displayTag.label)){
                //计算需要预留的标签宽度，以免商品名太长遮住标签
                productTagWidth = SightCommonUtils.getTextViewWidth(tvProductTag, product.displayTag.label);
                Drawable drawable = ActivityMarkerViewUtils.createTextDrawable(
                        getContext(), product.displayTag, 10.0F, 1.0F);
                tvProductTag.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }else{
                productTagWidth = 0;
                tvProductTag.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // layoutWidth is the screen width minus 110 dp in pixels. With a 1080 px screen at
            // density 3 that is 1080 - 330 = 750, and a 90 px label leaves the name a maximum
            // width of 660.
            tvName.setMaxWidth(layoutWidth - productTagWidth);
            tvName.setText(product.name);

            //只显示前3个标签
            if(!ArrayUtils.isEmpty(product.tagList)){
                tvTags.setVisibility(View.VISIBLE);
                List<SightActivityMark> listTag  = product.tagList;
                // subList returns a view of the first three entries, not a copy, so a list of five
                // shows only indices 0 to 2.
                if(product.tagList.size() > 3){
                    listTag = product.tagList.subList(0,3);
                }
                ActivityMarkerViewUtils.showMarkersToTextView(getContext(),
                        tvTags, listTag);
            }else{
                // INVISIBLE rather than GONE keeps the space the tags would take.
                tvTags.setVisibility(View.INVISIBLE);
            }

            //去哪儿价格
            if(!TextUtils.isEmpty(product.qunarPrice)){
                tvQunarPrice.setVisibility(View.VISIBLE);
                tvQunarPriceUp.setVisibility(View.VISIBLE);

                // Builds the price text with a "¥" prefix, passing the sizes 10 and 20 to the
                // helper.
                tvQunarPrice.setText(SightCommonUtils.buildPriceSpannableString("¥", product.qunarPrice, 10, 20, false));
            }else{
                // Both price views are hidden together but still occupy their space.
                tvQunarPrice.setVisibility(View.INVISIBLE);
                tvQunarPriceUp.setVisibility(View.INVISIBLE);
            }

            // Both prices are parsed to floats only to decide whether the market price should be
            // shown.
            float marketPriceF = LocateUtils.formatStringToFloat(product.marketPrice);
            float qunarPriceF = LocateUtils.formatStringToFloat(product.qunarPrice);

            //市场价
            if(marketPriceF > 0 && marketPriceF != qunarPriceF){
                ((View)tvMarketPrice.getParent()).setVisibility(View.VISIBLE);
                // The market price shows only when it parses above zero and differs from the sale
                // price. For example, "128" against "98" shows "¥128" struck through, while "98"
                // against "98" hides its parent view.
                String price = getResources().getString(R.string.atom_sighthome_common_CNY_sign) + product.marketPrice;
                // Clears any compound drawable so that only the struck-through text remains.
                tvMarketPrice.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null);
                tvMarketPrice.setText(price);
                //中间加删除线
                tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                ((View)tvMarketPrice.getParent()).setVisibility(View.INVISIBLE);
            }


            tvDesc.setText(product.desc);

            // Joins the two parts with " | " only when both are present. This gives "Open | 2km",
            // or just "2km" when subDesc is empty, or an empty string when both are empty.
            StringBuilder sbNorms = new StringBuilder();
            if(!TextUtils.isEmpty(product.subDesc)){
                sbNorms.append(product.subDesc);
            }

            if(!TextUtils.isEmpty(product.subDesc) && !TextUtils.isEmpty(product.distance)){
                sbNorms.append(" | ");
            }

            if(!TextUtils.isEmpty(product.distance)){
                sbNorms.append(product.distance);
            }
            tvNorms.setText(sbNorms.toString());

            // The last row drops its divider entirely with GONE.
            lineDivider.setVisibility(isLastItem?View.GONE:View.VISIBLE);

            this.setOnClickListener(new QOnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (TextUtils.isEmpty(product.scheme)) {
                            return;
                        }
                        // Any exception from parsing or dispatch is caught and ignored, so a
                        // malformed scheme makes the tap do nothing.
                        Uri uri = Uri.parse(product.scheme);
                        final String scheme = uri.getScheme();
                        final String host = uri.getEncodedAuthority();
                        // Only the app's own scheme with authority "sighthome" goes to
                        // SchemeDispatcher. Every other URI, including other hosts under the same
                        // scheme, goes to SchemeHelper.
                        if (GlobalEnv.getInstance().getScheme().equals(scheme)
                                && "sighthome".equals(host)) {
                            SchemeDispatcher.sendScheme(CommonListItemView.this.getContext(), product.scheme);
                        } else {
                            SchemeHelper.getInstance().dispatchScheme(CommonListItemView.this.getContext(), product.scheme);
                        }

                    } catch (Exception e) {
                    }

                }
            });

        }
    }
}
