/*
 * Checks for root access by running chmod 644 on the app's own package file through su. If the su
 * shell exits with 0, the activity finishes at once with RESULT_OK and action 9. Otherwise it
 * shows a dialog, and that dialog's OK button finishes the activity without setting a result.
 */
package com.alvatix.ikey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager.LayoutParams;

import com.jakcom.key.R;

import java.io.DataOutputStream;

public class SetRootActivity extends Activity{
	
	private String tag =  "SetRootActivity";

	/**
	 * Writes the command, then exit, to su's standard input and waits for the shell to end. It
	 * returns the shell's exit code, or -1 if anything throws, for example when exec cannot start
	 * su.
	 */
	public int chmodWithRoot(String path){
		int result = -1;
		
		Process process=null;  
        DataOutputStream os = null;  
        String cmd="chmod 644 " + path;
        Log.d(tag, cmd);
        try{  
            process = Runtime.getRuntime().exec("su");  
            os = new DataOutputStream(process.getOutputStream());  
            os.writeBytes(cmd + "\n");  
            os.flush();  
            os.writeBytes("exit\n");  
            os.flush();  
            // waitFor must come before exitValue, because exitValue throws while the process is
            // still running.
            process.waitFor();
            result = process.exitValue();
        }catch (Exception e){  
            e.printStackTrace();  
        }finally{  
            try{  
                // The stream is non-null only after exec succeeded, so process is also non-null
                // when it is destroyed here.
                if(os!=null){  
                    os.close();  
                    process.destroy();  
                }  
            }catch (Exception e){  
                e.printStackTrace();  
            }  
        } 
        
        return result;
	}
	
	
	public void showRootRequiredDialog(){
		Log.i(tag, "showRootRightErrorDialog");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.str_ikey);
		builder.setMessage(R.string.screen_shot_func_need_root_right);
		builder.setPositiveButton(R.string.str_ok, new SetRootFinishListener(
				this));
		 final AlertDialog dialog = builder.create();
		 // TYPE_SYSTEM_ALERT shows the dialog in a system-level window rather than in the
		 // activity's own window.
		 dialog.getWindow().setType(LayoutParams.TYPE_SYSTEM_ALERT);
	     dialog.show();	
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, "onCreate:");
        
        // An exit code of 0 from the su shell is taken as root granted; the -1 from a failed exec
        // takes the dialog path.
        if(chmodWithRoot(getPackageCodePath()) == 0){
        	Log.d(tag, "Root right ok");
        	Intent intent = new Intent();
        	intent.putExtra("action", 9);
    		setResult(RESULT_OK, intent);
    		finish();
        }else{
        	Log.d(tag, "Root right failed");
        	showRootRequiredDialog();
        }
    }

}
