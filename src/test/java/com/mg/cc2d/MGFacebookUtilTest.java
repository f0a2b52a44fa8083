/*
 * Checks MGFacebookUtil against the Facebook SDK's debug log and the activity's window manager.
 * App events are read back as the JSON the SDK logs for each created event. The Like button is
 * found as a window view, and its gravity and visibility are asserted across show, hide and show
 * again.
 */
package com.mg.cc2d;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.facebook.LoggingBehavior;
import com.facebook.Settings;
import com.facebook.widget.LikeView;
import com.mg.studio.yumy.JellyRockOlaActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Facebook app events and the floating Like button. */
@RunWith(RobolectricTestRunner.class)
public class MGFacebookUtilTest {
	@Test
	public void logAppEventGivesFacebookEventsWithParameters() {
		Robolectric.buildActivity(JellyRockOlaActivity.class).setup();
		// Debug mode plus the APP_EVENTS behavior makes the SDK log each created event under the
		// FacebookSDK.AppEvents tag, which is what the loop below reads.
		Settings.setIsDebugEnabled(true);
		Settings.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		// The expected output shows how parameters are mapped: numbers become strings such as
		// "3.0", a null value is dropped, and the key order need not match the input.
		MGFacebookUtil.logAppEvent("won", "{\"level\":3,\"name\":\"x\",\"gone\":null}");
		MGFacebookUtil.logAppEvent("bought", 2.5f, "{\"gems\":10}");
		MGFacebookUtil.logAppEvent("spent", 1.5f);
		// An empty parameter string and a null one both produce an event with no extra parameters;
		// a value of 4f is logged as 4.
		MGFacebookUtil.logAppEvent("opened", "");
		MGFacebookUtil.logAppEvent("paid", 4f, null);
		List<String> events = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
			// Strips the time stamp and activity name so the comparison does not depend on when
			// the test ran.
			events.add(item.msg.replaceAll(",\"_logTime\":\\d+,\"_ui\":\"JellyRockOlaActivity\"", ""));
		}
		assertEquals(Arrays.asList("Created app event '{\"_eventName\":\"won\",\"name\":\"x\",\"level\":\"3.0\"}'",
				"Created app event '{\"_eventName\":\"bought\",\"_valueToSum\":2.5,\"gems\":\"10.0\"}'",
				"Created app event '{\"_eventName\":\"spent\",\"_valueToSum\":1.5}'",
				"Created app event '{\"_eventName\":\"opened\"}'",
				"Created app event '{\"_eventName\":\"paid\",\"_valueToSum\":4}'"), events);
	}

	@Test
	public void likeButtonShowsHidesAndComesBack() {
		JellyRockOlaActivity activity = Robolectric.buildActivity(JellyRockOlaActivity.class).setup().get();
		ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
		MGFacebookUtil.showFacebookLike(MGFacebookUtil.POS_BOTTOM_RIGHT, "123");
		shadowOf(Looper.getMainLooper()).idle();
		// Index 1 relies on the Like view being the second window view, after the one at index 0.
		LikeView like = (LikeView) wm.getViews().get(1);
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((WindowManager.LayoutParams) like.getLayoutParams()).gravity);
		assertEquals(View.VISIBLE, like.getVisibility());
		MGFacebookUtil.hideFacebookLike();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, like.getVisibility());
		// Showing again at another position reuses the same LikeView instead of adding a window,
		// and makes it visible.
		MGFacebookUtil.showFacebookLike(MGFacebookUtil.POS_TOP, "123");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(wm.getViews().get(0), like), wm.getViews());
		assertEquals(View.VISIBLE, like.getVisibility());
	}
}
