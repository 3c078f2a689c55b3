/*
 * Loads a banner image into an ImageView and makes it open a web page when tapped. Start downloads
 * the image on a worker thread. On success it stores the image in the app's files dir; on failure
 * it falls back to that cache or a bundled asset. The result goes to a Handler on the thread that
 * built the loader, which sets the image and the click listener.
 */
package com.bridetix.staticadsends;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class BannerLoader {
	
	private Activity activity=null;
	private ImageView imageView;
	private String httpurl;
	private String imgurl;
	
	public BannerLoader(Activity activity,ImageView imageView,String httpurl,String imgurl){
		this.activity=activity;
		this.imageView=imageView;
		this.httpurl=httpurl;
		this.imgurl=imgurl;
	}
	
	public void Start(){
		new Thread(){
			public void run() {
				Bitmap bmp=null;
				int CacheName;
				// The cache id comes from the image URL: one containing CN.jpg after position 0
				// (e.g. .../MainPic/CN.jpg) uses 1, any other uses 2.
				if(imgurl.indexOf("CN.jpg")>0){
					CacheName=1;
				}else{
					CacheName=2;
				}
				
				// Network first, so a good download replaces the cache; the cache is read only
				// when the download fails.
				bmp= GetHTTPBitmap(imgurl);
				if(bmp!=null){
					SetCacheBitmap(CacheName, bmp);
				}else{
					bmp= GetCacheImage(CacheName);
				}
				
				// The message is sent even when no bitmap was found, so the click listener is
				// still installed and the view keeps its existing image.
				Message msg=handler.obtainMessage();
				if(bmp!=null){
					msg.obj=bmp;
				}
				handler.sendMessage(msg);
			};
		}.start();
	}
	
	/**
	 * Created with the object, so it posts to the constructing thread's looper; BannerLoader must
	 * be built on the UI thread for the view updates to be legal.
	 */
	private Handler handler = new Handler(){			
		@Override
		public void handleMessage(Message msg){
            if(msg.obj != null){
            	imageView.setImageBitmap((Bitmap) msg.obj);
            }
            
            imageView.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {	
					// httpurl is parsed only on tap and handed to whatever app handles ACTION_VIEW
					// for that URI.
					Uri uri=Uri.parse(httpurl);				    
					Intent it=new Intent(Intent.ACTION_VIEW,uri);					
				    activity.startActivity(it);
				}
			});
		}	
	};
	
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
		// The cache file, e.g. 1.jpg, is read if present; otherwise the asset of the same name is
		// read. Any failure is logged and returns null.
		String path=activity.getApplicationContext().getFilesDir().getAbsolutePath()+"/"+cacheId+".jpg";
		try {
			InputStream is;
			File f=new File(path);
			if(!f.exists()){
				is=activity.getResources().getAssets().open(cacheId+".jpg") ;
			}else{
				is=activity.openFileInput(cacheId+".jpg");
			}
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
    	// The existing file is deleted, then rewritten as JPEG at quality 100; on an error the
    	// stream is closed and the old image is already gone.
    	File file=new File(activity.getApplicationContext().getFilesDir().getAbsolutePath()+"/"+filename);
    	if(file.exists()){
    		file.delete();
    	}
    	
    	FileOutputStream fOut = null;
    	try {
			fOut =activity.openFileOutput(filename, Activity.MODE_PRIVATE);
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
