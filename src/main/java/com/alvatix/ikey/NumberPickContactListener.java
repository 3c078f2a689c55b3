package com.alvatix.ikey;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the contact picker; the result comes back to the activity with request code 0.
 */
class NumberPickContactListener implements View.OnClickListener {

	final SetNumberActivity activity;

	NumberPickContactListener(SetNumberActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		activity.startActivityForResult(intent, 0);

	}

}
