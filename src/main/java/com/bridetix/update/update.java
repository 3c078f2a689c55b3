package com.bridetix.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the APK named by the "url" extra, hands it to the package installer and finishes.
 */
public class update extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		final String url=getIntent().getStringExtra("url");
		new Thread(){
			public void run() {
				Message msg=handler.obtainMessage();
				// The download runs off the UI thread. A null result means it failed.
				msg.obj=Down(url);
				handler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Returns 0 when the package info cannot be read.
	 */
	public static int GetThisVersion(Context context){
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	private File Down(String uri){
		// Always the same file name, so each download replaces the last one.
		File file=new File(getExternalFilesDir(null),"update.apk");
		try (InputStream is=new URL(uri).openStream();
				FileOutputStream fOut=new FileOutputStream(file)) {
			byte[] buf=new byte[1024];
			int read;
			while((read=is.read(buf))!=-1){
				fOut.write(buf,0,read);
			}
			return file;
		} catch (Exception e) {
			Log.e("update",e.getMessage()+" err");
		}
		return null;
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// On a failed download the activity only finishes.
			if(msg.obj!=null){
				//交给安装程序
				Intent intent=new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile((File) msg.obj),"application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			finish();
		}
	};
}
