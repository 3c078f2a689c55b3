/*
 * Shows a splash screen whose background follows the device language, then opens MainActivity
 * after three seconds. onCreate loads the background from a cached JPEG (id 1001 for Chinese, 1002
 * otherwise), or from a built-in drawable if none loads. It then starts a background download of
 * the current image. That download only rewrites the cache file through SetCacheBitmap, so a new
 * image appears from the next launch on.
 */
package com.bridetix.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.jakcom.key.R;
import com.alvatix.ikey.MainActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class Welcome extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_window);										//加载引导窗口布局

		//语言检测
		Resources resources = this.getResources();
		Configuration config = resources.getConfiguration();
		String lang = config.locale.getLanguage();
		
		// Looked up by tag rather than id, so the layout must put tag 3001 on the view whose
		// background is swapped.
		View mainview = this.getWindow().getDecorView().findViewWithTag("3001");	//引导窗口 主布局
		
		Bitmap bmp=null;
		if(lang.toLowerCase().equals("zh")){
			// GetCacheImage tries the downloaded file first and the bundled asset second; only
			// when both fail does it return null and the drawable resource is used.
			bmp=GetCacheImage(1001);
			if(bmp==null){
				mainview.setBackgroundResource( R.drawable.welcome_bg_cn );
			}else{
				mainview.setBackgroundDrawable(new BitmapDrawable(bmp));
			}
			// Started after the background is set, so this launch never waits on the network.
			Down(true);	
		}else{
			bmp=GetCacheImage(1002);
			if(bmp==null){
				mainview.setBackgroundResource( R.drawable.welcome_bg_en );
			}else{
				mainview.setBackgroundDrawable(new BitmapDrawable(bmp));
			}
			Down(false);
		}
		
		// The Handler is bound to the main looper because onCreate runs there. Finishing after
		// starting MainActivity keeps Back from returning to the splash.
		new Handler()		{
			public void handleMessage(Message msg){
				Intent intent=new Intent(Welcome.this,MainActivity.class);
				startActivity(intent);
				finish();
			}
		}.sendEmptyMessageDelayed(0, 3000);
	}
	
	 public void Down(final boolean isCN){
	    	String url="";
	    	if(isCN){
	    		url="http://www.vendor.example/APP/app_key/startpage/CN.jpg";
	    	}else{
	    		url="http://www.vendor.example/APP/app_key/startpage/ENG.jpg";
	    	}	    	
	    	// Whole seconds since the epoch are appended as ?t=<seconds>, so each launch requests
	    	// a different URL and skips any cached HTTP response.
	    	String timestamp=Integer.toString((int) (System.currentTimeMillis() / 1000));
			final String url2=url+"?t="+timestamp;				
	    	new Thread(){
	    		public void run() {
	    			// On a failed download or decode the bitmap is null and the existing cache
	    			// file is kept.
	    			Bitmap bmp=GetHTTPBitmap(url2);
	        		if(bmp!=null){
	        			if(isCN){
	            			SetCacheBitmap(1001, bmp);//中文
	            		}else{
	            			SetCacheBitmap(1002, bmp);//英文
	            		}
	        		}
	    		};
	    	}.start();
	    }
	 
	 public Bitmap GetHTTPBitmap(String http){
			Bitmap bitmap = null;
			try {
				URL url = new URL(http);
				InputStream is = url.openConnection().getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				bitmap = BitmapFactory.decodeStream(bis);
				bis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}		    	
	    	return bitmap;
	    }
	 
	 public Bitmap GetCacheImage(int cacheId){
			Bitmap bmp=null;
			// Files-dir path of the cache, for example 1001.jpg; an asset with the same name
			// serves as the first-run fallback.
			String path=this.getApplicationContext().getFilesDir().getAbsolutePath()+"/"+cacheId+".jpg";
			try {
				InputStream is;
				File f=new File(path);
				if(!f.exists()){
					is=this.getResources().getAssets().open(cacheId+".jpg") ;
				}else{
					is=this.openFileInput(cacheId+".jpg");
				}
				// decodeStream yields null for data that is not an image, and any open failure is
				// logged and also ends in null.
				bmp=BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception ex) {
				Log.e("err1",ex.getMessage()+" err");
			}
			return bmp;
		}
	   
		public void SetCacheBitmap(int cacheId,Bitmap bmp){
			/**
			 * 写缓存
			 */		
			String filename=cacheId+".jpg";	    	
	    	File file=new File(this.getApplicationContext().getFilesDir().getAbsolutePath()+"/"+filename);
	    	// The old file is removed before rewriting; ids 1001 and 1002 differ from
	    	// BannerLoader's 1 and 2, so the two caches in the same files dir never collide.
	    	if(file.exists()){
	    		file.delete();
	    	}
	    	FileOutputStream fOut = null;
	    	try {
				fOut =this.openFileOutput(filename, MODE_PRIVATE);
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		        fOut.flush();
		        fOut.close();
			} catch (Exception e) {
				Log.e("SetCacheBitmap",e.getMessage());
				try {
					if(fOut!=null) fOut.close();
				} catch (Exception e2) {}
			}
			
		}
}
