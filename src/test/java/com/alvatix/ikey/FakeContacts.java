package com.alvatix.ikey;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

/** The phone's contacts: one contact (id 7) with one mobile number. */
public class FakeContacts extends ContentProvider {
	/**
	 * The only number the phone-number queries ever return.
	 */
	static final String NUMBER = "5550177";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Phone rows come back only for the exact selection "contact_id = 7". Any other selection
		// gets an empty cursor with the same columns.
		if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
			MatrixCursor phones = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.TYPE,
					ContactsContract.CommonDataKinds.Phone.NUMBER });
			if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = 7").equals(selection)) {
				phones.addRow(new Object[] { ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, NUMBER });
			}
			return phones;
		}
		// Every other URI gets a single contact, id 7, whatever the selection.
		MatrixCursor contact = new MatrixCursor(new String[] { ContactsContract.Contacts._ID });
		contact.addRow(new Object[] { 7 });
		return contact;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
