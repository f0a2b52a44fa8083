/*
 * Tests Play services gating, the GCM token path and LocationUtil. Play services count as
 * available once a package under their name is installed. Engine events are read through
 * Events.all(), which also runs posted main-thread work. The location test feeds GPS fixes through
 * the shadow LocationManager and checks both the cached JSON and the order of status codes sent to
 * the scripts.
 */
package com.mg.cc2d.google;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.iid.InstanceID;
import com.mg.Events;
import com.mg.cc2d.MGUtil;
import com.mg.cc2d.google.gcm.RegistrationIntentService;
import com.mg.cc2d.google.location.LocationUtil;
import com.mg.studio.jelly.R;
import com.mg.studio.yumy.JellyRockOlaActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** Play services check, push token and location updates. */
@RunWith(RobolectricTestRunner.class)
public class GoogleServicesTest {
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Installing a package under the Play services name is all isGooglePlayServiceAvailable needs
	 * in these tests.
	 */
	void installPlayServices() {
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(gms);
	}

	long nanos;

	/**
	 * Elapsed times grow by 2 s per fix through the shared nanos counter, giving 2, 4, 6 s and so
	 * on.
	 */
	Location fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setElapsedRealtimeNanos(nanos += 2000000000L);
		l.setLatitude(lat);
		l.setLongitude(lng);
		return l;
	}

	@Test
	public void pushTokenNeedsPlayServices() throws Exception {
		Robolectric.buildActivity(JellyRockOlaActivity.class).setup();
		assertFalse(GoogleUtils.isGooglePlayServiceAvailable());
		MGUtil.requestGcmToken();
		// Without Play services, requestGcmToken starts no service.
		assertNull(shadowOf(app).getNextStartedService());
		installPlayServices();
		assertTrue(GoogleUtils.isGooglePlayServiceAvailable());
		MGUtil.requestGcmToken();
		Intent service = shadowOf(app).getNextStartedService();
		// Runs the registration service by hand. The gcm_token event must carry the token
		// InstanceID returns for the app's sender id.
		Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
		String token = InstanceID.getInstance(app).getToken(app.getString(R.string.jelly_gcm_sender_id), "GCM");
		assertEquals(Arrays.asList(Events.event("gcm_token", "token:\"" + token + "\"")), Events.all());
	}

	@Test
	public void locationUpdates() {
		Robolectric.buildActivity(JellyRockOlaActivity.class).setup();
		ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		assertFalse(LocationUtil.isLocationAvailable());
		// Connecting and starting updates before Play services are installed leaves location
		// unavailable and the JSON empty.
		LocationUtil.connect(1000, 0, 0);
		Events.all();
		LocationUtil.startLocationUpdates(1000, 0, 0);
		assertFalse(LocationUtil.isLocationAvailable());
		assertEquals("", LocationUtil.getLocationJson());
		installPlayServices();
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The fix is set before connect(), and the JSON read right after connecting already holds
		// it.
		lm.simulateLocation(fix(1.5, 2.25));
		LocationUtil.connect(1000, 0, 0);
		Events.all();
		assertEquals("{\"lat\":1.5,\"long\":2.25}", LocationUtil.getLocationJson());
		assertTrue(LocationUtil.isLocationAvailable());
		lm.simulateLocation(fix(3.0, 4.5));
		Events.all();
		assertEquals("{\"lat\":3.0,\"long\":4.5}", LocationUtil.getLocationJson());
		LocationUtil.stopLocationUpdates();
		Events.all();
		lm.simulateLocation(fix(5.0, 6.0));
		LocationUtil.startLocationUpdates(1000, 0, 0);
		Events.all();
		lm.simulateLocation(fix(7.0, 8.0));
		LocationUtil.stop();
		Events.all();
		// A fix after stop() is not recorded, so the JSON keeps the 7.0, 8.0 fix.
		lm.simulateLocation(fix(9.0, 1.0));
		assertEquals("{\"lat\":7.0,\"long\":8.0}", LocationUtil.getLocationJson());
		List<String> events = new ArrayList<String>();
		// Each character is one status-code event, in the order the calls above emitted them.
		for (char c : "3146547".toCharArray()) {
			events.add(Events.event("com.mg.google.location", "code: " + c));
		}
		assertEquals(events, Events.all());
		// showLocationSetting opens the system location settings screen, and after stop() location
		// is no longer available.
		assertTrue(LocationUtil.showLocationSetting());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		assertFalse(LocationUtil.isLocationAvailable());
	}
}
