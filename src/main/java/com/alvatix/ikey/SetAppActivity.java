/*
 * Shows installed apps that have a launch intent, so the user can pick one for a click type.
 * onCreate reads "act_index", titles the screen from KeySetting.clickTypes, and builds one map per
 * launchable package with the keys icon, appName and packageName. AppListAdapter shows those maps,
 * AppItemClickListener handles taps and AppCancelListener handles the back icon. The
 * function-selection layout is reused, which is why the list view id is lv_select_func_list.
 */
package com.alvatix.ikey;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jakcom.key.R;
import com.alvatix.ikey.core.KeySetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetAppActivity extends Activity {
    private ListView appList;
    private TextView titleView;
    private ImageView backIcon;
    private int actIndex;
    private String logTag = "ActSelectApp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_func);
        Log.d(logTag, "onCreate");
        actIndex = getIntent().getIntExtra("act_index", 0);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(KeySetting.clickTypes[actIndex].labelRes);
        backIcon = (ImageView) findViewById(R.id.iv_icon_back);
        backIcon.setOnClickListener(new AppCancelListener(this));

        PackageManager pm = getPackageManager();
        // Flag 0 requests basic package info only; the filtering happens below.
        List<PackageInfo> appInfo = pm.getInstalledPackages(0);
        HashMap<String, Object> map;
        List<Map<String, Object>> apps = new ArrayList<Map<String, Object>>();
        for (PackageInfo p : appInfo) {
            // A fresh map is made for every package but is added only when the check below passes.
            map = new HashMap<String, Object>();
            // Only list packages that can be launched
            if (pm.getLaunchIntentForPackage(p.applicationInfo.packageName) != null) {
                // Icon and label are loaded on the UI thread for each listed app, so this loop
                // grows with the number of installed apps.
                map.put("icon", p.applicationInfo.loadIcon(pm));
                map.put("appName", p.applicationInfo.loadLabel(pm));
                map.put("packageName", p.applicationInfo.packageName);
                apps.add(map);

            }
        }

        this.appList = (ListView) findViewById(R.id.lv_select_func_list);
        // The adapter receives this activity twice, the app maps, the list_app_item row layout,
        // and empty key and view-id arrays.
        AppListAdapter appAdapter = new AppListAdapter(this, this, apps, R.layout.list_app_item, new String[]{}, new int[]{});
        this.appList.setAdapter(appAdapter);
        this.appList.setOnItemClickListener(new AppItemClickListener(this));


    }
}
