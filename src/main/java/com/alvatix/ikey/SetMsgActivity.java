/*
 * Edits the send-message action for one click type. onCreate reads "act_index" and loads the
 * stored KeyAction. When that action's type is 7, it prefills the number from value and the text
 * from value2. The phonebook icon starts a contact pick whose answer arrives in onActivityResult,
 * where the contact's first phone number replaces the number field. Save, cancel and close are
 * handled by listener classes given this activity; showReceiverError and showContentError are the
 * input-error alerts.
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

public class SetMsgActivity extends Activity {
    private int actIndex;
    private TextView titleView;
    private ImageView backIcon;
    private ImageView phonebookIcon;
    private Button okButton;
    private Button cancelButton;
    /**
     * Package-private rather than private, so other classes in this package can reach both fields.
     */
    EditText numberField;
    EditText textField;
    private KeySetting keySettings;

    private String logTag = "MessageEditActivity";

    /**
     * System-alert error asking for a receiver; MsgDismissListener decides what OK does.
     */
    public void showReceiverError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.input_error);
        builder.setMessage(R.string.please_enter_msg_receiver);
        builder.setPositiveButton(R.string.str_ok, new MsgDismissListener(this));
        AlertDialog ad = builder.create();
        ad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        ad.show();
    }

    /**
     * Same style of alert for missing message text, but its OK goes to MsgErrorDismissListener.
     */
    public void showContentError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.input_error);
        builder.setMessage(R.string.please_enter_msg_content);
        builder.setPositiveButton(R.string.str_ok, new MsgErrorDismissListener(this));
        AlertDialog ad = builder.create();
        ad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        ad.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(logTag, requestCode + ":" + resultCode);

        // Only request code 0 is handled, so the contact-pick request must use 0.
        if (requestCode == 0) {
            Uri uri = null;
            try {
                // A cancelled pick can return a null Intent; the resulting exception is caught
                // here, and so is a null URI, both ending with no change.
                uri = data.getData();
                if (uri == null)
                    return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                // managedQuery hands this cursor's lifecycle to the activity, which is why it is
                // not closed here, unlike phones below.
                Cursor cursor = managedQuery(uri, null, null, null, null);
                cursor.moveToFirst();
                // retrieve the CONTACT_ID from the cursor
                int id = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // then pull up all phone numbers with this CONTACT_ID
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                // Only the first phone row is used. A contact with several numbers gives whichever
                // the provider lists first, and one with none leaves the field unchanged.
                if (phones.getCount() > 0) {
                    phones.moveToFirst();
                    String digits = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    numberField.setText(digits);
                }
                phones.close();
            } catch (Exception e) {
                // Any failure, such as a contact cursor with no rows, is only logged, and the
                // number field keeps its old text.
                Log.d(logTag, e.toString());
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_message);

        Log.d(logTag, "onCreate");
        keySettings = new KeySetting(this);
        // A missing extra falls back to click type 0.
        actIndex = getIntent().getIntExtra("act_index", 0);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(KeySetting.clickTypes[actIndex].labelRes);
        backIcon = (ImageView) findViewById(R.id.iv_icon_back);
        backIcon.setOnClickListener(new MsgCloseListener(this));

        String categoryKey = KeySetting.clickTypes[actIndex].name;
        KeyAction kaa = keySettings.getKeyAction(categoryKey);

        numberField = (EditText) findViewById(R.id.msgNumber);
        textField = (EditText) findViewById(R.id.msgText);

        // Only a stored action of type 7 belongs to this screen; any other type leaves both fields
        // as the layout defines them, ready for a new entry.
        if (kaa.keyType == 7) {
            numberField.setText(kaa.value);
            textField.setText(kaa.value2);
        }


        phonebookIcon = (ImageView) findViewById(R.id.ivPhonebook);
        phonebookIcon.setOnClickListener(new MsgPickContactListener(this));

        okButton = (Button) findViewById(R.id.buttonOk);
        okButton.setOnClickListener(new MsgSaveListener(this));

        cancelButton = (Button) findViewById(R.id.buttonCancel);
        cancelButton.setOnClickListener(new MsgCancelListener(this));


    }


}
