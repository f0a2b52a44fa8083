package com.mg.cc2d;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Keeps whether the app is in the background, that is, no activity of it is started, and logs
 * each change.
 */
public class BackgroundManager implements Application.ActivityLifecycleCallbacks {
	final static String TAG = "BackgroundManager";
	private static Application sApplication = null;
	
	private int startedActivities = 0;
	private boolean inBackground = true;
	
	/**
	 * Called each time the engine view is made; the callbacks are registered once per application.
	 */
	public static void init(Application application) {
		if (sApplication != application) {
			sApplication = application;
			application.registerActivityLifecycleCallbacks(new BackgroundManager());
		}
	}
	
	private void setInBackground(boolean background) {
		inBackground = background;
		Log.d(TAG, "App in background: " + inBackground);
	}
	
	@Override
	public void onActivityStarted(Activity activity) {
		if (startedActivities++ == 0) {
			setInBackground(false);
		}
	}
	
	@Override
	public void onActivityStopped(Activity activity) {
		if (--startedActivities == 0) {
			setInBackground(true);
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
