package com.autonavi.xmgd.toolbox.positionsms;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * The phone's contacts as the position message screen uses them: the intent that lets the user
 * pick a contact's phone number, and the name and number of the picked one.
 */
public class ContactAccessor {
	private static ContactAccessor instance;

	public static ContactAccessor getInstance() {
		if (instance == null) {
			instance = new ContactAccessor();
		}
		return instance;
	}

	/** Picks one phone number of a contact; the result's data is the picked number's Uri. */
	public Intent getPickContactIntent() {
		return new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI);
	}

	/** The display name and number of the picked phone number; both stay null if it is gone. */
	public ContactInfo loadContact(ContentResolver contentResolver, Uri contactUri) {
		ContactInfo contactInfo = new ContactInfo();
		Cursor cursor = contentResolver.query(contactUri,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					contactInfo.setDisplayName(cursor.getString(0));
					contactInfo.setPhoneNumber(cursor.getString(1));
				}
			} finally {
				cursor.close();
			}
		}
		return contactInfo;
	}
}
