/*
 * Connects the Chartboost SDK to a cocos2d-x game. onCreate starts the SDK once and installs a
 * delegate, and the lifecycle methods pass activity events straight through. The load and show
 * methods cache and present interstitials and rewarded videos by location name, using Default when
 * the name is null or empty. Each delegate callback becomes a chartboost_event custom event that
 * carries a numeric code and the location and is evaluated as JavaScript on the GL thread.
 */
package com.mg.studio;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.plugin.PluginWrapper;

public class MGChartboost {
	/**
	 * Set by the first onCreate only; this also ensures the SDK start and the delegate are
	 * installed once.
	 */
	private static Activity context = null;
	
    private static int AD_FAIL_TO_RECEIVE = 0;
    private static int AD_RECEIVED = 1;
    private static int AD_SHOWN=2;
    private static int AD_CLICKED=3;
    private static int AD_DISMISS=4;
    private static int AD_CLOSED=5;
    /**
     * Rewarded-video codes are the interstitial codes plus 100, so AD_RECEIVED 1 becomes 101; 106
     * and 107 have no interstitial counterpart.
     */
    private static int AD_REWARD_FAIL_TO_RECEIVE = 100;
    private static int AD_REWARD_RECEIVED = 101;
    private static int AD_REWARD_SHOWN=102;
    private static int AD_REWARD_CLICKED=103;
    private static int AD_REWARD_DISMISS=104;
    private static int AD_REWARD_CLOSED=105;
    private static int AD_REWARD_WILL_DISPLAY=106;
    private static int AD_REWARD_COMPLETED=107;
    
    public static void onCreate(Activity ctx, String id, String signature) {
    	if (context==null) {
    		context = ctx;
    		Chartboost.startWithAppId(context, id, signature);
    	    Chartboost.onCreate(context);
    	    Chartboost.setDelegate(new ChartboostDelegate() {
				@Override
				public void didCacheInterstitial(String location) {
					dispatchJSEvent(AD_RECEIVED, location);
				}
				@Override
				public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
					dispatchJSEvent(AD_FAIL_TO_RECEIVE, location);
				}
				@Override
				public void didDisplayInterstitial(String location) {
					dispatchJSEvent(AD_SHOWN, location);
				}
				@Override
				public void didDismissInterstitial(String location) {
					dispatchJSEvent(AD_DISMISS, location);
				}
				@Override
				public void didClickInterstitial(String location) {
					dispatchJSEvent(AD_CLICKED, location);
				}
				@Override
				public void didCloseInterstitial(String location) {
					dispatchJSEvent(AD_CLOSED, location);
				}
				@Override
				public void didCacheRewardedVideo(String location) {
					dispatchJSEvent(AD_REWARD_RECEIVED, location);
				}
				@Override
				public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
					dispatchJSEvent(AD_REWARD_FAIL_TO_RECEIVE, location);
				}
				@Override
				public void didDisplayRewardedVideo(String location) {
					dispatchJSEvent(AD_REWARD_SHOWN, location);
				}
				@Override
				public void didDismissRewardedVideo(String location) {
					dispatchJSEvent(AD_REWARD_DISMISS, location);
				}
				@Override
				public void didClickRewardedVideo(String location) {
					dispatchJSEvent(AD_REWARD_CLICKED, location);
				}
				@Override
				public void didCloseRewardedVideo(String location) {
					dispatchJSEvent(AD_REWARD_CLOSED, location);
				}
				@Override
				public void willDisplayVideo(String location) {
					dispatchJSEvent(AD_REWARD_WILL_DISPLAY, location);
				}
				// The reward amount is dropped, so scripts only learn that the video completed at
				// this location.
				@Override
				public void didCompleteRewardedVideo(String location, int reward) {
					dispatchJSEvent(AD_REWARD_COMPLETED, location);
				}
    	    });
    	    
    	}
    }
    
    public static void onStart(Activity ctx) {
    	Chartboost.onStart(ctx);
    }
    
    public static void onResume(Activity ctx) {
    	Chartboost.onResume(ctx);
    }

    public static void onPause(Activity ctx) {
    	Chartboost.onPause(ctx);
    }
    
    public static void onStop(Activity ctx) {
    	Chartboost.onStop(ctx);
    }

    public static void onDestroy(Activity ctx) {
    	Chartboost.onDestroy(ctx);
    }
    
    /**
     * The result tells the caller whether the SDK handled the back press.
     */
    public static boolean onBackPressed() {
    	return Chartboost.onBackPressed();
    }

    /**
     * Checks only the Default location, so interstitials cached under other names are not seen
     * here or by showAd.
     */
    public static boolean isReady() {
    	return Chartboost.hasInterstitial("Default");
    }
    
    public static boolean showAd() {
		if (!isReady()) {
			return false;
		} else {
			Chartboost.showInterstitial("Default");
			return true;
		}
    }

    /**
     * Caching runs on the main thread, and the outcome arrives later through didCacheInterstitial
     * or didFailToLoadInterstitial.
     */
    public static void load(final String location) {
    	PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				String finalLocation = "Default";
				if (location!=null && location.length()>0) finalLocation = location;
				Chartboost.cacheInterstitial(finalLocation);
			}
    	});
    }
    
    /**
     * Unlike showAd, this does not check readiness and returns nothing; the outcome arrives only
     * through delegate events.
     */
    public static void show(String location) {
		Chartboost.showInterstitial(location==null || location.length()==0 ? "Default" : location);
    }
    
    /**
     * Uses the same fallback as load, and results are reported with the 100-range codes.
     */
    public static void loadReward(final String location) {
    	PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				String finalLocation = "Default";
				if (location!=null && location.length()>0) finalLocation = location;
				Chartboost.cacheRewardedVideo(finalLocation);
			}
    	});
    }

    
    public static void showReward(String location) {
		Chartboost.showRewardedVideo(location==null || location.length()==0 ? "Default" : location);
    }

    
    /**
     * A null location is sent as the quoted text "null", not as a JavaScript null; for example a"b
     * arrives in the script as a\"b.
     */
    private static void dispatchJSEvent(final int code, final String location) {
    	// escape the location so it stays inside the JS string literal
    	final String safeLocation = location == null ? "null" : location.replace("\\", "\\\\").replace("\"", "\\\"");
    	PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("cc.eventManager.dispatchCustomEvent(\"chartboost_event\",{code: " + code + ",location:\"" + safeLocation + "\"});");
			}
    	});
    }
}
