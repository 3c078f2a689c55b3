/*
 * Supplies one row per entry in KeySetting.clickTypes to MainActivity's list. Each row shows the
 * press type's label plus the icon and label of the action currently bound to it, both looked up
 * through the activity's keySettings.
 */
package com.alvatix.ikey;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakcom.key.R;
import com.alvatix.ikey.action.KeyAction;
import com.alvatix.ikey.core.KeySetting;

public class MainListAdapter extends BaseAdapter {

	final MainActivity activity;
	
	public MainListAdapter(MainActivity activity){
		this.activity = activity;
	}
	
	public int getCount() {
		return KeySetting.clickTypes.length;
	}

	/**
	 * Rows have no backing objects; callers work from the position, which getItemId returns as the
	 * id.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Each call inflates a new row instead of reusing convertView, so every redraw reads the
		// current binding from keySettings.
		View view = inflater.inflate(R.layout.list_multi_item, null);
		
		String categoryKey = KeySetting.clickTypes[position].name;

		KeyAction action = activity.keySettings.getKeyAction(categoryKey);
		Drawable drawable = activity.keySettings.getKeyIcon(action);
		ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
		icon.setImageDrawable(drawable);
		TextView optText = (TextView) view.findViewById(R.id.tv_opt);
		// Grey tones: rgb 88 for the press type label, and a lighter 153 for the action label
		// below it.
		optText.setTextColor(Color.rgb(88, 88, 88));
		optText.setText(KeySetting.clickTypes[position].labelRes);
		TextView funcText = (TextView) view.findViewById(R.id.tv_func);
		funcText.setTextColor(Color.rgb(153, 153, 153));
		funcText.setText(activity.keySettings.getKeyActionLabel(action));
		return view;
	}

}
