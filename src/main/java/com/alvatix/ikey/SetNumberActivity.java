/*
 * Edits the call-a-number action for one click type. onCreate reads "act_index", loads the stored
 * KeyAction and, only when its type is 6, prefills the number field from value. The phonebook icon
 * starts a contact pick, and onActivityResult copies that contact's first phone number into the
 * field. Saving, cancelling and closing go to listener classes that receive this activity;
 * showNumberError is the alert for a missing number.
 */
package com.alvatix.ikey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakcom.key.R;
import com.alvatix.ikey.action.KeyAction;
import com.alvatix.ikey.core.KeySetting;

public class SetNumberActivity extends Activity {
    private int actIndex;
    private ImageView backIcon;
    private TextView titleView;
    private ImageView phonebookIcon;
    private Button okButton;
    private Button cancelButton;
    /**
     * Package-private, so other classes in this package can read or set the number.
     */
    EditText numberField;
    private KeySetting keySettings;
    private String logTag = "SetNumberActivity";

    /**
     * The system-alert window type lets it show above other windows; SetNumberDismissListener
     * handles OK.
     */
    public void showNumberError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.input_error);
        builder.setMessage(R.string.please_enter_call_number);
        builder.setPositiveButton(R.string.str_ok, new SetNumberDismissListener(this));
        AlertDialog ad = builder.create();
        ad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        ad.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(logTag, requestCode + ":" + resultCode);
        // Request code 0 is the contact pick; other codes only log.
        if (requestCode == 0) {
            Uri uri = null;
            try {
                // A null Intent or a null URI, as a cancelled pick can return, ends here without
                // touching the field.
                uri = data.getData();
                if (uri == null)
                    return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                // This contact cursor is managed by the activity; only the phones cursor is closed
                // explicitly.
                Cursor cursor = managedQuery(uri, null, null, null, null);
                cursor.moveToFirst();
                // retrieve the CONTACT_ID from the cursor
                int id = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // then pull up all phone numbers with this CONTACT_ID
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                // A contact with no phone rows leaves the field alone; with several, the first row
                // wins.
                if (phones.getCount() > 0) {
                    phones.moveToFirst();
                    String digits = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    numberField.setText(digits);
                }
                phones.close();
            } catch (Exception e) {
                // Errors such as an empty contact cursor are logged and swallowed, so the screen
                // stays usable.
                Log.d(logTag, e.toString());
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_number);

        Log.d(logTag, "onCreate");
        keySettings = new KeySetting(this);
        // Default 0 means clickTypes[0] when the extra is missing.
        actIndex = getIntent().getIntExtra("act_index", 0);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(KeySetting.clickTypes[actIndex].labelRes);
        backIcon = (ImageView) findViewById(R.id.iv_icon_back);
        backIcon.setOnClickListener(new SetNumberCloseListener(this));

        String categoryKey = KeySetting.clickTypes[actIndex].name;
        KeyAction kaa = keySettings.getKeyAction(categoryKey);
        numberField = (EditText) findViewById(R.id.phoneNumber);

        // Type 6 marks a saved call action; other types leave the field for fresh input.
        if (kaa.keyType == 6) {
            numberField.setText(kaa.value);
        }

        phonebookIcon = (ImageView) findViewById(R.id.ivPhonebook);

        phonebookIcon.setOnClickListener(new NumberPickContactListener(this));

        okButton = (Button) findViewById(R.id.buttonOk);
        okButton.setOnClickListener(new NumberSaveListener(this));

        cancelButton = (Button) findViewById(R.id.buttonCancel);
        cancelButton.setOnClickListener(new NumberCancelListener(this));
    }

}
