/*
 * Picks language-specific banner and link URLs and starts a BannerLoader on the given ImageView;
 * call from the UI thread, since the loader's Handler binds to the calling thread.
 */
package com.bridetix.staticadsends;

import android.app.Activity;
import android.widget.ImageView;

public class MayorAdsens
{
	public static void ProcAdsens(Activity activity,int imageId){
		
		String lang= activity.getResources().getConfiguration().locale.getLanguage();		
		ImageView imageView=(ImageView)activity.findViewById(imageId);
		
		String httpurl,imgurl;
		// Only the language code zh selects the Chinese pair; every other locale gets the English
		// one.
		if(lang.toLowerCase().equals("zh")){
			httpurl="http://www.vendor.example/APP/app_key/MPweb/CN/index.html";
			imgurl="http://www.vendor.example/APP/app_key/MainPic/CN.jpg";
		}else{
			httpurl="http://www.vendor.example/APP/app_key/MPweb/ENG/index.html";
			imgurl="http://www.vendor.example/APP/app_key/MainPic/ENG.jpg";
		}
		BannerLoader banner=new BannerLoader(activity,imageView,httpurl,imgurl);
		banner.Start();
	}
	
}
