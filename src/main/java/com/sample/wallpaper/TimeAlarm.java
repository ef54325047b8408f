/*
 * Broadcast receiver fired by the daily alarm that Launcher and MyCompleteBootReceiver schedule.
 * Each firing reads a counter from shared preferences. While the counter is at most
 * BACKGROUND_COUNT, it posts a notification that opens ImageExplorer and raises the unlocked image
 * count by one; past the limit, it cancels the alarm. The counter goes up on every firing either
 * way. The constants set the schedule and the preference keys used by the scheduling classes.
 */
package com.sample.wallpaper;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class TimeAlarm extends BroadcastReceiver {
	/**
	 * One day in milliseconds.
	 */
	public static final Long NOTIFICATION_REPEATING_TIME = AlarmManager.INTERVAL_DAY;
	public static final int NOTIFICATION_HOUR_TIME = 12;
	public static final int NOTIFICATION_MINUTE_TIME = 0;
	public static final int NOTIFICATION_SECOND_TIME = 0;
	/**
	 * The counter starts at 1, so firings 1 to 10 notify and raise the unlocked count from its
	 * default of 10 to 20; the eleventh firing cancels the alarm.
	 */
	public static final int BACKGROUND_COUNT = 10;
	public static final String NOTIFICATION_COUNT = "notifi_count";
	public static final String ALARM_MANAGER_STATUS = "alarm_status";
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = prefs.edit();
	
		notificationCount = prefs.getInt(NOTIFICATION_COUNT, 1);

		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent nintent = new Intent(context,
				 ImageExplorer.class);
		PendingIntent pintent = PendingIntent.getActivity(context, 0, nintent,
				Intent.FLAG_ACTIVITY_NEW_TASK);

		Notification notification = new Notification.Builder(context)
				.setContentTitle("New background unlocked")
				.setContentText("Never get bored, try this new live wallpaper")
				.setSmallIcon(R.drawable.icon).setDefaults(Notification.DEFAULT_SOUND)
				.setAutoCancel(true).setContentIntent(pintent).build();

		// Truncating milliseconds to int gives each firing a different id, so earlier
		// notifications are not replaced; the id may be negative.
		int notificationId = (int) System.currentTimeMillis();
		
		Log.e("count", "count->" + notificationCount);
		if (notificationCount <= BACKGROUND_COUNT) {
			notificationManager.notify(notificationId, notification);
			// The default of 10 matches ImageExplorer's, so the first firing stores 11.
			int unlocked = 1+prefs.getInt(ImageExplorer.SKU_IMAGES_UNLOCKED,10);
			prefsEditor.putInt(ImageExplorer.SKU_IMAGES_UNLOCKED, unlocked);
		} else {
			cancelAlarm(context);
		}
		// Written even when the alarm is cancelled, so the counter keeps rising if the alarm fires
		// again.
		prefsEditor.putInt(NOTIFICATION_COUNT,notificationCount+1);
		prefsEditor.commit();
	}

	NotificationManager notificationManager;
	private int notificationCount;

	/**
	 * Builds a PendingIntent with the same component and request code 0 as the schedulers' intent,
	 * so it matches their registered alarm and the cancel applies to it.
	 */
	public void cancelAlarm(Context context) {
		Intent intent = new Intent(context, TimeAlarm.class);
		PendingIntent sender = PendingIntent
				.getBroadcast(context, 0, intent, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);

	}

}
