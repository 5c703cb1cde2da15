/*
 * ContactsContract-based helper. For a picked contact row it returns {mobile number, display
 * name}, scanning all of that contact's phone rows for the first one of mobile type. It also
 * supplies the matching pick intent. Both entries default to empty strings.
 */
package com.lantalio.atom.sighthome.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

/**
 * Sdk5环境中的联系人助手
 */

@TargetApi(Build.VERSION_CODES.ECLAIR)
final class ContactHelperSdk5 implements ContactHelper.IHelper {

    @Override
    public String[] getContactInfo(Context context, Cursor cursor) {
        String phoneResult = "";
        String nickName = "";
        int fieldIndex = cursor
                .getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
        // HAS_PHONE_NUMBER is read from the picked row, which must already be positioned. A value
        // of zero skips the phone query, and both array entries stay empty strings.
        int phoneNum = cursor.getInt(fieldIndex);
        if (phoneNum > 0) {
            int idColumn = cursor.getColumnIndex(android.provider.ContactsContract.Contacts._ID);
            nickName = cursor
                    .getString(cursor
                            .getColumnIndex(android.provider.ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = cursor.getString(idColumn);
            // Fetches every phone data row whose contact id equals the picked contact's _ID.
            Cursor phoneCursor = context.getContentResolver().query(
                    android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                            + contactId, null, null);
            int index = 0;
            int typeindex = 0;
            if (phoneCursor.moveToFirst()) {
                // Rows are walked in cursor order. For example, with home, mobile and work rows,
                // the home row is skipped and the mobile number is returned at once.
                while (!phoneCursor.isAfterLast()) {
                    index = phoneCursor
                            .getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER);
                    typeindex = phoneCursor
                            .getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.TYPE);
                    int phone_type = phoneCursor.getInt(typeindex);
                    String phoneNumber = phoneCursor.getString(index);
                    switch (phone_type) {
                    case android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                        phoneResult = phoneNumber;
                        // The cursor is closed here because this early return skips the close
                        // after the loop.
                        phoneCursor.close();
                        return new String[] { phoneResult, nickName };
                    }
                    phoneCursor.moveToNext();
                }
            }
            // Reached when no row or no mobile row matched. The isClosed check avoids a second
            // close.
            if (!phoneCursor.isClosed()) {
                phoneCursor.close();
            }

        }
        return new String[] { phoneResult, nickName };
    }
    
    @Override
    public Intent getIntent() {
        // Picking from the Contacts table yields rows carrying the _ID, DISPLAY_NAME and
        // HAS_PHONE_NUMBER columns read above.
        return new Intent(Intent.ACTION_PICK, android.provider.ContactsContract.Contacts.CONTENT_URI);
    }

}
