/*
 * Configures the take-photo action for one click type. onCreate reads "act_index", titles the
 * screen from KeySetting.clickTypes and fills a list through SetPhotoAdapter, with confirm, cancel
 * and back handled by listener classes that receive this activity. loadPhotoSizes copies
 * photo-size labels from the shared KeySetting.cameraSettings into sizeItems. showAutoFocusError
 * is a system alert for missing auto-focus.
 */
package com.alvatix.ikey;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jakcom.key.R;
import com.alvatix.ikey.core.KeySetting;

import java.util.List;

@SuppressWarnings("deprecation")
public class SetPhotoActivity extends Activity {
    private ListView listView;
    private TextView titleView;
    private int actIndex;
    private ImageView backIcon;
    private Button okButton;
    private Button cancelButton;
    KeySetting keySettings;
    SetPhotoAdapter adapter;

    Spinner sizeSpinner;
    /**
     * Stays null until loadPhotoSizes runs while cameraSettings.initFlag is true.
     */
    String sizeItems[];
    String logTag = "SetPhotoActivity";

    /**
     * Builds a fresh array sized to the label list and copies the labels in order; for example,
     * three labels give a length-3 array. When initFlag is false nothing is assigned, so any
     * earlier array, or null, remains.
     */
    final void loadPhotoSizes() {
        Log.d(logTag, "getPhotoSizeStringArray KeySetting.takePhotoSetting.initFlag = " + KeySetting.cameraSettings.initFlag);
        if (KeySetting.cameraSettings.initFlag) {
            List<String> strItems = KeySetting.cameraSettings.labels;
            sizeItems = new String[strItems.size()];
            for (int i = 0; i < strItems.size(); i++) {
                Log.i(logTag, "strItems.get(i) = " + strItems.get(i));
                sizeItems[i] = strItems.get(i);
                Log.i(logTag, "sizeArray[i] = " + sizeItems[i]);
            }
        }
    }

    /**
     * Touching outside cannot dismiss it; SetPhotoDismissListener handles OK.
     */
    public void showAutoFocusError() {
        AlertDialog.Builder popDlg = new AlertDialog.Builder(this);
        popDlg.setTitle(R.string.str_ikey);
        popDlg.setMessage(R.string.str_auto_focus_not_supported);
        popDlg.setPositiveButton(R.string.str_ok, new SetPhotoDismissListener(this));
        AlertDialog ad = popDlg.create();
        ad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        ad.setCanceledOnTouchOutside(false);
        ad.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_photo);
        Log.d(logTag, "onCreate:");
        keySettings = new KeySetting(this);
        actIndex = getIntent().getIntExtra("act_index", 0);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(KeySetting.clickTypes[actIndex].labelRes);
        backIcon = (ImageView) findViewById(R.id.iv_icon_back);
        backIcon.setOnClickListener(new SetPhotoBackListener(this));


        listView = (ListView) findViewById(R.id.lv_set_list);
        adapter = new SetPhotoAdapter(this);
        listView.setAdapter(adapter);

        okButton = (Button) findViewById(R.id.buttonOk);
        okButton.setOnClickListener(new SetPhotoConfirmListener(this));

        cancelButton = (Button) findViewById(R.id.buttonCancel);
        cancelButton.setOnClickListener(new SetPhotoCancelListener(this));
    }

    /**
     * Field initializers run during construction, before onCreate, so this listener receives the
     * activity before its views exist and must not touch them until onCreate has set them.
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new SetPhotoCheckedListener(this);


}
