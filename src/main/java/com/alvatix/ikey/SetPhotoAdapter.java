/*
 * Builds the two rows of the photo settings list, an auto-focus toggle and a photo size spinner.
 * Both rows read the shared static KeySetting.cameraSettings, and their listeners write changes
 * back to it. The toggle uses the owning SetPhotoActivity's checkedListener, and the spinner gets
 * a new SetPhotoSpinnerSelectListener. Each getView call inflates a fresh row and ignores the
 * passed convertView, and the view fields hold only the most recently built row.
 */
package com.alvatix.ikey;

import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.jakcom.key.R;
import com.alvatix.ikey.core.KeySetting;

public class SetPhotoAdapter extends BaseAdapter{	
	final SetPhotoActivity activity;
	/**
	 * Switch widgets need ICE_CREAM_SANDWICH or later, so older devices get a CheckBox row
	 * instead.
	 */
	private final int minSdk = Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	
	private ImageView iconView;
	private TextView titleView;
	private Switch switchView;
	private CheckBox checkBox;
	
	public SetPhotoAdapter(SetPhotoActivity a) {
		this.activity = a;	
	}

	/**
	 * Fixed row count matching the two cases in getView; any other position falls to the default
	 * branch and returns convertView unchanged.
	 */
	public int getCount() {
		return 2;
	}

	/**
	 * No item objects back the rows; getView builds each row from its position alone.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		
		
		switch (position) {
		case 0:
			// The switch or checkbox is chosen from the SDK version stored in KeySetting, not read
			// from Build here.
			if(KeySetting.sdkVersion>=minSdk){
				convertView = inflater.inflate(R.layout.list_switch_item, null);			
				iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
				iconView.setImageResource(R.drawable.set_auto_focus);
				titleView = (TextView) convertView.findViewById(R.id.text);
				titleView.setTextColor(Color.rgb(88, 88, 88));
				titleView.setText(R.string.setting_auto_focus);
				switchView  = (Switch) convertView.findViewById(R.id.switch1);
				switchView.setTextOn(activity.getString(R.string.str_on));
				switchView.setTextOff(activity.getString(R.string.str_off));
				// When auto-focus is unsupported, the control shows off whatever the stored flag
				// says. Toggling it then reaches SetPhotoCheckedListener, which reports the error
				// instead of storing the change.
				if (KeySetting.cameraSettings.autoFocusSupported) {
					switchView.setChecked(KeySetting.cameraSettings.autoFocus);
				} else {
					switchView.setChecked(false);
				}
				switchView.setOnCheckedChangeListener(activity.checkedListener);
			}else{
				convertView = inflater.inflate(R.layout.list_checkbox_item, null);
				iconView = (ImageView)convertView.findViewById(R.id.iv_icon);
				iconView.setImageResource(R.drawable.set_auto_focus);
				titleView = (TextView)convertView.findViewById(R.id.text);
				titleView.setTextColor(Color.rgb(88, 88, 88));
				titleView.setText(R.string.setting_auto_focus);
				checkBox = (CheckBox)convertView.findViewById(R.id.checkBox1);
				if (KeySetting.cameraSettings.autoFocusSupported) {
					checkBox.setChecked(KeySetting.cameraSettings.autoFocus);
				} else {
					checkBox.setChecked(false);
				}
				checkBox.setOnCheckedChangeListener(activity.checkedListener);
			}
			
			break;
		case 1:
			convertView = inflater.inflate(R.layout.list_spinner_item, null);
			
			iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
			iconView.setImageResource(R.drawable.set_auto_focus);
			titleView = (TextView) convertView.findViewById(R.id.text);
			titleView.setTextColor(Color.rgb(88, 88, 88));
			titleView.setText(R.string.photo_size);
			// The spinner is stored on the activity, and loadPhotoSizes runs before sizeItems is
			// wrapped in the ArrayAdapter, so the adapter gets whatever that call loaded.
			activity.sizeSpinner  = (Spinner) convertView.findViewById(R.id.spinner1);
			activity.loadPhotoSizes();
			ArrayAdapter adapter = new ArrayAdapter(
					activity, android.R.layout.simple_spinner_item,
					activity.sizeItems);
			activity.sizeSpinner.setAdapter(adapter);
			// Restores the stored size index; SetPhotoSpinnerSelectListener writes later
			// selections back to the same field.
			activity.sizeSpinner.setSelection(KeySetting.cameraSettings.sizeIndex, true);
			activity.sizeSpinner
					.setOnItemSelectedListener(new SetPhotoSpinnerSelectListener(this));
			
			break;
		default:
			break;
		}	
		
		
		
		
		return convertView;
	}
}
