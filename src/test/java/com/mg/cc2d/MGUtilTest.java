/*
 * Runs the MGUtil static entry points against a freshly set-up game activity and reads their
 * effects from Robolectric shadows: started intents, installed packages, secure settings,
 * connectivity, vibrator, SMS and alarms. Each test gets its own activity from start(). next()
 * turns the next started intent into an "action data" string so view intents compare in a single
 * assertion.
 */
package com.mg.cc2d;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings.Secure;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.mg.studio.yumy.JellyRockOlaActivity;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowVibrator;

/** The MGUtil calls the game's scripts make on the running game. */
@RunWith(RobolectricTestRunner.class)
public class MGUtilTest {
	/**
	 * Prefix of next() output for view intents; the trailing space separates the action from the
	 * data.
	 */
	private static final String V = "android.intent.action.VIEW ";
	private Activity a;
	private ShadowPackageManager pm;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume before any MGUtil call is
		// made.
		a = Robolectric.buildActivity(JellyRockOlaActivity.class).setup().get();
		pm = shadowOf(a.getPackageManager());
	}

	private Intent started() {
		// Pops the next intent from the shadow's queue, so each call consumes one started
		// activity; it returns null when none are left.
		return shadowOf(a).getNextStartedActivity();
	}

	private String next() {
		Intent i = started();
		return i.getAction() + " " + i.getDataString();
	}

	private void install(String pkg) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		// Installed packages carry fixed signatures, so the hash asserted in signingHash stays the
		// same from run to run.
		p.signatures = new Signature[] {new Signature("0a0b"), new Signature("cafe")};
		pm.installPackage(p);
	}

	@Test
	public void opensOrInstallsApps() {
		ComponentName main = new ComponentName("com.mg.b", "com.mg.b.Main");
		install("com.mg.b");
		// The launcher filter lets the package manager resolve a launch intent for com.mg.b to
		// Main, which openApp is then seen to start.
		pm.addActivityIfNotPresent(main);
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, f);
		assertTrue(MGUtil.openApp("com.mg.b", "lvl"));
		Intent i = started();
		assertEquals(main, i.getComponent());
		// openApp adds the game's own package name as SOURCE and its second argument as
		// EXTRA_INFO. installOrOpenApp on an installed package opens it with SOURCE only.
		assertEquals("com.mg.studio.jelly", i.getStringExtra("SOURCE"));
		assertEquals("lvl", i.getStringExtra("EXTRA_INFO"));
		assertTrue(MGUtil.installOrOpenApp("com.mg.b"));
		i = started();
		assertEquals("com.mg.studio.jelly", i.getStringExtra("SOURCE"));
		assertFalse(i.hasExtra("EXTRA_INFO"));
		assertTrue(MGUtil.isAppInstalled("com.mg.b"));
		// A blank package name counts as not installed.
		assertFalse(MGUtil.isAppInstalled(" "));
		assertFalse(MGUtil.openApp("com.mg.z", "x"));
		assertTrue(MGUtil.installOrOpenApp("com.mg.z"));
		assertEquals(V + "market://details?id=com.mg.z", next());
		// From here on, starting an activity that nothing resolves fails. installApp therefore
		// returns false until a handler for https view intents exists, and then opens the web
		// details page.
		shadowOf(a.getApplication()).checkActivities(true);
		assertFalse(MGUtil.installApp("com.mg.z"));
		ComponentName web = new ComponentName("com.web", "com.web.Main");
		pm.addActivityIfNotPresent(web);
		f = new IntentFilter(Intent.ACTION_VIEW);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		f.addDataScheme("https");
		pm.addIntentFilterForActivity(web, f);
		assertTrue(MGUtil.installApp("com.mg.z"));
		assertEquals(V + "https://play.google.com/store/apps/details?id=com.mg.z", next());
	}

	@Test
	public void opensWebAndMarketPages() {
		assertTrue(MGUtil.openURL("example.com/a"));
		assertEquals(V + "http://example.com/a", next());
		MGUtil.openURL("https://example.com");
		assertEquals(V + "https://example.com", next());
		assertTrue(MGUtil.voteApp("com.mg.x"));
		assertEquals(V + "market://details?id=com.mg.x&write_review=true", next());
		// voteApp with an empty package and moreApps both open the same publisher search page.
		String pub = V + "market://search?q=pub:\"Demo Publisher\"";
		MGUtil.voteApp("");
		assertEquals(pub, next());
		assertTrue(MGUtil.moreApps());
		assertEquals(pub, next());
	}

	@Test
	public void appAndDeviceFacts() {
		assertEquals("1.0.0", MGUtil.getVersion());
		assertEquals("com.mg.studio.jelly", MGUtil.getAppPackageName());
		assertEquals(Build.VERSION.RELEASE, MGUtil.getOSVersion());
		Secure.putString(a.getContentResolver(), Secure.ANDROID_ID, "5e1c0a94");
		assertEquals("5e1c0a94", MGUtil.getDeviceUUID());
		// With this ANDROID_ID value, getDeviceUUID ignores the setting and returns the telephony
		// device id instead.
		Secure.putString(a.getContentResolver(), Secure.ANDROID_ID, "9774d56d682e549c");
		shadowOf(a.getSystemService(TelephonyManager.class)).setDeviceId("35693804");
		assertEquals("35693804", MGUtil.getDeviceUUID());
		// getSystemInfo wraps the named value in a one-key JSON object and gives {} for a key that
		// is not found.
		assertEquals("{\"com.facebook.sdk.ApplicationId\":\"000000000000000\"}", MGUtil.getSystemInfo("com.facebook.sdk.ApplicationId"));
		assertEquals("{}", MGUtil.getSystemInfo("none"));
		// Holds because the Robolectric clock does not advance between the two reads.
		assertEquals("{\"value\":" + SystemClock.elapsedRealtime() + "}", MGUtil.getTimeMillisSinceBoot());
		assertTrue(MGUtil.networkReachable());
		// A null active network is what makes networkReachable return false.
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(MGUtil.networkReachable());
	}

	@Test
	public void signingHash() {
		install("com.mg.s");
		String h = "rDw03TtNHFIkXY5crUKYe1Anyj0=\n";
		// MGUtil and StringUtils give the same hash for an installed package, and both return null
		// for a package that is not installed.
		assertEquals(h, MGUtil.getAppHashKey(a, "com.mg.s"));
		assertEquals(h, StringUtils.getAppHashKey(a, "com.mg.s"));
		assertNull(MGUtil.getAppHashKey(a, "com.mg.z"));
		assertNull(StringUtils.getAppHashKey(a, "com.mg.z"));
	}

	@Test
	public void locksRotation() {
		// Locking follows the current configuration orientation: sensor-portrait by default, and
		// sensor-landscape once the configuration says landscape.
		assertTrue(MGUtil.lockRotation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, a.getRequestedOrientation());
		assertTrue(MGUtil.isRotationLocked());
		assertTrue(MGUtil.unlockRotation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, a.getRequestedOrientation());
		assertFalse(MGUtil.isRotationLocked());
		a.getResources().getConfiguration().orientation = Configuration.ORIENTATION_LANDSCAPE;
		MGUtil.lockRotation();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
	}

	@Test
	public void setsFullScreen() {
		View decor = a.getWindow().getDecorView();
		// false leaves only the low-profile flag; true sets the full immersive-sticky set asserted
		// below.
		MGUtil.setFullScreen(false);
		assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, decor.getSystemUiVisibility());
		MGUtil.setFullScreen(true);
		assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, decor.getSystemUiVisibility());
	}

	@Test
	public void callsMailsAndTexts() {
		MGUtil.call("5550100");
		assertEquals("android.intent.action.CALL tel:5550100", next());
		// Recipients are split on commas, and a blank body adds no EXTRA_TEXT. The send intent
		// arrives wrapped in another intent and is read back from EXTRA_INTENT.
		MGUtil.emailTo("a@x.com,b@x.com", "Hi", " ");
		Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"a@x.com", "b@x.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertFalse(mail.hasExtra(Intent.EXTRA_TEXT));
		// A blank number or empty text gives "false"; underscores in the message are sent as
		// hyphens, so a_b_c becomes a-b-c.
		assertEquals("false", MGUtil.sendSMS(" ", "hi"));
		assertEquals("false", MGUtil.sendSMS("5550100", ""));
		assertEquals("true", MGUtil.sendSMS("5550100", "a_b_c"));
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("5550100", sms.getDestinationAddress());
		assertEquals("a-b-c", sms.getText());
	}

	@Test
	public void vibrates() {
		ShadowVibrator v = shadowOf(a.getSystemService(Vibrator.class));
		MGUtil.vibrate(300);
		assertEquals(300, v.getMilliseconds());
		// The pattern string is split on semicolons into durations. With a non-numeric item the
		// recorded repeat stays 1, so that pattern was not applied.
		MGUtil.vibrate("0;200;100;200", 1);
		assertArrayEquals(new long[] {0, 200, 100, 200}, v.getPattern());
		assertEquals(1, v.getRepeat());
		MGUtil.vibrate("0;x", -1);
		assertEquals(1, v.getRepeat());
	}

	@Test
	public void restartsApp() {
		// restartApp calls System.exit, so a security manager that throws on exit turns the exit
		// into a catchable exception. Permission checks are allowed so the rest of the test can
		// still run.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			MGUtil.restartApp();
			fail();
		} catch (SecurityException e) {
		} finally {
			// Removed in finally so later tests run without the throwing manager.
			System.setSecurityManager(null);
		}
		// Before exiting, restartApp leaves an RTC alarm whose PendingIntent targets the game
		// activity.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(a.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.type);
		assertEquals(JellyRockOlaActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}
}
