package com.mg.cc2d;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Keeps whether the app is in the background, that is, no activity of it is started (the count
 * of started activities is 0), and logs each change.
 */
public class BackgroundManager implements Application.ActivityLifecycleCallbacks {
	final static String TAG = "BackgroundManager";
	private static Application sApplication = null;
	
	private int startedActivities = 0;
	
	/**
	 * Called each time the engine view is made; the callbacks are registered once per application.
	 */
	public static void init(Application application) {
		if (sApplication != application) {
			sApplication = application;
			application.registerActivityLifecycleCallbacks(new BackgroundManager());
		}
	}
	
	@Override
	public void onActivityStarted(Activity activity) {
		if (startedActivities++ == 0) {
			Log.d(TAG, "App in background: false");
		}
	}
	
	@Override
	public void onActivityStopped(Activity activity) {
		if (--startedActivities == 0) {
			Log.d(TAG, "App in background: true");
		}
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}
	
	@Override
	public void onActivityResumed(Activity activity) {
	}
	
	@Override
	public void onActivityPaused(Activity activity) {
	}
	
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
	
	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
