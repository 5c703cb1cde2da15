/*
 * Holds the module's shared constants, grouped in nested static classes that act only as
 * namespaces: screen and cache keys, scheme hosts, path types and actions, order action and state
 * codes, sale, favorite and pass codes, and the pieces of a static-map request URL. No class here
 * has behavior. Other code compares incoming values against these literals or joins them into keys
 * and URLs, so editing a literal changes what that code sends or matches. Literals are not unique
 * across groups: Key.CAT and ProductType.CAT are both "cat", and Key.PARAMS and ProductType.PARAMS
 * are both "params".
 */
package com.lantalio.atom.sighthome.constants;

public class Const {

    /**
     * Ticket code kinds are string tags, not ints, so callers must compare them with equals.
     * NO_CODE is its own value beside the four code forms rather than being represented by null.
     */
    public static final class ETicket {
        public static final String S_STRING = "S_STRING"; // 文本提取码
        public static final String S_CODE = "S_CODE"; // 验证码
        public static final String Q_CODE = "Q_CODE"; // 二维码
        public static final String S_PIC = "S_PIC"; // 图片码
        public static final String NO_CODE = "NO_CODE"; // 无可用码
    }

    /**
     * The values are the Chinese words for kilometre and metre rather than unit symbols.
     */
    public static final class MeasureUnit {
        public static final String KM = "公里";
        public static final String METRE = "米";
    }

    /**
     * Int codes run 1 to 8 with no gaps or repeats. A switch over them relies on every value
     * staying distinct when a new action is added.
     */
    public static final class OrderAct {
        public static final int ACTION_NEEDPAY = 1; // 待付款
        public static final int ACTION_CANCEL = 2; // 取消订单
        public static final int ACTION_APPLY_REFUND = 3; // 申请退款
        public static final int ACTION_USED = 4; // 已使用（评价页）
        public static final int ACTION_DELETE = 5; // 删除订单
        public static final int ACTION_REFUND_REFUSE = 6; // 拒绝退款
        public static final int ACTION_REFUND_ACCEPT = 7; // 接受退款
        public static final int ACTION_REFUND_DETAIL = 8; // 退款详细
    }

    /**
     * These codes are the strings "1" to "5", so they must be compared with equals, not ==. Each
     * one sets whether the server is asked, whether a dialog is shown, and when the loading
     * spinner is hidden.
     */
    public static final class OrderActState {
        public static final String ACT_CLIENT_DIALOG = "1"; // 直接展示dialog
        public static final String ACT_REQUEST_SERVER = "2"; // 向服务器请求，有回包隐藏菊花
        public static final String ACT_NO_RESPONSE = "3"; // 向服务器请求，无回包隐藏菊花
        public static final String ACT_NO_REQUEST = "4"; // 不向服务器请求，不隐藏菊花
        public static final String ACT_REQUEST = "5"; // 向服务器请求，打开回包展示dialog
    }


    /**
     * Only two string codes exist, so every login entry outside the ordering flow shares
     * AFTER_PAY.
     */
    public static final class LoginSourcePage{
        public static final String ON_PAY="1";//下单流程，登录和绑定手机号
        public static final String AFTER_PAY="2"; // 登录和绑定手机号从支付之后的其他地方，如个人中心和订单列表以及判断还有token继续请求接口的时候，
    }

    /**
     * The literals are the keys themselves, so the sending and receiving code must use the same
     * constant for a value to be found. The literals follow no single pattern (compare
     * "all_count", "arraylist", "keySourcePage" and "key_start_page"), so use the constant rather
     * than retyping the string.
     */
    public static final class Key {
        public static final String STRING = "string";
        public static final String ARRAY_LIST = "arraylist";
        public static final String LOGIN_T = "loginT";
        public static final String CAT = "cat";
        public static final String PARAMS = "params";
        public static final String CITY = "city";
        public static final String URL = "url";
        public static final String ACTION = "action";
        public static final String ID = "id";
        public static final String CNAME = "cname";
        public static final String POSITION = "position";
        public static final String ACTION_ID = "actionId";
        public static final String PRODUCT_ID = "productId";
        public static final String SPU_ID = "spuId";
        public static final String SIGHT_ID = "sightId";
        public static final String ORDER_ID = "orderId";
        public static final String SEAT_CODE = "seatCode";
        public static final String TIMES_ID = "timesId";
        public static final String TIMES_CODE = "timesCode";
        public static final String SEAT_ID = "seatId";
        public static final String ALL_COUNT = "all_count";
        public static final String SOURCE_PAGE = "keySourcePage";
        public static final String PARAM_JSON_STR = "paramJsonStr";
        public static final String SPECIFICATIONS = "specifications";

        public static final String START_PAGE = "key_start_page";
    }

    /**
     * This is the storage key for trace parameters. Renaming the literal means values saved under
     * the old name are no longer found.
     */
    public static final class StorageKey {
        public static final String TRACE_PARAM = "KEY_LOCAL_TRACE_PARAM";
    }

    /**
     * UTF_8 is the charset name in lower case, which Java charset lookups accept because they
     * ignore case.
     */
    public static final class KEY_STR {
        public static final String UTF_8 = "utf-8";
        public static final String KEY_BACK = "keyback";
    }

    /**
     * Renaming either literal leaves anything cached under the old name unreachable.
     */
    public static final class CacheKey {
        public static final String LOCAL_CONTACT = "localContact"; // 联系人
        public static final String Local_PASSENGER = "localPassenger"; // 出行人
    }

    /**
     * These are display symbols: a yuan sign, a middle dot, and the comma that joins latitude and
     * longitude into one string.
     */
    public static final class Symble {
        public static final String RMB = "¥";
        public static final String MID = "·";
        public static final String SEPARATOR_LAT_LNG = ",";
    }

    /**
     * CAT and PARAMS repeat the literals of Key.CAT and Key.PARAMS. COMMON and ACTIVITY are the
     * string codes "1" and "2" for the two product kinds.
     */
    public static final class ProductType {
        public static final String CAT = "cat";
        public static final String PARAMS = "params";
        public static final String COMMON = "1"; // 普通产品
        public static final String ACTIVITY = "2"; // 活动产品
    }

    public static final class ActionType {
        public static final String EXPAND = "expand"; // 扩展
        public static final String PUSH = "push"; // 推送
    }

    public static final class SuggestType {

        public static final String SUGGEST_SIGHT = "suggestSight";
        public static final String SUGGEST_REGION = "suggestRegion";
    }

    public static final class SearchBoxFrom {
        public static final int FROM_SIGHT = 1;
        public static final int FROM_LOCAL_PLAY = 2;
    }

    /**
     * The ints 0 to 2 follow the order of sale progress.
     */
    public static final class SaleState {
        public static final int SALE_SOON = 0; // 即将开售
        public static final int SALE_ING = 1; // 在售
        public static final int SALE_OUT = 2; // 已售罄
    }

    public static final class FavoriteOperation {
        public static final int FAVORITE_OPERAT = 1; // 收藏
        public static final int FAVORITE_CANCEL = 2; // 取消收藏
    }

    /**
     * ALL is 0 and the concrete types run 1 to 4, so 0 stands for every type rather than being a
     * type of its own.
     */
    public static final class FavoriteType {
        public static final int ALL = 0; // 全部
        public static final int SIGHT = 1; // 景点/秀
        public static final int PRODUCT = 2; // 门票
        public static final int WEEKEND = 3; // 周末
        public static final int SHOW = 4; // 演出
    }


    public static final class PassType {
        public static final int INTO_PARK = 1; // 入园
        public static final int CHANGE_TICKET = 2; // 换票
    }


    public static final class SchemeKey {
        public static final String CARD_TARGET_KEY = "card_target_key";
    }

    /**
     * Most literals are "action_" plus the rest of the field name, but ACTION_START_FRAGMENT is
     * "action_fragment", not "action_start_fragment".
     */
    public static final class SchemeAction {
        public static final String ACTION_START_FRAGMENT = "action_fragment"; //  fragment
        public static final String ACTION_START = "action_start";


        public static final String ACTION_ACTIVITY_FOR_RESULT = "action_for_result";//  for result
        public static final String ACTION_SELECT_CITY = "action_select_city";//  选择城市
        public static final String ACTION_REQUEST = "action_request";//  请求
        public static final String ACTION_ORDER_LIST = "action_order_list";//  订单列表
        public static final String ACTION_ORDER_CARD = "action_order_card";//  订单卡片
        public static final String ACTION_PAY = "action_pay";//  支付
        public static final String ACTION_BACK = "action_back";
    }

    /**
     * The field names are lower case, and the last one holds a dotted host name rather than a
     * single word.
     */
    public static final class SchemeHost {
        public static final String sight = "sighthome";
        public static final String hy = "hy";
        public static final String http = "http";
        public static final String sighthome_qunar_com = "sighthome.travelapp.example";
    }

    /**
     * Several segments equal the ones SightConstants appends to SCHEME_HTTP_HOST (LIST and
     * "searchList", HOME and "home"), so a path renamed in one class must be renamed in the other.
     */
    public static class SchemeType {
        public static final String LIST = "searchList"; // 列表页
        public static final String LOCAL_PLAY = "main"; // 主页
        public static final String WEEKEND_PLAY = "weekend"; // 周末
        public static final String DETAIL = "detail"; // 产品详情
        public static final String SHOW_DETAIL = "showDetail"; // 秀详情
        public static final String SALE_LIST = "saleList";
        public static final String SHOW_BOOKING = "showBooking";
        public static final String BOOKING = "booking";
        public static final String SELECT_CITY = "selectCity"; // 选择城市
        public static final String PAY = "pay"; // 支付
        public static final String PRODUCT_DETAIL = "productDetail"; // 产品的详情页
        public static final String ACTIVITY_DETAIL = "activityDetail";
        public static final String ORDER_DETAIL = "orderDetail";
        public static final String ORDER_LIST = "sightOrderList";
        public static final String NATIVE_ORDER_LIST = "orderList";
        public static final String ORDER_CARD_ACTION = "orderCardAction";
        public static final String EDIT_COMMENT = "editComment";
        public static final String REFUND = "refund";
        public static final String WEEKEND_DETAIL = "weekendProductDetail"; // 周末
        public static final String HOME = "home"; // 主页
        public static final String SUGGEST = "suggest";
        public static final String FAVORITE_LIST = "favoriteList"; // 收藏列表
        public static final String SKU_LIST = "skuList";


    }

    public static final class FootPrint {
        public static final String TAB_BROWSING_HISTORY = "browsingHistory"; // 浏览历史
        public static final String TAB_MY_FAVORITE = "myFavorite"; // 我的收藏
    }

    /**
     * This class mixes a key with a value: FROM_TYPE is a key name, while FROM_PHONE_QUERY is an
     * int value for it.
     */
    public static final class SightFormType {
        public static final String FROM_TYPE = "fromType";
        public static final int FROM_PHONE_QUERY = 5; // 从手机购买记录查询进入
    }

    public static final class TeamType {
        public static final String CALENDAR = "0"; // 定期
        public static final String CLASSIFY = "1"; // 成团
    }

    public static final class ExpressType {
        public static String EXPRESS = "0"; // 快递
        public static String TAKE = "1"; // 自取
    }

    public static final class HotSight {
        public static final int TYPE_POI = 0; // 热门poi
        public static final int TYPE_SKU = 1; // 热门sku
    }

    /**
     * SightConstants.HOME holds the same two values as separate constants, so changing one copy
     * does not change the other.
     */
    public static final class HOME {
        public static final int REQUEST_GPS = 503;

        /**
         * 30 * 1000 is a compile-time constant, 30000, and is inlined into every class compiled
         * against it.
         */
        public static final int LOCATION_TIMEOUT_DURUATION = 30 * 1000;
    }


    /**
     * These are the pieces of one static-map request URL. HOST already carries a query string, so
     * each other piece starts with & and is appended after it, followed by its value. For example,
     * HOST + WIDTH + 300 ends in "&zoom=10&width=300".
     */
    public static final class StaticMap {
        public static final String HOST = "http://restapi.amap.com/v3/staticmap?key=YOUR_AMAP_KEY&zoom=10";
        public static final String WIDTH = "&width=";
        public static final String HEIGHT = "&height=";
        public static final String LABELS = "&labels=";
        public static final String CENTER = "&location=";

        /**
         * The pattern has two %s slots for String.format: the first argument goes before the fixed
         * style fields, and the second goes after the colon.
         */
        public static final String LABEL_STYLE = "%s,2,0,16,0xFFFFFF,0x1ba9ba:%s";
    }


}
