/*
 * Lays out image cells at absolute positions scaled to the screen width. Each cell carries its
 * origin and size as strings in a design coordinate space; setUniversalData takes that space's
 * width from totalWidth or, when absent or zero, from the rightmost cell edge via calculateMaxX,
 * and divides SightApplication.screenWidth by it for one zoom ratio. Each usable cell becomes an
 * ImageCellView placed in the container with margins from generateImageLayoutParams, and tapping
 * its image opens the cell's scheme.
 */
package com.lantalio.atom.sighthome.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.SightApplication;
import com.lantalio.atom.sighthome.card.base.BaseCardView;
import com.lantalio.atom.sighthome.card.base.CardData;
import com.lantalio.atom.sighthome.card.model.response.UniversalCardData;
import com.lantalio.atom.sighthome.scheme.SchemeHelper;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.log.QLog;

import java.util.List;

public class UniversalCardView extends BaseCardView {
    /**
     * Tolerance for treating totalWidth as zero, which covers a missing, blank or unparseable
     * value as well as an explicit 0.
     */
    private static final float FLOAT_LIMIT = 0.00001f;

    @From(R.id.atom_sight_cardview_universal_container)
    public FrameLayout container;

    public UniversalCardView(Context context) {
        super(context);
        initView();
    }

    /**
     * The caught exception is printed. This also catches a cell value in setUniversalData that
     * fails to parse, in which case cells added before it stay and later ones are not built.
     */
    @Override
    public void setData(CardData data, QOnClickListener qOnClickListener) {
        if (null == data) {
            return;
        }
        try {
            UniversalCardData universalCardData = (UniversalCardData) data.businessCardData;
            setCardViewPadding(this, data.getCardStyle());
            setUniversalData(universalCardData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_cardview_universal, this);
        Injector.inject(this);
    }

    private void setUniversalData(UniversalCardData universalCardData) {
        // Cleared so that a repeated setData does not stack a second set of cells, nor keep the
        // last ones when the new data has none.
        container.removeAllViews();
        if (null == universalCardData || ArrayUtils.isEmpty(universalCardData.itemList)) {
            return;
        }
        float totalWidth = 0;
        // A value that fails to parse leaves totalWidth at 0, which the check below handles like a
        // missing one.
        if (!TextUtils.isEmpty(universalCardData.totalWidth)) {
            try {
                totalWidth = Float.parseFloat(universalCardData.totalWidth);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (totalWidth < FLOAT_LIMIT && totalWidth > -FLOAT_LIMIT) {
            // 服务端没有给出 totalWidth的情况
            totalWidth = calculateMaxX(universalCardData.itemList);
        }

        // 算出缩放比例
        float zoomRatio = SightApplication.screenWidth / totalWidth;

        // 每个元素按照缩放比例zoomRatio缩放
        for (UniversalCardData.ImageCell imageCell : universalCardData.itemList) {
            if (null == imageCell) {
                continue;
            }

            // A cell missing any of its four geometry values is skipped rather than placed.
            if (TextUtils.isEmpty(imageCell.originX)
                    || TextUtils.isEmpty(imageCell.originY)
                    || TextUtils.isEmpty(imageCell.singleWidth)
                    || TextUtils.isEmpty(imageCell.singleHeight)) {
                continue;
            }

            // Example: screenWidth 1080 over totalWidth 750 gives a ratio of 1.44, so a cell at x
            // 200 with width 550 is placed at x 288 with width 792; the int cast truncates each
            // product toward zero.
            int x = (int) (Float.parseFloat(imageCell.originX) * zoomRatio);
            int y = (int) (Float.parseFloat(imageCell.originY) * zoomRatio);
            int width = (int) (Float.parseFloat(imageCell.singleWidth) * zoomRatio);
            int height = (int) (Float.parseFloat(imageCell.singleHeight) * zoomRatio);
            QLog.d("universalcard", "x0=" + imageCell.originX + " y0=" + imageCell.originY + " width0="
                    + imageCell.singleWidth + "height0=" + imageCell.singleHeight);

            // The view is added with its layout params before setData binds the image.
            ImageCellView imageCellView = new ImageCellView(getContext());
            container.addView(imageCellView, generateImageLayoutParams(x, y, width, height));
            imageCellView.setData(imageCell);
        }
    }

    /**
     * 计算给定元素集合的最大x坐标
     */
    private float calculateMaxX(List<UniversalCardData.ImageCell> itemList) {
        // Example: cells at x 0 width 200 and x 200 width 550 give 750. A null cell, a cell missing
        // either value, or one holding an unparseable value counts as 0, so a list with no usable
        // cell returns 0.
        float maxX = 0;
        for (UniversalCardData.ImageCell imageCell : itemList) {
            float temp = 0;
            if (null != imageCell && !TextUtils.isEmpty(imageCell.originX) && !TextUtils.isEmpty(imageCell.singleWidth)) {
                try {
                    temp = Float.parseFloat(imageCell.originX) + Float.parseFloat(imageCell.singleWidth);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (temp > maxX) {
                maxX = temp;
            }
        }
        return maxX;
    }

    /**
     * Top-left gravity plus margins makes x and y act as pixel offsets from the container's
     * corner; right and bottom margins are zeroed.
     */
    private FrameLayout.LayoutParams generateImageLayoutParams(int x, int y, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.topMargin = y;
        params.leftMargin = x;
        params.bottomMargin = 0;
        params.rightMargin = 0;
        QLog.d("universalcard", "x1=" + x
                + " y1=" + y
                + " width1=" + width
                + "height1=" + height);
        return params;
    }

    /**
     * Inner class holding one image cell; its layout is inflated into itself and its image view is
     * filled by injection.
     */
    class ImageCellView extends FrameLayout {
        @From(R.id.atom_sight_cardview_image_cell_img)
        SimpleDraweeView imageView;

        public ImageCellView(Context context) {
            super(context);
            initView();
        }

        private void initView() {
            // View.inflate with this as root attaches the cell layout to this view before inject
            // looks up the image id.
            this.inflate(getContext(), R.layout.atom_sighthome_cardview_image_cell, this);
            Injector.inject(this);
        }

        /**
         * A null item leaves the cell empty; otherwise the image loads from imgUrl and a tap opens
         * the item's scheme only when it is non-empty.
         */
        public void setData(final UniversalCardData.ImageCell item) {
            if (null == item) {
                return;
            }
            imageView.setImageURI(item.imgUrl);
            imageView.setOnClickListener(new QOnClickListener() {
                @Override public void onClick(View v) {
                    super.onClick(v);
                    if (!TextUtils.isEmpty(item.scheme)) {
                        SchemeHelper.getInstance().dispatchScheme(getContext(),item.scheme);
                    }
                }
            });
        }
    }
}
