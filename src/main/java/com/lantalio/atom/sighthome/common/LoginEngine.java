/*
 * Sends the user to a fast-login page by building a login URL and dispatching it through
 * SchemeDispatcher. The call can start from a Context or a Fragment, either plainly or with a
 * request code for a result. Every entry point catches any exception and only logs it, so callers
 * get no failure signal.
 */
package com.lantalio.atom.sighthome.common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.lantalio.core.basectx.SchemeDispatcher;
import com.lantalio.tools.log.QLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginEngine {

	public static void gotoLogin(final Context ctx) {
		try {
			String url = LoginEngine.getFastLoginUrl();
			SchemeDispatcher.sendScheme(ctx, url);
		} catch (Exception e) {
			QLog.e("LoginEngine",e.toString());
		}
	}
	public static void gotoLogin(final Fragment ctx) {
		try {
			String url = LoginEngine.getFastLoginUrl();
			SchemeDispatcher.sendScheme(ctx, url);
		} catch (Exception e) {
			QLog.e("LoginEngine",e.toString());
		}
	}
	/**
	 * The requestCode is passed unchanged to SchemeDispatcher.sendSchemeForResult.
	 */
	public static void gotoLoginForResult(Activity ctx, int requestCode) {
		try {
			
			String url = LoginEngine.getFastLoginUrl();
			SchemeDispatcher.sendSchemeForResult(ctx, url, requestCode);
		} catch (Exception e) {
			QLog.e("LoginEngine",e.toString());
		}
	}
	
	public static void gotoLoginForResult(Fragment ctx, int requestCode) {
		try {
			
			String url = LoginEngine.getFastLoginUrl();
			SchemeDispatcher.sendSchemeForResult(ctx, url, requestCode);
		} catch (Exception e) {
			QLog.e("LoginEngine",e.toString());
		}
	}
	
	// 客户端跳转登录专用
	private static String getFastLoginUrl() throws UnsupportedEncodingException, JSONException {
		// The parameter is the JSON {"loginT":1}, which URL-encodes as UTF-8 to
		// %7B%22loginT%22%3A1%7D in the param query value.
		JSONObject loginParam = new JSONObject();
		loginParam.put("loginT", 1);
		
		String loginUrl = "http://login.example/fastlogin?param=" + URLEncoder.encode(loginParam.toString(), "utf-8");
		
		return loginUrl;
	}

}
