/*
 * Handles a pick in SelectFuncActivity's list of ActionManager.actionInfos. It either returns the
 * chosen action id to the caller at once, or opens the entry's own activity class and forwards the
 * activity's actIndex.
 */
package com.alvatix.ikey;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvatix.ikey.core.ActionManager;

class SelectItemClickListener implements AdapterView.OnItemClickListener {
	final SelectFuncActivity activity;

	SelectItemClickListener(SelectFuncActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int actionType = ActionManager.actionInfos[position].id;
		Class<?> activityClass = ActionManager.actionInfos[position].activityClass;
		// Actions without a setup screen are returned directly
		if (activityClass == null) {
			Intent data = new Intent();
			data.putExtra("action", actionType);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, activityClass);
			intent.putExtra("act_index", activity.actIndex);
			// The request code is always 0 here, and the setup screen's result comes back to
			// SelectFuncActivity rather than to its caller.
			activity.startActivityForResult(intent, 0);
		}

	}
}
