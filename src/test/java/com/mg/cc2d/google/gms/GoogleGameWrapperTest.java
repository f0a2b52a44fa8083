/*
 * Drives MGUtil.connectGooglePlayGame through its three outcomes, each reported as a
 * google_play_game event with code 2, 1 or 0. The first call happens without Play services. Then
 * comes a cancelled and an accepted add-account request, on an activity recreated after Play
 * services are installed. The account result is handed back through receiveResult, and in the
 * accepted case the account is added first.
 */
package com.mg.cc2d.google.gms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.mg.Events;
import com.mg.cc2d.MGUtil;
import com.mg.studio.yumy.JellyRockOlaActivity;

import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Google Play games sign-in: no Play services, cancelled and accepted account sign-in after a recreate. */
@RunWith(RobolectricTestRunner.class)
public class GoogleGameWrapperTest {
	@Test
	public void connectGooglePlayGame() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(JellyRockOlaActivity.class).setup();
		MGUtil.connectGooglePlayGame();
		String e2 = Events.event("google_play_game", "code: 2");
		// Without Play services, the call reports code 2.
		assertEquals(Arrays.asList(e2), Events.all());
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(gms);
		// The activity is built and recreated only after Play services are present, and results go
		// to the recreated activity's shadow.
		ShadowActivity a = shadowOf(Robolectric.buildActivity(JellyRockOlaActivity.class).setup().recreate().get());
		String e1 = Events.event("google_play_game", "code: 1");
		for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
			MGUtil.connectGooglePlayGame();
			// Runs posted work so the add-account request has been started before it is read.
			Events.all();
			ShadowActivity.IntentForResult add = a.getNextStartedActivityForResult();
			assertEquals(Settings.ACTION_ADD_ACCOUNT, add.intent.getAction());
			if (result == Activity.RESULT_OK) {
				shadowOf(AccountManager.get(app)).addAccount(new Account("p@example.com", "com.google"));
			}
			a.receiveResult(add.intent, result, null);
		}
		// The success event carries an id that is the name-based UUID of the added account's name.
		String e0 = Events.event("google_play_game", "code: 0,id:\"" + UUID.nameUUIDFromBytes("p@example.com".getBytes()) + "\"");
		assertEquals(Arrays.asList(e2, e1, e0), Events.all());
	}
}
