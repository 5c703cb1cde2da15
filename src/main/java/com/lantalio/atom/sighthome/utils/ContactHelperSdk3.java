/*
 * Legacy Contacts-provider helper. It turns a picked person row into a two-element array, {mobile
 * number, display name}, and builds the pick intent for the People table. Both array entries
 * default to empty strings.
 */
package com.lantalio.atom.sighthome.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

/**
 * Sdk3环境的联系人助手
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
final class ContactHelperSdk3 implements ContactHelper.IHelper {

    @Override
    public String[] getContactInfo(Context context, Cursor cursor) {
        String phoneResult = "";
        String nickName = "";
        int fieldIndex = cursor
                .getColumnIndex(android.provider.Contacts.People.NUMBER);
        // The cursor must already sit on the picked row. If the NUMBER column, read as an int, is
        // not positive, the phone lookup is skipped and two empty strings are returned.
        int phoneNum = cursor.getInt(fieldIndex);
        if (phoneNum > 0) {
            int idColumn = cursor.getColumnIndex(android.provider.Contacts.People._ID);
            nickName = cursor.getString(cursor
                    .getColumnIndex(android.provider.Contacts.PeopleColumns.DISPLAY_NAME));
            String contactId = cursor.getString(idColumn);
            // The phone rows are queried by person id, and only the first returned row is
            // examined.
            Cursor phoneCursor = context.getContentResolver().query(
                    android.provider.Contacts.Phones.CONTENT_URI, null,
                    android.provider.Contacts.Phones.PERSON_ID + " = " + contactId, null, null);
            if (phoneCursor.moveToFirst()) {
                int index = phoneCursor
                        .getColumnIndex(android.provider.Contacts.PhonesColumns.NUMBER);
                int typeindex = phoneCursor
                        .getColumnIndex(android.provider.Contacts.PhonesColumns.TYPE);
                int phone_type = phoneCursor.getInt(typeindex);
                String phoneNumber = phoneCursor.getString(index);
                // Only a mobile-type number is kept. If the first row is of another type, the
                // phone entry stays empty while the display name is still returned.
                switch (phone_type) {
                case android.provider.Contacts.PhonesColumns.TYPE_MOBILE:
                    phoneResult = phoneNumber;
                    break;
                }
            }
            phoneCursor.close();
        }
        return new String[] { phoneResult, nickName };
    }
    
    @Override
    public Intent getIntent() {
        // Picking from the People table yields rows with the _ID, DISPLAY_NAME and NUMBER columns
        // that getContactInfo reads.
        return new Intent(Intent.ACTION_PICK, android.provider.Contacts.People.CONTENT_URI);
    }
}
