/*
 * Opens SelectFuncActivity for a tapped row of the key-action list. It passes the row's current
 * action type and index as extras and uses the index as the request code, so the result can be
 * matched to its row. Both branches build the same intent and differ only in the conflict check.
 */
package com.alvatix.ikey;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvatix.ikey.action.KeyAction;
import com.alvatix.ikey.core.KeySetting;

class MainItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	
	MainItemClickListener(MainActivity activity){
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Items of type 0 are only opened when there is no long press conflict
		if (KeySetting.clickTypes[position].pressCode == 0) {
			if(!activity.checkLongPressConflict()) {
				KeyAction action = activity.keySettings.getKeyAction(KeySetting.clickTypes[position].name);
				Intent intent = new Intent();
				intent.setClass(activity, SelectFuncActivity.class);
				intent.putExtra("action", action.keyType);
				intent.putExtra("act_index", position);
				// The request code equals the position, so a tap on row 3 comes back to
				// MainActivity with request code 3.
				activity.startActivityForResult(intent, position);
			}
		} else {
			KeyAction action = activity.keySettings.getKeyAction(KeySetting.clickTypes[position].name);
			Intent intent = new Intent();
			intent.setClass(activity, SelectFuncActivity.class);
			intent.putExtra("action", action.keyType);
			intent.putExtra("act_index", position);
			activity.startActivityForResult(intent, position);
		}
	}
}
