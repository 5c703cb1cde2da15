/*
 * Shows a user's orders in one of two modes, picked from login state and from orders stored on the
 * device. NETWORK mode has valid, invalid and phone-query tabs, and LOCAL mode has a device-order
 * list and the phone-query form. List requests go out through doRequestForOrderList tagged with an
 * int ext (0 first load, 1 pull refresh, 2 load more, 100 phone query), and the answers come back
 * through onCacheHit, onNetError and onMsgSearchComplete, which route them by service key and ext
 * into setData or into a screen change. setData keeps one SightOrderListResult per list tab,
 * replacing it on first load or refresh and appending to it on load more. Device orders are linked
 * to the account once the user is logged in and are then deleted locally, while the query form
 * requests a code, counts its button down for 60 seconds through a Handler and submits to open a
 * result activity.
 */
package com.lantalio.atom.sighthome.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.activity.SightPhoneOrderListActivity;
import com.lantalio.atom.sighthome.adapter.SightOrderListAdapter;
import com.lantalio.atom.sighthome.common.LoginEngine;
import com.lantalio.atom.sighthome.common.SightServiceMap;
import com.lantalio.atom.sighthome.framework.SightBaseQFragment;
import com.lantalio.atom.sighthome.framework.statistics.Constants;
import com.lantalio.atom.sighthome.framework.statistics.StatisticsParam;
import com.lantalio.atom.sighthome.model.entity.OrderType;
import com.lantalio.atom.sighthome.model.entity.RequestCode;
import com.lantalio.atom.sighthome.model.param.SightOrderLinkParam;
import com.lantalio.atom.sighthome.model.param.SightOrderListParam;
import com.lantalio.atom.sighthome.model.param.SightOrderOperatorParam;
import com.lantalio.atom.sighthome.model.param.SightVerifyParam;
import com.lantalio.atom.sighthome.model.response.SightOrderLinkResult;
import com.lantalio.atom.sighthome.model.response.SightOrderListResult;
import com.lantalio.atom.sighthome.model.response.SightOrderListResult.Order;
import com.lantalio.atom.sighthome.scheme.SchemeHelper;
import com.lantalio.atom.sighthome.utils.StatusUtils;
import com.lantalio.core.basectx.SchemeDispatcher;
import com.lantalio.framework.adapterwrapper.LoadMoreAdapter;
import com.lantalio.framework.adapterwrapper.LoadState;
import com.lantalio.framework.adapterwrapper.OnLoadMoreListener;
import com.lantalio.framework.db.response.CountryPreNum;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.view.SegmentedControl;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.json.JsonUtils;
import com.lantalio.patch.model.response.BaseResult;
import com.lantalio.patch.task.NetworkParam;
import com.lantalio.patch.task.RequestFeature;
import com.lantalio.patch.util.BusinessStateHelper;
import com.lantalio.patch.util.BusinessUtils;
import com.lantalio.patch.util.UCUtils;
import com.lantalio.patch.view.ItemLayout;
import com.lantalio.patch.view.QDescView;
import com.lantalio.patch.view.TitleBarItem;
import com.lantalio.qav.uelog.QavListListener;
import com.lantalio.qav.uelog.QavOnClickListener;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.log.QLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The fragment is its own listener for the load-more footers, pull-to-refresh on both lists and
 * text changes in the phone and code fields. onLoad, onRefresh and afterTextChanged are therefore
 * reached from views wired in viewSetting and setData rather than from separate listener objects.
 */
public class OrderListFragment extends SightBaseQFragment implements OnLoadMoreListener, PullToRefreshBase.OnRefreshListener<ListView>, TextWatcher {
    public static final String TAG = OrderListFragment.class.getSimpleName();
    public static final String TYPE = "type";
    private static final int REQUEST_CODE_FOR_LOGIN = 0;
    /**
     * Serves two roles: a start-activity request code handled in onActivityResult, and the ext tag
     * for pull-to-refresh list requests. setData and onNetError match on it as ext 1, beside the
     * plain values 0 and 2.
     */
    public static final int REQUEST_CODE_FOR_REFRESH = 1;
    public static final int REQUEST_CODE_FOR_LOGIN_FOR_ORDER_LIST = 2;
    /**
     * Used when login is started in order to link device orders; a successful return re-reads the
     * stored orders in onActivityResult and sends the link request.
     */
    private static final int REQUEST_CODE_FOR_LOGIN_LINK_ORDER = 101;
    /**
     * Passed as ext for the phone-query list request, so onMsgSearchComplete can tell that
     * response apart and open the result activity instead of calling setData.
     */
    private static final int REQUEST_CODE_FOR_PHONE_QUERY = 100;

    @From(R.id.atom_sighthome_segmentedControl)
    private SegmentedControl segmentedControl;

    @From(R.id.atom_sighthome_fl_valid)
    private LinearLayout flValid;
    @From(R.id.atom_sighthome_lv_valid_list)
    private PullToRefreshListView lvValid;
    /**
     * Rebuilt in setData each time a first load or refresh brings a non-empty list, and wrapped by
     * validLoadMoreAdapter, which is the adapter actually set on lvValid.
     */
    private SightOrderListAdapter validOrderListAdapter;
    private LoadMoreAdapter validLoadMoreAdapter;

    @From(R.id.atom_sighthome_fl_invalid)
    private LinearLayout flInvalid;
    @From(R.id.atom_sighthome_lv_invalid)
    private PullToRefreshListView lvInvalid;
    private SightOrderListAdapter invalidOrderListAdapter;
    private LoadMoreAdapter invalidLoadMoreAdapter;

    @From(R.id.atom_sighthome_ll_local_not_login)
    private LinearLayout localOrderLayout;
    @From(R.id.atom_sighthome_local_order_not_login_view)
    private ListView localOrderView;//本地查询订单

    @From(R.id.atom_sighthome_ll_query_not_login)
    private LinearLayout queryOrderLayout;
    @From(R.id.atom_sighthome_country_phone_et_contact_phone)
    private EditText etCountryPhone;//手机号
    @From(R.id.atom_sighthome_et_query_verify_code)
    private EditText verifyCodeEditText;//验证码
    @From(R.id.atom_sighthome_country_phone_item_country)
    private ItemLayout itemCountryPreCode;//区号
    @From(R.id.atom_sighthome_btn_order_query)
    private Button orderQueryVerifyButton; //订单查询页面验证码按钮
    @From(R.id.atom_sighthome_btn_next_step)
    private Button orderQuerySubmitButton; //下一步

    /**
     * LOCAL or NETWORK; viewSetting reads it to choose which tabs and panes to build, and it is
     * recomputed from login state each time the view is rebuilt.
     */
    private OrderType type;
    /**
     * 0 for the valid tab and 1 for the invalid tab; choosing the query tab leaves it unchanged,
     * so onLoad, doRefreshView and the delete handler still act on the last list tab shown.
     */
    private int curIndex;
    /**
     * Holds the whole accumulated valid list: a first load or refresh replaces it, load more
     * appends to its orderList, and a successful delete removes from it. A null value makes the
     * valid tab send a fresh first-load request when it is selected.
     */
    private SightOrderListResult validOrderListResult;
    private SightOrderListResult invalidOrderListResult;
    /**
     * Created only in the NETWORK branch of viewSetting. Code 3 is paired with wiring the
     * network-failed view's retry button, and 7 with wiring the login-error view's login button.
     */
    private BusinessStateHelper validOrderStateHelper;
    private BusinessStateHelper invalidOrderStateHelper;
    @From(R.id.atom_sighthome_valid_state_loading)
    private RelativeLayout validStateLoading;
    @From(R.id.atom_sighthome_valid_state_network_failed)
    private LinearLayout validStateNetworkFailed;
    @From(R.id.atom_sighthome_valid_state_login_error)
    private LinearLayout validStateLoginError;
    @From(R.id.atom_sighthome_invalid_state_loading)
    private RelativeLayout invalidStateLoading;
    @From(R.id.atom_sighthome_invalid_state_network_failed)
    private LinearLayout invalidStateNetworkFailed;
    @From(R.id.atom_sighthome_invalid_state_login_error)
    private LinearLayout invalidStateLoginError;

    /**
     * Set by onCacheHit and cleared by a fresh response. When a first load fails while this is
     * true, onNetError shows only a toast, since the cached list is still on screen.
     */
    private boolean isHasValidDiskCache = false;
    private boolean isHasInValidDiskCache = false;

    /**
     * Never null after init, which falls back to CountryPreNum.getDefault(); only a successful
     * country-picker result for the query form replaces it.
     */
    private CountryPreNum country;// 用来显示国际国内区号，以及上送区号code
    private AlertDialog mDialog;
    /**
     * The phone typed before leaving for the country picker, kept so addInputFilterForPhoneNum can
     * put it back and so onSaveInstanceState can store it.
     */
    private String phoneNumber;
    /**
     * Only bindNativeOrder reads and clears it, so the login prompt for linking device orders
     * appears once per fragment instance; later calls go straight to viewSetting.
     */
    private boolean isFirstAccessSightOrderList = true;//保证每次进入都有且仅有一次查询弹窗
    /**
     * Set by a long press and read both when the delete is confirmed and when the operator
     * response arrives; it is cleared only after a successful removal.
     */
    private Order mCurrentNeedDelOrder;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return onCreateViewWithTitleBar(inflater, container, R.layout.atom_sighthome_order_list);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // init must run before viewSetting, because viewSetting reads type and curIndex. Orders
        // stored on the device force LOCAL mode even for a logged-in user, and bindNativeOrder
        // then either links them or asks the user to log in.
        super.onActivityCreated(savedInstanceState);
        StatisticsParam.getInstance().setInTrack(Constants.InTrack.ticket_order_detail);
        saveGlobalCatInfoToLocal();
        setTitleBar(R.string.atom_sighthome_order_list_title, false, new TitleBarItem[0]);
        init();
        if (SightOrderListResult.hasLocalOrderList()) {
            type = OrderType.LOCAL;
            viewSetting();
            bindNativeOrder();
        } else {
            // With no device orders, the mode follows login state alone: logged in gives NETWORK,
            // otherwise LOCAL.
            type = UCUtils.getInstance().userValidate() ? OrderType.NETWORK : OrderType.LOCAL;
            viewSetting();
        }
    }

    private void init() {
        type = UCUtils.getInstance().userValidate() ? OrderType.NETWORK : OrderType.LOCAL;
        // getInt gives 0 when the key is absent, so a fresh fragment opens on the valid tab.
        curIndex = myBundle.getInt("curIndex");
        validOrderListResult = (SightOrderListResult) myBundle.getSerializable("validOrderListResult");
        invalidOrderListResult = (SightOrderListResult) myBundle.getSerializable("invalidOrderListResult");
        country = (CountryPreNum) myBundle.getSerializable(CountryPreNum.TAG);
        if (country == null) {
            country = CountryPreNum.getDefault();
        }
        phoneNumber = myBundle.getString("phoneNumber");
        // A phone saved before a recreation is put back into the query form's field.
        if (!TextUtils.isEmpty(phoneNumber)) {
            etCountryPhone.setText(phoneNumber);
        }
        // A prefix of "86" shows as "+86"; that exact text is what afterTextChanged,
        // addInputFilterForPhoneNum and the length checks compare against to pick mainland rules.
        itemCountryPreCode.setText(TextUtils.isEmpty(country.prenum) ? "" : "+" + country.prenum);
        // Clicks on the country item end in onClick, which opens the picker with the query-form
        // request code.
        QavOnClickListener.setOnClickListener(itemCountryPreCode, new QOnClickListener(this));
    }

    private void disableAllView() {
        localOrderLayout.setVisibility(View.GONE);
        queryOrderLayout.setVisibility(View.GONE);
        flValid.setVisibility(View.GONE);
        flInvalid.setVisibility(View.GONE);
    }

    /**
     * Called again from several places (activity creation, unhiding, a successful link, a
     * cancelled login prompt, result -100). It first hides all four panes so that only the panes
     * for the current type are shown afterwards.
     */
    private void viewSetting() {
        QavOnClickListener.setOnClickListener(orderQueryVerifyButton, this);
        QavListListener.setOnItemClickListener(localOrderView, this);
        verifyCodeEditText.addTextChangedListener(this);
        etCountryPhone.addTextChangedListener(this);
        QavOnClickListener.setOnClickListener(orderQuerySubmitButton, this);
        disableAllView();
        switch (type) {
            case LOCAL:
                ((View) segmentedControl.getParent()).setVisibility(View.VISIBLE);
                segmentedControl.setTabArray(new String[]{getString(R.string.atom_sighthome_order_list_local_orders),
                        getString(R.string.atom_sighthome_order_list_query_orders)});
                segmentedControl.setCheck(0);
                flValid.setVisibility(View.GONE);
                localOrderLayout.setVisibility(View.VISIBLE);
                queryOrderLayout.setVisibility(View.GONE);
                // Reloads the device orders from storage every time, so the list reflects links or
                // deletions made since it was last shown.
                updateLocalOrderList();
                segmentedControl.setOnCheckedChangeListener(new SegmentedControl.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(LinearLayout viewParent, int checkedId) {
                        // The checked id is compared with the first button's id rather than with
                        // an index, so tab order is decided by getButtons().
                        if (segmentedControl.getButtons().get(0).getId() == checkedId) {
                            queryOrderLayout.setVisibility(View.GONE);
                            localOrderLayout.setVisibility(View.VISIBLE);
                        } else {
                            localOrderLayout.setVisibility(View.GONE);
                            queryOrderLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            // NETWORK mode has three tabs: valid orders, invalid orders and the phone-query form.
            case NETWORK:
                ((View) segmentedControl.getParent()).setVisibility(View.VISIBLE);
                queryOrderLayout.setVisibility(View.GONE);
                flValid.setVisibility(View.VISIBLE);
                segmentedControl.setTabArray(new String[]{getString(R.string.atom_sighthome_order_list_validate_orders),
                        getString(R.string.atom_sighthome_order_list_invalidate_orders), getString(R.string.atom_sighthome_order_list_query_orders)});
                segmentedControl.setOnCheckedChangeListener(new SegmentedControl.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(LinearLayout group, int checkedId) {
                        if (segmentedControl.getButtons().get(0).getId() == checkedId) {
                            curIndex = 0;
                            flValid.setVisibility(View.VISIBLE);
                            flInvalid.setVisibility(View.GONE);
                            queryOrderLayout.setVisibility(View.GONE);
                            // A result kept in memory is shown at once by passing ext 1, which
                            // setData treats like a first load, and requestToRefresh then fetches
                            // fresh data through onRefresh. Without one, a first-load request with
                            // ext 0 shows the loading state.
                            if (validOrderListResult != null) {
                                setData(validOrderListResult, OrderType.VALID, 1);
                                lvValid.requestToRefresh();
                            } else {
                                doRequestForOrderList(OrderType.VALID, 0, validOrderStateHelper);
                            }
                        } else if (segmentedControl.getButtons().get(1).getId() == checkedId) {
                            curIndex = 1;
                            flValid.setVisibility(View.GONE);
                            flInvalid.setVisibility(View.VISIBLE);
                            queryOrderLayout.setVisibility(View.GONE);
                            if (invalidOrderListResult != null) {
                                setData(invalidOrderListResult, OrderType.INVALID, 1);
                                lvInvalid.requestToRefresh();
                            } else {
                                doRequestForOrderList(OrderType.INVALID, 0, invalidOrderStateHelper);
                            }
                        } else {
                            flValid.setVisibility(View.GONE);
                            flInvalid.setVisibility(View.GONE);
                            queryOrderLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Both helpers must exist before setCheck(curIndex) below, because setCheck fires
                // the listener above and that listener passes them to doRequestForOrderList.
                validOrderStateHelper = new BusinessStateHelper(this, lvValid, validStateLoading, validStateNetworkFailed, validStateLoginError);
                invalidOrderStateHelper = new BusinessStateHelper(this, lvInvalid, invalidStateLoading, invalidStateNetworkFailed, invalidStateLoginError);
                lvValid.setOnRefreshListener(this);
                lvInvalid.setOnRefreshListener(this);
                QavListListener.setOnItemClickListener(lvValid, this);
                QavListListener.setOnItemLongClickListener(lvValid, this);
                QavListListener.setOnItemClickListener(lvInvalid, this);
                QavListListener.setOnItemLongClickListener(lvInvalid, this);
                // This call triggers the first data load for the restored or default tab.
                segmentedControl.setCheck(curIndex);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Writes into myBundle under the same keys that init reads back, so the mode, tab, loaded
        // lists, country and phone survive a recreation.
        myBundle.putSerializable(TYPE, type);
        myBundle.putInt("curIndex", curIndex);
        myBundle.putSerializable("validOrderListResult", validOrderListResult);
        myBundle.putSerializable("invalidOrderListResult", invalidOrderListResult);
        myBundle.putSerializable(CountryPreNum.TAG, country);
        myBundle.putString("phoneNumber", phoneNumber);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(final View v) {
        // Dispatches clicks from the form buttons, the country item, the list rows' buttons (which
        // carry their Order in the view tag) and the login button of the login-error view.
        switch (v.getId()) {
            case R.id.atom_sighthome_country_phone_item_country:
                doActionForSelectCountryCode(RequestCode.REQUEST_CODE_FOR_COUNTRY_PRE_CODE);
                break;
            case R.id.atom_sighthome_btn_order_query:
                verifyButtonOnClick();
                break;
            case R.id.atom_sighthome_btn_next_step:
                submitButtonOnClick();
                break;
            case R.id.atom_sighthome_btn_sight_order_item_comment:
                Order order = (Order) v.getTag();
                if (order != null) {
                    // The cash-back state picks the editor title; states 0, 1 and 3 open the
                    // editor, and any other value does nothing.
                    switch (order.cashBackState) {
                        case 0:
                            gotoEditCommentActivity(order, getString(R.string.atom_sighthome_order_list_comment_default_title));
                            break;
                        case 1:
                            gotoEditCommentActivity(order, getString(R.string.atom_sighthome_order_list_comment_cashback));
                            break;
                        case 3:
                            gotoEditCommentActivity(order, getString(R.string.atom_sighthome_order_list_share_play_feeling));
                            break;
                    }
                }
                break;
            case R.id.atom_sighthome_btn_sight_order_item_pay:
                Order payOrder = (Order) v.getTag();
                gotoOrderDetail(payOrder);
                break;
            // The login-error views' login button; a successful login returns through
            // onActivityResult with REQUEST_CODE_FOR_LOGIN_FOR_ORDER_LIST and refreshes the
            // current list.
            case R.id.pub_pat_btn_login:
                LoginEngine.gotoLoginForResult(this, REQUEST_CODE_FOR_LOGIN_FOR_ORDER_LIST);
                break;
            default:
                break;
        }
    }

    /**
     * The phone is remembered first so it can be restored when the picker returns. The current
     * country goes in as JSON under "lastSelect", URL-encoded as UTF-8, and the request code tells
     * onActivityResult whether the query form or the order dialog asked. Java platforms must
     * support UTF-8, so the empty catch is not reached.
     */
    private void doActionForSelectCountryCode(int requestCode) {
        if (!TextUtils.isEmpty(etCountryPhone.getText().toString().trim())) {//记住上次选中的电话号码
            phoneNumber = etCountryPhone.getText().toString().trim();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("lastSelect", JSON.toJSONString(country));
        String preNumStr;
        try {
            preNumStr = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            SchemeDispatcher.sendSchemeForResult(this, "http://uc.sample-app.example/countryPreNum?param=" + preNumStr, requestCode);
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * orderType 3 marks a phone query. The request is tagged with REQUEST_CODE_FOR_PHONE_QUERY, so
     * onMsgSearchComplete opens SightPhoneOrderListActivity on success; the country prefix falls
     * back to "86" when country is null.
     */
    private void submitButtonOnClick() {
        String phoneNo = etCountryPhone.getText().toString().trim();
        String verifyNo = verifyCodeEditText.getText().toString().trim();
        String phoneCountryNo = "86";
        if (country != null) {
            phoneCountryNo = country.prenum;
        }
        SightOrderListParam param = new SightOrderListParam();
        param.start = 0;
        param.orderType = 3;
        param.mobile = phoneNo;
        param.mobileCode = verifyNo;
        param.mobileCountryCode = phoneCountryNo;
        networkEngineWithCat.startRequest(param, REQUEST_CODE_FOR_PHONE_QUERY, SightServiceMap.SIGHT_ORDER_LIST, RequestFeature.BLOCK);
    }

    private boolean checkPhoneNo() {
        boolean valid;
        String phoneNo = etCountryPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNo)) {
            showErrorTip(etCountryPhone, getString(R.string.atom_sighthome_common_input_correct_phone_no));
            valid = false;
        } else if (!itemCountryPreCode.getText().toString().equals("+86") && (phoneNo.length() > 15 || phoneNo.length() < 6)) {
            showErrorTip(etCountryPhone, getString(R.string.atom_sighthome_common_phone_error));
            valid = false;
        } else if (BusinessUtils.checkPhoneNumber(phoneNo) && !itemCountryPreCode.getText().toString().equals("+86")) {
            valid = true;
        } else {
            showErrorTip(etCountryPhone, phoneNo.length() == 11 ? getResources().getString(R.string.atom_sighthome_common_phone_error) : getResources().getString(R.string.atom_sighthome_common_phone_length_error));
            valid = false;
        }
        return valid;
    }

    // 获取验证码
    private void verifyButtonOnClick() {
        String phoneNo = etCountryPhone.getText().toString().trim();
        //请求网络（获取短信返回一个请求结果）
        SightVerifyParam param = new SightVerifyParam();
        param.mobile = phoneNo;
        networkEngineWithCat.startRequest(param, SightServiceMap.SIGHT_VERIFY, RequestFeature.ADD_CANCELPRE, RequestFeature.CANCELABLE);
    }

    /**
     * The last countdown value delivered to handler; afterTextChanged keeps the verify button
     * disabled while it is above 0.
     */
    private int waitTime;
    private Timer timer;

    // 锁定获取验证码按钮一段时间
    private void lockVerifyButton() {
        // The counter is decremented before each send, so with a zero delay and a 1000 ms period
        // the handler gets 59 at once, then 58, and so on down to 0. When the decrement reaches -1
        // the task cancels itself, while the Timer object stays until onDestroy cancels it.
        final AtomicInteger waitTime = new AtomicInteger(60);
        timer = new Timer();
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    int time = waitTime.decrementAndGet();
                    if (time < 0) {
                        cancel();
                    } else {
                        // TimerTask.run executes on the Timer's own thread, so the button change
                        // is posted through handler rather than made here.
                        handler.sendEmptyMessage(time);
                    }
                }
            }, 0, 1000);
        } catch (Exception e) {
        }

    }

    /**
     * msg.what carries the seconds left. A value of 5 disables the button and shows the retry text
     * followed by "5s", while 0 re-enables it with the resend label. The value -10 is sent after a
     * country change, so the button shows the first-time label instead.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            waitTime = msg.what;
            if (waitTime <= 0) {
                orderQueryVerifyButton.setEnabled(true);
                orderQueryVerifyButton.setText(msg.what == -10 ? R.string.atom_sighthome_uc_get_verify_code : R.string.atom_sighthome_uc_resend_verify_code);
            } else {
                orderQueryVerifyButton.setEnabled(false);
                orderQueryVerifyButton.setText(getString(R.string.atom_sighthome_order_list_retry_seconds) + waitTime + "s");
            }
        }
    };

    @Override
    protected Handler.Callback genCallback() {
        return new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 4:
                        lvValid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        break;
                }
                return false;
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions that are not an Order, such as a footer row, get the click passed to the row
        // view itself so its own click handling runs.
        if (!(parent.getAdapter().getItem(position) instanceof Order)) {
            view.performClick();
        } else {
            super.onItemClick(parent, view, position, id);
            final Order order = (Order) parent.getAdapter().getItem(position);
            gotoOrderDetail(order);
        }
    }

    /**
     * Hold the views of the most recent local-order dialog, so onActivityResult can update its
     * prefix and length limit when the dialog's country picker returns.
     */
    public View validateView;
    public ItemLayout prenumView;

    private void gotoOrderDetail(final Order order) {
        // Local orders need the buyer's phone before their detail can open, so a dialog asks for
        // it. Other orders open the detail scheme directly with their orderId.
        if (order.isLocal) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            validateView = LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_common_order_validate, null, false);
            builder.setView(validateView);
            prenumView = (ItemLayout) validateView.findViewById(R.id.atom_sighthome_order_list_prenum_view);
            prenumView.setText(TextUtils.isEmpty(order.prenum)
                    ? "" : "+" + order.prenum);
            EditText et = (EditText) validateView.findViewById(R.id.atom_sighthome_et_phone);
            // The field is limited to 11 characters for "86" and to 15 for any other prefix, the
            // same limits used for the query form.
            if ("86".equals(order.prenum)) {
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else {
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            }
            QavOnClickListener.setOnClickListener(prenumView, new QOnClickListener() {
                @Override
                public void onClick(final View v) {
                    super.onClick(v);
                    doActionForSelectCountryCode(RequestCode.REQUEST_CODE_FOR_DIALOG_COUNTRY_PRE_CODE);
                }
            });
            builder.setPositiveButton(getString(R.string.pub_pat_sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    EditText et = (EditText) validateView.findViewById(R.id.atom_sighthome_et_phone);
                    String phone = et.getText().toString().trim();
                    // With "+86" the phone must pass checkPhoneNumber; with any other prefix it
                    // needs 6 to 15 characters, so "+1" with "12345" shows an error while
                    // "12345678" opens the detail.
                    if (!BusinessUtils.checkPhoneNumber(phone) && prenumView.getText().toString().equals("+86")) {
                        qShowAlertMessage(R.string.pub_pat_notice, getString(R.string.atom_sighthome_phone_error));
                    } else if (!prenumView.getText().toString().equals("+86") && (phone.length() > 15 || phone.length() < 6)) {
                        qShowAlertMessage(R.string.pub_pat_notice, getString(R.string.atom_sighthome_phone_error));
                    } else {
                        dialog.dismiss();
                        mDialog = null;
                        // The detail scheme carries both the orderId and the entered phone.
                        String orderDetailScheme = "sampleapp://sight/orderDetail?orderId=" + order.orderId + "&mobile=" + phone;
                        SchemeHelper.getInstance().dispatchScheme(getContext(), orderDetailScheme);
                    }
                }
            });
            builder.create().show();
        } else {
            String orderDetailScheme = "sampleapp://sight/orderDetail?orderId=" + order.orderId;
            SchemeHelper.getInstance().dispatchScheme(getContext(), orderDetailScheme);
        }
    }

    private void gotoEditCommentActivity(Order order, String titleName) {
        // The comment editor is opened by scheme with the order's orderId and sightId.
        String scheme = "sampleapp://sight/editComment?orderId=" + order.orderId + "&sightId=" + order.sightId;
        SchemeHelper.getInstance().dispatchScheme(getContext(), scheme);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!(parent.getAdapter().getItem(position) instanceof Order)) {
            view.performClick();
        } else {
            mCurrentNeedDelOrder = (Order) parent.getAdapter().getItem(position);
            showDelOrderHintDialog(OrderType.NETWORK);
        }
        return true;
    }

    /**
     * The message switches to the cash-back warning when the order can still earn cash back. The
     * positive slot holds the cancel label, and confirming is done through the negative slot.
     */
    private void showDelOrderHintDialog(final OrderType type) {
        String deleteDesc = getResources().getString(R.string.atom_sighthome_order_list_delete_order_warning);
        if (mCurrentNeedDelOrder != null && mCurrentNeedDelOrder.canCashBack) {
            deleteDesc = getResources().getString(R.string.atom_sighthome_order_list_delete_cashback_warning);
        }
        mDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.pub_pat_notice)
                .setMessage(deleteDesc).setPositiveButton(R.string.pub_pat_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        mDialog = null;
                    }
                }).setNegativeButton(R.string.pub_pat_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        mDialog = null;
                        switch (type) {
                            case NETWORK:
                                doRequestForCancelOrder(mCurrentNeedDelOrder);
                                break;
                            // The LOCAL case sends nothing.
                            case LOCAL:
                                break;

                        }
                    }
                }).create();
        mDialog.show();
    }

    /**
     * The request sends the order's own mobile together with the account's username and uuid. Its
     * response is handled in the SIGHT_ORDER_OPERATOR case, which removes the order from the list
     * chosen by curIndex.
     */
    private void doRequestForCancelOrder(final Order order) {
        SightOrderOperatorParam orderOperatorParam = new SightOrderOperatorParam();
        orderOperatorParam.uname = UCUtils.getInstance().getUsername();
        orderOperatorParam.uuid = UCUtils.getInstance().getUuid();
        orderOperatorParam.mobile = order.mobile;
        orderOperatorParam.orderId = order.orderId;
        orderOperatorParam.actId = "5";

        networkEngineWithCat.startRequest(orderOperatorParam, SightServiceMap.SIGHT_ORDER_OPERATOR, RequestFeature.ADD_CANCELSAMET, RequestFeature.BLOCK);
    }

    /**
     * 获取普通订单列表
     */
    private void doRequestForOrderList(final OrderType orderStatus, final int ext, final BusinessStateHelper stateHelper) {
        SightOrderListParam param = new SightOrderListParam();
        param.uname = UCUtils.getInstance().getUsername();
        param.uuid = UCUtils.getInstance().getUuid();
        // The enum's value goes to the server, and the response handlers map it back by comparing
        // with OrderType.VALID.value and OrderType.INVALID.value.
        param.orderType = orderStatus.value;
        switch (ext) {
            case 0:
                param.start = 0;
                TextView stateLoadingText = null;
                if (orderStatus == OrderType.VALID) {
                    stateLoadingText = (TextView) flValid.findViewById(R.id.pub_pat_state_loading_text);
                } else if (orderStatus == OrderType.INVALID) {
                    stateLoadingText = (TextView) flInvalid.findViewById(R.id.pub_pat_state_loading_text);
                }
                if (stateLoadingText != null) {
                    stateLoadingText.setText(R.string.atom_sighthome_order_list_retry_data);
                }
                stateHelper.setViewShown(5);
                break;
            case REQUEST_CODE_FOR_REFRESH:
                param.start = 0;
                stateHelper.setViewShown(1);
                break;
            case 2:
                if (orderStatus == OrderType.VALID) {
                    // With 20 valid orders loaded, the next page starts at 20. Load more needs the
                    // result for that tab to be set already, which setData does before it creates
                    // the load-more adapter that calls onLoad.
                    param.start = validOrderListResult.data.orderList.size();
                } else if (orderStatus == OrderType.INVALID) {
                    param.start = invalidOrderListResult.data.orderList.size();
                }
                stateHelper.setViewShown(1);
                networkEngineWithCat.startRequest(param, ext, SightServiceMap.SIGHT_ORDER_LIST, RequestFeature.ADD_CANCELSAMET, RequestFeature.CANCELABLE);
                return;
        }
        // First loads and refreshes carry CACHE_DOB, but onCacheHit renders a cache hit only for
        // ext 0.
        networkEngineWithCat.startRequest(param, ext, SightServiceMap.SIGHT_ORDER_LIST, RequestFeature.ADD_CANCELSAMET, RequestFeature.CANCELABLE, RequestFeature.CACHE_DOB);
    }

    @Override
    public void onNetError(NetworkParam param) {
        super.onNetError(param);
        switch ((SightServiceMap) param.key) {
            case SIGHT_ORDER_LIST:
                SightOrderListParam orderListParam = (SightOrderListParam) param.param;
                int ext = (int) param.ext;
                // A failed first load with nothing cached shows the failed view, whose retry
                // button sends a new first load for the same tab; with a cached list on screen
                // only a toast is shown.
                if (ext == 0) {
                    if (orderListParam.orderType == OrderType.VALID.value) {
                        if (!isHasValidDiskCache) {
                            validOrderStateHelper.setViewShown(3);
                            QavOnClickListener.setOnClickListener(validStateNetworkFailed.findViewById(R.id.pub_pat_btn_retry), new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    doRequestForOrderList(OrderType.VALID, 0, validOrderStateHelper);
                                }
                            });
                        } else {
                            showToast(getString(R.string.atom_sighthome_common_network_error_prompt));
                        }
                    } else if (orderListParam.orderType == OrderType.INVALID.value) {
                        if (!isHasInValidDiskCache) {
                            invalidOrderStateHelper.setViewShown(3);
                            QavOnClickListener.setOnClickListener(invalidStateNetworkFailed.findViewById(R.id.pub_pat_btn_retry), new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    doRequestForOrderList(OrderType.INVALID, 0, invalidOrderStateHelper);
                                }
                            });
                        } else {
                            showToast(getString(R.string.atom_sighthome_common_network_error_prompt));
                        }
                    }
                } else if (ext == 2) {
                    if (orderListParam.orderType == OrderType.VALID.value) {
                        validLoadMoreAdapter.setState(LoadState.FAILED);
                    } else if (orderListParam.orderType == OrderType.INVALID.value) {
                        invalidLoadMoreAdapter.setState(LoadState.FAILED);
                    }
                } else if (ext == REQUEST_CODE_FOR_REFRESH) {
                    if (orderListParam.orderType == OrderType.VALID.value) {
                        lvValid.onRefreshComplete();
                    } else if (orderListParam.orderType == OrderType.INVALID.value) {
                        lvInvalid.onRefreshComplete();
                    }
                    showToast(getString(R.string.atom_sighthome_common_network_error_prompt));
                }
                break;
            // A failed verify request only shows a toast; the button is not locked, since no
            // countdown starts.
            case SIGHT_VERIFY:
                showToast(getString(R.string.atom_sighthome_network_failed));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCacheHit(NetworkParam param) {
        super.onCacheHit(param);
        if (param != null && param.key instanceof SightServiceMap) {
            switch ((SightServiceMap) param.key) {
                case SIGHT_ORDER_LIST:
                    SightOrderListResult solr = (SightOrderListResult) param.result;
                    SightOrderListParam orderListParam = (SightOrderListParam) param.param;
                    if (orderListParam.orderType == OrderType.VALID.value) {
                        isHasValidDiskCache = true;
                    } else if (orderListParam.orderType == OrderType.INVALID.value) {
                        isHasInValidDiskCache = true;
                    }
                    int ext = (int) param.ext;
                    switch (ext) {
                        case 0:
                            setData(solr, OrderType.getOrderType(orderListParam.orderType), ext);
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        QLog.e(TAG, "onMsgSearchComplete");
        if (param != null) {
            switch ((SightServiceMap) param.key) {
                case SIGHT_ORDER_LIST:
                    SightOrderListResult solr = (SightOrderListResult) param.result;
                    SightOrderListParam orderListParam = (SightOrderListParam) param.param;
                    // A fresh response clears the cache flag for its tab. A phone query, with
                    // orderType 3, matches neither branch.
                    if (orderListParam.orderType == OrderType.VALID.value) {
                        isHasValidDiskCache = false;
                    } else if (orderListParam.orderType == OrderType.INVALID.value) {
                        isHasInValidDiskCache = false;
                    }
                    int ext = (int) param.ext;
                    // The phone query opens the result activity on success and shows the status
                    // description otherwise; every other list response goes to setData with its
                    // ext.
                    if ((int) param.ext == REQUEST_CODE_FOR_PHONE_QUERY) {
                        if (StatusUtils.isSuccessStatusCode(param.result)) {
                            SightPhoneOrderListActivity.startActivity(this, solr, orderListParam.mobile);
                        } else {
                            qShowAlertMessage(R.string.pub_pat_notice, StatusUtils.getResultStatusDes(param.result));
                        }

                    } else {
                        setData(solr, OrderType.getOrderType(orderListParam.orderType), ext);
                    }
                    break;
                case SIGHT_VERIFY:
                    if (StatusUtils.isSuccessStatusCode(param.result)) {
                        lockVerifyButton();
                    } else {
                        qShowAlertMessage(R.string.pub_pat_notice, StatusUtils.getResultStatusDes(param.result));
                    }
                    break;
                case SIGHT_ORDER_OPERATOR:
                    BaseResult bstatus = (BaseResult) param.result;
                    // After a successful delete, the order is removed from the list of the tab in
                    // curIndex and that adapter is notified. mCurrentNeedDelOrder is then cleared
                    // so a later response cannot remove it again.
                    if (StatusUtils.isSuccessStatusCode(bstatus)) {
                        if (mCurrentNeedDelOrder != null) {
                            showToast(getString(R.string.atom_sighthome_order_list_delete_completed));
                            switch (curIndex) {
                                case 0:
                                    validOrderListResult.data.orderList.remove(mCurrentNeedDelOrder);
                                    validOrderListAdapter.notifyDataSetChanged();
                                    break;
                                case 1:
                                    invalidOrderListResult.data.orderList.remove(mCurrentNeedDelOrder);
                                    invalidOrderListAdapter.notifyDataSetChanged();
                                    break;
                            }
                            mCurrentNeedDelOrder = null;
                        }
                    } else {
                        qShowAlertMessage(R.string.pub_pat_notice, StatusUtils.getResultStatusDes(bstatus));
                    }
                    break;
                // When the response has a non-empty successId, the stored orders are deleted and
                // the view is rebuilt from login state. A login-invalid status drops the cookie
                // and restarts login with REQUEST_CODE_FOR_LOGIN_LINK_ORDER, which sends the link
                // request again once login succeeds.
                case SIGHT_ORDER_LINK:
                    SightOrderLinkResult sightOrderLinkResult = (SightOrderLinkResult) param.result;
                    if (StatusUtils.isSuccessStatusCode(sightOrderLinkResult)) {
                        if (sightOrderLinkResult.data != null && !ArrayUtils.isEmpty(sightOrderLinkResult.data.successId)) {
                            SightOrderListResult.deleteLocalOrders();//删除本地订单
                        }
                        type = UCUtils.getInstance().userValidate() ? OrderType.NETWORK : OrderType.LOCAL;
                        viewSetting();
                    } else if (StatusUtils.isLoginInvalidStatusCode(sightOrderLinkResult)) {
                        UCUtils.getInstance().removeCookie();
                        showToast(StatusUtils.getResultStatusDes(sightOrderLinkResult));
                        LoginEngine.gotoLoginForResult(this, REQUEST_CODE_FOR_LOGIN_LINK_ORDER);
                    } else {
                        showToast(StatusUtils.getResultStatusDes(sightOrderLinkResult));
                    }
                    break;
            }
        }
    }

    /**
     * Each call first sets state code 1 and stops the refresh indicator, then treats status codes
     * 0 and 1 as success. ext 0 or 1 replaces the tab's whole result and rebuilds its adapters,
     * while 2 appends the new page to the kept result.
     */
    private synchronized void setData(SightOrderListResult solr, OrderType orderStatus, int ext) {
        switch (orderStatus) {
            case VALID:
                validOrderStateHelper.setViewShown(1);
                lvValid.onRefreshComplete();
                if (solr.bstatus.code == 0 || solr.bstatus.code == 1) {
                    switch (ext) {
                        case REQUEST_CODE_FOR_REFRESH:
                        case 0:
                            validOrderListResult = solr;
                            if (solr.data != null && !ArrayUtils.isEmpty(solr.data.orderList)) {
                                // A new adapter pair is built for each first load or refresh; the
                                // load-more wrapper gets the server's totalCount along with the
                                // list.
                                validOrderListAdapter = new SightOrderListAdapter(getActivity(), validOrderListResult.data.orderList, OrderType.NETWORK);
                                validOrderListAdapter.setOnClickListener(new QOnClickListener(this));
                                validLoadMoreAdapter = new LoadMoreAdapter(getActivity(), validOrderListAdapter, validOrderListResult.data.totalCount);
                                validLoadMoreAdapter.setOnLoadMoreListener(this);
                                lvValid.setAdapter(validLoadMoreAdapter);
                                // Message 4 goes to the callback from genCallback, which sets the
                                // valid list's pull mode.
                                mHandler.sendEmptyMessage(4);
                            } else {
                                // An empty or missing order list shows the server's status
                                // description as the empty view, and the previous adapter is
                                // dropped so its stale rows go.
                                QDescView emptyView = initEmptyView();
                                emptyView.setData(StatusUtils.getResultStatusDes(validOrderListResult));
                                lvValid.setAdapter(null);
                                lvValid.setEmptyView(emptyView);
                            }
                            break;
                        case 2:
                            // Status and, when the page has data, total count are taken from the new
                            // page before its orders are appended. The load-more wrapper then gets
                            // the updated total.
                            validOrderListResult.bstatus = solr.bstatus;
                            if (solr.data != null) {
                                validOrderListResult.data.totalCount = solr.data.totalCount;
                            }
                            if (solr.data != null && !ArrayUtils.isEmpty(solr.data.orderList)) {
                                validOrderListResult.data.orderList.addAll(solr.data.orderList);
                                validOrderListAdapter.notifyDataSetChanged();
                            }
                            validLoadMoreAdapter.setTotalCount(validOrderListResult.data.totalCount);
                            break;
                    }
                } else {
                    // For a login error the cookie is removed. During load more the footer fails
                    // and a login dialog opens; during a first load or refresh the login-error
                    // view is shown with its login button wired. Other failures show the status
                    // description as a toast.
                    if (StatusUtils.isLoginErrorStatusCode(solr)) {
                        UCUtils.getInstance().removeCookie();
                        if (ext == 2) {
                            validLoadMoreAdapter.setState(LoadState.FAILED);
                            showLoginDialog(StatusUtils.getResultStatusDes(solr));
                        } else if (ext == 0 | ext == REQUEST_CODE_FOR_REFRESH) {
                            validOrderStateHelper.setViewShown(7);
                            QavOnClickListener.setOnClickListener(validStateLoginError.findViewById(R.id.pub_pat_btn_login), new QOnClickListener(this));
                        }
                    } else {
                        if (ext == 2) {
                            validLoadMoreAdapter.setState(LoadState.FAILED);
                        }
                        showToast(StatusUtils.getResultStatusDes(solr));
                    }
                }
                break;
            // The invalid tab follows the same steps as the valid tab, except that no message 4 is
            // sent to change the list's pull mode.
            case INVALID:
                invalidOrderStateHelper.setViewShown(1);
                lvInvalid.onRefreshComplete();
                if (solr.bstatus.code == 0 || solr.bstatus.code == 1) {
                    switch (ext) {
                        case REQUEST_CODE_FOR_REFRESH:
                        case 0:
                            invalidOrderListResult = solr;
                            if (solr.data != null && !ArrayUtils.isEmpty(solr.data.orderList)) {
                                invalidOrderListAdapter = new SightOrderListAdapter(getActivity(), invalidOrderListResult.data.orderList, OrderType.NETWORK);
                                invalidOrderListAdapter.setOnClickListener(new QOnClickListener(this));
                                invalidLoadMoreAdapter = new LoadMoreAdapter(getActivity(), invalidOrderListAdapter, invalidOrderListResult.data.totalCount);
                                invalidLoadMoreAdapter.setOnLoadMoreListener(this);
                                lvInvalid.setAdapter(invalidLoadMoreAdapter);
                            } else {
                                QDescView emptyView = initEmptyView();
                                emptyView.setData(StatusUtils.getResultStatusDes(invalidOrderListResult));
                                lvInvalid.setAdapter(null);
                                lvInvalid.setEmptyView(emptyView);
                            }
                            break;
                        case 2:
                            invalidOrderListResult.bstatus = solr.bstatus;
                            if (solr.data != null) {
                                invalidOrderListResult.data.totalCount = solr.data.totalCount;
                            }
                            if (solr.data != null && !ArrayUtils.isEmpty(solr.data.orderList)) {
                                invalidOrderListResult.data.orderList.addAll(solr.data.orderList);
                                invalidOrderListAdapter.notifyDataSetChanged();
                            }
                            invalidLoadMoreAdapter.setTotalCount(invalidOrderListResult.data.totalCount);
                            break;
                    }
                } else {
                    if (StatusUtils.isLoginErrorStatusCode(solr)) {
                        UCUtils.getInstance().removeCookie();
                        if (ext == 2) {
                            invalidLoadMoreAdapter.setState(LoadState.FAILED);
                            showLoginDialog(StatusUtils.getResultStatusDes(solr));
                        } else if (ext == 0 | ext == REQUEST_CODE_FOR_REFRESH) {
                            invalidOrderStateHelper.setViewShown(7);
                            QavOnClickListener.setOnClickListener(invalidStateLoginError.findViewById(R.id.pub_pat_btn_login), new QOnClickListener(this));
                        }
                    } else {
                        if (ext == 2) {
                            invalidLoadMoreAdapter.setState(LoadState.FAILED);
                        }
                        showToast(StatusUtils.getResultStatusDes(solr));
                    }
                }
                break;
        }
    }

    /**
     * A new empty view is made on every call rather than reused.
     */
    private QDescView initEmptyView() {
        return new QDescView(getContext());
    }

    /**
     * Choosing login returns through onActivityResult with REQUEST_CODE_FOR_LOGIN, which clears
     * both lists and reloads from the valid tab.
     */
    private void showLoginDialog(String content) {
        mDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.pub_pat_notice)
                .setMessage(content).setPositiveButton(R.string.atom_sighthome_uc_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        mDialog = null;
                        LoginEngine.gotoLoginForResult(OrderListFragment.this, REQUEST_CODE_FOR_LOGIN);
                    }
                }).setNegativeButton(R.string.pub_pat_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        mDialog = null;
                    }
                }).create();
        mDialog.show();
    }

    @Override
    public void onLoad(AdapterView<?> view) {
        if (curIndex == 0) {
            doRequestForOrderList(OrderType.VALID, 2, validOrderStateHelper);
        } else if (curIndex == 1) {
            doRequestForOrderList(OrderType.INVALID, 2, invalidOrderStateHelper);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_LOGIN) {
                reLoadOrderList();
            } else if (requestCode == REQUEST_CODE_FOR_LOGIN_LINK_ORDER) {
                SightOrderListResult.SightOrderListData orderData = SightOrderListResult.getLocalOrderList();
                if (orderData != null && !ArrayUtils.isEmpty(orderData.orderList)) {
                    doSightOrderLinkRequest(orderData.orderList);
                }
            } else if (requestCode == REQUEST_CODE_FOR_REFRESH) {
                doRefreshView();
            } else if (requestCode == REQUEST_CODE_FOR_LOGIN_FOR_ORDER_LIST) {
                doRefreshView();
            } else if (requestCode == RequestCode.REQUEST_CODE_FOR_COUNTRY_PRE_CODE) {
                // The picker returns the country as JSON under CountryPreNum.TAG. A parsed value
                // clears the code field and sends -10 so the verify button returns to its
                // first-time label, then updates the prefix and reapplies the phone and its length
                // limit.
                Bundle cbundle = data.getExtras();
                if (cbundle != null) {
                    String jsonResult = cbundle.getString(CountryPreNum.TAG);
                    country = JsonUtils.parseObject(jsonResult, CountryPreNum.class);
                    if (country != null) {
                        verifyCodeEditText.setText("");
                        handler.sendEmptyMessage(-10);
                        itemCountryPreCode.setText(TextUtils.isEmpty(country.prenum)
                                ? "" : "+" + country.prenum);
                        addInputFilterForPhoneNum();
                    }
                }

            } else if (requestCode == RequestCode.REQUEST_CODE_FOR_DIALOG_COUNTRY_PRE_CODE) {
                Bundle cbundle = data.getExtras();
                if (cbundle != null) {
                    String jsonResult = cbundle.getString(CountryPreNum.TAG);
                    CountryPreNum country = JsonUtils.parseObject(jsonResult, CountryPreNum.class);// the dialog's own; the query form keeps its field
                    if (country != null) {
                        prenumView.setText(TextUtils.isEmpty(country.prenum)
                                ? "" : "+" + country.prenum);
                        // The lookup goes through validateView, which is set only once a
                        // local-order dialog has been built. Failures are swallowed so the picked
                        // country still shows.
                        try {
                            EditText et = (EditText) validateView.findViewById(R.id.atom_sighthome_et_phone);
                            if (country.prenum.equals("86")) {
                                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                            } else {
                                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }

        } else if (resultCode == -100) {
            type = UCUtils.getInstance().userValidate() ? OrderType.NETWORK : OrderType.LOCAL;
            viewSetting();
        }
    }

    /**
     * Runs only while the country item is visible. It puts back the remembered phone with the
     * cursor at the end, then limits the field to 11 characters under "+86" and to 15 otherwise.
     */
    private void addInputFilterForPhoneNum() {
        if (itemCountryPreCode.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                etCountryPhone.setText(phoneNumber);
                etCountryPhone.setSelection(phoneNumber.length());//光标移动至最后
            }
            if (itemCountryPreCode.getText().toString().equals("+86")) {
                etCountryPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else {
                etCountryPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            }
        }
    }

    /**
     * Any login dialog fragment tagged "login" is dismissed, and both kept lists are cleared so
     * that selecting a tab sends a fresh request. On the valid tab the first load is sent
     * directly; otherwise setCheck(0) fires the tab listener, which finds validOrderListResult
     * null and requests the first load.
     */
    private void reLoadOrderList() {
        DialogFragment dialogFragment = (DialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
                "login");
        if (dialogFragment != null && dialogFragment.isAdded()) {
            dialogFragment.dismiss();
        }
        validOrderListResult = null;
        invalidOrderListResult = null;
        if (curIndex == 0) {
            doRequestForOrderList(OrderType.VALID, 0, validOrderStateHelper);
        } else {
            segmentedControl.setCheck(curIndex = 0);
        }
    }

    /**
     * In NETWORK mode a pull refresh is started on the list of curIndex, which reaches onRefresh;
     * in LOCAL mode the device list is reloaded from storage.
     */
    private void doRefreshView() {
        if (type == OrderType.NETWORK) {
            switch (curIndex) {
                case 0:
                    lvValid.requestToRefresh();
                    break;
                case 1:
                    lvInvalid.requestToRefresh();
                    break;
            }
        } else {
            updateLocalOrderList();
        }
    }

    private void updateLocalOrderList() {
        // An empty or missing store hides the device list; otherwise a new adapter is set over the
        // stored orders with the fragment as its click listener.
        SightOrderListResult.SightOrderListData localOrder = SightOrderListResult.getLocalOrderList();
        if (localOrder != null && !ArrayUtils.isEmpty(localOrder.orderList)) {
            localOrderView.setVisibility(View.VISIBLE);
            SightOrderListAdapter adapter = new SightOrderListAdapter(getActivity(), localOrder.orderList, OrderType.LOCAL);
            adapter.setOnClickListener(new QOnClickListener(this));
            localOrderView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            localOrderView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The list is identified by reference, so a refresh reloads only the list that was pulled.
        if (refreshView == lvValid) {
            doRequestForOrderList(OrderType.VALID, REQUEST_CODE_FOR_REFRESH, validOrderStateHelper);
        } else if (refreshView == lvInvalid) {
            doRequestForOrderList(OrderType.INVALID, REQUEST_CODE_FOR_REFRESH, invalidOrderStateHelper);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    // 检查手机号是否输入，以便让获取验证码按钮可以点击
    @Override
    public void afterTextChanged(Editable s) {
        String phone = etCountryPhone.getText().toString().trim();
        boolean isPhoneEmpty = TextUtils.isEmpty(phone);

        if (!isPhoneEmpty && waitTime <= 0) {
            if (!itemCountryPreCode.getText().toString().equals("+86")) {
                if (phone.length() > 15 || phone.length() < 6) {
                    orderQueryVerifyButton.setEnabled(false);
                } else {
                    orderQueryVerifyButton.setEnabled(true);
                }
            } else {
                if (BusinessUtils.checkPhoneNumber(phone)) {
                    orderQueryVerifyButton.setEnabled(true);
                } else {
                    orderQueryVerifyButton.setEnabled(false);
                }
            }
        } else {
            orderQueryVerifyButton.setEnabled(false);
        }
        if (isPhoneEmpty || TextUtils.isEmpty(verifyCodeEditText.getText().toString().trim())) {
            orderQuerySubmitButton.setEnabled(false);
        } else {
            orderQuerySubmitButton.setEnabled(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(myBundle.getString("phoneNumber"))) {
            etCountryPhone.setText(myBundle.getString("phoneNumber"));
            etCountryPhone.setSelection(etCountryPhone.getText().toString().length());//光标移动至最后
        }
    }

    @Override
    public void onDestroy() {
        // A dialog still showing is dismissed here, because it is bound to the fragment's context,
        // which goes away on destroy. The verify countdown stops here too, as its ticks need it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible runs the same mode choice as onActivityCreated, so device orders added
        // while hidden are picked up and linked or prompted for.
        super.onHiddenChanged(hidden);
        if (hidden) {
            QLog.e(TAG, "isHiden");
        } else {
            QLog.e(TAG, "isVisible");
            if (SightOrderListResult.hasLocalOrderList()) {
                type = OrderType.LOCAL;
                viewSetting();
                bindNativeOrder();
            } else {
                type = UCUtils.getInstance().userValidate() ? OrderType.NETWORK : OrderType.LOCAL;
                viewSetting();
            }
        }
    }

    private void bindNativeOrder() {
        // The caller has already checked hasLocalOrderList, so the stored list is read directly. A
        // logged-in user gets the link request straight away; otherwise a login prompt is shown
        // once, and cancelling it rebuilds the view from login state.
        if (UCUtils.getInstance().userValidate()) {
            doSightOrderLinkRequest(SightOrderListResult.getLocalOrderList().orderList);
        } else {
            if (isFirstAccessSightOrderList) {
                isFirstAccessSightOrderList = false;
                mDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.pub_pat_notice)
                        .setMessage(R.string.atom_sighthome_link_order_tran_tip_login).setPositiveButton(R.string.atom_sighthome_uc_login, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                                mDialog = null;
                                LoginEngine.gotoLoginForResult(OrderListFragment.this, REQUEST_CODE_FOR_LOGIN_LINK_ORDER);
                            }
                        }).setNegativeButton(R.string.pub_pat_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                                mDialog = null;
                                type = UCUtils.getInstance().userValidate() ? OrderType.NETWORK : OrderType.LOCAL;
                                viewSetting();
                            }
                        }).create();
                mDialog.show();
            } else {
                type = UCUtils.getInstance().userValidate() ? OrderType.NETWORK : OrderType.LOCAL;
                viewSetting();
            }
        }
    }

    /**
     * An empty list sends nothing. Otherwise every orderId goes into one link request, sent
     * through networkEngine with the linking message text shown while it runs.
     */
    private void doSightOrderLinkRequest(List<Order> orderList) {
        if (!ArrayUtils.isEmpty(orderList)) {
            SightOrderLinkParam orderLinkParam = new SightOrderLinkParam();
            orderLinkParam.uname = UCUtils.getInstance().getUsername();
            orderLinkParam.uuid = UCUtils.getInstance().getUuid();
            orderLinkParam.orderIds = new ArrayList<>();
            for (Order order : orderList) {
                orderLinkParam.orderIds.add(order.orderId);
            }
            networkEngine.startRequest(orderLinkParam, SightServiceMap.SIGHT_ORDER_LINK, getString(R.string.atom_sighthome_link_order_tran_tip_relevance)
                    , RequestFeature.BLOCK, RequestFeature.CANCELABLE, RequestFeature.ADD_CANCELSAMET);
        }
    }
}
