/* Stand-in for the AppLovin SDK's incentivized (rewarded) interstitial: no ad server is reached. */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.*;

public class AppLovinIncentivizedInterstitial {
	private final Context context;
	private AppLovinAd ad;

	private AppLovinIncentivizedInterstitial(Context context) {
		this.context = context;
	}

	public static AppLovinIncentivizedInterstitial create(Context context) {
		return new AppLovinIncentivizedInterstitial(context);
	}

	public void preload(final AppLovinAdLoadListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (AppLovinInterstitialAd.isAdReadyToDisplay(context)) {
					ad = new AppLovinAd();
					listener.adReceived(ad);
				} else {
					listener.failedToReceiveAd(-1);
				}
			}
		});
	}

	public boolean isAdReadyToDisplay() {
		return ad != null;
	}

	/**
	 * Reward, playback and click listeners are ignored in this stub; AppLovin calls them as the ad
	 * plays.
	 */
	public void show(Context c, AppLovinAdRewardListener r, AppLovinAdVideoPlaybackListener p,
			AppLovinAdDisplayListener display, AppLovinAdClickListener click) {
		AppLovinAd shown = ad;
		if (shown == null) return;
		ad = null;
		if (display != null) {
			display.adDisplayed(shown);
			display.adHidden(shown);
		}
	}
}
