/*
 * Drives the order pages end to end. openOrders taps the user centre's all-orders row, resolves
 * the sent URL through the package manager to an alias for LauncherFragmentActivity, launches it,
 * and keeps its controller in ordersPage. Login state lives in the uc_user shared preferences,
 * which login fills before the page opens. Without it, the page shows phone-kept orders and a
 * query tab whose verify-code flow leads to SightPhoneOrderListActivity. Lists are
 * PullToRefreshListViews whose adapters may end in a load-more footer, so rows counts only Order
 * items and row scrolls before reading a child.
 */
package com.lantalio.atom.sighthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lantalio.atom.sighthome.activity.SightPhoneOrderListActivity;
import com.lantalio.atom.sighthome.activity.UserCenterActivity;
import com.lantalio.atom.sighthome.framework.statistics.SightTraceEngine;
import com.lantalio.atom.sighthome.model.response.SightOrderListResult;
import com.lantalio.core.basectx.launcherfragment.LauncherFragmentActivity;
import com.lantalio.framework.view.SegmentedControl;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Order pages, reached as the user centre's "all orders" row sends its URL. */
public class OrderListTest extends AppTest {

    /** The order page openOrders launched last. */
    private ActivityController<LauncherFragmentActivity> ordersPage;

    /** Taps "all orders" in the user centre and launches what the package manager resolves its URL to. */
    private LauncherFragmentActivity openOrders() {
        // Granted up front so the base page's phone-state ask does not interrupt the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        uc.findViewById(R.id.atom_sighthome_rl_all_order).performClick();
        Intent sent = shadowOf(uc).getNextStartedActivity();
        assertEquals("qunaraphone://sight/sightOrderList", sent.getDataString());
        // Resolves the URL the way Android picks a handler; the match is an alias whose
        // targetActivity is LauncherFragmentActivity.
        ActivityInfo target = uc.getPackageManager().resolveActivity(sent, 0).activityInfo;
        assertEquals(LauncherFragmentActivity.class.getName(), target.targetActivity);
        // Launches by the alias name, keeping the sent data and extras.
        Intent launch = new Intent(sent).setClassName(target.packageName, target.name);
        // Kept so getCodeSendsVerifyAndCountsDown can destroy the page later; each call replaces
        // the previous controller.
        ordersPage = Robolectric.buildActivity(LauncherFragmentActivity.class, launch).setup();
        LauncherFragmentActivity orders = ordersPage.get();
        assertTrue(texts(orders.getWindow().getDecorView()).contains("我的订单"));
        return orders;
    }

    /** Drops the trace items the order requests queued, so later tests count only their own. */
    @After
    public void dropTraceItems() {
        // The cache is static on SightTraceEngine, so queued items outlive the test unless
        // getAllAndRemove empties it.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getStaticField(SightTraceEngine.class, "cache"), "getAllAndRemove");
    }

    /** An order kept on the phone, as the booking flow saves it when nobody is logged in. */
    private static void saveLocalOrder() {
        SightOrderListResult.Order local = new SightOrderListResult.Order();
        local.orderId = "M30002";
        local.ticketName = "西湖游船 船票";
        // isLocal marks a phone-kept order. M30002 is the id that the detail-URL and
        // link-after-login tests look for.
        local.isLocal = true;
        SightOrderListResult.saveLocalOrder(local);
    }

    private static void login(String name) {
        String[] user = {"zhangsan", "uuid-zhangsan-01", "qc-zhangsan-7f3a", "wangwu", "uuid-wangwu-03", "qc-wangwu-5c2e",
                "lisi", "uuid-lisi-02", "qc-lisi-91bd"};
        // The table is flat triples of username, uuid and qcookie, and indexOf gives the
        // username's slot. For example, the third name sits at 6, with its uuid at 7 and its
        // qcookie at 8. A name not in the table gives -1 and an index exception.
        int i = Arrays.asList(user).indexOf(name);
        // commit is synchronous, so the page sees the login as soon as it reads the preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("uc_user", Context.MODE_PRIVATE).edit()
                .putString("username", user[i]).putString("uuid", user[i + 1]).putString("qcookie", user[i + 2]).commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(Activity activity, int id) {
        // The id names the pull-to-refresh wrapper; the ListView with the adapter sits inside it.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** Rows of the list's own adapter, without the load-more footer. */
    private static int rows(ListView list) {
        // Counts only Order items, so the load-more footer is left out; a null adapter gives 0.
        // For example, 15 orders plus the footer give getCount 16 and rows 15.
        ListAdapter adapter = list.getAdapter();
        int n = 0;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            n += adapter.getItem(i) instanceof SightOrderListResult.Order ? 1 : 0;
        }
        return n;
    }

    /** Scrolls to position and returns its row view. */
    private static View row(ListView list, int position) {
        // setSelection plus idle lays out the rows around position. The ListView holds only the
        // visible rows as children, hence the offset from the first visible position. Scrolling to
        // the footer this way is what starts load-more in the tests.
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Index 0 is the valid-orders list; index 1 is the invalid list when logged in and the phone
     * query form when not.
     */
    private static void tab(Activity orders, int index) {
        ((SegmentedControl) orders.findViewById(R.id.atom_sighthome_segmentedControl)).getButtons().get(index).performClick();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        // Returns null without a dialog, so await conditions can poll before one exists.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private static void press(AlertDialog dialog, int which) {
        // The idle lets the handler's posted work run before press returns.
        dialog.getButton(which).performClick();
        idle();
    }

    /** The next activity started for result with this request code (the fragment's code is the low 16 bits). */
    private static IntentForResult startedForResult(Activity activity, int code) {
        IntentForResult r;
        // Discards earlier results until a code matches, or returns null once none is left. A
        // fragment's request arrives with its fragment index in the upper 16 bits, e.g. 0x10065
        // for 101; masked, 0x10065 & 0xffff is 0x65, which is 101.
        while ((r = shadowOf(activity).getNextStartedActivityForResult()) != null && (r.requestCode & 0xffff) != code) {
        }
        return r;
    }

    /** Waits, without running the main looper, until the server has answered its first qrt request. */
    private void answeredBeforeTheMainThreadRuns(String qrt) throws InterruptedException {
        // Polls every 10 ms for up to 15 s and gives up silently; the caller's next wait then
        // fails instead.
        long end = System.currentTimeMillis() + 15000;
        while (server.requestCount(qrt) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // 300 ms more for the reply to be read and its result queued before the caller runs the
        // main looper.
        Thread.sleep(300);
    }

    private static void type(Activity orders, int id, String text) {
        ((EditText) orders.findViewById(id)).setText(text);
    }

    private static Button getCode(Activity orders) {
        return orders.findViewById(R.id.atom_sighthome_btn_order_query);
    }

    private static Button next(Activity orders) {
        return orders.findViewById(R.id.atom_sighthome_btn_next_step);
    }

    /**
     * The first page shows 15 orders and the footer, and scrolling to position 15 loads the 16th.
     * The invalid tab holds one cancelled order; a pull-to-refresh sends exactly one more
     * order-list request and swaps in a new adapter.
     */
    @Test
    public void loggedInTabsLoadRefreshAndLoadMoreAtTheEnd() {
        login("wangwu");
        LauncherFragmentActivity orders = openOrders();
        ListView valid = list(orders, R.id.atom_sighthome_lv_valid_list);
        await(() -> rows(valid) == 15);
        assertEquals(16, valid.getAdapter().getCount());

        row(valid, 15);
        await(() -> rows(valid) == 16);
        // 16 items and 16 rows: the footer is gone once every order is loaded.
        assertEquals(16, valid.getAdapter().getCount());

        tab(orders, 1);
        ListView invalid = list(orders, R.id.atom_sighthome_lv_invalid);
        await(() -> rows(invalid) == 1);
        assertTrue(texts(invalid).contains("已取消"));

        ListAdapter before = invalid.getAdapter();
        int sent = server.requestCount("ticket_orderList");
        ((PullToRefreshListView) orders.findViewById(R.id.atom_sighthome_lv_invalid)).requestToRefresh();
        // A refresh installs a new adapter, so a change in identity shows the reply was applied.
        await(() -> invalid.getAdapter() != before);
        assertEquals(sent + 1, server.requestCount("ticket_orderList"));
        assertFalse(texts(orders.findViewById(R.id.atom_sighthome_lv_invalid)).contains("正在刷新…"));
        assertEquals(1, rows(invalid));
    }

    /**
     * Two pages on one account: deleting the only valid order on the second leaves the first
     * stale. Refreshing the first then shows zero rows and its empty view.
     */
    @Test
    public void refreshOfAListEmptiedElsewhereShowsTheEmptyView() {
        login("lisi");
        LauncherFragmentActivity orders = openOrders();
        ListView valid = list(orders, R.id.atom_sighthome_lv_valid_list);
        await(() -> rows(valid) == 1);

        // The one valid order is deleted on another order page.
        LauncherFragmentActivity other = openOrders();
        ListView otherValid = list(other, R.id.atom_sighthome_lv_valid_list);
        await(() -> rows(otherValid) == 1);
        otherValid.getOnItemLongClickListener().onItemLongClick(otherValid, row(otherValid, 0), 0, 0);
        // In this confirm dialog the negative button is the one that deletes.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        ((PullToRefreshListView) orders.findViewById(R.id.atom_sighthome_lv_valid_list)).requestToRefresh();
        await(() -> !texts(orders.findViewById(R.id.atom_sighthome_lv_valid_list)).contains("正在刷新…"));
        assertEquals(0, rows(valid));
        assertEquals(View.VISIBLE, valid.getEmptyView().getVisibility());
    }

    @Test
    public void orderTapOpensItsDetailUrl() {
        login("zhangsan");
        LauncherFragmentActivity orders = openOrders();
        ListView valid = list(orders, R.id.atom_sighthome_lv_valid_list);
        await(() -> rows(valid) == 3);
        // Position 1 is the second of the three orders, O10002.
        shadowOf(valid).performItemClick(1);
        assertEquals("sampleapp://sight/orderDetail?orderId=O10002", nextUrl(orders));
    }

    /**
     * Not logged in, with one phone-kept order. The login prompt is dismissed with its negative
     * button; tapping the local order then asks for a phone number, which the detail URL carries
     * as mobile.
     */
    @Test
    public void localOrderTapAsksForThePhoneFirst() {
        saveLocalOrder();
        LauncherFragmentActivity orders = openOrders();
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);

        // The local orders sit in a plain ListView rather than a pull-to-refresh wrapper, so it is
        // used directly.
        shadowOf((ListView) orders.findViewById(R.id.atom_sighthome_local_order_not_login_view)).performItemClick(0);
        AlertDialog ask = dialog();
        ((EditText) ask.findViewById(R.id.atom_sighthome_et_phone)).setText("13800138000");
        press(ask, DialogInterface.BUTTON_POSITIVE);
        assertEquals("sampleapp://sight/orderDetail?orderId=M30002&mobile=13800138000", nextUrl(orders));
    }

    /**
     * The first of three orders is deleted: the server sees one operator request, O10002 moves to
     * the top and two rows remain.
     */
    @Test
    public void longPressAsksAndDeletes() {
        login("zhangsan");
        LauncherFragmentActivity orders = openOrders();
        ListView valid = list(orders, R.id.atom_sighthome_lv_valid_list);
        await(() -> rows(valid) == 3);
        valid.getOnItemLongClickListener().onItemLongClick(valid, row(valid, 0), 0, 0);
        assertEquals("确定要删除该订单吗？", message(dialog()));

        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.requestCount("ticket_orderOperator"));
        assertEquals("O10002", ((SightOrderListResult.Order) valid.getAdapter().getItem(0)).orderId);
        assertEquals(2, rows(valid));
    }

    /**
     * Pay on the second row and comment on the third each send their own URL; the pay URL matches
     * the one a row tap opens.
     */
    @Test
    public void commentAndPayButtonsSendTheirUrls() {
        login("zhangsan");
        LauncherFragmentActivity orders = openOrders();
        ListView valid = list(orders, R.id.atom_sighthome_lv_valid_list);
        await(() -> rows(valid) == 3);
        row(valid, 1).findViewById(R.id.atom_sighthome_btn_sight_order_item_pay).performClick();
        assertEquals("sampleapp://sight/orderDetail?orderId=O10002", nextUrl(orders));
        row(valid, 2).findViewById(R.id.atom_sighthome_btn_sight_order_item_comment).performClick();
        assertEquals("sampleapp://sight/editComment?orderId=O10003&sightId=1003", nextUrl(orders));
    }

    /**
     * Get-code stays off with 7 digits and turns on with 11. Next needs both a valid mobile and a
     * code. Clearing the mobile turns both off again.
     */
    @Test
    public void queryTabEnablesItsButtonsAsTheMobileIsTyped() {
        LauncherFragmentActivity orders = openOrders();
        tab(orders, 1);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.atom_sighthome_ll_query_not_login).getVisibility());
        type(orders, R.id.atom_sighthome_country_phone_et_contact_phone, "1380013");
        assertFalse(getCode(orders).isEnabled());
        type(orders, R.id.atom_sighthome_country_phone_et_contact_phone, "13800138000");
        assertTrue(getCode(orders).isEnabled());
        assertFalse(next(orders).isEnabled());
        type(orders, R.id.atom_sighthome_et_query_verify_code, "123456");
        assertTrue(next(orders).isEnabled());
        type(orders, R.id.atom_sighthome_country_phone_et_contact_phone, "");
        assertFalse(getCode(orders).isEnabled());
        assertFalse(next(orders).isEnabled());
    }

    /**
     * After a get-code tap the server has issued a code, and the button counts down and decreases
     * by one per tick. The page is then destroyed mid-countdown and more than a tick is let pass;
     * the test fails if that late tick throws.
     */
    @Test
    public void getCodeSendsVerifyAndCountsDown() throws InterruptedException {
        LauncherFragmentActivity orders = openOrders();
        tab(orders, 1);
        type(orders, R.id.atom_sighthome_country_phone_et_contact_phone, "13800138000");
        getCode(orders).performClick();
        await(() -> getCode(orders).getText().toString().matches("重新获取\\d+s"));
        int first = Integer.parseInt(getCode(orders).getText().toString().replaceAll("\\D", ""));
        // 51 to 59: the first reading comes after the countdown has started.
        assertTrue(first > 50 && first < 60);
        assertTrue(server.lastVerifyCode("13800138000") != null);
        assertFalse(getCode(orders).isEnabled());
        await(() -> getCode(orders).getText().toString().equals("重新获取" + (first - 1) + "s"));

        // Leaving the page during the countdown: no later tick reaches the gone fragment.
        ordersPage.pause().stop().destroy();
        // Longer than one tick of real time, then idle runs anything that tick posted.
        Thread.sleep(1100);
        idle();
    }

    /** Queries the mobile's orders with the code the server issued and launches the page "next" starts. */
    private SightPhoneOrderListActivity openPhoneList(String mobile) {
        LauncherFragmentActivity orders = openOrders();
        tab(orders, 1);
        type(orders, R.id.atom_sighthome_country_phone_et_contact_phone, mobile);
        getCode(orders).performClick();
        // Reads the issued code from the server, since the test has no other way to see it.
        await(() -> server.lastVerifyCode(mobile) != null);
        type(orders, R.id.atom_sighthome_et_query_verify_code, server.lastVerifyCode(mobile));
        next(orders).performClick();
        Intent[] started = new Intent[1];
        // A one-element array, because the lambda cannot assign a local variable.
        await(() -> (started[0] = shadowOf(orders).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(SightPhoneOrderListActivity.class, started[0]).setup().get();
    }

    /**
     * The phone list opens with the query's result: 16 orders in total, 15 shown. A refresh asks
     * again from start 0 and keeps 15 rows, and scrolling to the footer loads the 16th.
     */
    @Test
    public void nextWithTheIssuedCodeOpensThePhoneListThatRefreshesAndLoadsMoreWithTheToken() {
        SightPhoneOrderListActivity phone = openPhoneList("13700137000");
        assertTrue(texts(phone.getWindow().getDecorView()).contains("共查询到16个订单"));
        ListView list = list(phone, R.id.atom_sighthome_rtl_list_view);
        assertEquals(15, rows(list));

        int sent = server.requestCount("ticket_orderList");
        ((PullToRefreshListView) phone.findViewById(R.id.atom_sighthome_rtl_list_view)).requestToRefresh();
        await(() -> !texts(phone.getWindow().getDecorView()).contains("正在刷新…"));
        assertEquals(sent + 1, server.requestCount("ticket_orderList"));
        // lastRequest gives the last order-list request's body; start 0 means the refresh asked
        // for the first page.
        assertEquals(0, server.lastRequest("ticket_orderList").getIntValue("start"));
        assertEquals(15, rows(list));

        row(list, 15);
        await(() -> rows(list) == 16);
        assertEquals(16, list.getAdapter().getCount());
    }

    /**
     * In the phone list a row tap adds the query token to the detail URL, while the pay button's
     * URL carries no token.
     */
    @Test
    public void phoneListTapCommentAndPaySendTheirUrls() {
        SightPhoneOrderListActivity phone = openPhoneList("13800138000");
        ListView list = list(phone, R.id.atom_sighthome_rtl_list_view);
        shadowOf(list).performItemClick(0);
        // The token comes from the result the query page passed in as the SightOrderListResult
        // extra.
        String token = ((SightOrderListResult) phone.getIntent().getSerializableExtra("SightOrderListResult")).data.token;
        assertEquals("qunaraphone://sight/orderDetail?orderType=1&mobile=13800138000&orderId=M30001&token=" + token,
                nextUrl(phone));
        row(list, 0).findViewById(R.id.atom_sighthome_btn_sight_order_item_pay).performClick();
        assertEquals("qunaraphone://sight/orderDetail?orderType=1&mobile=13800138000&orderId=M30001", nextUrl(phone));
        row(list, 1).findViewById(R.id.atom_sighthome_btn_sight_order_item_comment).performClick();
        assertEquals("qunaraphone://sight/editComment?orderId=M30002&sightId=3001", nextUrl(phone));
    }

    /**
     * With a phone-kept order and no login, the local list shows it and a dialog offers to log in.
     * Accepting starts login for request 101; returning RESULT_OK makes the page link the order
     * with one request. It then reloads to four valid orders with M30002 first and drops the local
     * list.
     */
    @Test
    public void localOrdersShowAndAreLinkedAndClearedOnceLoggedIn() {
        saveLocalOrder();
        LauncherFragmentActivity orders = openOrders();
        assertTrue(texts(orders.findViewById(R.id.atom_sighthome_ll_local_not_login)).contains("西湖游船 船票"));
        assertEquals("登录后可将本机订单关联到您的账户，是否现在登录？", message(dialog()));

        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        IntentForResult loginRequest = startedForResult(orders, 101);
        assertTrue(loginRequest.intent.getDataString().startsWith("http://login.example/fastlogin"));
        // Written before the result is delivered, so the page finds the login when it handles it.
        login("zhangsan");
        shadowOf(orders).receiveResult(loginRequest.intent, Activity.RESULT_OK, new Intent());

        ListView valid = list(orders, R.id.atom_sighthome_lv_valid_list);
        await(() -> rows(valid) == 4);
        assertEquals(1, server.requestCount("ticket_orderLink"));
        assertEquals("M30002", ((SightOrderListResult.Order) valid.getAdapter().getItem(0)).orderId);
        assertFalse(SightOrderListResult.hasLocalOrderList());
    }

    @Test
    public void countryRowSendsItsUrlForResultAndTakesTheCountry() {
        LauncherFragmentActivity orders = openOrders();
        tab(orders, 1);
        orders.findViewById(R.id.atom_sighthome_country_phone_item_country).performClick();
        // The picker URL is matched exactly, percent-encoding included.
        IntentForResult pick = startedForResult(orders, 15);
        assertEquals("http://uc.sample-app.example/countryPreNum?param="
                + "%7B%22lastSelect%22%3A%22%7B%5C%22prenum%5C%22%3A%5C%2286%5C%22%7D%22%7D", pick.intent.getDataString());

        shadowOf(orders).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("CountryPreNum", "{\"prenum\":\"852\"}"));
        idle();
        assertTrue(texts(orders.findViewById(R.id.atom_sighthome_country_phone_item_country)).contains("+852"));
        type(orders, R.id.atom_sighthome_country_phone_et_contact_phone, "51234567");
        // Eight digits are enough once the prefix is 852.
        assertTrue(getCode(orders).isEnabled());
    }

    /**
     * A code other than the issued one gets the server's message in a dialog. No page starts, and
     * no progress dialog is left showing.
     */
    @Test
    public void wrongCodeShowsTheServersMessage() throws InterruptedException {
        LauncherFragmentActivity orders = openOrders();
        tab(orders, 1);
        type(orders, R.id.atom_sighthome_country_phone_et_contact_phone, "13800138000");
        getCode(orders).performClick();
        await(() -> server.lastVerifyCode("13800138000") != null);
        // Takes whichever of the two fixed codes differs from the issued one, so the guess is
        // always wrong.
        String wrong = server.lastVerifyCode("13800138000").equals("000000") ? "111111" : "000000";
        type(orders, R.id.atom_sighthome_et_query_verify_code, wrong);
        next(orders).performClick();
        // The reply arrives before the main looper runs again; the loop below checks that even in
        // this order no progress dialog stays showing.
        answeredBeforeTheMainThreadRuns("ticket_orderList");
        await(() -> "验证码错误".equals(message(dialog())));
        idle();
        assertNull(shadowOf(orders).getNextStartedActivity());
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("the query's progress closes", shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    /**
     * Picking prefix 86 from the country row enables get-code with an empty mobile. The tap then
     * shows 请输入手机号, and the button keeps its label instead of counting down.
     */
    @Test
    public void getCodeWithAnEmptyMobileShowsTheServersMessage() {
        LauncherFragmentActivity orders = openOrders();
        tab(orders, 1);
        orders.findViewById(R.id.atom_sighthome_country_phone_item_country).performClick();
        shadowOf(orders).receiveResult(startedForResult(orders, 15).intent, Activity.RESULT_OK,
                new Intent().putExtra("CountryPreNum", "{\"prenum\":\"86\"}"));
        idle();
        assertTrue(getCode(orders).isEnabled());
        getCode(orders).performClick();
        await(() -> "请输入手机号".equals(message(dialog())));
        assertEquals("获取验证码", getCode(orders).getText().toString());
    }

    /**
     * The server is stopped before scrolling to the footer, so load-more fails and the footer
     * turns into a retry row. After a restart, clicking that footer, a TextView at position 15,
     * loads the 16th order.
     */
    @Test
    public void loadMoreFailureShowsTheRetryFooterThatLoadsAgain() {
        login("wangwu");
        LauncherFragmentActivity orders = openOrders();
        ListView valid = list(orders, R.id.atom_sighthome_lv_valid_list);
        await(() -> rows(valid) == 15);
        server.stop();
        row(valid, 15);
        await(() -> texts(valid).contains("加载失败，点击重试"));

        server = stubserver.SightStubServer.start();
        ((TextView) row(valid, 15)).performClick();
        await(() -> rows(valid) == 16);
        assertEquals(16, valid.getAdapter().getCount());
    }

    /**
     * An unknown uuid makes load-more fail with a re-login dialog: the footer shows the retry text
     * and uc_user is emptied. Accepting starts login with request code 0 after masking.
     */
    @Test
    public void loadMoreWithAnExpiredLoginFailsTheFooterAndAsksToLogIn() {
        login("wangwu");
        LauncherFragmentActivity orders = openOrders();
        ListView valid = list(orders, R.id.atom_sighthome_lv_valid_list);
        await(() -> rows(valid) == 15);
        // Only the uuid changes; the username and qcookie stay as they were.
        RuntimeEnvironment.getApplication().getSharedPreferences("uc_user", Context.MODE_PRIVATE).edit()
                .putString("uuid", "uuid-expired").commit();
        row(valid, 15);
        await(() -> "登录已过期，请重新登录".equals(message(dialog())));
        assertTrue(texts(valid).contains("加载失败，点击重试"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("uc_user", Context.MODE_PRIVATE).getAll().isEmpty());

        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(startedForResult(orders, 0).intent.getDataString().startsWith("http://login.example/fastlogin"));
    }
}
