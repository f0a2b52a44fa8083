/*
 * Runs the game as a JUnit test so it can be started from main: it prepares a phone with Play
 * services and a Google account, starts the activity, then executes one command per stdin line
 * until end of input. Each command is a back press or a reflective static call whose result is
 * printed; after each one, started IntentServices are run and the main looper is drained so posted
 * callbacks fire before the next line.
 */
package com.mg.studio.yumy;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game on a Robolectric phone and reads the calls the game's scripts make through the
 * engine's bridge from standard input, one a line:
 * {@code com/mg/cc2d/MGUtil openURL (Ljava/lang/String;)Z ["example.com"]}, or {@code back}.
 */
@RunWith(RobolectricTestRunner.class)
public class JellyRockOlaLauncher {
	public static void main(String[] args) {
		// Exit status is 0 when the test passed, 1 otherwise.
		System.exit(JUnitCore.runClasses(JellyRockOlaLauncher.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// Log output goes to stdout alongside the call results.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		// Installing this package makes the Play services availability check report success.
		shadowOf(app.getPackageManager()).installPackage(playServices);
		// A Google account lets a Games connection succeed instead of asking for sign-in.
		shadowOf(AccountManager.get(app)).addAccount(new Account("player@example.com", "com.google"));
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1c0a94d2b7f368");

		ActivityController<JellyRockOlaActivity> controller = Robolectric.buildActivity(JellyRockOlaActivity.class).setup();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			try {
				if (line.equals("back")) {
					controller.get().onBackPressed();
				} else {
					// Splitting into at most four words keeps a JSON argument list with spaces in
					// one piece.
					System.out.println("=> " + call(line.split("\\s+", 4)));
				}
				// Robolectric only records started services, so each one is built and its
				// handleIntent run here, in start order.
				for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;) {
					Class<? extends IntentService> cls = Class.forName(service.getComponent().getClassName()).asSubclass(IntentService.class);
					Robolectric.buildIntentService(cls, service).create().handleIntent();
				}
				shadowOf(Looper.getMainLooper()).idle();
			} catch (Throwable e) {
				// The cause of a reflective failure is printed; an error skips the rest of that
				// line but not the loop.
				System.out.println("error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
			}
		}
		controller.pause().stop().destroy();
	}

	/** Calls a static method as jsb.reflection.callStaticMethod does; a void method gives "". */
	private static Object call(String[] words) throws Exception {
		String signature = words[2];
		JSONArray args = new JSONArray(words.length > 3 ? words[3] : "[]");
		List<Class<?>> types = new ArrayList<Class<?>>();
		List<Object> values = new ArrayList<Object>();
		for (int i = 1; signature.charAt(i) != ')'; i++) {
			char type = signature.charAt(i);
			int n = values.size();
			if (type == 'I') {
				types.add(int.class);
				values.add(args.getInt(n));
			} else if (type == 'F') {
				types.add(float.class);
				values.add((float) args.getDouble(n));
			} else if (type == 'Z') {
				types.add(boolean.class);
				values.add(args.getBoolean(n));
			} else if (signature.startsWith("Ljava/lang/String;", i)) {
				types.add(String.class);
				values.add(args.isNull(n) ? null : args.getString(n));
				// Skips the rest of the descriptor; with the loop's i++, (Ljava/lang/String;I)Z
				// moves from 1 to 19, the I.
				i += "Ljava/lang/String;".length() - 1;
			} else {
				throw new IllegalArgumentException("unknown type in " + signature);
			}
		}
		Object result = Class.forName(words[0].replace('/', '.')).getMethod(words[1], types.toArray(new Class<?>[0]))
				.invoke(null, values.toArray());
		return signature.endsWith(")V") ? "" : result;
	}
}
