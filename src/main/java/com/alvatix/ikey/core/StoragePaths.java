/*
 * Builds paths under one fixed folder on external storage, creating the root and the media
 * subfolder before returning it. The new-file methods name files from the current local time to
 * the second, so two calls in the same second return the same path.
 */
package com.alvatix.ikey.core;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StoragePaths {
	public static String getRootDir() {
		String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/funkey";
		File f = new File(rootDir);
		if (!f.exists()) {
			// mkdir creates only this one level and its result is not checked, so callers get the
			// path whether or not the folder now exists.
			f.mkdir();
		}
		return rootDir;
	}

	public static String getPhotoDir() {
		String photoDir = getRootDir() + "/Photo";
		File f = new File(photoDir);
		if (!f.exists()) {
			f.mkdir();
		}
		return photoDir;
	}

	public static String getVoiceDir() {
		String voiceDir = getRootDir() + "/Voice";
		File f = new File(voiceDir);
		if (!f.exists()) {
			f.mkdir();
		}

		return voiceDir;
	}

	public static String getVideoDir() {
		String videoDir = getRootDir() + "/Video";
		File f = new File(videoDir);
		if (!f.exists()) {
			f.mkdir();
		}

		return videoDir;
	}

	public static String newPhotoFilePath() {
		// The pattern gives eight date digits, an underscore and six time digits; the device's
		// default locale is used to format them.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
		String filename = sdf.format(new Date()) + ".jpg";
		return getPhotoDir() + "/" + filename;
	}

	public static String newVoiceFilePath() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
		String filename = sdf.format(new Date()) + ".amr";
		return getVoiceDir() + "/" + filename;
	}

	public static String newVideoFilePath() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
		String filename = sdf.format(new Date()) + ".mp4";
		return getVideoDir() + "/" + filename;
	}

	/**
	 * Unlike the media paths this name has no timestamp, so every call returns the same path.
	 */
	public static String getUpdateApkPath() {
		return getRootDir() + "/update.apk";
	}
}
