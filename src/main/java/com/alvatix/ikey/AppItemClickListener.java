package com.alvatix.ikey;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class AppItemClickListener implements AdapterView.OnItemClickListener {

	final SetAppActivity activity;

	AppItemClickListener(SetAppActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row map is read as String values, so only the "packageName" entry is used here.
		@SuppressWarnings("unchecked")
		HashMap<String, String> item = (HashMap<String, String>) parent
				.getItemAtPosition(position);
		String info1 = item.get("packageName");
		Intent data = new Intent();
		// Action code 8 marks a launch-app choice; "info1" carries the chosen package name.
		data.putExtra("action", 8);
		data.putExtra("info1", info1);
		activity.setResult(SetAppActivity.RESULT_OK, data);
		activity.finish();
	}

}
