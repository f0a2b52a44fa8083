/* Stand-in for the AppLovin SDK's video playback listener (the caller passes null). */
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
}
