/*
 * Registers the daily TimeAlarm broadcast again after the device boots, since AlarmManager alarms
 * are cleared on reboot. It follows the same steps as Launcher.initAlarmManager but does not check
 * the alarm status flag: it schedules whenever the notification count is at most BACKGROUND_COUNT
 * and cancels otherwise.
 */
package com.sample.wallpaper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class MyCompleteBootReceiver extends BroadcastReceiver {
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Other broadcast actions are ignored.
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			initAlarmManager(context);
		}
	}

	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;
	private int notificationCount;

	public void initAlarmManager(Context context) {
		if (alarmManager == null) {
			alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = prefs.edit();

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Today at 12:00:00; a time already past fires at once and then repeats daily.
		calendar.set(Calendar.HOUR_OF_DAY, TimeAlarm.NOTIFICATION_HOUR_TIME);
		calendar.set(Calendar.MINUTE, TimeAlarm.NOTIFICATION_MINUTE_TIME);
		calendar.set(Calendar.SECOND, TimeAlarm.NOTIFICATION_SECOND_TIME);
		
		notificationCount = prefs.getInt(TimeAlarm.NOTIFICATION_COUNT, 1);
		Intent notificationIntent = new Intent(context, TimeAlarm.class);
		// Same target class and request code 0 as the Launcher and TimeAlarm, so setRepeating
		// replaces any alarm already held for this PendingIntent rather than adding a second.
		alarmIntent = PendingIntent.getBroadcast(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


				if (notificationCount <= TimeAlarm.BACKGROUND_COUNT) {
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							calendar.getTimeInMillis(),
							TimeAlarm.NOTIFICATION_REPEATING_TIME, alarmIntent);

					// Stops Launcher from scheduling the alarm again on its next start.
					prefsEditor.putBoolean(TimeAlarm.ALARM_MANAGER_STATUS, false);
					prefsEditor.commit();
					
				} else {
					cancelAlarmManager(context);
				}
			 
		
	}

	/**
	 * Uses alarmIntent, which is set only by initAlarmManager.
	 */
	public void cancelAlarmManager(Context context) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(alarmIntent);
	}
}
