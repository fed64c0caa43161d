/*
 * Android 2.0+ contacts implementation that marks a contact for navigation by writing into the
 * sync columns of its structured-name data row: data_sync1 holds the field name, and data_sync2
 * and data_sync3 hold the X and Y coordinates as strings. Adding and deleting both find the raw
 * contact by display name first, then update that one name row. Reading selects name rows by
 * data_sync1 and joins in a phone number through further queries for each row.
 */
package com.autonavi.xmgd.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;

public class ContactsTool5 extends ContactsTool {

	@Override
	public void addContactFieldSdk(ContentResolver c, String contactName,
			String fieldName, String coordX, String coordY) {
		String rawContactId = null;
		ContentValues values = new ContentValues();

		// Only the first matching name row is used, so when several contacts share the display
		// name only one raw contact is tagged.
		Cursor cur = c.query(Data.CONTENT_URI, null,
				Contacts.DISPLAY_NAME + " =? AND " + Data.MIMETYPE + "=?",
				new String[] { contactName, StructuredName.CONTENT_ITEM_TYPE }, null);
		if (cur.moveToFirst()) {
			rawContactId = cur.getString(cur.getColumnIndex(Data.RAW_CONTACT_ID));
		}
		cur.close();

		if (rawContactId != null) {
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			// With a null field name, or no contact of that name, nothing is written.
			if (fieldName != null) {
				values.put("data_sync1", fieldName);
				values.put("data_sync2", coordX);
				values.put("data_sync3", coordY);
				c.update(
						Data.CONTENT_URI,
						values,
						Data.RAW_CONTACT_ID
								+ "="
								+ rawContactId
								+ " AND "
								+ Data.MIMETYPE
								+ "= '"
								+ StructuredName.CONTENT_ITEM_TYPE
								+ "'", null);
			}
		}
	}

	@Override
	public ArrayList<GDContactInfo> getNaviContacts(ContentResolver c,
			String fieldName) {
		GDContactInfo contact;
		ArrayList<GDContactInfo> list = new ArrayList<GDContactInfo>();
		String disPlayName, coordX, coordY, contactId, phoneNumber;
		int displayNameColumn, contactIdColumn, phoneColumn, hasPhoneNumber;
		String where = Data.MIMETYPE + " = '" + StructuredName.CONTENT_ITEM_TYPE
				+ "' AND " + "data_sync1" + "=?";
		Cursor cur = c.query(Data.CONTENT_URI, null, where,
				new String[] { String.valueOf(fieldName) }, null);
		if (cur.moveToFirst()) {
			displayNameColumn = cur.getColumnIndex(Contacts.DISPLAY_NAME);

			do {
				disPlayName = cur.getString(displayNameColumn);
				coordX = cur.getString(cur
						.getColumnIndex("data_sync2"));
				coordY = cur.getString(cur
						.getColumnIndex("data_sync3"));
				phoneNumber = null;
				// The phone number is found by display name rather than through the data row's own
				// contact, so any contact with the same name can supply it.
				Cursor pCur = c.query(Contacts.CONTENT_URI, null,
						Contacts.DISPLAY_NAME + " =?",
						new String[] { disPlayName }, null);
				if (pCur.moveToFirst()) {
					contactIdColumn = pCur.getColumnIndex(Contacts._ID);
					phoneColumn = pCur.getColumnIndex(Contacts.HAS_PHONE_NUMBER);
					// Each matching contact that has a number overwrites phoneNumber with its
					// first phone row, so the last such contact wins; the result stays null when
					// none has a number.
					do {
						contactId = pCur.getString(contactIdColumn);
						hasPhoneNumber = pCur.getInt(phoneColumn);
						// 判断此联系人是否有电话号码，返回1则有，0没有。
						if (hasPhoneNumber > 0) {
							Cursor phoneCur = c.query(Phone.CONTENT_URI, null,
									Phone.CONTACT_ID + " = " + contactId, null,
									null);
							if (phoneCur.moveToFirst()) {
								phoneNumber = phoneCur.getString(phoneCur
										.getColumnIndex(Phone.NUMBER));
							}
							phoneCur.close();
						}
					} while (pCur.moveToNext());
				}
				pCur.close();

				contact = new GDContactInfo();
				contact.setContactName(disPlayName);
				contact.setContactPhoneNum(phoneNumber);
				contact.setCoordX(coordX);
				contact.setCoordY(coordY);
				list.add(contact);

			} while (cur.moveToNext());
		}
		cur.close();
		return list;
	}

	@Override
	public void deleteContactFieldName(ContentResolver c, String contactName,
			String fieldName) {
		String rawContactId = null;
		ContentValues values = new ContentValues();
		Cursor cur = c.query(Data.CONTENT_URI, null,
				Contacts.DISPLAY_NAME + " =? AND " + Data.MIMETYPE + "=?",
				new String[] { contactName, StructuredName.CONTENT_ITEM_TYPE }, null);
		if (cur.moveToFirst()) {
			rawContactId = cur.getString(cur.getColumnIndex(Data.RAW_CONTACT_ID));
		}
		cur.close();
		if (rawContactId != null) {
			Cursor nameRowCur = c.query(Data.CONTENT_URI, null, Data.RAW_CONTACT_ID
					+ "=" + rawContactId + " AND " + Data.MIMETYPE + "= '"
					+ StructuredName.CONTENT_ITEM_TYPE + "'", null, null);
			if (nameRowCur.moveToFirst()) {
				String storedFieldName = nameRowCur.getString(nameRowCur
						.getColumnIndex("data_sync1"));
				// The tag is cleared only when the stored field name equals the one given, so a
				// contact tagged under a different field name is left unchanged.
				if (storedFieldName != null && storedFieldName.equals(fieldName)) {
					values.put(Data.RAW_CONTACT_ID, rawContactId);
					values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
					// Cleared columns are set to empty strings, so the row no longer matches a
					// lookup by the original field name.
					values.put("data_sync1", "");
					values.put("data_sync2", "");
					values.put("data_sync3", "");
					c.update(
							Data.CONTENT_URI,
							values,
							Data.RAW_CONTACT_ID
									+ "="
									+ rawContactId
									+ " AND "
									+ Data.MIMETYPE
									+ "= '"
									+ StructuredName.CONTENT_ITEM_TYPE + "'",
							null);
				}

			}
			nameRowCur.close();
		}
	}
}
