/*
 * Lists every entry of ActionManager.actionInfos in SelectFuncActivity. Each row shows the name
 * and icon that the activity's funcHelper gives for the entry's action id.
 */
package com.alvatix.ikey;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakcom.key.R;
import com.alvatix.ikey.core.ActionManager;

public class SelectFuncAdapter extends BaseAdapter {
	
	final SelectFuncActivity activity;
	
	public SelectFuncAdapter(SelectFuncActivity activity){
		this.activity = activity;
	}

	public int getCount() {
		return ActionManager.actionInfos.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.list_single_item, null);
		
		// The entry's id, not its position, picks the name and icon, so reordering actionInfos
		// moves labels along with their entries.
		int actionType = ActionManager.actionInfos[position].id;

		// These activity fields are overwritten on every call, so afterwards they hold the views
		// of whichever row was built last.
		activity.headerTitle = (TextView) view.findViewById(R.id.text);
		activity.headerTitle.setTextColor(Color.rgb(88, 88, 88));
		activity.headerTitle.setText(activity.funcHelper.getNameRes(actionType));
		activity.backIcon = (ImageView) view.findViewById(R.id.iv_icon);
		activity.backIcon.setImageResource(activity.funcHelper.getIconRes(actionType));

		return view;
	}

}
