/*
 * Defines the key names used in CatInfo's parameter map, the value sets for utmr_t, in_track,
 * from_area and clk, and a lookup from a utmr_t value to a from_area prefix. The key constants are
 * both what CatInfo parses from an incoming cat string and what it writes out, so changing one
 * changes both sides at once. The only state is a private prefix map filled once when the class
 * loads and only read after that, through getFromPrefix.
 */
package com.lantalio.atom.sighthome.framework.statistics;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members and nested constant holders.
 */
public class Constants
{

    // ------field name------------
    public static final String AREAFILTER_VALUE = "areafilter_value";

    /**
     * Since CatInfo keeps these keys in a TreeMap, they appear in the cat string in this order:
     * areafilter_value, clk, current_city, dist_city, ex_track, from_area, from_index, from_other,
     * from_value, in_track, list_index1, list_index2, typefilter_value, utmr_other, utmr_t,
     * utmr_value.
     */
    public static final String LIST_INDEX1 = "list_index1";

    public static final String LIST_INDEX2 = "list_index2";

    /**
     * ex_track is the one tracking key that CatInfo.clearIntrack does not remove.
     */
    public static final String EX_TRACK = "ex_track";

    /**
     * Values for this key are listed in InTrack.
     */
    public static final String IN_TRACK = "in_track";

    /**
     * Values for this key are listed in FromArea, with extra endings listed in FromArea_Append.
     */
    public static final String FROM_AREA = "from_area";

    public static final String FROM_VALUE = "from_value";

    /**
     * from_other survives clearFromWithoutResultType and is removed only by clearFrom, setFrom or
     * clear.
     */
    public static final String FROM_OTHER = "from_other";

    public static final String FROM_INDEX = "from_index";

    public static final String TYPEFILTER_VALUE = "typefilter_value";

    /**
     * Values for this key are listed in UtmrT, and the same values are the lookup keys of
     * getFromPrefix.
     */
    public static final String UTMR_T = "utmr_t";

    public static final String UTMR_VALUE = "utmr_value";

    /**
     * utmr_other survives clearUtmrWithoutResultType and is removed by clearUtmr.
     */
    public static final String UTMR_OTHER = "utmr_other";

    /**
     * CatInfo.clearCity removes this key and dist_city together.
     */
    public static final String CURRENT_CITY = "current_city";

    public static final String DIST_CITY = "dist_city";

    /**
     * Values for this key are listed in Clk; it is removed by clearClk and also by every
     * from-clearing method.
     */
    public static final String CLK = "clk";

    /**
     * 根据utmr_t来控制from_area的prefix的取值
     */
    private static Map<String, String> fromPrefixMap = new HashMap<String, String>();

    static {
        // Only four utmr_t values have entries, filled once at class load.
        fromPrefixMap.put(UtmrT.ticket_hotcity, "as");
        fromPrefixMap.put(UtmrT.ticket_localPlay, "as");
        // The weekend entry maps to "aw", which matches the FromArea.aw value.
        fromPrefixMap.put(UtmrT.ticket_weekendTravel, "aw");
        // The search list entry maps to "al", which matches FromArea.al.
        fromPrefixMap.put(UtmrT.ticket_searchlist, "al");
    }

    /**
     * 通过utmrt获取from_area的前缀，未匹配时返回"as"
     */
    public static String getFromPrefix(String utmrt)
    {
        // The empty check turns a null or empty utmr_t straight into the default, so
        // getFromPrefix(null) gives "as" and getFromPrefix("ticket_weekendTravel") gives "aw".
        if(!TextUtils.isEmpty(utmrt)&&fromPrefixMap.containsKey(utmrt)){
            return fromPrefixMap.get(utmrt);
        }
        // Every utmr_t without an entry, for example ticket_detail, also gets "as", so the two
        // explicit "as" entries return what the default would give anyway.
        return "as";
    }

    // ------field name end------------

    /** utmr_t **/
    public static final class UtmrT
    {
        /** 逛城市的入口 **/
        public static final String ticket_hotcity = "ticket_hotcity";

        /** 门票周边游的入口 **/
        public static final String ticket_localPlay = "ticket_localPlay";

        /**
         * 周末游的入口
         */
        public static final String ticket_weekendTravel = "ticket_weekendTravel";

        /**
         * 门票搜索列表的入口
         */
        public static final String ticket_searchlist = "ticket_searchlist";

        /**
         * This value and the others below it have no entry in fromPrefixMap, so getFromPrefix
         * returns "as" for each.
         */
        public static final String ticket_activityDetail = "ticket_activityDetail";

        public static final String ticket_selectCategory = "ticket_selectCategory";

        public static final String ticket_searchlist_rec_loc = "ticket_searchlist_rec_loc";

        public static final String ticket_searchlist_rec_near = "ticket_searchlist_rec_near";

        /**
         * 周末游产品详情入口
         */
        public static final String ticket_weekendProductDetail = "ticket_weekendProductDetail";

        /**
         * 门票详情通通的utmr_t="ticket_detail"
         */

        public static final String ticket_detail = "ticket_detail";

        /**
         * 周末游删选城市列表页
         */
        public static final String public_weekend_collection = "public_weekend_collection";

        /**
         * 演出删选城市列表页
         */
        public static final String public_show_collection = "public_show_collection";
        /**
         * 门票删选城市列表页
         */
        public static final String public_sight_collection = "public_sight_collection";
        /**
         * 周末游预订页
         */
        public static final String ticket_preOrder = "ticket_preOrder";

        /**
         * Plain string value with no comment of its own; like the others it is only a possible
         * utmr_t.
         */
        public static final String ticket_orderingSuccess="ticket_orderingSuccess";

        public static final String ticket_bookinfo="ticket_bookinfo";

        public static final String ticket_priceCalendar="ticket_priceCalendar";
        /**
         * 订单详情
         */
        public static final String ticket_orderDetail="ticket_orderDetail";

        /**
         * 订单列表
         */
        public static final String ticket_orderList="ticket_orderList";

        /**
         * ticket_showProductDetail and the two values after it also fall back to the "as" prefix.
         */
        public static final String ticket_showProductDetail="ticket_showProductDetail";

        public static final String public_product_collection="public_product_collection";

        public static final String ticket_productCommentList="ticket_productCommentList";
    }

    /** 引入来源 **/
    public static class InTrack
    {
        // 逛城市来源
        public static final String ticket_hotcity = "s_APP_1";

        // 周边游来源
        public static final String ticket_localPlay = "s_APP_2";

        /**
         * The in_track codes are not in declaration order: s_APP_5 is declared before s_APP_3 and
         * s_APP_4.
         */
        public static final String ticket_favorite = "s_APP_5";

        /**
         * Value for when there is no other in_track.
         */
        public static final String no_in_track = "s_APP_3";

        public static final String ticket_order_detail = "s_APP_4";
    };

    /**
     * 门票大搜非选择类城市的FromArea定义在此类中
     */
    public static class FromArea
    {
        /**
         * The bare prefix, identical to what getFromPrefix returns for ticket_searchlist.
         */
        public static final String al = "al";

        /**
         * 左上角逛城市入口
         */
        public static final String as_hotcity_recommend = "as_hotcity_recommend";
        /**
         * These and the other "as_" values start with "as", the prefix getFromPrefix gives by
         * default.
         */
        public static final String as_hotcity_history = "as_hotcity_history";
        public static final String as_hotcity_more = "as_hotcity_more";
        public static final String as_hotcity_search = "as_hotcity_search";

        /**
         * 搜索好不好
         */
        public static final String as_hotcommend_product = "as_hotcommend_product";
        /**
         * Search entries use the same "as_" prefix as the city ones above.
         */
        public static final String as_hotcommend_sight = "as_hotcommend_sight";
        public static final String as_hotcommend_more = "as_hotcommend_more";

        /**
         * 搜索当地热门
         */
        public static final String as_dangdiremen = "as_dangdiremen";
        /**
         * 搜索附近热门
         */
        public static final String as_zhoubianremen = "as_zhoubianremen";

        /**
         * 搜索特卖
         */
        public static final String as_temai = "as_temai";

        /**
         * 搜索团购
         */
        public static final String as_tuangou = "as_tuangou";

        /**
         * 搜索周末游
         */
        public static final String as_weekend = "as_weekend";

        /**
         * 搜索常见热卖
         */
        public static final String as_changxianrexiao = "as_changxianrexiao";

        /**
         * 搜索附近景点列表
         */
        public static final String as_nearsight = "as_nearsight";

        /**
         * 搜索主题城市列表页,跳详情
         */
        public static final String as_topic = "as_topic";
        /**
         * 搜索海外城市列表页
         */
        public static final String as_oversea_list = "as_oversea_list";

        /**
         * 搜索推荐你附近景点 预定
         */
        public static final String as_recsightnearby_booking = "as_recsightnearby_booking";

        /**
         * 搜索推荐你附近点 详情入口
         */
        public static final String as_recsightnearby_detail = "as_recsightnearby_detail";

        /**
         * 首页----type nav
         */
        public static final String as_type_nav = "as_type_nav";

        /**
         * 广告位
         */
        public static final String ad_tongleipoi = "ad_tongleipoi";
        /**
         * The "ad_" values share no prefix with any getFromPrefix result.
         */
        public static final String ad_fujinpoi = "ad_fujinpoi";
        public static final String ad_tongleipoi_more = "ad_tongleipoi_more";

        /**
         * 支付成功推荐
         */
        public static final String pay_finished_recommend = "pay_finished_recommend";

        /**
         * 周末游
         */
        public static final String aw = "aw";
        /**
         * Starts with "aw", the prefix mapped from ticket_weekendTravel.
         */
        public static final String aw_product = "aw_product";

        /**
         * 演出30天
         */
        public static final String ap_sightinfo = "ap_sightinfo";
        /**
         * The "ap_" prefix is never returned by getFromPrefix, so these values are set directly
         * rather than built from it.
         */
        public static final String ap_compprice_product = "ap_compprice_product";
        public static final String ap_supplier_more = "ap_supplier_more";
        public static final String ap_moresupplier_product = "ap_moresupplier_product";
        /**
         * Last value of the "ap_" group.
         */
        public static final String ap_moresight_detail = "ap_moresight_detail";
        /**
         * 我的收藏二级列表
         */
        public static final String ac_user_collection_list = "ac_user_collection_list";
    };

    /**
     * Each value begins with an underscore; the comments describe them as additions to a from_area
     * value for particular search and city actions.
     */
    public static final class FromArea_Append {
        /**
         * 逛城市热门城市请求返回为空时点击热门搜索添加
         */
        public static final String _hotsearch = "_hotsearch";
        /**
         * 逛城市附近城市请求返回为空时点击附近搜索添加
         */
        public static final String _nearsearch = "_nearsearch";
        /**
         * 逛城市 点击历史搜索添加
         */
        public static final String _hotcity_history = "_hotcity_history";
        /**
         * 逛城市 点击推荐城市添加
         */
        public static final String _hotcity_recommend = "_hotcity_recommend";
        /**
         * 逛城市查看更多城市添加
         */
        public static final String _hotcity_more = "_hotcity_more";


        /**
         * 搜索页输入界面历史搜索
         */
        public static final String _search_history = "_search_history";
        /**
         * 搜索页输入界面热门推荐
         */
        public static final String _search_suggest = "_search_suggest";
        /**
         * 搜索页输入
         */
        public static final String _search_input = "_search_input";
    }

    /**
     * 主要包括内点击区域，带有区分的区域在此类进行定义
     */
    public static final class Clk
    {
        /**
         * Unlike the other clk values, this one carries no area prefix.
         */
        public static final String order_detail = "order_detail";

        /**
         * 周末游的预订
         */
        public static final String aw_yud = "aw_yud";

        /**
         * 门票的预订
         */
        public static final String as_yud = "as_yud";

        /**
         * Booking click in the "ap" area, the same pattern as aw_yud and as_yud.
         */
        public static final String ap_yud = "ap_yud";

        /**
         * 门票的查看更多
         */
        public static final String al_more_products = "al_more_products";

        /**
         * 广告的预订
         */
        public static final String ad_yud = "ad_yud";

        /**
         * The "afc_" and "dpfc_" prefixes appear in no other constant here.
         */
        public static final String afc_lijyd = "afc_lijyd";
        public static final String dpfc_lijyd = "dpfc_lijyd";
    }
}
