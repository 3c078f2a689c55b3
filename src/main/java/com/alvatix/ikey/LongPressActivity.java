/*
 * Turns a long-press launch into a message for KeyService without ever setting a layout. When
 * KeySetting reports keys as enabled, it sends the service a media-button intent with a synthetic
 * headset-hook KeyEvent and an EXTRA_ACTION of "ACTION_KEY_PRESSED". It then finishes at once.
 */
package com.alvatix.ikey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.alvatix.ikey.core.KeySetting;
import com.alvatix.ikey.service.KeyService;

public class LongPressActivity extends Activity {

	private String logTag = "LongPressActivity";
	private KeySetting keySettings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(logTag, "LongPressActivity");
        keySettings = new KeySetting(this);
        if(keySettings.isKeyEnable()){
            Intent keyIntent = new Intent(this, KeyService.class);
            keyIntent.setAction(Intent.ACTION_MEDIA_BUTTON);
            // A single ACTION_MULTIPLE event is sent rather than a down/up pair; what the service
            // does with it is decided in KeyService.
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_HEADSETHOOK);
            keyIntent.putExtra(Intent.EXTRA_KEY_EVENT, event);
            keyIntent.putExtra("EXTRA_ACTION", "ACTION_KEY_PRESSED");
            this.startService(keyIntent);   		        	
        }
		// finish runs whether or not the service was started, so the activity never stays on
		// screen.
		finish();
	}	

	
	
}
