package com.alvatix.ikey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jakcom.key.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AppListAdapter extends SimpleAdapter {

	final SetAppActivity activity;

	AppListAdapter(SetAppActivity a, Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		this.activity = a;
	}

	/**
	 * Each list item is read as a HashMap holding a Drawable under "icon" and a String under
	 * "appName"; other value types throw ClassCastException here.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass binds the from/to columns first; the icon and name are then set
		// explicitly on the same row view.
		View rowView = super.getView(position, convertView, parent);
		HashMap<String, Object> itemData = (HashMap<String, Object>) this
				.getItem(position);
		Drawable icon = (Drawable) itemData.get("icon");
		ImageView iv = (ImageView) rowView.findViewById(R.id.icon);
		iv.setImageDrawable(icon);
		String appName = (String) itemData.get("appName");
		TextView tv = (TextView) rowView.findViewById(R.id.appName);
		// Every row's name is drawn in the same fixed grey, rgb(88, 88, 88).
		tv.setTextColor(Color.rgb(88, 88, 88));
		tv.setText(appName);
		return rowView;
	}
}
