/*
 * Models the order-list response and keeps a local copy of an order list, stored as fastjson bytes
 * in preferences under a single key. saveLocalOrder reads the stored list, puts the new order at
 * the front and writes the whole list back through insertLocalOrders. deleteLocalOrders, and a
 * failed serialization, store an empty byte array, which getLocalOrderList reads as no data and
 * returns as null. hasLocalOrderList is true only when the stored bytes parse into a non-empty
 * orderList.
 */
package com.lantalio.atom.sighthome.model.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.lantalio.atom.sighthome.model.base.SightBaseResult;
import com.lantalio.atom.sighthome.utils.DataCacheUtils;
import com.lantalio.tools.ArrayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 景点订单列表数据
 */
public class SightOrderListResult extends SightBaseResult {

    public static final String TAG = "SightOrderListResult";
    private static final long serialVersionUID = 1L;
    public static final String KEY_FOR_LOCAL_ORDER_LIST = "key_for_local_order_list";
    public SightOrderListData data;

    public static boolean hasLocalOrderList() {
        boolean ret = false;
        SightOrderListData localList = getLocalOrderList();
        // A missing list, a null orderList and an empty orderList all give false.
        ret = localList != null && !ArrayUtils.isEmpty(localList.orderList);
        return ret;
    }

    public static SightOrderListData getLocalOrderList() {
        SightOrderListData ret = null;
        byte[] bts = DataCacheUtils.getPreferences(
                SightOrderListResult.KEY_FOR_LOCAL_ORDER_LIST);
        // Empty bytes, as written by deleteLocalOrders, skip parsing, so null comes back.
        if (!ArrayUtils.isEmpty(bts)) {
            ret = JSON.parseObject(bts, SightOrderListData.class);
        }
        return ret;
    }

    public static void saveLocalOrder(final Order order) {
        // A missing stored list is replaced with a new, empty one, so the first save still works.
        SightOrderListData data = getLocalOrderList();
        if (data == null) {
            data = new SightOrderListData();
        }
        if (data.orderList == null) {
            data.orderList = new ArrayList<>();
        }
        // Index 0 keeps the newest order first; for example, stored [A, B] followed by saving C
        // gives [C, A, B].
        data.orderList.add(0, order);
        insertLocalOrders(data);
    }

    public static void insertLocalOrders(SightOrderListData list) {
        try {
            byte[] bts = JSON.toJSONString(list).getBytes();
            DataCacheUtils.putPreferences(SightOrderListResult.KEY_FOR_LOCAL_ORDER_LIST, bts);
        } catch (Exception e) {
            // On a serialization failure an empty array is stored, which wipes the earlier list
            // instead of keeping it.
            DataCacheUtils.putPreferences(
                    SightOrderListResult.KEY_FOR_LOCAL_ORDER_LIST, new byte[0]);
        }
    }

    public static void deleteLocalOrders() {
        DataCacheUtils
                .putPreferences(SightOrderListResult.KEY_FOR_LOCAL_ORDER_LIST, new byte[0]);
    }

    public static class SightOrderListData extends SightBaseData {

        private static final long serialVersionUID = 1L;
        public int totalCount;
        public List<Order> orderList;
        public String token;
    }

    public static class Order implements Serializable {
        private static final long serialVersionUID = 1L;
        public String orderId;
        public String ticketName;
        public String price;
        public int teamType;
        public String date;
        public String sightId;
        public String bookingMoreUrl;
        public String statusDesc;
        public String refundDescUrl;
        public boolean canCashBack;
        public String cashBackDesc;
        public String orderTime;
        public boolean orderCanComment;
        public String productType;
        public boolean orderHasCommented;
        /**
         * Excluded from JSON in both directions, so a parsed order keeps the initial value set
         * here.
         */
        @JSONField(serialize = false, deserialize = false)
        public String prenum = "86";
        public String mobile;
        public String refundStatus;
        public int color;
        public boolean isLocal = false;
        public int cashBackState = 0;
        public String checkinDate;
    }

}
