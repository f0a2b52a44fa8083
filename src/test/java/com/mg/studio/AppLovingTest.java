/*
 * Drives AppLoving on a Robolectric activity: an interstitial shows at once and logs one AppLovin
 * line, a load leads to an ad that shows only once, and after the active network is cleared,
 * readiness, showing and loading all fail. Events.all() keeps every record, so each expected list
 * repeats the earlier codes.
 */
package com.mg.studio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.mg.Events;
import com.mg.studio.yumy.JellyRockOlaActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** AppLovin interstitial and rewarded ads, online then offline. */
@RunWith(RobolectricTestRunner.class)
public class AppLovingTest {
	@Test
	public void adsLoadShowOnceAndFailOffline() {
		JellyRockOlaActivity activity = Robolectric.buildActivity(JellyRockOlaActivity.class).setup().get();
		assertTrue(AppLoving.isReady());
		assertTrue(AppLoving.showAd());
		// The offline attempts must add no log line, as the last assertion checks.
		assertEquals(1, ShadowLog.getLogsForTag("AppLovin").size());
		AppLoving.load();
		assertEquals(Arrays.asList(code(1)), Events.all());
		assertTrue(AppLoving.show());
		// The loaded ad is used up by the first show.
		assertFalse(AppLoving.show());
		assertEquals(Arrays.asList(code(1), code(2), code(4)), Events.all());
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(AppLoving.isReady());
		assertFalse(AppLoving.showAd());
		AppLoving.load();
		assertEquals(Arrays.asList(code(1), code(2), code(4), code(0)), Events.all());
		assertFalse(AppLoving.show());
		assertEquals(1, ShadowLog.getLogsForTag("AppLovin").size());
	}

	private static String code(int code) {
		return Events.event("applovin_event", "code: " + code);
	}
}
