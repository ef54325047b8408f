/*
 * Robolectric tests of the Settings activity and its preference fragment. The share, rate and
 * background rows start their intents, and back press logs an InterstitialAd line and finishes.
 * Each changed preference is copied into Wallpaper's static fields, and the stars checkbox enables
 * or disables the star options. A speed dialog's seek bar saves its value as it moves. The ad
 * tests share fragmentOf and click.
 */
package com.sybelix.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.google.android.gms.ads.AdView;
import com.sample.wallpaper.ImageExplorer;
import com.sample.wallpaper.R;
import com.sample.wallpaper.Wallpaper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The preferences that the stars_visibility checkbox enables and disables together.
	 */
	private static final String[] STAR_OPTIONS = { "stars", "star_color", "star_flow", "stars_speed" };

	private Settings settings;
	private PreferenceFragment fragment;

	@Before
	public void open() {
		// Tests load no libGDX natives: Wallpaper's static fields are read here.
		GdxNativesLoader.disableNativesLoading = true;
		settings = Robolectric.buildActivity(Settings.class).setup().get();
		fragment = fragmentOf(settings);
	}

	/** The settings fragment that Settings shows. */
	public static PreferenceFragment fragmentOf(Settings settings) {
		// The fragment is looked up in android.R.id.content, so Settings must place it there for
		// every helper here to work.
		return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
	}

	/** Clicks a preference's row in the settings list, as a tap does. */
	public static void click(PreferenceFragment fragment, Preference preference) {
		ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are matched by identity with the Preference object, and the item click then
			// takes the same path through the list as a tap.
			if (adapter.getItem(i) == preference) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + preference);
	}

	private void click(String key) {
		click(fragment, fragment.findPreference(key));
	}

	@Test
	public void settingsShareRateBackgroundsAndBack() {
		ViewGroup adView = (ViewGroup) fragment.getView().findViewById(R.id.adView);
		assertTrue(adView.getChildAt(0) instanceof AdView);

		click("share");
		Intent share = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(settings.getString(R.string.app_name)));

		click("ratethisapp");
		assertEquals("market://details?id=" + settings.getPackageName(),
				shadowOf(settings).getNextStartedActivity().getDataString());

		click("bg");
		assertEquals(ImageExplorer.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		settings.onBackPressed();
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void settingsComeBackAfterRotation() {
		// recreate destroys and rebuilds the activity as a configuration change does, so the
		// fragment must be looked up again before clicking.
		settings = Robolectric.buildActivity(Settings.class).setup().recreate().get();
		fragment = fragmentOf(settings);
		click("bg");
		assertEquals(ImageExplorer.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void everyChangeIsMirroredIntoTheWallpaper() {
		((ListPreference) fragment.findPreference("stars")).setValue("0");
		((ListPreference) fragment.findPreference("star_color")).setValue("4");
		((ListPreference) fragment.findPreference("star_flow")).setValue("2");
		((ListPreference) fragment.findPreference("particles")).setValue("10");
		// The list values are set directly rather than through their dialogs, while touch is
		// toggled by a click. All five must then show in Wallpaper's fields, with touch false
		// because it started checked.
		click("touch");
		assertEquals(0, Wallpaper.stars);
		assertEquals(4, Wallpaper.star_color);
		assertEquals(2, Wallpaper.star_flow);
		assertEquals(10, Wallpaper.particle);
		assertFalse(Wallpaper.touch);
	}

	@Test
	public void starOptionsFollowTheStarsCheckbox() {
		// The checkbox starts checked. Each click flips Wallpaper.star_visibility, and the enabled
		// state of every star option follows it.
		assertTrue(((CheckBoxPreference) fragment.findPreference("stars_visibility")).isChecked());
		click("stars_visibility");
		assertFalse(Wallpaper.star_visibility);
		for (String key : STAR_OPTIONS)
			assertFalse(key, fragment.findPreference(key).isEnabled());
		click("stars_visibility");
		assertTrue(Wallpaper.star_visibility);
		for (String key : STAR_OPTIONS)
			assertTrue(key, fragment.findPreference(key).isEnabled());
	}

	/** The seek bar of the speed dialog that a click on the preference opens. */
	private SeekBar openSpeedDialog(String key) {
		click(key);
		// The dialog's custom content holds a layout whose second child is the value label and
		// whose third is the seek bar; the tests rely on that order.
		ViewGroup custom = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom);
		return (SeekBar) ((ViewGroup) custom.getChildAt(0)).getChildAt(2);
	}

	@Test
	public void speedDialogShowsAndSavesTheValue() {
		SeekBar bar = openSpeedDialog("bg_speed");
		// The bar runs from 0 to 20 and opens at 5 when nothing has been saved yet.
		assertEquals(20, bar.getMax());
		assertEquals(5, bar.getProgress());

		// Moving the bar to 12 updates the label, Wallpaper.bg_speed and the saved int at once,
		// before the dialog closes.
		bar.setProgress(12);
		ViewGroup layout = (ViewGroup) bar.getParent();
		assertEquals("12", ((TextView) layout.getChildAt(1)).getText().toString());
		assertEquals(12, Wallpaper.bg_speed);
		assertEquals(12, fragment.getPreferenceManager().getSharedPreferences().getInt("bg_speed", 0));

		ShadowDialog.getLatestDialog().dismiss();
		// Reopening reads the saved 12 back into the new dialog's bar.
		assertEquals(12, openSpeedDialog("bg_speed").getProgress());
	}
}
