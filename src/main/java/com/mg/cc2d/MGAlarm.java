/*
 * Schedules, cancels and shows local notifications for the game. scheduleAlarm looks up per-action
 * resources through MgActivity.getAlarmInfo, packs them with the title and message into a
 * broadcast Intent, and hands it to AlarmManager. onReceive turns that Intent back into a
 * notification that opens the app's launch activity. The broadcast's action is the alarm id, and
 * together with the fixed request code it identifies each pending alarm, so scheduling the same
 * action again replaces it and cancelAlarm can find it. Every entry point catches Throwable, so
 * failures only print stack traces.
 */
package com.mg.cc2d;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MGAlarm extends BroadcastReceiver {

	// Keys
	private static final String INTENT_EXTRA_ALARM_ACTION_ID = "intent.actionId";
	private static final String INTENT_EXTRA_ALARM_TITLE = "intent.title";
	private static final String INTENT_EXTRA_ALARM_MESSAGE = "intent.message";
	private static final String INTENT_EXTRA_SOUND_ID = "intent.soundId";
	private static final String INTENT_EXTRA_LARGE_ICON = "intent.largeIcon";
	private static final String INTENT_EXTRA_SMALL_ICON = "intent.smallIcon";
	private static final String INTENT_EXTRA_NOTIFY_ID = "intent.notifyId";

	/**
	 * This request code is shared by every alarm, so PendingIntents are told apart by their
	 * Intent's action.
	 */
	public static final int MG_GAME_ALARM_REQUEST_CODE = 0;
	
	/**
	 * Rebuilds the notification from the extras written by scheduleAlarm. Icons and sound default
	 * to -1 and are applied only when positive, so absent ones are skipped.
	 */
	@Override
	public final void onReceive(final Context context, final Intent scheduledIntent) {
		try {
			String actionId = scheduledIntent.getStringExtra(INTENT_EXTRA_ALARM_ACTION_ID);
			String title = scheduledIntent.getStringExtra(INTENT_EXTRA_ALARM_TITLE);
			String message = scheduledIntent.getStringExtra(INTENT_EXTRA_ALARM_MESSAGE);
			int smallIcon = scheduledIntent.getIntExtra(INTENT_EXTRA_SMALL_ICON, -1);
			int largeIcon = scheduledIntent.getIntExtra(INTENT_EXTRA_LARGE_ICON, -1);
			// Falls back to the action id's hash when no notify id was stored; a missing action id
			// throws here, and the catch only logs it.
			int notifyId = scheduledIntent.getIntExtra(INTENT_EXTRA_NOTIFY_ID, actionId.hashCode());
			int soundId = scheduledIntent.getIntExtra(INTENT_EXTRA_SOUND_ID, -1);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setAutoCancel(true);
			mBuilder.setContentTitle(title);
			if (soundId > 0) {
				// Addresses the sound as a resource URI of this package, using its numeric
				// resource id.
				Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId);
				mBuilder.setSound(soundUri);
			}
			if (smallIcon > 0) {
				mBuilder.setSmallIcon(smallIcon);
			}

			mBuilder.setTicker(title);
			mBuilder.setContentText(message);

			// Opens the app's launch activity when the notification is tapped
			PackageManager pm = context.getPackageManager();
			Intent resultIntent = pm.getLaunchIntentForPackage(context.getPackageName());
			// NEW_TASK is needed because the activity is started from a receiver context rather
			// than from an activity.
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			if (largeIcon > 0) {
				mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
			}

			NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(notifyId, mBuilder.build());

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when the action has no AlarmInfo or anything throws. The first alarm fires
	 * intervalInSecondSinceNow seconds from now, and a positive repeatIntervalMillis then repeats
	 * it at that period.
	 */
	public static boolean scheduleAlarm(String actionId, String title, String message, int intervalInSecondSinceNow, int repeatIntervalMillis) {
		try {
			// Requires the cocos2d-x context to be an MgActivity; otherwise the cast throws and
			// false is returned.
			MgActivity mgActivity = (MgActivity)Cocos2dxActivity.getContext();
			AlarmInfo alarmInfo = mgActivity.getAlarmInfo(actionId);
			if (alarmInfo != null) {
				Log.d("MGAlarm", "Schedule alarm for action:" + actionId + ", " + intervalInSecondSinceNow +", " + alarmInfo.getAlarmId());
				Context context = Cocos2dxActivity.getContext();

				String alarmId = alarmInfo.getAlarmId();
				Intent intent = new Intent(alarmId);
				intent.putExtra(INTENT_EXTRA_ALARM_ACTION_ID, actionId);
				intent.putExtra(INTENT_EXTRA_ALARM_TITLE, title);
				intent.putExtra(INTENT_EXTRA_ALARM_MESSAGE, message);
				Integer soundId = alarmInfo.getSoundId();
				if (soundId != null) {
					intent.putExtra(INTENT_EXTRA_SOUND_ID, soundId);
				}
				int largeIcon = alarmInfo.getLargeIconId();
				if (largeIcon > 0) {
					intent.putExtra(INTENT_EXTRA_LARGE_ICON, largeIcon);
				}
				int smallIcon = alarmInfo.getSmallIconId();
				if (smallIcon > 0) {
					intent.putExtra(INTENT_EXTRA_SMALL_ICON, smallIcon);
				}
				intent.putExtra(INTENT_EXTRA_NOTIFY_ID, alarmInfo.getNotifyId());

				// FLAG_UPDATE_CURRENT overwrites the extras of an existing matching PendingIntent,
				// so onReceive sees the newest title and message.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, MG_GAME_ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

				// Cancel the old intent if it exist in alarmMgr
				alarmMgr.cancel(pendingIntent);

				// Multiplying by 1000L keeps the arithmetic in long; for example, 3600 seconds
				// gives now plus 3,600,000 ms.
				long time = System.currentTimeMillis() + intervalInSecondSinceNow * 1000L;
				if (repeatIntervalMillis <= 0) {
					// Send an alarm on the future
					alarmMgr.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
				} else {
					// Send an alarm on the future and every time period
					alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, time, repeatIntervalMillis, pendingIntent);
				}
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Rebuilds an Intent with only the alarm id as its action; extras are ignored when
	 * PendingIntents are matched, so this matches the one scheduleAlarm registered.
	 */
	public static void cancelAlarm(String actionId) {
		try {
			MgActivity mgActivity = (MgActivity)Cocos2dxActivity.getContext();
			AlarmInfo alarmInfo = mgActivity.getAlarmInfo(actionId);
			if (alarmInfo != null) {
				Context context = Cocos2dxActivity.getContext();

				String alarmId = alarmInfo.getAlarmId();
				Intent intent = new Intent(alarmId);

				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, MG_GAME_ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

				// Cancel the old intent if it exist in alarmMgr
				alarmMgr.cancel(pendingIntent);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void clearAllNotifications() {
		// Passing 0 selects the cancel-all branch of clearNotification.
		clearNotification(0);
	}
	
	/**
	 * An id of 0 clears every notification of the app instead of one, so 0 cannot name a single
	 * notification.
	 */
	public static void clearNotification(int id) {
		try {
			// Gets an instance of the NotificationManager service
			NotificationManager mNotificationManager = (NotificationManager)Cocos2dxActivity.
				getContext().getSystemService(Context.NOTIFICATION_SERVICE);
			if (id == 0) {
				mNotificationManager.cancelAll();
			} else {
				mNotificationManager.cancel(id);
			}
		} catch (Throwable e) {

		}
	}

}
