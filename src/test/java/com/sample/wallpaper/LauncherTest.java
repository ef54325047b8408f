/*
 * Robolectric tests of the launcher activity and the start-up work around it. The set-wallpaper
 * button opens the live-wallpaper picker aimed at the Wallpaper service, and the more-apps button
 * opens the publisher's store search. A daily noon alarm aimed at TimeAlarm is scheduled, and an
 * ad view is added. Other tests share launch, to get the alarm scheduled, and alarms, to read or
 * fire it.
 */
package com.sample.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/** Starts the app as its launcher icon does: the MAIN/LAUNCHER intent of its package. */
	static Launcher launch() {
		Context context = RuntimeEnvironment.getApplication();
		// Taking the intent from the package manager starts the activity with what the manifest
		// declares for the launcher icon.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(Launcher.class, intent).setup().get();
	}

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void launcherOpensPickerAndStoreSchedulesUnlocksAndLoadsAds() {
		Launcher launcher = launch();
		assertTrue(launcher.getApplication() instanceof MApplication);

		launcher.findViewById(R.id.setwallpaper).performClick();
		Intent picker = shadowOf(launcher).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
		ComponentName service = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		assertEquals(new ComponentName(launcher, Wallpaper.class), service);

		launcher.findViewById(R.id.moreapps).performClick();
		Intent store = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pub:" + launcher.getString(R.string.publisher_name),
				store.getDataString());

		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		Calendar noon = Calendar.getInstance();
		noon.setTimeInMillis(alarm.getTriggerAtMs());
		// The trigger time, read in the default time zone, must be 12:00, and the alarm must
		// repeat every day.
		assertEquals(12, noon.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, noon.get(Calendar.MINUTE));
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(TimeAlarm.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		ViewGroup adView = (ViewGroup) launcher.findViewById(R.id.adView);
		assertTrue(adView.getChildAt(0) instanceof AdView);
		// The first launch logs nothing under the InterstitialAd tag, and the second launch logs
		// one line.
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		launch();
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void alarmIsScheduledOnceAndNotPastTheLastUnlock() {
		launch();
		ShadowAlarmManager.ScheduledAlarm first = alarms().peekNextScheduledAlarm();
		launch();
		// assertSame shows that the second launch left the first alarm in place rather than
		// scheduling another.
		assertSame(first, alarms().peekNextScheduledAlarm());

		// With the alarm marked as set and the notification count one past the last background, a
		// fresh launch must leave no alarm scheduled.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(TimeAlarm.ALARM_MANAGER_STATUS, true)
				.putInt(TimeAlarm.NOTIFICATION_COUNT, TimeAlarm.BACKGROUND_COUNT + 1).commit();
		launch();
		assertNull(alarms().peekNextScheduledAlarm());
	}
}
