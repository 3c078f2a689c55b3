package com.alvatix.ikey;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class MsgPickContactListener implements View.OnClickListener {

	final SetMsgActivity activity;

	MsgPickContactListener(SetMsgActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// Opens the contact picker; the result comes back to the activity with request code 0.
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		activity.startActivityForResult(intent, 0);
	}

}
