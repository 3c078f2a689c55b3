package com.alvatix.ikey.action;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.jakcom.key.R;
import com.alvatix.ikey.core.ActionManager;

/**
 * Base action: subclasses override doAction and must pair reportStart with reportStop so the
 * ActionManager entry is cleared.
 */
public class KeyAction {

	public int keyType;
	public String value = null;
	public String value2 = null;
	public String extra = null;
	private String logTag = "KeyAction";
	protected Context context;
	/**
	 * startTime doubles as this action's id: reportStop removes it by this value, and the video
	 * notification sends it back.
	 */
	public long startTime = System.currentTimeMillis();

	public ActionManager dispatcher = new ActionManager();

	public KeyAction() {
	}

	public void start() {
		reportStart();
	}

	public void doAction(Context c) {
		Log.d(logTag, "doAction");
		context = c;
		start();
		stop();
	}

	public void showDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.str_ikey);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.str_ok, new DialogOkListener(this));
		AlertDialog d = builder.create();
		// TYPE_SYSTEM_ALERT lets the dialog show from a non-activity context, which needs the
		// system alert window permission.
		d.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		d.setCanceledOnTouchOutside(false);
		d.show();
	}

	public void stop() {
		reportStop();
	}

	public void showDebugDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Debug Dialog");
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DebugDialogOkListener(this));
		AlertDialog d = builder.create();
		d.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		d.show();
	}

	public void reportStart() {
		dispatcher.addAction(this);
	}

	public void reportStop() {
		dispatcher.removeAction(startTime);
	}
}
