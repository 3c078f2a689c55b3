package com.alvatix.ikey.core;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StoragePaths {
	public static String getRootDir() {
		String currDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/funkey";
		File f = new File(currDir);
		if (!f.exists()) {
			f.mkdir();
		}
		return currDir;
	}

	public static String getPhotoDir() {
		String userPhotoFilePath = getRootDir() + "/Photo";
		File f = new File(userPhotoFilePath);
		if (!f.exists()) {
			f.mkdir();
		}
		return userPhotoFilePath;
	}

	public static String getVoiceDir() {
		String userPhotoFilePath = getRootDir() + "/Voice";
		File f = new File(userPhotoFilePath);
		if (!f.exists()) {
			f.mkdir();
		}

		return userPhotoFilePath;
	}

	public static String getVideoDir() {
		String userPhotoFilePath = getRootDir() + "/Video";
		File f = new File(userPhotoFilePath);
		if (!f.exists()) {
			f.mkdir();
		}

		return userPhotoFilePath;
	}

	public static String newPhotoFilePath() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
		String deltaFilename = sdf.format(new Date()) + ".jpg";
		return getPhotoDir() + "/" + deltaFilename;
	}

	public static String newVoiceFilePath() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
		String deltaFilename = sdf.format(new Date()) + ".amr";
		return getVoiceDir() + "/" + deltaFilename;
	}

	public static String newVideoFilePath() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
		String deltaFilename = sdf.format(new Date()) + ".mp4";
		return getVideoDir() + "/" + deltaFilename;
	}

	public static String getUpdateApkPath() {
		return getRootDir() + "/update.apk";
	}
}
