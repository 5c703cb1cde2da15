/*
 * Shows the user-center screen, whose fields are bound from layout ids through @From. onCreate
 * sets the layout, fills the login area and attaches one click listener per entry. The order,
 * footprint, recommendation and feedback entries build app scheme URIs and hand them to
 * SchemeDispatcher. The store and support entries use plain ACTION_VIEW and ACTION_DIAL intents,
 * and the about and version entries open fragments. Login state is read from UCUtils on create, on
 * every resume and when a login result returns. Logout first goes through a confirmation dialog
 * and then clears the cookie.
 */
package com.lantalio.atom.sighthome.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.common.LoginEngine;
import com.lantalio.atom.sighthome.constants.Const;
import com.lantalio.atom.sighthome.fragment.AboutUSFragment;
import com.lantalio.atom.sighthome.fragment.VersionInfoFragment;
import com.lantalio.atom.sighthome.framework.SightBaseFlipActivity;
import com.lantalio.atom.sighthome.framework.utils.CityCache;
import com.lantalio.atom.sighthome.model.entity.RequestCode;
import com.lantalio.core.basectx.SchemeDispatcher;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.patch.util.UCUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserCenterActivity extends SightBaseFlipActivity {

    @From(R.id.atom_sighthome_usercenter_back)
    private ImageView imgBack;
    @From(R.id.atom_sighthome_rl_all_order)
    private RelativeLayout allOrderLayout;
    @From(R.id.atom_sighthome_rl_cashback_order)
    private RelativeLayout cashBackOrderLayout;
    @From(R.id.atom_sighthome_usercenter_my_fav)
    private LinearLayout llMyFav;
    @From(R.id.atom_sighthome_usercenter_my_track)
    private LinearLayout llMyTrack;
    @From(R.id.atom_sighthome_usercenter_recommend)
    private LinearLayout llRecommend;
    @From(R.id.atom_sighthome_usercenter_my_comment)
    private LinearLayout llComment;
    @From(R.id.atom_sighthome_advice_feedback)
    private LinearLayout llFeedBack;
    @From(R.id.atom_sighthome_usercenter_about_us)
    private LinearLayout llAboutUs;
    @From(R.id.atom_sighthome_usercenter_app)
    private LinearLayout llApp;
    @From(R.id.atom_sighthome_usercenter_manual_service)
    private LinearLayout llManualService;

    @From(R.id.atom_sighthome_btn_login)
    private Button btnLogin;
    @From(R.id.atom_sight_tv_logout)
    private TextView tvLogout;

    /**
     * Refers to the logout confirmation dialog only while it is showing; both of its buttons set
     * it back to null.
     */
    private AlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_sighthome_main_usercenter);

        // Runs before initListeners so the button text and the logout link's visibility are
        // correct before any tap is handled.
        refreshLoginStatus();

        initListeners();
    }

    /**
     * When UCUtils reports a valid user, the login button shows the username and is disabled, so
     * tapping it cannot start a second login. Otherwise the button shows the login label again and
     * the logout link is hidden.
     */
    private void refreshLoginStatus() {
        if (UCUtils.getInstance().userValidate()) {
            //Update Login UI
            btnLogin.setText(UCUtils.getInstance().getUsername());
            btnLogin.setEnabled(false);

            //Login Out Button Visible
            tvLogout.setVisibility(View.VISIBLE);
        } else {
            btnLogin.setText(this.getResources().getString(R.string.atom_sighthome_usercenter_login));
            btnLogin.setEnabled(true);
            tvLogout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading UCUtils on every resume picks up logins or logouts made on other screens.
        refreshLoginStatus();
    }

    /**
     * Each listener is a QOnClickListener that only delegates to one private method of this
     * activity.
     */
    private void initListeners() {
        imgBack.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        allOrderLayout.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOrderList();
            }
        });

        cashBackOrderLayout.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                getCashBack();
            }
        });

        llMyFav.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                startMyFootPrint(Const.FootPrint.TAB_MY_FAVORITE);
            }
        });

        llMyTrack.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                startMyFootPrint(Const.FootPrint.TAB_BROWSING_HISTORY);
            }
        });

        llRecommend.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                startRecommendPage();
            }
        });
        llComment.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                startMarket();
            }
        });
        llFeedBack.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                startFeedbackPage();
            }
        });

        llAboutUs.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(AboutUSFragment.class);
            }
        });

        llApp.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(VersionInfoFragment.class);
            }
        });

        llManualService.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                startPhoneCall();
            }
        });

        btnLogin.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                qunarLogin();
            }
        });

        tvLogout.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutConfirmDialog();
            }
        });


    }

    /**
     * Any exception from building or dispatching the scheme is swallowed, so a failed dispatch
     * leaves the user on this screen with no message.
     */
    private void gotoOrderList() {
        try {
            String scheme = "qunaraphone://sight/sightOrderList";
            SchemeDispatcher.sendScheme(this, scheme);
        } catch (Exception e) {

        }
    }


    /**
     * Uses the order list scheme with isCashBackOrderList=true to open the cash-back variant;
     * failures are swallowed as in gotoOrderList.
     */
    private void getCashBack() {
        try {
            String scheme = "qunaraphone://sight/orderList?isCashBackOrderList=true";
            SchemeDispatcher.sendScheme(this, scheme);
        } catch (Exception e) {

        }

    }

    private void qunarLogin() {
        // The cookie is cleared before login starts so the new session does not mix with an old
        // one. Request code REQUEST_CODE_LOGIN must match the check in onActivityResult.
        UCUtils.getInstance().removeCookie();
        LoginEngine.gotoLoginForResult(this, RequestCode.REQUEST_CODE_LOGIN);
    }

    /**
     * Resets the same widgets as the logged-out branch of refreshLoginStatus, but directly,
     * without asking UCUtils again after the cookie is removed.
     */
    private void qunarLogout() {

        UCUtils.getInstance().removeCookie();
        tvLogout.setVisibility(View.GONE);
        btnLogin.setText(this.getResources().getString(R.string.atom_sighthome_usercenter_login));
        btnLogin.setEnabled(true);
    }

    /**
     * currentTab is appended to the query as is; the two callers pass either TAB_MY_FAVORITE or
     * TAB_BROWSING_HISTORY.
     */
    private void startMyFootPrint(String currentTab) {
        try {
            String scheme = "qunaraphone://sight/footprint?currentTab=" + currentTab;
            SchemeDispatcher.sendScheme(this, scheme);
        } catch (Exception e) {

        }
    }

    private void startRecommendPage() {
        try {
            // The query carries a fixed page title plus the city returned by
            // CityCache.getDistCity() at the moment of the tap.
            String scheme = "qunaraphone://sight/hotSaleList?title=为您推荐&city="+ CityCache.getDistCity();
            SchemeDispatcher.sendScheme(this, scheme);
        } catch (Exception e) {

        }
    }

    /**
     * Opens the store page for this app's own package id; any exception, such as no app handling
     * market URIs, shows a toast instead of crashing.
     */
    private void startMarket() {
        try {
            String url = "market://details?id=" + getPackageName();
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), "打不开应用市场= =! 亲，您确定您手机上安装应用市场了么～～", Toast.LENGTH_SHORT).show();

        }
    }

    private void startPhoneCall() {
        // ACTION_DIAL only opens the dialer with the number filled in and needs no call
        // permission.
        String phone = "555-0100";
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            try {
                // Throws ActivityNotFoundException when no dialer app is installed, which is
                // turned into a toast.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getContext(), "客服电话暂时不可用,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), "客服电话暂时不可用,请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    private void startFeedbackPage() {
        String feedbackUrl;
        try {
            // The web address is percent-encoded as UTF-8 into one url parameter, so its own ?, &
            // and # stay inside that parameter instead of breaking the outer scheme. UTF-8 is
            // always supported by Java, so the catch branch is not expected to run.
            feedbackUrl = "qunaraphone://hy?url=" + URLEncoder.encode("http://user.company.example/mobile/feedback/feedback.jsp?hybridid=mob_uc&businessType=ticket#feedback.input", "utf-8");
            SchemeDispatcher.sendScheme(this, feedbackUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog cannot be cancelled by the back key or an outside touch, so only its two buttons
     * close it, and both of them clear mDialog.
     */
    private void showLogoutConfirmDialog() {
        mDialog = new AlertDialog.Builder(this.getContext()).setTitle(R.string.pub_pat_notice)
                .setMessage(R.string.atom_sighthome_usercenter_comfirm_logout)
                .setNegativeButton(R.string.pub_fw_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mDialog = null;
                    }
                })
                .setPositiveButton(R.string.pub_fw_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        mDialog = null;

                        // Logout runs only after the dialog is dismissed and the reference is
                        // cleared.
                        qunarLogout();
                    }
                })
                .create();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }



    /**
     * Only a successful result for REQUEST_CODE_LOGIN triggers a refresh here; onResume, which
     * follows the result, refreshes the login area again in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode.REQUEST_CODE_LOGIN) {
                refreshLoginStatus();
            }
        }
    }

}
