/*
 * Drives MGAlarm end to end on a set-up game activity. Each known action schedules an RTC_WAKEUP
 * alarm, and firing its PendingIntent leads to a posted notification. Cancel, clear and an unknown
 * action are then checked against the shadow alarm and notification managers.
 */
package com.mg.cc2d;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.mg.studio.jelly.R;
import com.mg.studio.yumy.JellyRockOlaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** Local notifications: scheduling, delivery through the manifest receiver, cancel and clear. */
@RunWith(RobolectricTestRunner.class)
public class MGAlarmTest {
	@Test
	public void alarmsPostNotifications() throws Exception {
		JellyRockOlaActivity a = Robolectric.buildActivity(JellyRockOlaActivity.class).setup().get();
		ShadowAlarmManager am = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
		ShadowNotificationManager nm = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE));
		String[] actions = {"RUBY_REWARDED", "LIVE_FULLED", "GATE_OPENED", "ROULETTE_READIED"};
		for (int i = 0; i < 4; i++) {
			long now = System.currentTimeMillis();
			// The delay 3000000 comes back as the current time plus 3000000000 ms, so the delay is
			// multiplied by 1000. The last argument becomes the repeat interval: 0, 1000, 2000 and
			// 3000.
			assertTrue(MGAlarm.scheduleAlarm(actions[i], "T" + i, "M" + i, 3000000, i * 1000));
			ShadowAlarmManager.ScheduledAlarm alarm = am.peekNextScheduledAlarm();
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
			long t = alarm.triggerAtTime - 3000000000L;
			assertTrue(t >= now && t <= System.currentTimeMillis());
			assertEquals(i * 1000, alarm.interval);
			// Sends the alarm's broadcast right away. The test idles the main looper before
			// reading any notifications.
			alarm.operation.send();
			MGAlarm.cancelAlarm(actions[i]);
			assertNull(am.peekNextScheduledAlarm());
		}
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 4; i++) {
			// Notification ids follow the action order starting at 100, so RUBY_REWARDED is 100
			// and ROULETTE_READIED is 103.
			Notification n = nm.getNotification(100 + i);
			assertEquals("T" + i, shadowOf(n).getContentTitle());
			assertEquals("M" + i, shadowOf(n).getContentText());
			assertEquals(R.drawable.jelly_app_icon, n.getSmallIcon().getResId());
			assertNotNull(n.getLargeIcon());
		}
		MGAlarm.clearNotification(101);
		assertNull(nm.getNotification(101));
		assertEquals(3, nm.size());
		MGAlarm.clearAllNotifications();
		assertEquals(0, nm.size());
		// An action with no alarm entry makes scheduleAlarm return false and schedules nothing.
		assertFalse(MGAlarm.scheduleAlarm("UNKNOWN", "T", "M", 1, 0));
		assertNull(am.peekNextScheduledAlarm());
	}
}
