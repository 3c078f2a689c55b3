/*
 * Checks a remote XML manifest for a different app version and downloads the update package.
 * checkUpdate fetches and parses the manifest into the static updateInfo, then compares its
 * version with the installed versionName. downloadFile streams a given URL into the update path
 * while driving a ProgressDialog. Both do blocking network I/O, so they must run off Android's
 * main thread.
 */
package com.alvatix.ikey.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KeyUpdate {
	/**
	 * Assigned whenever the manifest parses, before the version comparison; a failed fetch leaves
	 * the previous value.
	 */
	public static DeviceInfo updateInfo = null;
	private Context context;
	private String tag = "KeyUpdate";
	public KeyUpdate(Context context){
		this.context = context;
	}
	// returns 0 if up to date, 1 if an update is available, 2 if the check failed
	public int checkUpdate(){
		Log.i(tag, "updateCheck");
		int updateResult;
        try {
        	URL url = new URL("https://www.update-server.example/update.xml");
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(5000);
            InputStream inStream = httpURLConnection.getInputStream();
            updateInfo = parseUpdateXml(inStream);
            inStream.close();
            httpURLConnection.disconnect();
            String currentVersion = getAppVersionName(context);
			// Plain string equality: any difference, including a server version older than the
			// installed one, gives 1.
			if (updateInfo.getVersion().equals(currentVersion)) {
				updateResult = 0;
				Log.d(tag, "Version is the latest, do not need update");
			} else {
				updateResult = 1;
				Log.d(tag, "Version is out of time, need update!");
			}
        } catch (Exception e) {
        	// Network, parsing and package-lookup failures all end up here.
        	updateResult = 2;
			Log.d(tag, "Check update fail, please check internet connection!");
           	e.printStackTrace();
        }
		return updateResult;
	}
	/**
	 * Handles start tags only and takes element text for version, url and description. The plain
	 * description and the one for the locale language, e.g. "description_de" when the language is
	 * "de", set the same field, so whichever comes later in the document wins. A DeviceInfo is
	 * returned even when no tag matched.
	 */
	public DeviceInfo parseUpdateXml(InputStream inStream) throws IOException, XmlPullParserException {
		DeviceInfo info = null;
		String lang = Locale.getDefault().getLanguage();
		Log.d(tag,"default language = " + lang);
		String des = "description_" + lang;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "utf-8");
		int type = parser.getEventType();
		info = new DeviceInfo(this);
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if ("version".equals(parser.getName())) {
					info.setVersion(parser.nextText());
				} else if ("url".equals(parser.getName())) {
					info.setUrl(parser.nextText());
				} else if ("description".equals(parser.getName())) {
					info.setDescription(parser.nextText());
				}else if(des.equals(parser.getName())){
					info.setDescription(parser.nextText());	
				}
				break;
			}
			type = parser.next();
		}
		return info;
	}
	/**
	 * Overwrites any file already at the update path. The dialog's max is the reported content
	 * length, which is -1 when the server sends none. Progress is the running byte total, e.g.
	 * 1024 and then 2048 after two full chunks.
	 */
	public void downloadFile(String url, ProgressDialog pd)throws IOException {
		String path = StoragePaths.getUpdateApkPath();
		URL infoUrl = new URL(url);
		// 打开连接
		URLConnection conn = infoUrl.openConnection();
		conn.setConnectTimeout(5000);
		pd.setMax(conn.getContentLength());
		// 打开输入流
		InputStream inStream = conn.getInputStream();
		// 创建字节流
		File file = new File(path);
		FileOutputStream fostream = new FileOutputStream(file);
		byte[] buf = new byte[1024];
		BufferedInputStream bis = new BufferedInputStream(inStream);
		int read = 0;
		int total = 0;
		try {
			while ((read = bis.read(buf)) != -1) {
				fostream.write(buf, 0, read);
				total=total+read;
				pd.setProgress(total);
			}
		} finally {
			// Runs even when a read or write throws, and the exception still reaches the caller.
			fostream.close();
			bis.close();
			inStream.close();
		}
	}
	private String getAppVersionName(Context context) throws PackageManager.NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
		return pi.versionName;
	}
}
