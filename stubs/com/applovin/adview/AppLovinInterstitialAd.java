/* Stand-in for the AppLovin SDK's interstitial ad: no ad server is reached here. */
package com.applovin.adview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
	public static boolean isAdReadyToDisplay(Context context) {
		if (!AppLovinSdk.isInitialized()) return false;
		NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void show(Context context) {
		Log.i("AppLovin", "interstitial shown");
	}
}
