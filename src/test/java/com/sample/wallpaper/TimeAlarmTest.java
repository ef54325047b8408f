/*
 * Robolectric tests of the daily alarm's receiver and of rescheduling at boot. Each firing posts a
 * notification that opens the image explorer, and it raises both the unlocked-images count and the
 * notification count. Once the count passes the last background, a firing posts nothing and
 * cancels the alarm. fireDailyAlarm sends the alarm's pending intent and drains the main looper,
 * so it needs an alarm already scheduled, as LauncherTest.launch does.
 */
package com.sample.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeAlarmTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private final ShadowAlarmManager alarms = LauncherTest.alarms();

	/** Fires the scheduled daily alarm, as the alarm manager does. */
	static void fireDailyAlarm() throws Exception {
		LauncherTest.alarms().peekNextScheduledAlarm().operation.send();
		// Idling the main looper runs the broadcast the pending intent delivered, so its effects
		// are visible when this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void dailyAlarmUnlocksABackgroundAndNotifies() throws Exception {
		LauncherTest.launch();
		fireDailyAlarm();

		Notification notification = notifications().get(0);
		assertEquals("New background unlocked", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(ImageExplorer.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// One firing after launch brings the unlocked images to 11 and the notification count to
		// 2.
		assertEquals(11, prefs.getInt(ImageExplorer.SKU_IMAGES_UNLOCKED, 0));
		assertEquals(2, prefs.getInt(TimeAlarm.NOTIFICATION_COUNT, 0));
	}

	@Test
	public void pastTheLastUnlockNothingIsPostedAndTheAlarmIsCancelled() throws Exception {
		LauncherTest.launch();
		// With the count at BACKGROUND_COUNT, the next firing is the last that posts. The firing
		// after it posts nothing, leaves the images at 11 and cancels the alarm.
		prefs.edit().putInt(TimeAlarm.NOTIFICATION_COUNT, TimeAlarm.BACKGROUND_COUNT).commit();
		fireDailyAlarm();
		assertEquals(1, notifications().size());
		assertNotNull(alarms.peekNextScheduledAlarm());

		fireDailyAlarm();
		assertEquals(1, notifications().size());
		assertEquals(11, prefs.getInt(ImageExplorer.SKU_IMAGES_UNLOCKED, 0));
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void bootReschedulesTheAlarmWhileUnlocksRemain() {
		// There is no launch here: the boot broadcast alone schedules a daily broadcast alarm
		// while the count is at BACKGROUND_COUNT, and schedules none once the count is one past.
		prefs.edit().putInt(TimeAlarm.NOTIFICATION_COUNT, TimeAlarm.BACKGROUND_COUNT).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertTrue(shadowOf(alarm.operation).isBroadcast());

		prefs.edit().putInt(TimeAlarm.NOTIFICATION_COUNT, TimeAlarm.BACKGROUND_COUNT + 1).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(alarms.peekNextScheduledAlarm());
	}
}
