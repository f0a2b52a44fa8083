/*
 * Resolves a named cache subfolder, preferring the app's external cache and falling back to the
 * internal one; getCacheDir consults the other two helpers, and every step swallows errors, so
 * callers get null rather than an exception.
 */
package com.mg.cc2d;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class FileUtils {
	
	/**
	 * Returns null if the path exists as a regular file or anything throws; when isEnforceCreate
	 * is false, a missing folder is returned as a File that does not exist yet.
	 */
	public static File getCacheDir(Context context, String folderName, boolean isEnforceCreate) {
		File cacheDir = null;
		try {
			String cachePath;
			File externalCacheDir = null;
			// Uses the external cache when storage is mounted or built in and it has one, otherwise
			// the app's internal cache.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
				externalCacheDir = getExternalCacheDir(context);
			}
			if (externalCacheDir != null) {
				cachePath = externalCacheDir.getPath();
			} else {
				cachePath = context.getCacheDir().getPath();
			}
			cacheDir = new File(cachePath + File.separator + folderName);
			if (cacheDir.exists()) {
				if (!cacheDir.isDirectory()) {
					cacheDir = null;
				}
			} else {
				if (isEnforceCreate) {
					// mkdir makes only the last path part, so the cache root above it must already
					// exist.
					cacheDir.mkdir();
				}
			}
		} catch (Throwable e) {
			cacheDir = null;
		}

		return cacheDir;
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static File getExternalCacheDir(Context context) {
		File file = null;
		try {
			if (OsDetectUtils.hasFroyo()) {
				file = context.getExternalCacheDir();
			} else {
				// When hasFroyo() is false, builds the per-package cache path by hand under the
				// external storage root.
				final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
				file = new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
			}
		} catch (Throwable e) {
			
		}
		return file;
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static boolean isExternalStorageRemovable() {
		if (OsDetectUtils.hasGingerbread()) {
			return Environment.isExternalStorageRemovable();
		}
		// Storage counts as removable when the check is unavailable, so getCacheDir then relies on
		// the mounted state alone.
		return true;
	}
	
}
