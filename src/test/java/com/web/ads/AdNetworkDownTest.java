/*
 * No server listens on the HTTP proxy port here, so Settings ends its preference screen without an
 * ad category. The launcher's back press finishes the activity and starts nothing else. awaitPosts
 * runs first so that the failed start-up ad request has finished and posted its result before the
 * activities are built.
 */
package com.web.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.sample.wallpaper.Launcher;
import com.sybelix.code.Settings;
import com.sybelix.code.SettingsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The house ads with the ad network's stand-in down: pom.xml points its address at a closed port. */
@RunWith(RobolectricTestRunner.class)
public class AdNetworkDownTest {

	@Test
	public void settingsShowsNoAdsAndBackPressOnlyFinishes() throws Exception {
		AdsTest.awaitPosts();
		GdxNativesLoader.disableNativesLoading = true;
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		PreferenceScreen screen = SettingsTest.fragmentOf(settings).getPreferenceScreen();
		// Only the last preference is checked, because that is where the ad category goes when ads
		// load.
		assertFalse(screen.getPreference(screen.getPreferenceCount() - 1) instanceof PreferenceCategory);

		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		launcher.onBackPressed();
		assertTrue(launcher.isFinishing());
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}
}
