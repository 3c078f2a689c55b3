/*
 * Lists the selectable functions for one click type. The int extra "act_index" (default 0) picks
 * the title from KeySetting.clickTypes, SelectFuncAdapter fills the list and
 * SelectItemClickListener handles taps. When a screen started from here returns RESULT_OK, the
 * same result Intent is passed back to this activity's caller and this activity finishes, so a
 * choice travels straight through to MainActivity.onActivityResult.
 */
package com.alvatix.ikey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jakcom.key.R;
import com.alvatix.ikey.core.ActionManager;
import com.alvatix.ikey.core.KeySetting;

public class SelectFuncActivity extends Activity {
    private ListView listView;
    ImageView backIcon;
    TextView headerTitle;
    /**
     * Index into KeySetting.clickTypes; a value outside the array makes onCreate throw.
     */
    int actIndex;
    ActionManager funcHelper;
    private TextView titleView;
    private SelectFuncAdapter funcAdapter = null;

    private String logTag = "SelectFuncActivity";

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        Log.d(logTag, "ActSelectFunc onActivityResult requestCode: " + requestCode + " resultCode:" + resultCode);
        // A cancelled result leaves this list open so another function can be picked.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_func);
        funcHelper = new ActionManager();
        actIndex = getIntent().getIntExtra("act_index", 0);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(KeySetting.clickTypes[actIndex].labelRes);
        backIcon = (ImageView) findViewById(R.id.iv_icon_back);
        backIcon.setOnClickListener(new SelectBackClickListener(this));

        listView = (ListView) findViewById(R.id.lv_select_func_list);
        funcAdapter = new SelectFuncAdapter(this);
        listView.setAdapter(funcAdapter);
        listView.setOnItemClickListener(new SelectItemClickListener(this));
    }

}
