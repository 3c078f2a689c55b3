/*
 * Builds the six rows of SettingActivity's settings list by position: enable, press speed,
 * enhanced mode, avoid error touch, vibrate and help. The four toggle rows read their state from
 * the activity's settingsStore and pass changes to listeners owned by the activity. Below Ice
 * Cream Sandwich they use a check box layout, otherwise a Switch layout with on and off strings.
 * The other two rows are plain entries whose taps SettingItemClickListener handles by position.
 * Every call inflates a new row, so notifyDataSetChanged makes each toggle re-read the stored
 * setting.
 */
package com.alvatix.ikey;

import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.jakcom.key.R;
import com.alvatix.ikey.core.KeySetting;

public class SettingAdapter extends BaseAdapter {

	/**
	 * Scratch view references shared by all getView calls. Each call overwrites them with the
	 * views of the row it is building, so they carry nothing from one row to the next.
	 */
	private ImageView iconView;
	private CheckBox checkBox;
	private Switch toggleSwitch;
	private TextView titleView;
	/**
	 * Owner of the settings store and of the toggle listeners that each row attaches.
	 */
	private final SettingActivity activity;
	// Below this SDK level check boxes are used instead of switches
	private final int sdkThreshold;
	
	public SettingAdapter(SettingActivity activity) {
		super();
		this.activity = activity;
		// Switch is available only from API 14, ICE_CREAM_SANDWICH, so older devices get check
		// boxes instead.
		sdkThreshold = Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public int getCount() {
		// Matches the cases 0 to 5 in getView. A new row needs a case there, a larger count here
		// and a matching position in SettingItemClickListener.
		return 6;
	}

	public Object getItem(int position) {
		// Rows have no backing objects; callers work from the position, which getItemId returns as
		// the id.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Each position builds its row from scratch. A position outside 0 to 5 falls to default
		// and returns the convertView that was passed in.
		switch (position) {
		case 0:
			// With sdkVersion 10 the check box layout is used; with 14 or higher, the Switch
			// layout below is used.
			if(KeySetting.sdkVersion < sdkThreshold) {
				convertView = inflater.inflate(R.layout.list_checkbox_item, null);
				iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
				iconView.setImageResource(R.drawable.set_enable_ikey);
				titleView = (TextView) convertView.findViewById(R.id.text);
				titleView.setTextColor(Color.rgb(88, 88, 88));
				titleView.setText(R.string.setting_enable);
				checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
				// The state is set before the listener is attached, so filling in the stored value
				// does not fire enableListener as if the user had toggled it.
				checkBox.setChecked(activity.settingsStore.isKeyEnable());
				checkBox.setOnCheckedChangeListener(activity.enableListener);
			} else {
				convertView = inflater.inflate(R.layout.list_switch_item, null);
				iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
				iconView.setImageResource(R.drawable.set_enable_ikey);
				titleView = (TextView) convertView.findViewById(R.id.text);
				titleView.setTextColor(Color.rgb(88, 88, 88));
				titleView.setText(R.string.setting_enable);
				toggleSwitch = (Switch) convertView.findViewById(R.id.switch1);
				// Labels the Switch shows for its two states, taken from string resources.
				toggleSwitch.setTextOn(activity.getString(R.string.str_on));
				toggleSwitch.setTextOff(activity.getString(R.string.str_off));
				toggleSwitch.setChecked(activity.settingsStore.isKeyEnable());
				toggleSwitch.setOnCheckedChangeListener(activity.enableListener);
			}
			break;
		case 1:
			// This row has no toggle; a tap on position 1 opens the click gap dialog through
			// SettingItemClickListener.
			convertView = inflater.inflate(R.layout.list_set_item, null);
			iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
			iconView.setImageResource(R.drawable.set_speed);
			titleView = (TextView) convertView.findViewById(R.id.text);
			titleView.setTextColor(Color.rgb(88, 88, 88));
			titleView.setText(R.string.setting_press_speed);
			break;
		// Row 2 toggles the enhanced mode through activity.enhancedListener.
		case 2:
			if(KeySetting.sdkVersion < sdkThreshold) {
				convertView = inflater.inflate(R.layout.list_checkbox_item, null);
				iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
				iconView.setImageResource(R.drawable.set_super_mode);
				titleView = (TextView) convertView.findViewById(R.id.text);
				titleView.setTextColor(Color.rgb(88, 88, 88));
				titleView.setText(R.string.setting_enhanced_mode);
				checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
				// The enhanced mode dialog listeners store their answer and then call
				// notifyDataSetChanged, so this row is rebuilt showing the stored choice.
				checkBox.setChecked(activity.settingsStore.isSuperModeEnable());
				checkBox.setOnCheckedChangeListener(activity.enhancedListener);
			} else {
				convertView = inflater.inflate(R.layout.list_switch_item, null);
				iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
				iconView.setImageResource(R.drawable.set_super_mode);
				titleView = (TextView) convertView.findViewById(R.id.text);
				titleView.setTextColor(Color.rgb(88, 88, 88));
				titleView.setText(R.string.setting_enhanced_mode);
				toggleSwitch = (Switch) convertView.findViewById(R.id.switch1);
				toggleSwitch.setTextOn(activity.getString(R.string.str_on));
				toggleSwitch.setTextOff(activity.getString(R.string.str_off));
				toggleSwitch.setChecked(activity.settingsStore.isSuperModeEnable());
				toggleSwitch.setOnCheckedChangeListener(activity.enhancedListener);
			}
			break;
		case 3:
			if(KeySetting.sdkVersion < sdkThreshold) {
				convertView = inflater.inflate(R.layout.list_checkbox_item, null);
				iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
				iconView.setImageResource(R.drawable.set_avoid_error);
				titleView = (TextView) convertView.findViewById(R.id.text);
				titleView.setTextColor(Color.rgb(88, 88, 88));
				titleView.setText(R.string.setting_avoid_error_touch);
				checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
				// Same order as the rows above: the stored value is set first, then
				// avoidErrorListener is attached, so building the row changes nothing.
				checkBox.setChecked(activity.settingsStore.isAvoidErrorTouch());
				checkBox.setOnCheckedChangeListener(activity.avoidErrorListener);
			} else {
				convertView = inflater.inflate(R.layout.list_switch_item, null);
				iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
				iconView.setImageResource(R.drawable.set_avoid_error);
				titleView = (TextView) convertView.findViewById(R.id.text);
				titleView.setTextColor(Color.rgb(88, 88, 88));
				titleView.setText(R.string.setting_avoid_error_touch);
				toggleSwitch = (Switch) convertView.findViewById(R.id.switch1);
				toggleSwitch.setTextOn(activity.getString(R.string.str_on));
				toggleSwitch.setTextOff(activity.getString(R.string.str_off));
				toggleSwitch.setChecked(activity.settingsStore.isAvoidErrorTouch());
				toggleSwitch.setOnCheckedChangeListener(activity.avoidErrorListener);
			}
			break;
		case 4:
			if(KeySetting.sdkVersion < sdkThreshold) {
				convertView = inflater.inflate(R.layout.list_checkbox_item, null);
				iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
				iconView.setImageResource(R.drawable.set_vibrate);
				titleView = (TextView) convertView.findViewById(R.id.text);
				titleView.setTextColor(Color.rgb(88, 88, 88));
				titleView.setText(R.string.setting_vibrate);
				checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
				// The vibrate state comes from isVibrateEnable, and user toggles go to
				// vibrateSwitchListener.
				checkBox.setChecked(activity.settingsStore.isVibrateEnable());
				checkBox.setOnCheckedChangeListener(activity.vibrateSwitchListener);
			} else {
				convertView = inflater.inflate(R.layout.list_switch_item, null);
				iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
				iconView.setImageResource(R.drawable.set_vibrate);
				titleView = (TextView) convertView.findViewById(R.id.text);
				titleView.setTextColor(Color.rgb(88, 88, 88));
				titleView.setText(R.string.setting_vibrate);
				toggleSwitch = (Switch) convertView.findViewById(R.id.switch1);
				toggleSwitch.setTextOn(activity.getString(R.string.str_on));
				toggleSwitch.setTextOff(activity.getString(R.string.str_off));
				toggleSwitch.setChecked(activity.settingsStore.isVibrateEnable());
				toggleSwitch.setOnCheckedChangeListener(activity.vibrateSwitchListener);
			}
			break;
		case 5:
			// Plain row; a tap on position 5 starts HelpActivity through SettingItemClickListener.
			convertView = inflater.inflate(R.layout.list_set_item, null);
			iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
			iconView.setImageResource(R.drawable.set_help);
			titleView = (TextView) convertView.findViewById(R.id.text);
			titleView.setTextColor(Color.rgb(88, 88, 88));
			titleView.setText(R.string.setting_help);
			break;
		default:
			break;
		}
		return convertView;

	}

}
