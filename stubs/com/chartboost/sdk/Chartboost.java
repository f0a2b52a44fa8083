/* Stand-in for the Chartboost SDK's static entry point: no ad server is reached here. */
package com.chartboost.sdk;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashSet;

import static com.chartboost.sdk.Model.CBError.CBImpressionError.*;

public class Chartboost {
	private static final ChartboostDelegate NONE = new ChartboostDelegate() {};
	private static final HashSet<String> interstitials = new HashSet<String>();
	private static final HashSet<String> videos = new HashSet<String>();
	private static ChartboostDelegate delegate = NONE;
	private static Activity activity;
	private static String open;
	private static boolean openVideo;

	/**
	 * The app id and signature are ignored in this stub.
	 */
	public static void startWithAppId(Activity a, String appId, String appSignature) {
		activity = a;
	}

	public static void onCreate(Activity a) {}
	public static void onStart(Activity a) {}
	public static void onResume(Activity a) {}
	public static void onPause(Activity a) {}
	public static void onStop(Activity a) {}
	public static void onDestroy(Activity a) {}

	public static void setDelegate(ChartboostDelegate d) {
		delegate = d == null ? NONE : d;
	}

	private static boolean online() {
		if (activity == null) return false;
		NetworkInfo info = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void cacheInterstitial(String location) {
		if (!online()) {
			delegate.didFailToLoadInterstitial(location, INTERNET_UNAVAILABLE);
		} else {
			interstitials.add(location);
			delegate.didCacheInterstitial(location);
		}
	}

	public static boolean hasInterstitial(String location) {
		return interstitials.contains(location);
	}

	public static void showInterstitial(String location) {
		if (!interstitials.remove(location)) {
			delegate.didFailToLoadInterstitial(location, NO_AD_FOUND);
		} else {
			open = location;
			openVideo = false;
			delegate.didDisplayInterstitial(location);
		}
	}

	public static void cacheRewardedVideo(String location) {
		if (!online()) {
			delegate.didFailToLoadRewardedVideo(location, INTERNET_UNAVAILABLE);
		} else {
			videos.add(location);
			delegate.didCacheRewardedVideo(location);
		}
	}

	public static void showRewardedVideo(String location) {
		if (!videos.remove(location)) {
			delegate.didFailToLoadRewardedVideo(location, NO_AD_FOUND);
		} else {
			open = location;
			openVideo = true;
			delegate.willDisplayVideo(location);
			delegate.didDisplayRewardedVideo(location);
		}
	}

	/**
	 * Here a back press on an open rewarded video always reports it completed with a reward of 10;
	 * in the Chartboost SDK, completion follows only a watched video.
	 */
	public static boolean onBackPressed() {
		String location = open;
		if (location == null) return false;
		open = null;
		if (openVideo) {
			delegate.didCompleteRewardedVideo(location, 10);
			delegate.didDismissRewardedVideo(location);
			delegate.didCloseRewardedVideo(location);
		} else {
			delegate.didDismissInterstitial(location);
			delegate.didCloseInterstitial(location);
		}
		return true;
	}
}
