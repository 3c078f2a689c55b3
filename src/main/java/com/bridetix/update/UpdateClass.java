/*
 * Checks a remote XML file for a newer app version and offers an upgrade dialog. Start fetches and
 * parses the XML on a worker thread and reads its versioncode. Only when that number is larger
 * than update.GetThisVersion does it pass the parsed Document to a Handler. The Handler builds a
 * localized dialog whose Upgrade button starts the update activity with the download URL.
 */
package com.bridetix.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class UpdateClass{

	private Activity activity;
	/**
	 * The XML is expected to carry versioncode, url, content and content_en elements, each read as
	 * the text of its first occurrence.
	 */
	private String xml_url="https://www.vendor.example/APPdownload/APPKEY.xml";
	
	public UpdateClass(Activity activity){
		this.activity=activity;
	}
	
	public static void checkUpdate(Activity activity){
		new UpdateClass(activity).Start();
		
	}
	/**
	 * Reads the whole response line by line, rejoining lines with CRLF; a malformed URL or any I/O
	 * error returns null.
	 */
	private String Get(String uri){		
		URL url;
		BufferedReader in = null;
		try {
			url = new URL(uri);
			in = new BufferedReader(
					new InputStreamReader(url.openStream()));
			StringBuffer sb = new StringBuffer();
	        String inputLine = "";
	        while ((inputLine = in.readLine()) != null){    
	            sb.append(inputLine+"\r\n");    
	        }
	        in.close();
	        return sb.toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if(in!=null) in.close();
			} catch (IOException e2) {}
		} 
		return null;
	}
	
	private Document GetDom(String uri){
    	Document document=null;
    	String content=Get(uri);
    	
    	try {
    		// U+FEFF takes 3 bytes in UTF-8, so dropping 3 bytes removes exactly the mark. If Get
    		// returned null, getBytes throws, the empty catch swallows it, and the null check
    		// below skips parsing.
    		byte[] b=content.getBytes("UTF-8");
    		//只在有UTF-8 BOM时去掉它的3个字节
    		if(content.startsWith("\ufeff"))
			content =new String(b,3,b.length-3,"UTF-8");
		} catch (Exception e) {}
     	    	
    	if(content!=null){
	    	try {
	    		DocumentBuilderFactory dbfactory=  DocumentBuilderFactory.newInstance();
	    		//禁止DOCTYPE，防止外部实体；解析器不支持时照常解析
	    		try {
	    			dbfactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	    		} catch (Exception e) {}
				DocumentBuilder db=dbfactory.newDocumentBuilder();
				// Any parse error is logged and leaves document null, which Start treats as
				// version 0.
				document=db.parse(new InputSource(new StringReader(content)));	    					
			}catch (Exception ex) {Log.e("ex",ex.getLocalizedMessage()+" ");}
    	}
    	return document;
    }

	/**
	 * A single-button modal notice; it uses the activity as context, so it must be called on the
	 * UI thread.
	 */
	private void MsgBox(String message){
		AlertDialog dialog=new AlertDialog.Builder(activity)
		.setTitle("更新提示")
		.setMessage(message)
		.create();
		
		 dialog.setButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {                
            	dialog.dismiss();
            }
        });
		 dialog.setCancelable(false);
         dialog.setCanceledOnTouchOutside(false);
		 dialog.show();
	}
	
	public void Start(){
		new Thread(){
			public void run() {
				String timestamp=Integer.toString((int) (System.currentTimeMillis() / 1000));
				// The seconds timestamp makes each check a distinct URL, bypassing HTTP caches.
				String url=xml_url+"?t="+timestamp;
				Document dom=GetDom(url);
				
				int net_code=0;
				try {
					// A null dom, a missing versioncode or non-numeric text throws here and leaves
					// net_code at 0. It then passes the check below only if the local version is
					// negative.
					net_code=Integer.parseInt(dom.getElementsByTagName("versioncode").item(0).getFirstChild().getNodeValue());
				} catch (Exception e) {}
				
				if(net_code>update.GetThisVersion(activity)){
					Message msg=handler.obtainMessage();
					msg.obj=dom;
					msg.what=101;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
	
	/**
	 * Bound at construction to the caller's looper, so checkUpdate must be called from the main
	 * thread for the dialog to appear.
	 */
	private Handler handler = new Handler(){			
		@Override
		public void handleMessage(Message msg) {
			
			try{
			final Document dom=(Document) msg.obj;	
			String timestamp=Integer.toString((int) (System.currentTimeMillis() / 1000));
			// A missing url, content or content_en element throws inside this try, and the empty
			// catch means no dialog is shown.
			final String apkurl=dom.getElementsByTagName("url").item(0).getFirstChild().getNodeValue()+"?t="+timestamp;			
			
			AlertDialog dialog=new AlertDialog.Builder(activity).create();
			    
			// As elsewhere, only language zh picks the Chinese texts; all others use the English
			// strings and content_en.
			boolean iscn= activity.getResources().getConfiguration().locale.getLanguage().toLowerCase().equals("zh");			
			String ncontent;
			
			if(iscn){
				ncontent=dom.getElementsByTagName("content").item(0).getFirstChild().getNodeValue();
			}else{
				ncontent=dom.getElementsByTagName("content_en").item(0).getFirstChild().getNodeValue();
			}
			
			String sTitle=iscn?"更新提示":"upgrade information";//提示标题
			String updateFound=iscn?"网上发现了该应用最新版本。":"Find the latest version of the application.";//更新标题			
			String updateQuestion=iscn?"您是否更新该版本？":"Are you update the version?";//是否需要更新
			String btn1Label=iscn?"更新":"Upgrade";//按钮1标题
			String btn2Label=iscn?"取消":"Cancel";//按钮2标题
			
			dialog.setTitle(sTitle);
			dialog.setMessage(updateFound+"\n"+ncontent+"\n"+updateQuestion);	
		   
			dialog.setButton(btn1Label, new DialogInterface.OnClickListener() {	            	 
               	     @Override
               	     public void onClick(DialogInterface dialog, int which) {
               	    	 // The timestamped APK URL reaches the update activity as the url extra;
               	    	 // the dialog is dismissed after the activity starts.
               	    	 Intent intent=new Intent(activity,update.class);
                         intent.putExtra("url", apkurl);
                         activity.startActivity(intent);
                         dialog.dismiss();
                    }
               });
		   
               dialog.setButton2(btn2Label, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {                           
                	   dialog.dismiss();
                   }
               });
               // Back and outside taps are disabled, so only the two buttons close the dialog.
               dialog.setCancelable(false);
               dialog.setCanceledOnTouchOutside(false);
               dialog.show();
               }catch (Exception ex) {}
		
		}
	};
}
