/*
 * Robolectric tests of the live-wallpaper service. An engine given a surface reads the saved
 * settings into Wallpaper's static fields and creates its App, and App.lowPass smooths a sensor
 * reading. Native libGDX loading is turned off before each test builds the service.
 */
package com.sample.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.sybelix.code.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private Wallpaper wallpaper;

	@Before
	public void startService() {
		// Tests load no libGDX natives (1.9.6 has none for Arm Linux).
		GdxNativesLoader.disableNativesLoading = true;
		wallpaper = Robolectric.buildService(Wallpaper.class).create().get();
	}

	@Test
	public void engineGivenASurfaceLoadsTheSettingsAndMakesTheApp() {
		// List-preference values are stored as strings and speeds as ints; each must come back as
		// its static field, with "7" parsed to 7.
		PreferenceManager.getDefaultSharedPreferences(wallpaper).edit().putString("bg", "7")
				.putInt("bg_speed", 15).putBoolean("stars_visibility", false).putString("stars", "3")
				.putString("star_color", "4").putString("star_flow", "0").putInt("stars_speed", 6)
				.putBoolean("touch", false).putString("particles", "9").commit();
		WallpaperService.Engine engine = wallpaper.onCreateEngine();
		try {
			// The test passes as long as the settings and the app are in place before the surface
			// setup throws.
			engine.onSurfaceCreated(engine.getSurfaceHolder());
		} catch (LinkageError noEgl) {
			// Robolectric has no EGL: libGDX's initialize stops at the GL surface.
		}
		assertNotNull(wallpaper.app);
		assertEquals(7, Wallpaper.bg);
		assertEquals(15, Wallpaper.bg_speed);
		assertFalse(Wallpaper.star_visibility);
		assertEquals(3, Wallpaper.stars);
		assertEquals(4, Wallpaper.star_color);
		assertEquals(0, Wallpaper.star_flow);
		assertEquals(6, Wallpaper.stars_speed);
		assertFalse(Wallpaper.touch);
		assertEquals(9, Wallpaper.particle);
	}

	@Test
	public void lowPassMovesFivePercentTowardTheReading() {
		App app = new App(wallpaper);
		float[] filtered = new float[2];
		float[] reading = { 10, -20 };
		app.lowPass(reading, filtered);
		// Each call adds 5% of the gap between the reading and the filtered value: 0 + 0.05 × 10 =
		// 0.5, then 0.5 + 0.05 × (10 − 0.5) = 0.975.
		assertArrayEquals(new float[] { 0.5f, -1f }, filtered, 1e-6f);
		app.lowPass(reading, filtered);
		assertArrayEquals(new float[] { 0.975f, -1.95f }, filtered, 1e-6f);
		// With no output array, lowPass returns the reading array itself.
		assertSame(reading, app.lowPass(reading, null));
	}
}
