/*
 * Main settings screen. It shows a list from SettingAdapter whose toggles are handled by the
 * listener fields below, plus dialogs for enhanced mode, avoid-error-touch and click gap. Changes
 * are written through the KeySetting store created in onCreate. The list is then refreshed, and
 * KeyService is started with an EXTRA_ACTION naming the change. Enabling the key may go through
 * SetAdminActivity, and its RESULT_OK is handled in onActivityResult.
 */
package com.alvatix.ikey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jakcom.key.R;
import com.alvatix.ikey.core.KeySetting;
import com.alvatix.ikey.service.KeyService;

public class SettingActivity extends Activity {

    /**
     * Also used as the log tag by the listener classes that hold this activity.
     */
    String                                                 tag       = "SettingActivity";
    Context                                                context;
    /**
     * Created in onCreate; the dialogs and listeners all call into it, so none of them may run
     * before onCreate.
     */
    KeySetting                                             settingsStore;
    private ImageView                                      backIcon;
    private ListView                                       settingList;
    SettingAdapter                                         settingAdapter;

    /**
     * Each listener is created once per activity instance and holds this activity. The listener
     * assigned to enhancedListener is SettingVibrateCheckedListener, which opens the enhanced-mode
     * dialog.
     */
    CompoundButton.OnCheckedChangeListener                 enableListener           = new SettingEnableCheckedListener(this);
    CompoundButton.OnCheckedChangeListener                 enhancedListener         = new SettingVibrateCheckedListener(this);
    CompoundButton.OnCheckedChangeListener                 avoidErrorListener       = new SettingAvoidErrorCheckedListener(this);
    CompoundButton.OnCheckedChangeListener                 vibrateSwitchListener    = new SettingVibrateSwitchListener(this);

    /**
     * Click-gap seek bar position in 20 ms steps. It is set when the dialog opens and read by
     * ClickGapPositiveListener on OK.
     */
    int                                                    clickGapStep             = 0;
    /**
     * Label inside the click-gap dialog; it stays null until showClickGapDialog runs.
     */
    TextView                                               clickGapText             = null;
    private SeekBar.OnSeekBarChangeListener                seekBarListener          = new ClickGapSeekListener(this);

    /**
     * Confirmation for turning enhanced mode on. The stored value is changed only by the OK or
     * Cancel listener, and a touch outside the dialog does not dismiss it.
     */
    public void showEnhancedModeDialog() {
        Log.i(tag, "showEnhancedModeAlertDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.str_ikey);
        builder.setMessage(R.string.enhanced_mode_on_alert);
        builder.setPositiveButton(R.string.str_ok, new SettingEnhancedPositiveListener(
                this));
        builder.setNegativeButton(R.string.str_cancel, new SettingEnhancedNegativeListener(
                this));
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setType(LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Same pattern as the enhanced-mode dialog, with SettingAvoidTouchPositiveListener and
     * SettingAvoidTouchNegativeListener deciding the stored value.
     */
    public void showAvoidErrorTouchDialog() {
        Log.i(tag, "showAvoidErrorTouchAlertDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.str_ikey);
        builder.setMessage(R.string.avoid_error_touch_on_alert);
        builder.setPositiveButton(R.string.str_ok,
                new SettingAvoidTouchPositiveListener(this));
        builder.setNegativeButton(R.string.str_cancel,
                new SettingAvoidTouchNegativeListener(this));
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setType(LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Builds the click-gap dialog from set_click_gap, showing the stored gap in ms above a 0–100
     * seek bar. With 20 ms steps the bar covers 0 to 2000 ms. A stored 150 ms opens at step 7
     * because of integer division, so pressing OK then stores 140 ms.
     */
    public void showClickGapDialog() {

        LayoutInflater factory = LayoutInflater.from(this);
        final View clickGapView = factory.inflate(R.layout.set_click_gap, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.str_ikey);

        builder.setView(clickGapView);

        clickGapText = (TextView) clickGapView.findViewById(R.id.tv_titletext);
        String setClickGapText = getString(R.string.click_gap) + " "
                + settingsStore.getClickGapTime() + "ms";
        clickGapText.setText(setClickGapText);

        SeekBar seekBar = (SeekBar) clickGapView.findViewById(R.id.seekBar1);
        seekBar.setMax(100);
        // Must be set before setProgress, since ClickGapPositiveListener reads clickGapStep even
        // if the bar is never moved.
        clickGapStep = settingsStore.getClickGapTime() / 20;
        seekBar.setProgress(clickGapStep);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        builder.setPositiveButton(R.string.str_ok, new ClickGapPositiveListener(this));
        builder.setNegativeButton(R.string.str_cancel, new ClickGapNegativeListener(this));

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setType(LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Only RESULT_OK enables the key and sends ACTION_KEY_ENABLED. Any other result still
     * refreshes the list, so the enable toggle shows the stored flag again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(tag, "onActivityResult requestCode: " + requestCode
                + " resultCode:" + resultCode);

        if (resultCode == RESULT_OK) {
            Log.d(tag, "RESULT_OK");
            
            this.settingsStore.setKeyEnable(true);

            /* send message to enable key service */
            Intent intent = new Intent(this, KeyService.class);
            intent.setAction("service.KEY_SERVICE");
            intent.putExtra("EXTRA_ACTION", "ACTION_KEY_ENABLED");
            this.startService(intent);
        }
        settingAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        context = this;

        Log.d(tag, "onCreate");

        // Created before the list and its listeners are set up, so callbacks that reach
        // settingsStore find it already built.
        settingsStore = new KeySetting( this);

        backIcon = (ImageView) findViewById(R.id.iv_icon_back);
        backIcon.setOnClickListener(new SettingBackClickListener(this));

        settingList = (ListView) findViewById(R.id.lv_set_list);
        settingAdapter = new SettingAdapter(this);
        settingList.setAdapter(settingAdapter);
        settingList.setOnItemClickListener(new SettingItemClickListener(this));

    }

}
