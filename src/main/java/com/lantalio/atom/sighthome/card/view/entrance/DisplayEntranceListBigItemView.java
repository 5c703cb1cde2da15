/*
 * Shows one large operation entrance as a picture, a title and a description, and turns a tap into
 * a scheme dispatch through SchemeHelper. setData fills the views, styles the title, sizes the
 * picture from the screen width and installs the click handler. For entrances whose type is
 * "location", a tap needs a cached location first; without one it starts a GPS request instead.
 * onReceiveLocation later restores the description and stops the request, while the timeout
 * callback shows an error string.
 */
package com.lantalio.atom.sighthome.card.view.entrance;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.SightApplication;
import com.lantalio.atom.sighthome.card.model.response.EntranceCardData;
import com.lantalio.atom.sighthome.scheme.SchemeHelper;
import com.lantalio.atom.sighthome.utils.SightCommonUtils;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;

import qunar.sdk.location.LocationFacade;
import qunar.sdk.location.QLocation;
import qunar.sdk.location.QunarGPSLocationListener;
import qunar.sdk.location.QunarGPSLocationTimeoutCallback;

/**
 * 显示Big Size的入口
 */
public class DisplayEntranceListBigItemView extends LinearLayout implements QunarGPSLocationListener {
    @From(R.id.atom_sighthome_displayentrance_big_item_pic)
    private SimpleDraweeView ivPic;
    @From(R.id.atom_sighthome_displayentrance_big_item_title)
    private TextView tvTitle;
    @From(R.id.atom_sighthome_displayentrance_big_item_desc)
    private TextView tvDesc;
    /**
     * Built once in init with this view as its listener, so results of the request made in
     * startLocationRequest arrive in onReceiveLocation.
     */
    private LocationFacade mLocationHelper;
    /**
     * 当前入口数据
     */
    private EntranceCardData.OperateEntrance mEntrance;

    /**
     * 常量
     */
    private static final String TYPE_LOCATION = "location";

    public DisplayEntranceListBigItemView(Context context) {
        super(context);
        init();
    }

    public DisplayEntranceListBigItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_display_entrance_big_item, this);
        // Injection must follow inflation, because the @From fields are looked up among the views
        // the layout has just added to this container.
        Injector.inject(this);
        //初始化地址库
        mLocationHelper=new LocationFacade(getContext(),this,null);
        mLocationHelper.setResumeAndPause(false,false);
    }

    /**
     * A null entrance only clears mEntrance; the views keep the earlier text and picture, and the
     * earlier click listener stays in place.
     */
    public void setData(EntranceCardData.OperateEntrance entrance) {
        this.mEntrance = entrance;
        if (entrance != null) {
            tvTitle.setText(entrance.title);
            tvDesc.setText(entrance.desc);
            //设置图片
            ivPic.setImageURI(entrance.imgUrl);

            //文字样式
            if (entrance.style != null) {
                // When formatRGBString yields null or empty, the title falls back to #333333; a
                // non-empty result that Color.parseColor cannot read throws
                // IllegalArgumentException.
                String colorRGB = SightCommonUtils.formatRGBString(entrance.style.textColor);
                if (!TextUtils.isEmpty(colorRGB)) {
                    tvTitle.setTextColor(Color.parseColor(colorRGB));
                } else {
                    tvTitle.setTextColor(Color.parseColor("#333333"));
                }
                // The bold flag is set on every bind, in both branches, because the same view can
                // be bound again and a bold flag left on the Paint would otherwise persist.
                tvTitle.getPaint().setFakeBoldText(entrance.style.isBold);
            } else {
                tvTitle.setTextColor(Color.parseColor("#333333"));
                tvTitle.getPaint().setFakeBoldText(false);
            }

            // The picture keeps a 300:140 box scaled from a 640-wide layout. On a 1080 px screen
            // the width is 1080*300/640 = 506 and the height is 506*140/300 = 236, with integer
            // division truncating each step.
            int imgWidth=SightApplication.screenWidth*300/640;
            int imgHeight=imgWidth*140/300;
            ivPic.setLayoutParams(new LayoutParams(imgWidth,imgHeight));

            if (TYPE_LOCATION.equalsIgnoreCase(entrance.type)) {
            }
            // The handler captures the entrance passed to this call rather than mEntrance, so each
            // setData replaces it with one bound to the new data.
            setOnClickListener(new QOnClickListener() {
                @Override
                public void onClick(View v) {
                    // A location entrance dispatches only when a cached location exists, with the
                    // point added by getSchemeWithPoint. With no cache the tap just starts a
                    // request and dispatches nothing, so a second tap is needed once a location is
                    // cached.
                    QLocation qLocation = LocationFacade.getNewestCacheLocation();
                    if (TYPE_LOCATION.equalsIgnoreCase(entrance.type)) {
                        if (qLocation != null) {
                            if (!TextUtils.isEmpty(entrance.scheme)) {
                                SchemeHelper.getInstance().dispatchScheme(getContext(), SightCommonUtils.getSchemeWithPoint(entrance.scheme));
                            }
                        } else {
                            startLocationRequest();
                        }
                    } else {
                        if (!TextUtils.isEmpty(entrance.scheme)) {
                            SchemeHelper.getInstance().dispatchScheme(getContext(), entrance.scheme);
                        }
                    }
                }
            });
        }
    }

    private void startLocationRequest() {
        // This placeholder stays until onReceiveLocation or the timeout callback replaces it.
        tvDesc.setText("定位中");
        mLocationHelper.startQunarGPSLocation(10*1000, new QunarGPSLocationTimeoutCallback() {
            @Override
            public void locationTimeOutCallback() {
                tvDesc.setText(getResources().getString(R.string.atom_sighthome_display_location_error));
            }
        });

    }


    @Override
    public void requestPermission(String[] permission, int requestCode) {

    }

    @Override
    public void onRequestPermissionResult(int i, String[] strings, int[] ints) {

    }

    @Override
    public void onReceiveLocation(QLocation qLocation) {
        // On a result, the entrance's own desc comes back only for a location entrance with a
        // non-empty desc; otherwise, including a null mEntrance, the nearby string is shown.
        if (null!= mEntrance
                && TYPE_LOCATION.equalsIgnoreCase(mEntrance.type)
                &&!TextUtils.isEmpty(mEntrance.desc)){
           tvDesc.setText(mEntrance.desc);
        }else {
           tvDesc.setText(getResources().getString(R.string.atom_sighthome_display_nearby));
        }

        //收到定位后停止定位
        if (mLocationHelper!=null){
            // Stopping on the first result makes each startLocationRequest a one-shot fix.
            mLocationHelper.stopLoc();
        }
    }
}
