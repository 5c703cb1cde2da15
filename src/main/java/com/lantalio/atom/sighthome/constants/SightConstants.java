/*
 * Collects scheme URLs, page request-type codes and one enum whose codes are offset from its
 * ordinals. The sight page URLs are built at compile time from SCHEME_HTTP_HOST plus a path
 * segment. The other services have full literals, and several of them end in an open query
 * parameter that the caller completes.
 */
package com.lantalio.atom.sighthome.constants;

import com.lantalio.tools.EnumUtils;

public class SightConstants {
    /**
     * The host ends in a slash, so each derived constant appends a bare segment such as "home".
     * Without the slash the host and path would run together.
     */
    public static final String SCHEME_HTTP_HOST = "http://sight.travelapp.example/";
    public static final String SCHEME_SIGHT_HOME = SCHEME_HTTP_HOST + "home";
    public static final String SCHEME_SIGHT_LIST = SCHEME_HTTP_HOST + "searchList";
    public static final String SCHEME_WEEKEND_PLAY = SCHEME_HTTP_HOST + "weekend";
    public static final String SCHEME_SIGHT_LOCAL_PLAY = SCHEME_HTTP_HOST + "main";
    public static final String SCHEME_ORDER_CENTER = "http://mob.order.travelapp.example";
    public static final String SCHEME_USER_CENTER = "http://mob.uc.travelapp.example";
    public static final String SCHEME_SIGHT_SELECT_CITY = SCHEME_HTTP_HOST + "selectCity";
    public static final String SCHEME_SIGHT_DETAIL = SCHEME_HTTP_HOST + "detail";
    public static final String SCHEME_SIGHT_ACTIVITY_DETAIL = SCHEME_HTTP_HOST + "activityDetail";
    public static final String SCHEME_SIGHT_EDIT_COMMENT = SCHEME_HTTP_HOST + "editComment";
    public static final String SCHEME_SIGHT_BOOKING = SCHEME_HTTP_HOST + "booking";
    public static final String SCHEME_SIGHT_PAY = SCHEME_HTTP_HOST + "pay";
    public static final String SCHEME_SIGHT_ORDER_DETAIL = SCHEME_HTTP_HOST + "orderDetail";
    public static final String SCHEME_ORDER_LIST = SCHEME_HTTP_HOST + "sightOrderList";
    public static final String SCHEME_ORDER_CARD_LIST = SCHEME_HTTP_HOST + "sightOrderCardList";
    public static final String SCHEME_NATIVE_ORDER_LIST = SCHEME_HTTP_HOST + "orderList";
    /**
     * This literal and the later ones that end in "=" are prefixes: the caller appends the
     * parameter value after the equals sign.
     */
    public static final String SCHEME_WAP = "http://browser.travelapp.example/get/nativeJs?params=";
    public static final String SCHEME_FASTLOGIN = "http://mob.uc.travelapp.example/fastlogin?param=";
    public static final String SCHEME_HOME = "travelapp://sight/home";
    public static final String SCHEME_NATIVE = "travelapp://sight/";
    public static final String SCHEME_BALANCE="http://mpay.travelapp.example/wallet?module=balance";
    public static final String SCHEME_MY_COMMENT="http://collab.travelapp.example/myHotelComment?param=";
    public static final String SCHEME_LOGIN="http://mob.uc.travelapp.example/login?param=";
    public static final String SCHEME_COUNTRY_PRE_NUM="http://mob.uc.travelapp.example/countryPreNum?param=";
    public static final String SCHEME_CONTACT_LIST="http://mob.uc.travelapp.example/contact?param=";
    public static final String SCHEME_ORDER_COUPON="phoneScheme://car/jumpCoupon?jumpVCType=";



    /**
     * Request-type codes run 0 to 9, one per reason a page fetches data. They are all distinct, so
     * a switch can branch on them.
     */
    public static final int PAGE_REQUEST_TYPE_NORMAL = 0;//  正常的进入页面拉取数据
    public static final int PAGE_REQUEST_TYPE_REFRESH = 1;//  刷新页面
    public static final int PAGE_REQUEST_TYPE_LOADMORE = 2; // 加载更多
    public static final int PAGE_REQUEST_TYPE_LOCAL_EXIST = 3; // 本地缓存存在则交于调用方现实
    public static final int PAGE_REQUEST_TYPE_BIND_LOCAL = 4; // 按照本地缓存的数据来拉取数据，拉取完成后，无论成功与否，清除缓存中的数据
    public static final int PAGE_REQUEST_TYPE_HAS_ORDER = 5;
    public static final int PAGE_REQUEST_TYPE_REFRESH_PRICE = 6; // 刷新价格
    public static final int PAGE_REQUEST_TYPE_REFRESH_DATE_CHANGED = 7; // 刷新页面
    public static final int PAGE_REQUEST_TYPE_CONTACT_LIST = 8; // 联系人列表
    public static final int PAGE_REQUEST_TYPE_INSURER_LIST = 9; // 投保人列表

    public static final String __ORIGIN_URI = "__origin_uri";

    /**
     * The GPS request code and timeout carry the same values as Const.HOME. This class adds the
     * key INTENT_TO_ACTIVITY.
     */
    public static final class HOME {
        public static final String INTENT_TO_ACTIVITY = "intent_to";
        public static final int LOCATION_TIMEOUT_DURUATION = 30 * 1000;
        public static final int REQUEST_GPS = 503;


    }

    /**
     * Each constant's code is 1000 plus its position, so QUITAPP, at ordinal 0, returns 1000.
     * Inserting a constant before QUITAPP would shift its code to 1001, so new constants belong at
     * the end.
     */
    public enum INTENT_TO implements EnumUtils.ITypeCode {
        QUITAPP
        ;
        @Override
        public int getCode() {
            return 1000 + ordinal();
        }
    }
}
