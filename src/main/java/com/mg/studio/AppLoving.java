/*
 * Wraps the AppLovin SDK for a cocos2d-x game. Plain interstitials are checked and shown directly.
 * A single incentivized interstitial is created lazily, preloaded on the main thread and shown on
 * request. Load, display and click callbacks reach JavaScript as numeric codes in an
 * applovin_event custom event on the GL thread.
 */
package com.mg.studio;

import android.app.Activity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.plugin.PluginWrapper;

public class AppLoving {
	
    /**
     * Set by the first onCreate only; later calls with another activity are ignored, and every ad
     * call uses this activity.
     */
    static Activity context = null;    
    static int AD_FAIL_TO_RECEIVE = 0;
    static int AD_RECEIVED = 1;
    private static int AD_SHOWN=2;
    private static int AD_CLICKED=3;
    private static int AD_DISMISS=4;
    
    public static void onCreate(Activity ctx) {
    	if (context==null) {
    		context = ctx;
    		AppLovinSdk.initializeSdk(context);
    	}
    }
    
    public static boolean isReady() {
    	return AppLovinInterstitialAd.isAdReadyToDisplay(context);
    }
    
    public static boolean showAd() {
		if (!AppLovinInterstitialAd.isAdReadyToDisplay(context)) {
			return false;
		} else {
			AppLovinInterstitialAd.show(context);
			return true;
		}
    }
    
    /**
     * Created on the first load and reused afterwards, so later loads preload into the same
     * object.
     */
    static AppLovinIncentivizedInterstitial myIncent = null;
    
    public static void load() {
    	PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (myIncent==null) myIncent = AppLovinIncentivizedInterstitial.create(context);
		    	myIncent.preload(new AppLovinAdLoadListener() {
		        	@Override
		            public void adReceived(AppLovinAd ad) {
		        		dispatchJSEvent(AD_RECEIVED);
		            }
		            @Override
		            public void failedToReceiveAd(int errorCode) {
		        		dispatchJSEvent(AD_FAIL_TO_RECEIVE);
		            }
		        });					
			}
    	});
    }
    
    /**
     * Returns false without showing anything when no incentivized ad is ready; otherwise the
     * display and click callbacks report AD_SHOWN, AD_DISMISS and AD_CLICKED.
     */
    public static boolean show() {
    	boolean result;
		if (myIncent.isAdReadyToDisplay()) {
			myIncent.show(context, null, null, new AppLovinAdDisplayListener() {
		    	@Override
		        public void adDisplayed(AppLovinAd ad) {
		    		dispatchJSEvent(AD_SHOWN);
		        }
		    	@Override
		        public void adHidden(AppLovinAd ad) {
		    		dispatchJSEvent(AD_DISMISS);
		        }
			}, new AppLovinAdClickListener() {
				@Override
		        public void adClicked(AppLovinAd ad) {
		    		dispatchJSEvent(AD_CLICKED);
		        }				
			});
			result = true;			
		} else {
			result = false;
		}
		return result;
	}

    
    /**
     * The code is concatenated into a script string that is evaluated on the GL thread.
     */
    static void dispatchJSEvent(final int code) {
    	PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("cc.eventManager.dispatchCustomEvent(\"applovin_event\",{code: " + code + "});");
			}
    	});
    }
}
