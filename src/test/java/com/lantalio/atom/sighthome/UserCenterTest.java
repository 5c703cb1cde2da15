/*
 * Tests the user centre reached from the home's tab. It checks the rows, login and logout, the
 * about and version pages, and the case where no app can take a market or dial intent. The helpers
 * open screens through the intents that the app itself starts, so extras and target classes are
 * checked on the way. A login is simulated by writing the uc_user preferences directly.
 * checkActivities(true) turns Robolectric's resolving on, so that an intent no app can handle
 * fails as on a device. The tests then check the toast the app shows for that failure.
 */
package com.lantalio.atom.sighthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.sighthome.activity.MainActivity;
import com.lantalio.atom.sighthome.activity.UserCenterActivity;
import com.lantalio.core.basectx.launcherfragment.LauncherFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SightStubServer;

/** The user centre from the home's tab: its rows, login and logout, the about and version pages. */
public class UserCenterTest extends AppTest {

    /** Opens the user centre from the home's user-centre tab, as the user does. */
    private ActivityController<UserCenterActivity> openUserCentre() {
        MainActivity home = startHome().get();
        home.findViewById(R.id.atom_sighthome_main_tab_uc).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the intent the tab started keeps whatever extras the home put in it.
        return Robolectric.buildActivity(UserCenterActivity.class, intent).setup();
    }

    /** Taps the row and launches the fragment host it starts. */
    private static Activity openPage(Activity uc, int row) {
        uc.findViewById(row).performClick();
        Intent intent = shadowOf(uc).getNextStartedActivity();
        assertEquals(LauncherFragmentActivity.class.getName(), intent.getComponent().getClassName());
        // The page host is built from the row's own intent, so the extras choosing the page reach
        // it.
        return Robolectric.buildActivity(LauncherFragmentActivity.class, intent).setup().get();
    }

    /** The store the host's login writes and the sign-in stand-in reads. */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("uc_user", Context.MODE_PRIVATE);
    }

    /** A login by zhangsan, a user of the server's data. */
    private static void storeUser() {
        // commit writes synchronously, so the values are in place before the test goes on.
        prefs().edit()
                .putString("username", "zhangsan").putString("userid", "10086").putString("uuid", "uuid-zhangsan-01")
                .putString("qcookie", "qc-zhangsan-7f3a").putString("vcookie", "vc-1").putString("tcookie", "tc-1")
                .commit();
    }

    @Test
    public void tabOpensTheLoggedOutUserCentre() {
        UserCenterActivity uc = openUserCentre().get();
        Button login = uc.findViewById(R.id.atom_sighthome_btn_login);
        assertEquals("登录/注册", login.getText().toString());
        assertTrue(login.isEnabled());
        // While logged out, the logout line is hidden.
        assertEquals(View.GONE, uc.findViewById(R.id.atom_sight_tv_logout).getVisibility());

        // The back view finishes the activity.
        uc.findViewById(R.id.atom_sighthome_usercenter_back).performClick();
        assertTrue(uc.isFinishing());
    }

    @Test
    public void rowsSendTheirUrlsOpenTheMarketAndTheDialer() throws Exception {
        UserCenterActivity uc = openUserCentre().get();
        // rows and urls are parallel arrays: rows[i] must send urls[i]. A row added to one needs
        // its URL at the same index in the other.
        int[] rows = {R.id.atom_sighthome_rl_all_order, R.id.atom_sighthome_rl_cashback_order,
                R.id.atom_sighthome_usercenter_my_fav, R.id.atom_sighthome_usercenter_my_track,
                R.id.atom_sighthome_usercenter_recommend, R.id.atom_sighthome_advice_feedback};
        String[] urls = {"qunaraphone://sight/sightOrderList", "qunaraphone://sight/orderList?isCashBackOrderList=true",
                "qunaraphone://sight/footprint?currentTab=myFavorite",
                "qunaraphone://sight/footprint?currentTab=browsingHistory",
                "qunaraphone://sight/hotSaleList?title=为您推荐&city=北京",
                "qunaraphone://hy?url=http%3A%2F%2Fuser.company.example%2Fmobile%2Ffeedback%2Ffeedback.jsp"
                        + "%3Fhybridid%3Dmob_uc%26businessType%3Dticket%23feedback.input"};
        for (int i = 0; i < rows.length; i++) {
            uc.findViewById(rows[i]).performClick();
            assertEquals(urls[i], nextUrl(uc));
        }

        uc.findViewById(R.id.atom_sighthome_usercenter_my_comment).performClick();
        // With activity checking off, Robolectric records the started intent even though no app
        // could open it.
        Intent market = shadowOf(uc).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.lantalio.atom.sighthome", market.getDataString());
        // A phone with no app market: nothing can open the intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        uc.findViewById(R.id.atom_sighthome_usercenter_my_comment).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("打不开应用市场"));
        // Checking is switched off again, so that the dial intent below is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        uc.findViewById(R.id.atom_sighthome_usercenter_manual_service).performClick();
        Intent dial = shadowOf(uc).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0100", dial.getDataString());
        // A tablet with no dialer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        uc.findViewById(R.id.atom_sighthome_usercenter_manual_service).performClick();
        assertEquals("客服电话暂时不可用,请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginShowsTheStoredUserAndLogoutClearsIt() {
        // A stale cookie is stored first, so the test can see that tapping login clears it.
        prefs().edit().putString("qcookie", "stale").commit();
        ActivityController<UserCenterActivity> controller = openUserCentre();
        UserCenterActivity uc = controller.get();
        Button login = uc.findViewById(R.id.atom_sighthome_btn_login);
        TextView logout = uc.findViewById(R.id.atom_sight_tv_logout);

        login.performClick();
        assertNull(prefs().getString("qcookie", null));
        ShadowActivity.IntentForResult sent = shadowOf(uc).getNextStartedActivityForResult();
        // The result below is sent back with this same intent, so it answers the app's own
        // request.
        assertEquals(0x12, sent.requestCode);
        assertEquals("http://login.example/fastlogin?param=%7B%22loginT%22%3A1%7D", sent.intent.getDataString());

        storeUser();
        // storeUser runs before the result arrives, because the result handling reads the login
        // from these preferences.
        shadowOf(uc).receiveResult(sent.intent, Activity.RESULT_OK, new Intent());
        assertEquals("zhangsan", login.getText().toString());
        // While logged in, the button shows the name and cannot be tapped.
        assertFalse(login.isEnabled());
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The logout confirmation cannot be dismissed by back or an outside tap, only by its
        // buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that work posted by the positive button runs before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录/注册", login.getText().toString());
        assertTrue(login.isEnabled());
        assertEquals(View.GONE, logout.getVisibility());
        // Logging out removes the stored username, not just the shown one.
        assertNull(prefs().getString("username", null));

        // A login done elsewhere shows when the user centre comes back.
        storeUser();
        // Pausing and resuming makes the screen read the preferences again, as it does when it
        // comes back.
        controller.pause().resume();
        assertEquals("zhangsan", login.getText().toString());
    }

    @Test
    public void loggedInRequestsCarryTheUsersFields() {
        storeUser();
        openPage(openUserCentre().get(), R.id.atom_sighthome_usercenter_about_us);
        await(() -> server.requestCount("ticket_about") > 0);
        // The last ticket_about request must carry each field of the stored login under its own
        // key.
        JSONObject sent = server.lastRequest("ticket_about");
        assertEquals("zhangsan", sent.getString("uname"));
        assertEquals("10086", sent.getString("userId"));
        assertEquals("uuid-zhangsan-01", sent.getString("uuid"));
        assertEquals("qc-zhangsan-7f3a", sent.getString("qcookie"));
        assertEquals("vc-1", sent.getString("vcookie"));
        assertEquals("tc-1", sent.getString("tcookie"));
    }

    @Test
    public void aboutShowsTheServersTextAndItsFailurePageRetries() {
        // The server is stopped before the page opens, so the first load fails and shows the
        // failure view.
        server.stop();
        Activity about = openPage(openUserCentre().get(), R.id.atom_sighthome_usercenter_about_us);
        View failed = about.findViewById(R.id.pub_pat_ll_network_failed);
        await(() -> failed.getVisibility() == View.VISIBLE);

        // A new server is assigned to the inherited field, so later calls such as lastRequest go
        // to it.
        server = SightStubServer.start();
        about.findViewById(R.id.pub_pat_btn_retry).performClick();
        TextView text = about.findViewById(R.id.atom_sighthome_usercenter_aboutus);
        // The retry must bring the text in and hide the failure view.
        await(() -> text.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.getVisibility());
        assertTrue(text.getText().toString().startsWith("景点门票是一款查找景点、预订门票的应用"));
        assertTrue(texts(about.getWindow().getDecorView()).contains("景点门票简介"));
        // No login was stored in this test, so the request carries no uname.
        assertNull(server.lastRequest("ticket_about").getString("uname"));
    }

    @Test
    public void versionShowsTheVersionNameAndThePhoneRowDials() {
        Activity version = openPage(openUserCentre().get(), R.id.atom_sighthome_usercenter_app);
        View root = version.getWindow().getDecorView();
        assertTrue(texts(root).contains("关于景点门票"));
        assertTrue(texts(root).contains("版本号1.0"));

        version.findViewById(R.id.ilUpdate).performClick();
        // The update row only shows this toast.
        assertEquals("comming soon...", ShadowToast.getTextOfLatestToast());

        // Earlier started intents are cleared, so the null check below proves that the phone row
        // dials only after it is confirmed.
        shadowOf(version).clearNextStartedActivities();
        version.findViewById(R.id.ilTel).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否要拨打 10100000", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(version).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(version).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10100000", dial.getDataString());
        // A tablet with no dialer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        version.findViewById(R.id.ilTel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("客服电话暂时不可用,请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
