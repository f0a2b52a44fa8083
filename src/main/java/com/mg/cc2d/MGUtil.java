/*
 * Static helpers that give the game access to Android features through one stored Context: store
 * pages and other apps, network and package checks, rotation lock, full-screen mode, vibration,
 * SMS, calls, email and restart. init must run first, because most methods read sContext and the
 * vibrate methods read vibrator. Several methods cast sContext to Activity, and setGamePauseDelay
 * casts it to Cocos2dxActivity, so it must be the game activity. Many results come back as text,
 * either JSON or "true"/"false", instead of Java objects. Launch data from another app is stored
 * by setLaunchInfo and handed out once by getLaunchInfo.
 */
package com.mg.cc2d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings.Secure;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mg.cc2d.google.gcm.GcmUtil;
import com.mg.cc2d.google.gms.GoogleGameWrapper;

import java.security.MessageDigest;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class MGUtil {
	final static String TAG = "MGUtil";
	/**
	 * Shared by the methods below and null until init; only voteApp, moreApps and networkReachable
	 * check it for null first.
	 */
	protected static Context sContext = null;
	
	/**
	 * Extra keys and action for the broadcast Intent that sendSMS wraps as its sent callback.
	 */
	public static final String SMS_SERVICE_CENTER = "SMS_SERVICE_CENTER";
	public static final String SMS_TEXT_CONTENT   = "SMS_TEXT_CONTENT";
	public static final String ACTION_SENT = "SMS_SENT";
	public static final String ACTION_DELIVERED = "SMS_DELIVERED";
	
	protected static Vibrator vibrator = null;
	
	/**
	 * Gates LogD only; LogE logs whatever this flag holds.
	 */
	static boolean bDebug = false;
	

	/**
	 * Mirrors the last lockRotation or unlockRotation call and is never read back from the
	 * Activity, so orientation requested elsewhere is not reflected here.
	 */
	private static boolean rotationLocked = false;
	/**
	 * JSON text written by setLaunchInfo and cleared by getLaunchInfo, so each launch payload is
	 * returned at most once.
	 */
	private static String launchInfo = null;
	
	/**
	 * Writes the exception both to logcat and to standard error.
	 */
	protected static void LogE(String msg, Exception e) {
		Log.e(TAG, msg, e);
		e.printStackTrace();
	}

	protected static void LogD(String msg) {
		if (bDebug) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * MgActivity calls this from onCreateView with itself, so MGUtil methods that read the context
	 * only work after the view is created.
	 */
	public static void init(Context context) {
		sContext = context;
		vibrator = (Vibrator) sContext.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Returns null when the package lookup throws, so callers must handle a null version.
	 */
	public static String getVersion() {
		String versionName = null;
		try {
			versionName = sContext.getPackageManager() .getPackageInfo(sContext.getPackageName(), 0).versionName;
		} catch (Throwable e) {
			e.printStackTrace();	
		}
		return versionName;
	}

	public static boolean openURL(String url) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		((Activity) sContext).startActivity(browserIntent);
		return true;
	}
	
	/**
	 * Tries to launch the installed app first and opens its store page only when openApp reports
	 * false.
	 */
	public static boolean installOrOpenApp(String packageName) {
		if (!openApp(packageName, null)) {
			return installApp(packageName);
		}
		return true;
	}


	/**
	 * Returns true whenever the package is installed, even if it has no launch intent and nothing
	 * starts. SOURCE carries this app's package name, and MgActivity.handleMGAppCall in the
	 * receiving app reads it. An exception from startActivity leaves result false, because result
	 * is set only after the launch.
	 */
	public static boolean openApp(String packageName, String extraInfo) {
		boolean result = false;
		try {
			if (isAppInstalled(packageName)) {
				PackageManager pm = sContext.getPackageManager();
				Intent appStartIntent = pm.getLaunchIntentForPackage(packageName);
				if (appStartIntent != null) {
					appStartIntent.putExtra("SOURCE", getAppPackageName());
					if (extraInfo != null && extraInfo.length()>0) {
						appStartIntent.putExtra("EXTRA_INFO", extraInfo);
					}
					sContext.startActivity(appStartIntent);
				}
				result = true;
			}
		} catch (Throwable e) {
		}
		return result;
	}
	

	public static boolean installApp(String packageName) {
		boolean result = true;
		try {
			Uri uri = Uri.parse("market://details?id=" + packageName);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			sContext.startActivity(goToMarket);
		} catch (Throwable e) {
			try {
				String googlePlayUrl = "https://play.google.com/store/apps/details?id=" + packageName;
				sContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayUrl)));
			} catch (Throwable e1) {
				result = false;
			}
		}
		return result;
	}
	

	/**
	 * With a package name this opens that app's store page with write_review set; with null or
	 * empty it opens the publisher listing instead. It uses the same market-then-web fallback as
	 * installApp and returns false when sContext is null.
	 */
	public static boolean voteApp(String packageName) {
		boolean result = false;
		if (sContext != null) {
			Activity activity = (Activity) sContext;
			String googlePlayMarket = "market://search?q=pub:\"Demo Publisher\"";
			String googlePlayUrl = "https://play.google.com/store/apps/developer?id=Demo+Publisher";
			if (packageName!=null && packageName.length()>0) {
				googlePlayMarket = "market://details?id=" + packageName + "&write_review=true";
				googlePlayUrl = "https://play.google.com/store/apps/details?id="+ packageName + "&write_review=true";
			}
			try {
				Uri uri = Uri.parse(googlePlayMarket);
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(goToMarket);
				result = true;
			} catch (Throwable e) {
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayUrl)));
					result = true;
				} catch (Throwable e1) {
				}
			}
		}
		return result;
	}
	

	/**
	 * Opens the publisher listing, using the market URI with a web fallback; false if sContext is
	 * null or both attempts throw.
	 */
	public static boolean moreApps() {
		boolean result = false;
		if (sContext != null) {
			Activity activity = (Activity) sContext;
			try {
				Uri uri = Uri.parse("market://search?q=pub:\"Demo Publisher\"");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(goToMarket);
				result = true;
			} catch (Throwable e) {
				try {
					String googlePlayUrl = "https://play.google.com/store/apps/developer?id=Demo+Publisher";
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayUrl)));
					result = true;
				} catch (Throwable e1) {
				}
			}
		}
		return result;
	}
	

	/**
	 * Reports only whether an active network exists and is marked available; it does not test
	 * whether any host responds. Returns false on a null context, no active network, or any
	 * exception.
	 */
	public static boolean networkReachable() {
		boolean bRet = false;
		if (sContext != null) {
			try {
				ConnectivityManager conn = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = conn.getActiveNetworkInfo();
				if (netInfo == null) {
					bRet = false;
				} else {
					bRet = netInfo.isAvailable();
				}
				
			} catch (Exception e) {
				LogE("Fail to check network status", e);
			}
			LogD("NetWork reachable : " + bRet);
		}
		return bRet;
	}
	

	/**
	 * Pins the current orientation but still lets the sensor flip it within that axis; for
	 * example, landscape can turn 180 degrees but not become portrait. For an orientation that is
	 * neither landscape nor portrait nothing is requested, but the flag is still set.
	 */
	public static boolean lockRotation() {
		Activity activity = ((Activity) sContext);
		int currentOrientation = activity.getResources().getConfiguration().orientation;
		switch (currentOrientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			break;
		}
		rotationLocked = true;
		return true;
	}
	

	/**
	 * UNSPECIFIED hands the orientation choice back to the system.
	 */
	public static boolean unlockRotation() {
		((Activity) sContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		rotationLocked = false;
		return true;
	}
	

	public static boolean isRotationLocked() {
		return rotationLocked;
	}
	
	// Falls back to the telephony device id, then the Wi-Fi MAC address,
	// when ANDROID_ID has the known shared value 9774d56d682e549c
	public static String getDeviceUUID() {
		// Each fallback has its own try, so a failure in one, such as a SecurityException without
		// phone permission, still lets the next one run. Returns null when no source gives a
		// non-blank value.
		try {
			String androidId = Secure.getString(sContext.getContentResolver(), Secure.ANDROID_ID);
			if (!StringUtils.equalIgnoreCaseIfNotNull("9774d56d682e549c", androidId)) {
				return androidId;
			}
			
			try {
				TelephonyManager telephonyManager = (TelephonyManager)sContext.getSystemService(Context.TELEPHONY_SERVICE);
				String id = telephonyManager.getDeviceId();
				if (!StringUtils.isBlank(id)) {
					return id;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			
			try {
				WifiManager wifiManager = (WifiManager)sContext.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wInfo = wifiManager.getConnectionInfo();
				String macAddress = wInfo.getMacAddress();
				if (!StringUtils.isBlank(macAddress)) {
					return macAddress;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	

	/**
	 * getApplicationInfo throws for a package that is not installed, and the catch turns that into
	 * false; blank ids also give false.
	 */
	public static boolean isAppInstalled(String appId) {
		try {
			if (!StringUtils.isBlank(appId)) {
				PackageManager pm = sContext.getPackageManager();
				if (pm.getApplicationInfo(appId,PackageManager.GET_ACTIVITIES) != null) {
					return true;
				}
			}
		} catch (Throwable e) {
		}
		return false;
	}
	

	public static String getAppPackageName() {
		return sContext.getPackageName();
	}
	

	/**
	 * Wraps one manifest meta-data entry in a JSON object; for example, key "X" with value "abc"
	 * gives {"X":"abc"}. A missing key gives {}, and any exception, including a missing meta-data
	 * bundle, also gives "{}".
	 */
	public static String getSystemInfo(String key) {
		String result;
		try {
			ApplicationInfo appInfo = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			JSONObject json = new JSONObject();
			if (bundle.containsKey(key)) {
				json.put(key, bundle.getString(key));
			}
			result = json.toString();
		} catch (Throwable e) {
			e.printStackTrace();
			result = "{}";
		}
		return result;
	}
	 
	/**
	 * ACTION_CALL dials at once instead of showing the dialer; nothing is caught, so a failure to
	 * start propagates to the caller.
	 */
	public static void call(String phoneNumber) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        sContext.startActivity(callIntent);
    }

    /**
     * Recipients are split on commas without trimming, so "a@x,b@y" gives two addresses. A blank
     * subject or body is left out, and the message/rfc822 type limits the chooser to apps that
     * handle mail.
     */
    public static void emailTo(String to, String subject, String message) {

        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, to.split(","));
        if(!StringUtils.isBlank(subject)) {
        	email.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if(!StringUtils.isBlank(message)) {
        	email.putExtra(Intent.EXTRA_TEXT, message);
        }
        email.setType("message/rfc822");
        
        sContext.startActivity(Intent.createChooser(email, "Choose an Email client :"));
    }
    
    /**
     * requestWindowFeature throws once content has been set, so it has its own try; the
     * full-screen flags still apply on later calls, such as from onResume. With isImmersive on API
     * 19+, the navigation bar is hidden with sticky immersion. On API 16–18, and for non-immersive
     * calls on 16+, only low-profile dimming is applied.
     */
    @SuppressLint("NewApi")
	public final static void setFullScreen(boolean isImmersive) {
    	Activity activity = ((Activity) sContext);

	    try {
	    	activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    } catch (Exception e) {
	    }
	    try {
	    	activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    	
	    	// to surpress navigation bar
	    	if (isImmersive) {
	    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							|View.SYSTEM_UI_FLAG_FULLSCREEN
							|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
				}
	    	} else {
	    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
				}
	    	}
		} catch (Exception e) {
			MGUtil.LogE("Set Full Screen Fail", e);
		}
    }
    
    public static void connectGooglePlayGame() {
		GoogleGameWrapper.connect();
	}
    
    public static void requestGcmToken() {
    	GcmUtil.requestGcmToken(sContext);
    }
    
    
    public static String getOSVersion() {
    	return Build.VERSION.RELEASE;
    }
    
	/**
	 * Computes a Base64 SHA-1 digest for each signing certificate; the loop overwrites hashKey, so
	 * only the last signature's hash is returned. Base64.DEFAULT appends a newline. Returns null
	 * when the package is missing or any step throws.
	 */
	public static String getAppHashKey(Context context, String appPackageName) {
		String hashKey = null;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(appPackageName, PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
			}
		} catch (Throwable e) {
		}
		return hashKey;
	}
	
	/**
	 * Sets an alarm to fire the launch intent 500 ms from now, then ends the process with
	 * System.exit; the alarm outlives the process and starts the app again. The package name's
	 * hash as request code plus FLAG_CANCEL_CURRENT replaces any earlier pending restart.
	 */
	public static void restartApp() {
		PackageManager packageManager = sContext.getPackageManager();
		String packageName = sContext.getPackageName();
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		
		int mPendingIntentId = packageName.hashCode();
		PendingIntent mPendingIntent = PendingIntent.getActivity(sContext, mPendingIntentId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmMgr = (AlarmManager)sContext.getSystemService(Context.ALARM_SERVICE);
		alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, mPendingIntent);
		
		System.exit(0);
	}
	
	/**
	 * Returns JSON such as {"value":123456}; elapsedRealtime counts time spent in deep sleep.
	 */
	public static String getTimeMillisSinceBoot() {
		StringBuilder b = new StringBuilder();
		b.append("{\"value\":").append(SystemClock.elapsedRealtime()).append("}");
		return b.toString();
	}
	
	/**
	 * Uses the vibrator fetched in init, so it throws NullPointerException if init has not run.
	 */
	public static void vibrate(int durationInMillis) {
		vibrator.vibrate(durationInMillis);
	}
	
	/**
	 * The pattern is semicolon-separated milliseconds, alternating wait and vibrate; for example
	 * "0;200;100;200" waits 0, vibrates 200, pauses 100, then vibrates 200. repeat is the index to
	 * loop from, or -1 to play once. A non-numeric entry throws NumberFormatException, which is
	 * swallowed, so nothing vibrates.
	 */
	public static void vibrate(String patternAsString, int repeat) {

		try {
			if (patternAsString != null && patternAsString.length() > 0) {
				String[] patternsAsString = patternAsString.split(";");
				long[] patterns = new long[patternsAsString.length];
				for ( int i = 0 ; i<patternsAsString.length; i++ ) {
					patterns[i] = Long.parseLong(patternsAsString[i]);
				}
	 
				vibrator.vibrate(patterns, repeat);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Throws ClassCastException unless the context given to init is a Cocos2dxActivity.
	 */
	public static void setGamePauseDelay(int delayInMillis) {
		((Cocos2dxActivity) sContext).setDelayPauseMillis(delayInMillis);
	}
	
	/**
	 * Returns "true" or "false" as text, and a blank number or message returns "false" before
	 * anything is sent. "true" means the message was handed to SmsManager, not that it arrived,
	 * since no delivery intent is passed. FLAG_ONE_SHOT with request code 0 makes the sent
	 * callback usable once.
	 */
	public static String sendSMS(String phoneNumber, String smsMessage) {
		try {
			if (StringUtils.isBlank(phoneNumber) || StringUtils.isBlank(smsMessage)) {
				return String.valueOf(false);
			}
			
			String content = normalizeSmsContent(smsMessage);
			
			Intent sent     = new Intent(ACTION_SENT);
			sent.putExtra(SMS_SERVICE_CENTER, phoneNumber);
			
			if (!StringUtils.isBlank(content)) {
				sent.putExtra(SMS_TEXT_CONTENT, content);
			}
			
			int flags = PendingIntent.FLAG_ONE_SHOT;
			PendingIntent sentPI     = PendingIntent.getBroadcast(sContext, 0, sent, flags);

			// current SmsManager
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(phoneNumber, null, content, sentPI, null);
			return String.valueOf(true);
		} catch (Throwable e) {
		}
		return String.valueOf(false);
	}
	
	// replaces underscores with hyphens
	private static String normalizeSmsContent(String content) {
		// For example "a_b" becomes "a-b". A null input throws inside the try and comes back as
		// null.
		try {
			content = content.replace('_', '-');
		} catch (Throwable e) {
		}
		return content;
	}
	
	/**
	 * String.valueOf turns null into the text "null", and quote escapes both values; for example
	 * ("com.mg.x", null) gives {"appId":"com.mg.x","param":"null"}.
	 */
	public static void setLaunchInfo(String source, String param) {
		launchInfo = "{\"appId\":" + JSONObject.quote(String.valueOf(source)) + ",\"param\":" + JSONObject.quote(String.valueOf(param)) + "}";
	}
	
	/**
	 * Read and clear: the first call after a launch returns the stored JSON, and later calls
	 * return {} until setLaunchInfo runs again.
	 */
	public static String getLaunchInfo() {
		String launchInfo;
		if (MGUtil.launchInfo != null) {
			launchInfo = MGUtil.launchInfo;
			MGUtil.launchInfo = null;
		} else {
			launchInfo = "{}";
		}
		return launchInfo;
	}
}
