/*
 * Shows the user-center tab, with either a login or a logout button depending on whether the
 * current session is valid, and sends each row tap to another screen, the app market or the phone
 * dialer. onCreateView inflates the layout under a title bar. onActivityCreated then sets the
 * title, syncs the buttons and attaches the listeners, and onResume syncs the buttons again. Login
 * is started for a result, and onActivityResult swaps the buttons when it succeeds. Logout goes
 * through a confirm dialog that can't be dismissed any other way. The buttons' visibility is
 * shared state, set by refreshLoginStatus, qunarLogout and onActivityResult.
 */
package com.lantalio.atom.sighthome.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.common.LoginEngine;
import com.lantalio.atom.sighthome.constants.Const;
import com.lantalio.atom.sighthome.framework.SightBaseQFragment;
import com.lantalio.atom.sighthome.model.entity.RequestCode;
import com.lantalio.core.basectx.SchemeDispatcher;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.patch.util.UCUtils;
import com.lantalio.patch.view.TitleBarItem;
import com.lantalio.qav.uelog.QavOnClickListener;

/*
 User center tab page
 Layout：atom_sighthome_main_usercenter
 */
public class UserCenterFragment extends SightBaseQFragment{

	@From(R.id.atom_sighthome_usercenter_my_fav)
	private LinearLayout llMyFav;
	@From(R.id.atom_sighthome_usercenter_my_track)
	private LinearLayout llMyTrack;
	@From(R.id.atom_sighthome_usercenter_my_comment)
	private LinearLayout llComment;
	@From(R.id.atom_sighthome_usercenter_about_us)
	private LinearLayout llAboutUs;
	@From(R.id.atom_sighthome_usercenter_app)
	private LinearLayout llApp;
	@From(R.id.atom_sighthome_usercenter_manual_service)
	private LinearLayout llManualService;
	@From(R.id.atom_sighthome_usercenter_login)
	private Button btnLogin;
	@From(R.id.atom_sighthome_usercenter_logout)
	private Button btnLogout;
	/**
	 * Holds the logout confirm dialog while it is showing; both dialog buttons reset it to null.
	 */
	private AlertDialog mDialog;
	
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container, Bundle savedInstanceState) {
		// The base class wraps the page layout in a title-bar container, which setTitleBar later
		// fills.
		return onCreateViewWithTitleBar(inflater, container, R.layout.atom_sighthome_main_usercenter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The empty TitleBarItem array adds no extra items to the title bar.
		setTitleBar("用户中心", false, new TitleBarItem[0]);
		refreshLoginStatus();
		initListeners();
	}

  /*
  refresh user status
   */
	private void refreshLoginStatus() {
		// Exactly one of the two buttons is visible after this runs, chosen by whether the session
		// is valid.
		if (UCUtils.getInstance().userValidate()) {
			btnLogin.setVisibility(View.GONE);
			btnLogout.setVisibility(View.VISIBLE);
		} else {
			btnLogin.setVisibility(View.VISIBLE);
			btnLogout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checking again on resume picks up a login or logout that happened while this page was in
		// the background.
		refreshLoginStatus();
	}

	private void initListeners(){
		QavOnClickListener.setOnClickListener(llMyFav, new QOnClickListener() {
			@Override
			public void onClick(View v) {
				startMyFootPrint(Const.FootPrint.TAB_MY_FAVORITE);
			}
		});
		QavOnClickListener.setOnClickListener(llMyTrack, new QOnClickListener() {
			@Override
			public void onClick(View v) {
				startMyFootPrint(Const.FootPrint.TAB_BROWSING_HISTORY);
			}
		});
		QavOnClickListener.setOnClickListener(llComment, new QOnClickListener() {
			@Override
			public void onClick(View v) {
				startMarket();
			}
		});
		QavOnClickListener.setOnClickListener(llAboutUs, new QOnClickListener() {
			@Override
			public void onClick(View v) {
				startFragment(AboutUSFragment.class);
			}
		});
		QavOnClickListener.setOnClickListener(llApp, new QOnClickListener() {
			@Override
			public void onClick(View v) {
				startFragment(VersionInfoFragment.class);
			}
		});
		QavOnClickListener.setOnClickListener(llManualService, new QOnClickListener() {
			@Override
			public void onClick(View v) {
				startPhoneCall();
			}
		});
		QavOnClickListener.setOnClickListener(btnLogin, new QOnClickListener() {
			@Override
			public void onClick(View v) {
				qunarLogin();
			}
		});
		QavOnClickListener.setOnClickListener(btnLogout, new QOnClickListener() {
			@Override
			public void onClick(View v) {
				showLogoutConfirmDialog();
			}
		});
	}

	private void qunarLogin() {
		// The cookie is cleared first, so the login screen starts without a leftover session.
		UCUtils.getInstance().removeCookie();
		// REQUEST_CODE_LOGIN must match the request code checked in onActivityResult.
		LoginEngine.gotoLoginForResult(this, RequestCode.REQUEST_CODE_LOGIN);
	}

	/*
	退出登陆，清除缓存的cookie
	 */
	private void qunarLogout() {
		// Logout here only removes the local cookie and swaps the buttons; no request is made.
		UCUtils.getInstance().removeCookie();
		btnLogout.setVisibility(View.GONE);
		btnLogin.setVisibility(View.VISIBLE);
	}


    private void startMyFootPrint(String currentTab) {
        try {
            // The tab constant is appended to the query as it is, without encoding. Any failure is
            // caught and ignored, so the tap then does nothing.
            String schemaUri = "qunaraphone://sight/footprint?currentTab="
                    + currentTab;
            SchemeDispatcher.sendScheme(this, schemaUri);
        } catch (Exception e) {
        }
    }
	private void startMarket() {
		try {
			// This opens the app's own market page by package name; if no app handles the market
			// scheme, the catch shows a toast instead.
			Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch(Exception e){
			Toast.makeText(getContext(), "打不开应用市场= =! 亲，您确定您手机上安装应用市场了么～～", Toast.LENGTH_SHORT).show();
		}
	}

	private void startPhoneCall(){
		String phone="010-00000000";
		if(!TextUtils.isEmpty(phone)){
			// ACTION_DIAL only opens the dialer with the number filled in and places no call.
			Intent i = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phone));
			try {
				startActivity(i);
			} catch(ActivityNotFoundException e){
				Toast.makeText(getContext(), "客服电话暂时不可用,请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(getContext(), "客服电话暂时不可用,请稍后再试", Toast.LENGTH_SHORT).show();
		}

	}

	private void showLogoutConfirmDialog(){
		// A new dialog is built on every tap; it is not reused.
		mDialog=new AlertDialog.Builder(getContext()).setTitle(R.string.pub_pat_notice).
				setMessage(R.string.atom_sighthome_usercenter_comfirm_logout).
				setNegativeButton(R.string.pub_fw_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mDialog = null;
			}
		}).setPositiveButton(R.string.pub_fw_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mDialog = null;
				qunarLogout();
			}
		}).create();
		// With cancel, back and outside touch all disabled, only the two buttons can close the
		// dialog, and both of them reset mDialog.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for the login request code swaps the buttons. A cancelled login
		// leaves them as they are, and onResume syncs them again anyway.
		if(resultCode==Activity.RESULT_OK && requestCode==RequestCode.REQUEST_CODE_LOGIN){
			btnLogout.setVisibility(View.VISIBLE);
			btnLogin.setVisibility(View.GONE);
		}
	}
}
