/* Stand-in for the AppLovin SDK's entry point: no ad server is reached here. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	private static boolean initialized;

	public static void initializeSdk(Context context) {
		initialized = true;
	}

	/* Stand-in only: read by com.applovin.adview. */
	public static boolean isInitialized() {
		return initialized;
	}
}
