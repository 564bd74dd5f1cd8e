/*
 * Builds every path under a gallavan folder at the root of external storage, re-reading that root
 * on each call; the path getters create nothing, while the two file getters first create their
 * folder and any missing parents, then return a File for the given name inside it.
 */
package com.gallavan.app.Utility;

import android.os.Environment;

import java.io.File;

/**
 * Where downloaded images and audio are kept: temporary images expire, permanent ones stay.
 */
public class FileUtility {
	private static final String HOME = "gallavan";

	private static String home() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + HOME;
	}

	public static String getTempImagePath() {
		return home() + File.separator + "images";
	}

	public static String getPermanentImagePath() {
		return home() + File.separator + "permanent";
	}

	public static String getTempAudioPath() {
		return home() + File.separator + "audio";
	}

	public static File getImageFile(String fileName) {
		File dir = new File(getTempImagePath());
		dir.mkdirs();
		return new File(dir, fileName);
	}

	public static File getPermanentImageFile(String fileName) {
		File dir = new File(getPermanentImagePath());
		dir.mkdirs();
		return new File(dir, fileName);
	}
}
