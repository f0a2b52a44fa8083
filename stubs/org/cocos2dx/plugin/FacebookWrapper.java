/* Stand-in for cocos2d-x's Facebook plugin wrapper: it hands on to the real Facebook SDK's
 * UiLifecycleHelper. */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AppEventsLogger;
import com.facebook.UiLifecycleHelper;

/**
 * Builds the UiLifecycleHelper with no session callback and no saved state.
 */
public class FacebookWrapper {
	private static UiLifecycleHelper sUiHelper = null;

	public static void onCreate(Activity activity) {
		sUiHelper = new UiLifecycleHelper(activity, null);
		sUiHelper.onCreate(null);
	}

	public static AppEventsLogger getAppEventsLogger() {
		return sUiHelper == null ? null : sUiHelper.getAppEventsLogger();
	}

	public static void onAcitivityResult(int requestCode, int resultCode, Intent data) {
		sUiHelper.onActivityResult(requestCode, resultCode, data);
	}

	public static void onSaveInstanceState(Bundle outState) {
		sUiHelper.onSaveInstanceState(outState);
	}
}
