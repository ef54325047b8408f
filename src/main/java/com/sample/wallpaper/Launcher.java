/*
 * Main screen with two buttons: one opens the system live wallpaper picker for the Wallpaper
 * service, the other calls Utils.moreapps with the publisher name. Each time the screen is created
 * it also schedules the daily TimeAlarm broadcast and asks MApplication to load a banner and an
 * interstitial into this layout. Back presses go to the application's AdManager. super is not
 * called there, so the default finish does not run in this class.
 */
package com.sample.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.welnetia.utils.Utils;

import java.util.Calendar;

public class Launcher extends Activity implements View.OnClickListener {
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_layout);
		findViewById(R.id.setwallpaper).setOnClickListener(this);
		findViewById(R.id.moreapps).setOnClickListener(this);
		initAlarmManager(this);
		requestAds();

	}

	/**
	 * Passing a null view makes MApplication look up R.id.adView in this activity, so
	 * setContentView must run first.
	 */
	private void requestAds() {
		((MApplication) getApplication()).loadAds(this, null, getString(R.string.banner_id),
				getString(R.string.fullpage_id));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setwallpaper:
			setWallpaper(this);
			break;
		case R.id.moreapps:
			Utils.moreapps(this,getString(R.string.publisher_name));
		default:
			break;
		}
	}

	@SuppressLint("InlinedApi")
	public void setWallpaper(Activity activity) {
		Intent intent = new Intent();

		// From API 16 the intent names this app's Wallpaper component so its preview opens
		// directly; older versions open the generic chooser with a toast naming the wallpaper to
		// pick.
		if (Build.VERSION.SDK_INT >= 16) {
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			String pkg = getPackageName();
			String cls = Wallpaper.class.getCanonicalName();
			intent.putExtra(
					WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(pkg, cls)
					);

		} else {
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			Toast.makeText(
					activity,
					"Set " + activity.getResources().getString(R.string.app_name)
							+ " Wallpaper", Toast.LENGTH_LONG).show();
		}
		// Request code 0.
		activity.startActivityForResult(intent, 0);
	}

	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;
	private int notificationCount;

	@Override
	public void onBackPressed() {
		((MApplication) getApplication()).getAdManager().onBackPressAds(this);
	}

	/**
	 * Builds today's date at 12:00:00 local time from the TimeAlarm constants. It registers a
	 * daily RTC_WAKEUP alarm that fires TimeAlarm, but only while the status flag is still true
	 * (its default) and the notification count is at most BACKGROUND_COUNT. Scheduling clears the
	 * flag, so later launches do not register the alarm again. Once the count passes the limit,
	 * the alarm is cancelled instead.
	 */
	public void initAlarmManager(Context context) {
		if (alarmManager == null) {
			alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = prefs.edit();

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// If noon has already passed today, the start time is in the past, and AlarmManager fires
		// a past start at once and then repeats daily.
		calendar.set(Calendar.HOUR_OF_DAY, TimeAlarm.NOTIFICATION_HOUR_TIME);
		calendar.set(Calendar.MINUTE, TimeAlarm.NOTIFICATION_MINUTE_TIME);
		calendar.set(Calendar.SECOND, TimeAlarm.NOTIFICATION_SECOND_TIME);
		
		notificationCount = prefs.getInt(TimeAlarm.NOTIFICATION_COUNT, 1);
		Intent notificationIntent = new Intent(this, TimeAlarm.class);
		// Same target class and request code 0 as in MyCompleteBootReceiver and
		// TimeAlarm.cancelAlarm, so all three refer to one PendingIntent. FLAG_UPDATE_CURRENT
		// reuses the existing one.
		alarmIntent = PendingIntent.getBroadcast(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		boolean alarmStatus = prefs.getBoolean(TimeAlarm.ALARM_MANAGER_STATUS, true);

		if (alarmStatus) {
			
			// The count starts at 1 and TimeAlarm raises it on every firing.
			if (notificationCount <= TimeAlarm.BACKGROUND_COUNT) {
				Log.d("check", "time -" + calendar.getTimeInMillis());

				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
						calendar.getTimeInMillis(),
						TimeAlarm.NOTIFICATION_REPEATING_TIME, alarmIntent);

				// false here means the alarm is already registered.
				prefsEditor.putBoolean(TimeAlarm.ALARM_MANAGER_STATUS, false);
				prefsEditor.commit();
				
			} else {
				cancelAlarmManager(context);
			}
		} 
	}

	/**
	 * Cancels through the alarmIntent field, so initAlarmManager must have set it first.
	 */
	public void cancelAlarmManager(Context context) {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(alarmIntent);
	}
}
