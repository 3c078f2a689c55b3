/*
 * Drives the main key-settings screen. onCreate records camera-flash support, fills the list
 * through MainListAdapter, tells KeyService the app started, clears admin state on first launch
 * and starts an update check on its own thread. Child screens report back through
 * onActivityResult: requestCode picks the click type, the returned extras become a KeyAction, and
 * that action is saved in keySettings. KeyService is notified when the action type changes. The
 * dialog helpers build alerts whose buttons are handled by listener classes that receive this
 * activity. keySettings and context are set only in onCreate, so every other method depends on
 * onCreate having run first.
 */
package com.alvatix.ikey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jakcom.key.R;
import com.alvatix.ikey.action.KeyAction;
import com.alvatix.ikey.core.KeySetting;
import com.alvatix.ikey.core.KeyUpdate;
import com.bridetix.staticadsends.MayorAdsens;
import com.bridetix.update.UpdateClass;
import com.alvatix.ikey.service.KeyService;

public class MainActivity extends Activity {

    private ListView listView;
    private MainListAdapter adapter;
    private TextView titleView;
    private ImageView settingsIcon;


    /**
     * Created in onCreate; updateFlashState, onActivityResult and the first-launch check all read
     * it afterwards.
     */
    KeySetting keySettings;
    KeyUpdate updateChecker;
    /**
     * Set to this activity in onCreate; showUpdateDialog and onActivityResult use it, so calling
     * them earlier would fail on null.
     */
    Context context;
    String logTag = "MainActivity";

    /**
     * Scans every available system feature for FEATURE_CAMERA_FLASH and stores the yes/no answer
     * through keySettings. The loop keeps going after a match, but the result is the same. An
     * empty feature array leaves the value false.
     */
    public void updateFlashState() {
        boolean flashSupport = false;
        PackageManager pm = getPackageManager();
        FeatureInfo[] features = pm.getSystemAvailableFeatures();
        for (FeatureInfo f : features) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                flashSupport = true;
            }
        }
        keySettings.setTorchSupport(flashSupport);
    }

    /**
     * Relies on KeyUpdate.updateInfo already holding the fetched update before this is called.
     */
    public void showUpdateDialog() {
        Log.i(logTag, "showUpdateDialog");
        // Built on the saved context, so this must not run before onCreate.
        AlertDialog.Builder popDlg = new AlertDialog.Builder(context);
        popDlg.setTitle(R.string.str_version_update);
        popDlg.setMessage(KeyUpdate.updateInfo.getDescription());
        popDlg.setPositiveButton("OK", new MainOkListener(this));
        popDlg.setNegativeButton(R.string.str_cancel, new MainCancelListener(this));

        AlertDialog updateDialog = popDlg.create();
        // TYPE_SYSTEM_ALERT places the dialog in a system alert window rather than in this
        // activity's window; the platform allows that only with the system-alert-window
        // permission.
        updateDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // Touching outside does not close it, so the user has to answer with a button or the back
        // key.
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setOnDismissListener(new UpdateDismissListener());
        updateDialog.show();
    }


    /**
     * Decides whether the user must be warned about who handles the hands-free voice search
     * intent, shows the matching dialog itself, and returns true only when it showed one.
     * Platforms below ICE_CREAM_SANDWICH return false, as does a KeySetting.hardware string
     * containing "mt" in any letter case. Otherwise the activity the package manager resolves for
     * that intent is examined.
     */
    public boolean checkLongPressConflict() {
        Log.i(logTag, "checkLongPressConflict");
        boolean needWarningLongPress = false;

        if (KeySetting.sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // give up warning
            Log.i(logTag, "return false 1");
            needWarningLongPress = false;
        } else if (KeySetting.hardware.contains("mt") || KeySetting.hardware.contains("MT")
                || KeySetting.hardware.contains("Mt") || KeySetting.hardware.contains("mT")) {
            // Together, the four contains checks cover every upper/lower-case spelling of the two
            // letters.
            Log.d(logTag, "Mtk platform do not conflict");
            needWarningLongPress = false;
        } else {
            Intent intent = new Intent("android.speech.action.VOICE_SEARCH_HANDS_FREE");
            PackageManager pm = getPackageManager();
            // Asks which activity the platform would start for the intent; the checks below
            // compare that activity's package against one fixed package name and against this app.
            ComponentName cn = intent.resolveActivity(pm);
            Log.i(logTag, "cn: " + cn + ", cn.getPackageName(): " + cn.getPackageName());
            // That one package gets its own dialog. The dialog names the app by its label, and
            // ConflictOkListener receives the package name.
            if (cn.getPackageName().equals("com.vlingo.midas")) {
                String packageName = cn.getPackageName();
                ApplicationInfo info = null;
                try {
                    info = pm.getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }
                // loadLabel gives the user-visible app name, which is passed as both format
                // arguments of conflict_msg.
                String applicationName = (String) info.loadLabel(pm);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.str_ikey);
                builder.setMessage(String.format(getString(R.string.conflict_msg), applicationName, applicationName));
                builder.setPositiveButton(R.string.str_ok, new ConflictOkListener(this, packageName));
                builder.setNegativeButton(R.string.str_cancel, new ConflictCancelListener(this));
                final AlertDialog ad = builder.create();
                ad.show();

                needWarningLongPress = true;
                Log.i(logTag, "return ture 2");
            } else if (!cn.getPackageName().equals(getPackageName())) {
                showSetLongPressAlertDialog();
                needWarningLongPress = true;
            } else {
                needWarningLongPress = false;

                Log.i(logTag, "return false");
            }

        }

        return needWarningLongPress;
    }

    /**
     * Builds the generic long-press warning as a system alert that a touch outside cannot dismiss.
     * What OK and cancel do is left to LongPressOkListener and LongPressCancelListener, which both
     * receive this activity.
     */
    public void showSetLongPressAlertDialog() {
        Log.i(logTag, "showSetLongPressAlertDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.str_ikey);
        builder.setMessage(R.string.set_long_press_alert_str);
        builder.setPositiveButton(R.string.str_ok, new LongPressOkListener(this));
        builder.setNegativeButton(R.string.str_cancel, new LongPressCancelListener(this));
        final AlertDialog ad = builder.create();
        ad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        ad.setCanceledOnTouchOutside(false);
        ad.show();

    }


    /**
     * Receives the action picked on a child screen. The action type comes from the int extra
     * "action" (default 0), and the optional strings "info1" and "info2" become KeyAction.value
     * and value2. Any result other than RESULT_OK changes nothing, but the list is still
     * refreshed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(logTag, "onActivityResult");
        if (resultCode == Activity.RESULT_OK) {
            int action = data.getIntExtra("action", 0);
            KeyAction ka = new KeyAction();
            if (data.hasExtra("info1")) {
                ka.value = data.getStringExtra("info1");
            }
            if (data.hasExtra("info2")) {
                ka.value2 = data.getStringExtra("info2");
            }
            ka.keyType = action;

            // requestCode doubles as the index into KeySetting.clickTypes. For example, 2 selects
            // clickTypes[2] and its name is the settings key. A code outside the array throws.
            int clickType = requestCode;
            String categoryKey = KeySetting.clickTypes[clickType].name;
            KeyAction oldAction = keySettings.getKeyAction(categoryKey);
            // The service hears of the change before the new action is saved, and only when the
            // type differs; re-picking the same type with new values sends nothing.
            if (oldAction.keyType != ka.keyType) {
                // Tell the key service that the action of this key changed
                Intent intent = new Intent(this, KeyService.class);
                intent.setAction("service.KEY_SERVICE");
                intent.putExtra("EXTRA_ACTION", "ACTION_ACT_CHANGED");
                intent.putExtra("EXTRA_MSG", categoryKey);
                context.startService(intent);
            }
            keySettings.setKeyAction(categoryKey, ka);
            // Type 4 is what SetAdminActivity returns once admin is granted. isPowerKeyAssigned is
            // asked only after setKeyAction has stored the new action, so it sees the updated
            // assignments; only when none remains is removeAdminIfActive called.
            if (oldAction.keyType != ka.keyType && oldAction.keyType == 4 &&
                    !keySettings.isPowerKeyAssigned()) {
                keySettings.removeAdminIfActive();
            }

        }
        // Runs for every result, including cancels, so the list redraws after each return.
        adapter.notifyDataSetChanged();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        UpdateClass.checkUpdate(this);
        MayorAdsens.ProcAdsens(this, R.id.img_banner);
        Log.d(logTag, "onCreate");
        // context and keySettings are assigned before any listener or later method can read them;
        // updateFlashState needs keySettings, so it comes after this.
        context = this;
        keySettings = new KeySetting(this);
        updateFlashState();

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.str_app);
        settingsIcon = (ImageView) findViewById(R.id.iv_icon_set);
        settingsIcon.setOnClickListener(new MainSettingsClickListener(this));

        listView = (ListView) findViewById(R.id.lv_main_list);
        adapter = new MainListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MainItemClickListener(this));


        // Intent naming KeyService, with action "service.KEY_SERVICE"; tells the service the app has
        // started.
        Intent intent = new Intent(this, KeyService.class);
        intent.setAction("service.KEY_SERVICE");
        intent.putExtra("EXTRA_ACTION", "ACTION_APP_START");
        this.startService(intent);

        // First launch calls removeAdminIfActive, the same call used when a key leaves action type
        // 4.
        if (keySettings.isFirstLaunch()) {
            Log.d(logTag, "removeKeyActiveAdmin");
            keySettings.removeAdminIfActive();
        }
        // The update check runs on a separate thread so its work stays off the UI thread; the task
        // receives this activity.
        UpdateCheckTask updateCheckTask = new UpdateCheckTask(this);
        new Thread(updateCheckTask).start();

    }


}
