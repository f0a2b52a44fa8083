package com.mg.cc2d;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

/**
 * Each hasX() returns true on that API level and every later one.
 */
public class OsDetectUtils {
	
	public static boolean hasFroyo() {
	    // Can use static final constants like FROYO, declared in later versions
	    // of the OS since they are inlined at compile time. This is guaranteed behavior.
	    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static boolean hasGingerbread() {
	    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public static boolean hasGingerbreadMR1() {
	    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static boolean hasHoneycomb() {
	    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public static boolean hasHoneycombMR1() {
	    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static boolean hasHoneycombMR2() {
	    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean hasIcs() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	public static boolean hasIcsMr1() {
	    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static boolean hasJellyBean() {
	    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static boolean hasJellyBeanMr1() {
	    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static boolean hasJellyBeanMr2() {
	    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static boolean hasKitKat() {
	    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
	
	public static boolean isCameraSupport(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	/**
	 * Returns false below API 9 without querying the package manager.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static boolean isFrontCameraSupport(Context context) {
		if (hasGingerbread()) {
			return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
		}
		return false;
	}

	/**
	 * Below API 17, which has no any-camera feature, this asks for the back or the front camera.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static boolean isAnyCameraSupport(Context context) {
		if (hasJellyBeanMr1()) {
			return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
		}
		return isCameraSupport(context) || isFrontCameraSupport(context);
	}

	public static boolean isGPSSupport(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS) ;
	}
	
	/**
	 * This is the same feature check as isSmsSupport, but failures become false instead of
	 * propagating.
	 */
	public static boolean isCallPhoneSupport(Context context) {
		boolean result = false;
		try {
			result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
		}catch (Throwable e) {
		}
		return result;
	}
	
	public static boolean isSmsSupport(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}
	
	/**
	 * Also returns true for read-only media; use hasWriteableSdcard() when writing.
	 */
	public static boolean hasSdcard() {
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();
		
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    // We can read and write the media
		    mExternalStorageAvailable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		    // We can only read the media
		    mExternalStorageAvailable = true;
		} else {
		    // Something else is wrong. It may be one of many other states, but all we need
		    //  to know is we can neither read nor write
		    mExternalStorageAvailable = false;
		}
		return mExternalStorageAvailable;
	}
	
	/**
	 * Returns true only for MEDIA_MOUNTED; read-only media gives false.
	 */
	public static boolean hasWriteableSdcard() {
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();
		
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    // We can read and write the media
		    mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		    // We can only read the media
		    mExternalStorageWriteable = false;
		} else {
		    // Something else is wrong. It may be one of many other states, but all we need
		    //  to know is we can neither read nor write
		    mExternalStorageWriteable = false;
		}
		return mExternalStorageWriteable;
	}
}
