/*
 * Shows the orders found for one phone number and lets the user page through them, refresh them
 * and act on single orders. The first page arrives in the start bundle as a serialized result, and
 * its list feeds a row adapter wrapped in a load-more adapter. Pull-to-refresh asks for records
 * from 0, and load-more asks from the current row count. Both kinds of response come back through
 * onMsgSearchComplete, which updates orderListResult's list and total and then notifies the
 * wrapper. Row clicks, and the comment and pay buttons, leave the screen through scheme dispatches
 * that carry the queried mobile, and for row clicks the token too.
 */
package com.lantalio.atom.sighthome.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.adapter.SightOrderListAdapter;
import com.lantalio.atom.sighthome.common.SightServiceMap;
import com.lantalio.atom.sighthome.framework.SightBaseFlipActivity;
import com.lantalio.atom.sighthome.framework.statistics.Constants;
import com.lantalio.atom.sighthome.framework.statistics.StatisticsParam;
import com.lantalio.atom.sighthome.model.entity.OrderType;
import com.lantalio.atom.sighthome.model.param.SightOrderListParam;
import com.lantalio.atom.sighthome.model.response.SightOrderListResult;
import com.lantalio.atom.sighthome.scheme.SchemeHelper;
import com.lantalio.core.basectx.SchemeDispatcher;
import com.lantalio.framework.adapterwrapper.LoadMoreAdapter;
import com.lantalio.framework.adapterwrapper.OnLoadMoreListener;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.patch.IBaseActFrag;
import com.lantalio.patch.task.NetworkParam;
import com.lantalio.patch.task.RequestFeature;
import com.lantalio.qav.uelog.QavListListener;
import com.lantalio.tools.ArrayUtils;

/**
 * 电话直销订单查询
 * 
 */
public class SightPhoneOrderListActivity extends SightBaseFlipActivity
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, OnLoadMoreListener
{
    /**
     * Bundle keys shared by startActivity, onCreate and onSaveInstanceState. The result itself
     * uses a literal key repeated at each of those three places.
     */
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_TOKEN = "token";
    public static final int REQUEST_CODE_FOR_REFRESH = 1;

    @From(R.id.atom_sighthome_rtl_list_view)
    private PullToRefreshListView orderListView;

    /**
     * First page from the bundle. Later pages are merged into its data, so it always holds every
     * row loaded so far and the latest total.
     */
    private SightOrderListResult orderListResult;
    /**
     * Wrapper around the row adapter that knows the total count and calls onLoad when more rows
     * are wanted.
     */
    private LoadMoreAdapter orderListAdapter;
    /**
     * Kept so onDestroy can close a dialog that is still open.
     */
    private AlertDialog mDialog;
    /**
     * The mobile and token are read once in onCreate and then sent with every page request and put
     * into the detail schemes.
     */
    private String mobile;
    private String token;

    /**
     * 打开SightPhoneOrderListActivity
     * 
     * @param context
     * @param result
     * @param mobile
     *            查询的手机
     */
    public static void startActivity(final IBaseActFrag context,
                                     final SightOrderListResult result, final String mobile)
    {
        // The token is read from result.data, so the caller must pass a result whose data is not
        // null.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MOBILE, mobile);
        bundle.putString(KEY_TOKEN, result.data.token);
        bundle.putSerializable("SightOrderListResult", result);
        context.qStartActivity(SightPhoneOrderListActivity.class, bundle);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 如果现在没有入口，或者之前是app,需要打点redirectfrom：app
        if (!StatisticsParam.getInstance().containsInTrack()
                || Constants.InTrack.no_in_track.equals(StatisticsParam.getInstance().getInTrack()))
        {
            StatisticsParam.getInstance().setInTrack(Constants.InTrack.ticket_order_detail);
            saveGlobalCatInfoToLocal();
        }
        setContentView(R.layout.atom_sighthome_order_phone_listview);
        setTitleBar(getString(R.string.atom_sighthome_phone_order_list), true);
        // These values come from the bundle that startActivity wrote, or that onSaveInstanceState
        // refreshed.
        token = myBundle.getString(KEY_TOKEN);
        mobile = myBundle.getString(KEY_MOBILE);
        orderListResult = (SightOrderListResult) myBundle.getSerializable("SightOrderListResult");
        // Without a first result nothing is set up and the screen closes. Every later handler
        // assumes orderListResult is not null.
        if (orderListResult == null)
        {
            finish();
        }
        else
        {
            // The total count is formatted into the tip string, so a total of 12 puts 12 into the
            // subtitle.
            setSmallTitle(String.format(
                    getString(R.string.atom_sighthome_phone_order_query_result_tip),
                    orderListResult.data.totalCount));
            // NETWORK makes the adapter show the status text and the action buttons on each row.
            SightOrderListAdapter adapter =
                    new SightOrderListAdapter(this, orderListResult.data.orderList, OrderType.NETWORK);
            // This routes the row buttons' clicks to this activity's onClick.
            adapter.setOnClickListener(new QOnClickListener(this));
            // The total given here lets the wrapper decide when further pages can still be loaded.
            // Each response updates it through setTotalCount.
            orderListAdapter =
                    new LoadMoreAdapter(this, adapter, orderListResult.data.totalCount);
            orderListAdapter.setOnLoadMoreListener(this);
            orderListView.setAdapter(orderListAdapter);
            orderListView.setOnRefreshListener(this);
            QavListListener.setOnItemClickListener(orderListView, this);
            orderListView.setBackgroundResource(android.R.color.transparent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        super.onItemClick(parent, view, position, id);
        // Rows are read back through the list's own adapter. A position without an order yields
        // null, and the click is then ignored.
        SightOrderListResult.Order order = (SightOrderListResult.Order) parent.getAdapter().getItem(position);
        if (order != null)
        {
            // This opens the order detail with order type 1 and the mobile and token of this
            // query.
            String scheme =
                    "qunaraphone://sight/orderDetail?orderType=1&mobile=" + mobile + "&orderId="
                            + order.orderId + "&token=" + token;
            SchemeDispatcher.sendScheme(getContext(), scheme);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // These are written into myBundle, the same bundle onCreate reads, not into outState.
        myBundle.putString(KEY_TOKEN, token);
        myBundle.putSerializable("SightOrderListResult", orderListResult);
    }

    @Override
    public void onMsgSearchComplete(NetworkParam networkParam)
    {
        super.onMsgSearchComplete(networkParam);
        switch ((SightServiceMap) networkParam.key)
        {
            case SIGHT_ORDER_LIST:
                // The refresh indicator is stopped for refresh and load-more responses alike, even
                // when the result is null.
                orderListView.onRefreshComplete();
                if (networkParam.result != null)
                {
                    SightOrderListResult.SightOrderListData orderListData =
                            ((SightOrderListResult) networkParam.result).data;
                    // A null or empty page leaves the list and the total as they were. Otherwise a
                    // pull-to-refresh (ext 101) replaces the rows and load-more appends them to the
                    // end. The total is taken from the newest response.
                    if (orderListData != null && !ArrayUtils.isEmpty(orderListData.orderList))
                    {
                        // Example: with 20 rows shown, a load-more page of 10 leaves 30 rows. A
                        // refresh page of 10 leaves 10 rows.
                        if (Integer.valueOf(101).equals(networkParam.ext))
                        {
                            orderListResult.data.orderList.clear();
                        }
                        orderListResult.data.orderList.addAll(orderListData.orderList);
                        orderListResult.data.totalCount = orderListData.totalCount;
                        orderListAdapter.setTotalCount(orderListData.totalCount);
                        orderListAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }



    /**
     * The pay button uses this. The scheme carries the mobile and the order id.
     */
    private void goToOrderDetail(SightOrderListResult.Order order)
    {
        String scheme =
                "qunaraphone://sight/orderDetail?orderType=1&mobile=" + mobile + "&orderId="
                        + order.orderId;
        SchemeDispatcher.sendScheme(getContext(), scheme);

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Both paging handlers do nothing when the first result has no data or no list. A refresh
        // asks again from the first record.
        if (orderListResult.data != null && orderListResult.data.orderList != null)
        {
            SightOrderListParam orderListParam = new SightOrderListParam();
            // Start 0 with ext 101 marks this as a refresh, which onMsgSearchComplete uses to
            // replace the rows instead of appending.
            orderListParam.start = 0;
            // This is the same fixed order type that onLoad sends.
            orderListParam.orderType = 5;
            orderListParam.mobile = mobile;
            orderListParam.token = token;
            networkEngineWithCat.startRequest(orderListParam, 101,
                    SightServiceMap.SIGHT_ORDER_LIST, RequestFeature.ADD_CANCELPRE,
                    RequestFeature.CANCELABLE);
        }
    }

    @Override
    public void onLoad(final AdapterView<?> view)
    {
        if (orderListResult.data != null && orderListResult.data.orderList != null)
        {
            SightOrderListParam orderListParam = new SightOrderListParam();
            // The next page starts after the rows already held. With 20 rows the request asks from
            // record 20.
            orderListParam.start = orderListResult.data.orderList.size();
            orderListParam.orderType = 5;
            orderListParam.mobile = mobile;
            orderListParam.token = token;
            // No ext is passed here, so the response is appended rather than replacing the list.
            networkEngineWithCat.startRequest(orderListParam,
                    SightServiceMap.SIGHT_ORDER_LIST, RequestFeature.ADD_CANCELPRE,
                    RequestFeature.CANCELABLE);
        }
    }

    /**
     * Pressing OK closes the dialog, clears mDialog so onDestroy skips it, and finishes the
     * screen.
     */
    private void showTokenInvalidMessage()
    {
        mDialog =
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.atom_sighthome_phone_order_query_error)
                        .setMessage(R.string.atom_sighthome_phone_order_query_error_tip)
                        .setPositiveButton(getString(R.string.pub_pat_sure),
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which)
                                    {
                                        dialog.dismiss();
                                        mDialog = null;
                                        finish();
                                    }
                                }).create();
        mDialog.show();
    }

    /**
     * 跳转至编辑点评
     * 
     * @param order
     */
    private void gotoEditCommentActivity(SightOrderListResult.Order order, String titleName)
    {
        // This opens the comment editor for the order and its sight through SchemeHelper.
        String scheme =
                "qunaraphone://sight/editComment?orderId=" + order.orderId + "&sightId="
                        + order.sightId;
        SchemeHelper.getInstance().dispatchScheme(getContext(), scheme);
    }

    @Override
    public void onClick(View v)
    {
        if (v != null)
        {
            switch (v.getId())
            {
                // 去点评
                case R.id.atom_sighthome_btn_sight_order_item_comment:
                    SightOrderListResult.Order order = (SightOrderListResult.Order) v.getTag();
                    if (order != null)
                    {
                        // Only states 0, 1 and 3 open the editor, the same states for which the
                        // adapter shows the comment button. Any other state does nothing.
                        switch (order.cashBackState)
                        {
                            case 0:// 还没有开始返现
                                gotoEditCommentActivity(order,
                                        getString(R.string.atom_sighthome_order_list_comment_default_title));
                                break;
                            case 1:// 返现中
                                gotoEditCommentActivity(order,
                                        getString(R.string.atom_sighthome_order_list_comment_cashback));
                                break;
                            case 3:// 分享游玩感受
                                gotoEditCommentActivity(order,
                                        getString(R.string.atom_sighthome_order_list_share_play_feeling));
                                break;
                        }
                    }
                    break;
                // 去支付
                case R.id.atom_sighthome_btn_sight_order_item_pay:
                    SightOrderListResult.Order payOrder = (SightOrderListResult.Order) v.getTag();
                    goToOrderDetail(payOrder);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // A dialog still showing is closed before the activity is torn down.
        if (mDialog != null && mDialog.isShowing())
        {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK triggers a refresh, which reloads the list from the
        // first record.
        if (resultCode == RESULT_OK)
        {
            orderListView.requestToRefresh();
        }
    }
}
