/* Stand-in for the AppLovin SDK's ad click listener (never called here). */
package com.applovin.sdk;

public interface AppLovinAdClickListener {
	void adClicked(AppLovinAd ad);
}
