/*
 * Drives MGChartboost through cached interstitials and rewarded videos on a Robolectric activity,
 * where a back press closes an open ad instead of leaving. It then clears the active network so
 * loads fail, and compares every chartboost_event record in call order; null and empty locations
 * are both reported as Default.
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

/** Chartboost interstitials, rewarded videos and the back press. */
@RunWith(RobolectricTestRunner.class)
public class MGChartboostTest {
	@Test
	public void adsCacheShowCloseAndFailOffline() {
		JellyRockOlaActivity activity = Robolectric.buildActivity(JellyRockOlaActivity.class).setup().get();
		assertFalse(MGChartboost.isReady());
		assertFalse(MGChartboost.showAd());
		MGChartboost.load(null);
		Events.all();
		assertTrue(MGChartboost.isReady());
		assertTrue(MGChartboost.showAd());
		assertFalse(MGChartboost.isReady());
		activity.onBackPressed();
		// The double quote checks that the location is escaped with a backslash in the record.
		MGChartboost.load("Shop\"");
		Events.all();
		MGChartboost.show("Shop\"");
		MGChartboost.show("");
		MGChartboost.loadReward("");
		Events.all();
		MGChartboost.showReward(null);
		activity.onBackPressed();
		MGChartboost.showReward("Default");
		// Both earlier back presses closed an ad, so the activity keeps running.
		assertFalse(activity.isFinishing());
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		MGChartboost.load("Shop\"");
		MGChartboost.loadReward(null);
		assertEquals(Arrays.asList(ad(1, ""), ad(2, ""), ad(4, ""), ad(5, ""), ad(1, "Shop\\\""), ad(2, "Shop\\\""),
				ad(0, ""), ad(101, ""), ad(106, ""), ad(102, ""), ad(107, ""), ad(104, ""), ad(105, ""), ad(100, ""),
				ad(0, "Shop\\\""), ad(100, "")), Events.all());
		// No ad is open now, so the back press finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	private static String ad(int code, String location) {
		return Events.event("chartboost_event", "code: " + code + ",location:\"" + (location.isEmpty() ? "Default" : location) + "\"");
	}
}
