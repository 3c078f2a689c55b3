/*
 * Persists user options, per-gesture action assignments and camera flags in the "KEY_SETTING"
 * SharedPreferences file, and keeps photo sizes in an SQLite table through DataBaseAccess. The
 * constructor does the startup work in order. It loads the camera flags, then either probes the
 * camera (first run, or after a failed probe) or reloads the saved size lists from the database.
 * It then records Build info and fills each ClickType's actionId from preferences. clickTypes,
 * cameraSettings and the device fields are static, so each new KeySetting overwrites what every
 * other user sees. Every setter uses commit(), which writes synchronously.
 */
package com.alvatix.ikey.core;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

import com.jakcom.key.R;
import com.alvatix.ikey.action.KeyAction;
import com.alvatix.ikey.database.DataBaseAccess;
import com.alvatix.ikey.receiver.KeyAdminReceiver;

import java.util.List;

public class KeySetting {
	/**
	 * Each name doubles as the preferences key for that gesture's assignment, so renaming one
	 * orphans its saved action. clickCount 0 marks the long press.
	 */
	public static ClickType[] clickTypes = {
		new ClickType(1, R.string.act_single_click, 1,"Single click"),
		new ClickType(2, R.string.act_double_click, 2,"Double click"),
		new ClickType(3, R.string.act_thrice_click, 3,"Thrick click"),
		new ClickType(0, R.string.act_long_press, 0,"Long press")
	};
	/**
	 * Shared by all instances and replaced on every construction.
	 */
	public static PhotoSettings cameraSettings;
	public ActionManager actionManager;
	private DevicePolicyManager devicePolicyManager = null;
	private ComponentName adminComponent = null;
	private String tag = "KeySetting";
	private Context context;
	public static String brand;
	public static String model;
	public static String hardware;
	public static int sdkVersion;
	public static String release;
	public KeySetting(Context context){
		Log.i(tag, "KeySetting");
		this.context = context;
		devicePolicyManager = (DevicePolicyManager) this.context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		adminComponent = new ComponentName(this.context, KeyAdminReceiver.class);
		actionManager = new ActionManager();
		cameraSettings = loadCameraSettings();
		// initFlag is true only after a probe has succeeded, so a failed probe is retried on each
		// construction.
		if(!cameraSettings.initFlag){
            detectCameraSettings(cameraSettings);
		}		
		else{
            // Preferences hold only the flags and index; the size lists live in the database and
            // are copied into the loaded object here.
            PhotoSettings initSettings = readPhotoSizes();
            cameraSettings.widths = initSettings.widths;
            cameraSettings.heights = initSettings.heights;
            cameraSettings.labels = initSettings.labels;			
		}
		loadDeviceInfo();
		initClickTypeActionIds();			
	}
	public void loadDeviceInfo(){
		brand = Build.BRAND;
		model = Build.MODEL;
		hardware = Build.HARDWARE;
		sdkVersion = Build.VERSION.SDK_INT;
		release = Build.VERSION.RELEASE;
	}
	/**
	 * Reads and then clears the flag, so only the first call returns true unless
	 * setFirstLaunchFlag(true) runs again; this is not a pure query.
	 */
	public boolean isFirstLaunch() {
		SharedPreferences sp = context.getSharedPreferences("KEY_SETTING", Context.MODE_PRIVATE);
		boolean flag = sp.getBoolean("FIRST_LAUNCH_FLAG", true);
		setFirstLaunchFlag(false);
		return flag;
	}
	public void setFirstLaunchFlag(boolean enable){
		SharedPreferences sp = context.getSharedPreferences("KEY_SETTING", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("FIRST_LAUNCH_FLAG", enable);
		editor.commit();
	}
	public boolean isSuperModeEnable(){
		SharedPreferences sp = context.getSharedPreferences("KEY_SETTING", Context.MODE_PRIVATE);
		// Stored under this exact key spelling; changing it would lose saved values.
		return sp.getBoolean("SUPDER_MODE_ENABLE", false);
	}
	public void setSuperModeEnable(boolean enable){
		Log.i(tag, "setSupderModeEnable");
		SharedPreferences sp = context.getSharedPreferences("KEY_SETTING", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("SUPDER_MODE_ENABLE", enable);
		editor.commit();
	}
	public boolean isKeyEnable(){
		SharedPreferences sp = context.getSharedPreferences("KEY_SETTING", Context.MODE_PRIVATE);
		return sp.getBoolean("KEY_ENABLE", true);
	}
	public void setKeyEnable(boolean enable){
		SharedPreferences sp = context.getSharedPreferences("KEY_SETTING", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("KEY_ENABLE", enable);
		editor.commit();
	}
	public boolean isVibrateEnable(){
		SharedPreferences sp = context.getSharedPreferences("KEY_SETTING", Context.MODE_PRIVATE);
		return sp.getBoolean("VIBRATE_ENABLE", true);
	}
	public void setVibrateEnable(boolean enable){
		SharedPreferences sp = context.getSharedPreferences("KEY_SETTING", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("VIBRATE_ENABLE", enable);
		editor.commit();
	}
	public boolean isAvoidErrorTouch(){
		SharedPreferences sp = context.getSharedPreferences("KEY_SETTING", Context.MODE_PRIVATE);
		return sp.getBoolean("AVOID_ERROR_TOUCH", false);
	}
	public void setAvoidErrorTouch(boolean enable){
		Log.i(tag, "setAvoidErrorTouch");
		SharedPreferences sp = context.getSharedPreferences("KEY_SETTING", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("AVOID_ERROR_TOUCH", enable);
		editor.commit();
	}
	public void setTorchSupport(boolean enable){
		SharedPreferences sp = context.getSharedPreferences("KEY_SETTING", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("TORCH_SUPPORT_FLAG", enable);
		editor.commit();
	}
	/**
	 * Stored as a long; getUpdateCheckTime returns 0 when nothing was ever saved.
	 */
	public void setUpdateCheckTime(long timeMiliSec){
		SharedPreferences sp = context.getSharedPreferences("KEY_SETTING", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("UPDATE_CHECK_TIME", timeMiliSec);
		editor.commit();
	}
	public long getUpdateCheckTime(){
		SharedPreferences sp = context.getSharedPreferences("KEY_SETTING", Context.MODE_PRIVATE);
		return sp.getLong("UPDATE_CHECK_TIME", 0);
	}
	/**
	 * Skips Single click and Long press, so true means only the double and triple gestures are
	 * unassigned. For example, double 0 and triple 0 give true, while double 6 gives false. It
	 * reads the cached actionIds, not preferences.
	 */
	public boolean isDefaultKeyActions(){
		for(int i=0;i<clickTypes.length;i++){	
			if(clickTypes[i].name.equals("Single click")
				||clickTypes[i].name.equals("Long press")){
				continue;
			}
			else if(clickTypes[i].actionId != 0){
				return false;
			}
		}
		return true;
	}
	/**
	 * getKeyAction yields 0 for a gesture with nothing saved, so such gestures get actionId 0, the
	 * "not set" entry.
	 */
	public void initClickTypeActionIds(){
		Log.d(tag, "initActActionId");
		for(int i=0;i<clickTypes.length;i++){
			clickTypes[i].actionId = getKeyAction(clickTypes[i].name).keyType;
		}
	}
	/**
	 * The id argument is not used. The value is re-read from preferences, so it reflects the new
	 * action only after it has been committed, as setKeyAction does. An unknown name changes
	 * nothing.
	 */
	public void updateClickTypeActionId(String name, int id){
		Log.d(tag, "setActActionId");
		for(int i=0;i<clickTypes.length;i++){
			if(clickTypes[i].name.equals(name)){
				clickTypes[i].actionId = getKeyAction(clickTypes[i].name).keyType;
				break;
			}
		}
	}
	/**
	 * Saves three keys per gesture: the name itself for keyType, and name+"info1" and name+"info2"
	 * for value and value2, e.g. "Double clickinfo1". Committing before updateClickTypeActionId is
	 * what lets that method read the new id.
	 */
	public void setKeyAction(String name, KeyAction keyAction){
		Log.d(tag, "setKeyAction");
		SharedPreferences sp = context.getSharedPreferences("KEY_SETTING", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(name, keyAction.keyType);
		editor.putString(name + "info1", keyAction.value);
		editor.putString(name + "info2", keyAction.value2);
		editor.commit();
		updateClickTypeActionId(name,keyAction.keyType);
	}
	/**
	 * Builds a KeyAction only to carry the stored fields; it is not registered with the
	 * ActionManager. Missing entries give keyType 0 and null values.
	 */
	public KeyAction getKeyAction(String name){
		SharedPreferences sp = context.getSharedPreferences("KEY_SETTING", Context.MODE_PRIVATE);
		int id = sp.getInt(name, 0);
		KeyAction keyAction = new KeyAction();
		keyAction.keyType = id;
		keyAction.value = sp.getString(name + "info1", null);
		keyAction.value2 = sp.getString(name + "info2", null);
		return keyAction;
	}
	/**
	 * Starts from the action's name string. For ids 6 and 7, a non-empty value is appended after a
	 * colon, so label L with value v becomes "L:v". For 8, the whole label becomes the installed
	 * app's label for the package named by value, and it stays the resource name if that package
	 * is not found.
	 */
	public String getKeyActionLabel(KeyAction keyAction){
		int id = actionManager.getNameRes(keyAction.keyType);
		String label = context.getString(id);
		// action ids: 6 make call, 7 send message, 8 launch app
		if(keyAction.keyType == 6){
			if((keyAction.value != null)&&(keyAction.value.length() != 0)){
				label = label + ":" + keyAction.value;
			}
		}
		else if(keyAction.keyType == 7){
			if((keyAction.value != null)&&(keyAction.value.length() != 0)){
				label = label + ":" + keyAction.value;
			}
		}
		else if(keyAction.keyType == 8){
			try {
				final PackageManager pm = context.getPackageManager();
				ApplicationInfo ai = pm.getApplicationInfo(keyAction.value, 0);
				label = ai.loadLabel(pm).toString();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		else{
			label =  context.getString(id);
		}
		return label;
	}
	/**
	 * For id 8, the installed app's icon replaces the resource icon; if the package is not found,
	 * the resource icon is kept.
	 */
	public Drawable getKeyIcon(KeyAction keyAction){
		int id = actionManager.getIconRes(keyAction.keyType);
		Drawable icon = context.getResources().getDrawable(id);
		if(keyAction.keyType == 8){
			try {
				final PackageManager pm = context.getPackageManager();
				ApplicationInfo ai = pm.getApplicationInfo(keyAction.value, 0);
				icon = pm.getApplicationIcon(ai);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return icon;
	}
	public int getKeyState(){
		Log.i(tag, "getKeyState");
		SharedPreferences sp = context.getSharedPreferences("KEY_SETTING", Context.MODE_PRIVATE);
		return sp.getInt("KEY_STATE", 0);
	}
	public void setKeyState(int state){
		Log.i(tag, "setKeyState");
		SharedPreferences sp = context.getSharedPreferences("KEY_SETTING", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("KEY_STATE", state);
		editor.commit();
	}
	/**
	 * Reads only the flags and sizeIndex. The widths, heights and labels are not read here; the
	 * constructor fills them from readPhotoSizes or detectCameraSettings.
	 */
	public PhotoSettings loadCameraSettings(){
		PhotoSettings photoSettings = new PhotoSettings();
		SharedPreferences sp = context.getSharedPreferences("KEY_SETTING", Context.MODE_PRIVATE);
		photoSettings.initFlag = sp.getBoolean("TAKE_PHOTO_SETTINGinitFlag", false);
		photoSettings.autoFocusSupported = sp.getBoolean("TAKE_PHOTO_SETTINGautoFocusSupportFlag", false);
		photoSettings.autoFocus = sp.getBoolean("TAKE_PHOTO_SETTINGautoFocus", false);
		photoSettings.sizeIndex = sp.getInt("TAKE_PHOTO_SETTINGsizeIndex", 0);		
		return photoSettings;
	}
	public void saveCameraSettings(PhotoSettings photoSettings){
		SharedPreferences sp = context.getSharedPreferences("KEY_SETTING", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("TAKE_PHOTO_SETTINGinitFlag", photoSettings.initFlag);
		editor.putBoolean("TAKE_PHOTO_SETTINGautoFocusSupportFlag", photoSettings.autoFocusSupported);
		editor.putBoolean("TAKE_PHOTO_SETTINGautoFocus", photoSettings.autoFocus);
		editor.putInt("TAKE_PHOTO_SETTINGsizeIndex", photoSettings.sizeIndex);	
		editor.commit();
	}
	/**
	 * Each call makes a new DataBaseAccess on the application context, which closes the database
	 * after reading.
	 */
	public PhotoSettings readPhotoSizes(){
		DataBaseAccess db = new DataBaseAccess(context.getApplicationContext());
		return db.loadPhotoSizes();
	}
	/**
	 * Appends one row per size, pairing widths.get(i) with heights.get(i), so both lists must be
	 * the same length. Existing rows are not deleted first, so with three sizes each call adds
	 * three more rows.
	 */
	public void savePhotoSizes(PhotoSettings photoSettings){
		DataBaseAccess db = new DataBaseAccess(context.getApplicationContext());
		for(int i=0;i<photoSettings.widths.size();i++){
			// The null id lets the autoincrement column assign the key.
			db.execute("insert into table_photo_size values(null, " + photoSettings.widths.get(i) + ", " + photoSettings.heights.get(i)  + ")");
		}
	}
	/**
	 * Returns the first gesture whose clickCount matches. For example, 0 gives "Long press", 2
	 * gives "Double click", and a count with no entry, such as 4, gives null.
	 */
	public String getClickTypeName(int clickCount){
		String name = null;
		for(int i=0; i< clickTypes.length; i++){
			if(clickTypes[i].clickCount == clickCount){
				name = clickTypes[i].name;
				break;
			}
		}	
		return name;
	}
	public int getClickGapTime(){
		Log.i(tag, "getClickGapTime");
		SharedPreferences sp = context.getSharedPreferences("KEY_SETTING", Context.MODE_PRIVATE);
		// 700 is returned until setClickGapTime stores a value.
		return sp.getInt("PRESS_SPEED", 700);
	}
	public void setClickGapTime(int time){
		Log.i(tag, "setClickGapTime time: " + time);
		SharedPreferences sp = context.getSharedPreferences("KEY_SETTING", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("PRESS_SPEED", time);
		editor.commit();
	}
	/**
	 * Probes the default camera and fills photoSettings in place, then persists the result to both
	 * preferences and the database, even after a failure. initFlag is cleared first so that any
	 * exception leaves it false. The size lists are appended to, so they are expected to arrive
	 * empty.
	 */
	public void detectCameraSettings(PhotoSettings photoSettings){
		List<Camera.Size> sizes;
		Camera camera = null;
		photoSettings.initFlag = false;
		try{
			// Camera.open() opens the first back-facing camera and returns null when there is
			// none. The next call would then throw and land in the catch, as it does when the
			// camera is busy.
			camera = Camera.open();	
			boolean hasFocus = false, hasAuto = false;
			Camera.Parameters params = camera.getParameters();
			FeatureInfo[] infos = context.getPackageManager().getSystemAvailableFeatures();
			for (FeatureInfo i : infos) {
				if ("android.hardware.camera.autofocus".equals(i.name)) {
					hasFocus = true;
					break;
				}
			}
			for (String s : params.getSupportedFocusModes()) {
				if (s.equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
					hasAuto = true;
					break;
				}
			}
			// Autofocus counts as supported only when the system feature is declared and the
			// parameters list FOCUS_MODE_AUTO; it is then also switched on.
			if(hasFocus&&hasAuto){
				photoSettings.autoFocusSupported = true;
				photoSettings.autoFocus = true;
			}
			else{
				photoSettings.autoFocusSupported = false;
				photoSettings.autoFocus = false;
			}
			sizes = params.getSupportedPictureSizes();
			// Only the first and last widths decide the direction. First 4000 and last 320 is
			// copied as is; first 320 and last 4000 is walked backwards. An empty list throws here
			// and is handled by the catch.
			Camera.Size size0 = sizes.get(0);
			Camera.Size size1 = sizes.get(sizes.size() - 1);
			// store sizes from largest to smallest
			if (size0.width > size1.width) {
				for (int i = 0; i < sizes.size(); i++) {
					size0 = sizes.get(i);
					photoSettings.widths.add(size0.width);
					photoSettings.heights.add(size0.height);
					photoSettings.labels.add(size0.width + "X" + size0.height);
					Log.i(tag, "size.width = " + size0.width + ", size.height = " + size0.height);
				}
			} else {
				for (int i = sizes.size() - 1; i >= 0; i--) {
					size0 = sizes.get(i);
					photoSettings.widths.add(size0.width);
					photoSettings.heights.add(size0.height);
					photoSettings.labels.add(size0.width + "X" + size0.height);	
					Log.i(tag, "size.width = " +size0.width + ", size.height = " + size0.height);
				}
			}
			camera.release();
			photoSettings.initFlag = true;
		}
		catch(Exception e){
			try{
				// camera is still null if opening failed, so this release can throw; the inner
				// catch ignores that.
				camera.release();
			}
			catch(Exception e2){
			
			}
			// sizes collected before the failure are dropped, so a later detection does not save them twice
			photoSettings.widths.clear();
			photoSettings.heights.clear();
			photoSettings.labels.clear();
			photoSettings.initFlag = false;
		}
		// Runs on both paths. After a failure it saves initFlag false and inserts no rows, since
		// the lists were cleared.
		saveCameraSettings(photoSettings);
		savePhotoSizes(photoSettings);
	}
	/**
	 * Does nothing when this app's admin component is not active.
	 */
	public void removeAdminIfActive(){
		Log.i(tag, "removeKeyActiveAdmin");
		if(devicePolicyManager.isAdminActive(adminComponent)){	
			Log.i(tag, "removKeyActiveAdmin 001");
			devicePolicyManager.removeActiveAdmin(adminComponent);
		}
	}
	/**
	 * Reads each gesture's saved action from preferences rather than the cached actionId; 4 is the
	 * power-key entry in ActionManager's table.
	 */
	public boolean isPowerKeyAssigned(){
		boolean flag = false;
		for(int i=0;i<KeySetting.clickTypes.length; i++){
			if(getKeyAction(KeySetting.clickTypes[i].name).keyType == 4){
				flag = true;
				break;
			}
		}
		return flag;
	}
}
