/*
 * Shows the help screen. onCreate inflates the help layout and wires the back icon to a
 * HelpCloseListener built with this activity. It also gives the help text view a link movement
 * method, so links inside that text respond to taps instead of only being drawn.
 */
package com.alvatix.ikey;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakcom.key.R;

public class HelpActivity extends Activity {
    private ImageView backIcon;
    private String logTag = "HelpActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Log.d(logTag, "onCreate");
        backIcon = (ImageView)findViewById(R.id.iv_icon_back);
        backIcon.setOnClickListener(new HelpCloseListener(this));
        TextView tv = (TextView)findViewById(R.id.tv_help);
        // Make the links in the help text clickable
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        
    }
    

}
