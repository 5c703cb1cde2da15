/*
 * Picks a contacts helper once, when the class loads, based on the device API level, and forwards
 * both static methods to it. ECLAIR and later use the ContactsContract helper, and CUPCAKE and
 * later use the legacy Contacts helper. Any earlier level gets a stub that returns null from both
 * calls, so callers must handle null.
 */
package com.lantalio.atom.sighthome.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

/**
 * 联系人信息助手
 */
public class ContactHelper {

	static IHelper IMPL;

	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			IMPL = new ContactHelperSdk5();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
			IMPL = new ContactHelperSdk3();
		} else {
			IMPL = new IHelper() {
				@Override
				public String[] getContactInfo(Context context, Cursor cursor) {
					return null;
				}

				@Override
				public Intent getIntent() {
					return null;
				}
			};
		}
	}

	public static String[] getContactInfo(Context context, Cursor cursor) {
		return IMPL.getContactInfo(context, cursor);
	}
	
	public static Intent getIntent() {
		return IMPL.getIntent();
	}


	interface IHelper {
		public String[] getContactInfo(Context context, Cursor cursor);

		public Intent getIntent();
	}

}
