/* Stand-in for the AppLovin SDK's reward listener (the caller passes null). */
package com.applovin.sdk;

public interface AppLovinAdRewardListener {
}
