/*
 * Robolectric tests of the house ads against one AdNetwork server, started for the whole class and
 * reached by pointing the JVM's HTTP proxy port at it. They check the list AdManager parses, the
 * ad category Settings appends, the cards shown after the launcher's back press, the random id
 * picker, and an app the server does not know. Each ad click must post a click record that the
 * server keeps, then open the store page of the ad's app.
 */
package com.web.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.sample.wallpaper.Launcher;
import com.sample.wallpaper.MApplication;
import com.sample.wallpaper.R;
import com.sybelix.code.Settings;
import com.sybelix.code.SettingsTest;

import example.adnetwork.AdNetwork;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The house ads, with the ad network's stand-in running on this machine behind the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * The assets_url the server returns, so the icon and feature fields come back as this prefix
	 * plus a file name.
	 */
	private static final String ASSETS_URL = "http://www.adnetwork.example/app_data/app_ads/assets/";
	private static AdNetwork network;
	private static String closedPort;

	@BeforeClass
	public static void startAdNetwork() throws IOException {
		// Port 0 lets the system pick a free port; ads.tsv and the images are read from
		// stubs/adnetwork.
		network = new AdNetwork(Paths.get("stubs/adnetwork"), 0);
		// The proxy port in force before these tests is kept so that stopAdNetwork can put it
		// back.
		closedPort = System.getProperty("http.proxyPort");
		useAdNetwork(network);
	}

	@AfterClass
	public static void stopAdNetwork() {
		network.stop();
		System.setProperty("http.proxyPort", closedPort);
	}

	/** The proxy host is 127.0.0.1 (pom.xml): the port picks the server. */
	static void useAdNetwork(AdNetwork network) {
		// Only the port changes, so the app's next requests go to whichever server is passed here.
		System.setProperty("http.proxyPort", String.valueOf(network.port()));
	}

	/** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
	static void awaitPosts() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so the countdown runs only after
		// every task queued before it. Idling the main looper then delivers the results those
		// tasks posted.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(20, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AdManager adManager() throws InterruptedException {
		awaitPosts();
		return ((MApplication) RuntimeEnvironment.getApplication()).getAdManager();
	}

	/** The click logged last, and the store page opened after it. */
	private static Map<String, String> loggedClickOpening(Activity activity, AdData ad) throws InterruptedException {
		awaitPosts();
		// Only the newest click record is returned, so earlier clicks in the same run do not
		// affect the check.
		assertEquals("market://details?id=" + ad.app_id, shadowOf(activity).getNextStartedActivity().getDataString());
		return network.clicks.get(network.clicks.size() - 1);
	}

	/** Waits for Picasso to put the stand-in's image into the view. */
	private static void awaitImage(ImageView view) throws InterruptedException {
		// Up to 200 rounds of 25 ms real sleep, about five seconds in all, each followed by 100 ms
		// of looper time, before the check fails.
		for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
			Thread.sleep(25);
			// Picasso batches its replies on delayed messages: let the clock run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(view.getDrawable() != null);
	}

	private static AdData adNamed(List<AdData> ads, String name) {
		for (AdData ad : ads)
			if (ad.name.equals(name))
				return ad;
		throw new AssertionError("no ad " + name);
	}

	private static void assertClick(Map<String, String> click, AdData ad, String icon, String feature) {
		assertEquals(String.valueOf(ad.from_id), click.get("from_id"));
		assertEquals(String.valueOf(ad.to_id), click.get("to_id"));
		assertEquals(icon, click.get("icon"));
		assertEquals(feature, click.get("feature"));
	}

	@Test
	public void adListComesFromTheAdNetwork() throws Exception {
		List<AdData> ads = adManager().getAdDetails();
		// The server leaves out the asking app's own line, so seven ads remain. The first is the
		// clock app, with to_id 2, requested by from_id 1.
		assertEquals(7, ads.size());
		AdData clock = ads.get(0);
		assertEquals(1, clock.from_id);
		assertEquals(2, clock.to_id);
		assertEquals("Sample Clock", clock.name);
		assertEquals("com.example.clock", clock.app_id);
		assertEquals(ASSETS_URL + "icon2.png", clock.icon);
		assertEquals(ASSETS_URL + "feature2.png", clock.feature);
		assertEquals("A clock that fills the screen", clock.shortDesc);
	}

	@Test
	public void settingsListsSixAdsThatLogTheClickAndOpenTheStore() throws Exception {
		GdxNativesLoader.disableNativesLoading = true;
		List<AdData> ads = adManager().getAdDetails();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		PreferenceFragment fragment = SettingsTest.fragmentOf(settings);
		PreferenceCategory youMayLike = (PreferenceCategory) fragment.getPreferenceScreen()
				.getPreference(fragment.getPreferenceScreen().getPreferenceCount() - 1);
		assertEquals("You may like...", youMayLike.getTitle());
		// Six of the seven ads are listed. The loop checks that each row has a distinct title
		// naming a real ad and an icon that loads.
		assertEquals(6, youMayLike.getPreferenceCount());

		List<String> titles = new ArrayList<>();
		for (int i = 0; i < 6; i++) {
			View row = youMayLike.getPreference(i).getView(null, null);
			titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
			awaitImage((ImageView) row.findViewById(R.id.icon));
		}
		assertEquals(6, new HashSet<>(titles).size());
		for (String title : titles)
			adNamed(ads, title);

		AdData ad = adNamed(ads, titles.get(0));
		SettingsTest.click(fragment, youMayLike.getPreference(0));
		// A click from a Settings row is logged with icon 1 and feature 0.
		assertClick(loggedClickOpening(settings, ad), ad, "1", "0");
	}

	@Test
	public void backPressShowsCardsThatLogTheClickAndOpenTheStore() throws Exception {
		List<AdData> ads = adManager().getAdDetails();
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		launcher.onBackPressed();
		assertTrue(launcher.isFinishing());
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		// The launcher passes the whole ad list to the cards activity as a serializable extra
		// named ad_details.
		assertEquals(ads.size(), ((List<?>) intent.getSerializableExtra("ad_details")).size());

		BackPressCardViewAds cards = Robolectric.buildActivity(BackPressCardViewAds.class, intent).setup().get();
		RecyclerView list = (RecyclerView) cards.findViewById(R.id.my_recycler_view);
		assertEquals(ads.size(), list.getAdapter().getItemCount());
		View card = list.getChildAt(0);
		// The ad is chosen by the first card's title, so the check does not depend on card order.
		AdData ad = adNamed(ads, ((TextView) card.findViewById(R.id.tv_card_main_1_title)).getText().toString());
		assertEquals(ad.shortDesc, ((TextView) card.findViewById(R.id.tv_card_main1_subtitle)).getText().toString());
		awaitImage((ImageView) card.findViewById(R.id.img_main_card_1));
		card.findViewById(R.id.btn_card_main1_action1).performClick();
		// A card's action button logs icon 0 and feature 1, the reverse of a Settings row.
		assertClick(loggedClickOpening(cards, ad), ad, "0", "1");

		assertEquals("Top apps for the day",
				((TextView) cards.findViewById(R.id.snackbar_text)).getText().toString());
		cards.findViewById(R.id.snackbar_action).performClick();
		assertTrue(cards.isFinishing());
	}

	@Test
	public void randomIdsAreDistinctAndNoMoreThanTheAds() throws Exception {
		AdManager adManager = adManager();
		// Asking for 6 out of 7 gives six distinct values, and asking for 6 out of 3 gives exactly
		// 0, 1 and 2, once each.
		assertEquals(6, new HashSet<>(adManager.getRandomId(6, 7)).size());
		List<Integer> all = adManager.getRandomId(6, 3);
		assertEquals(new HashSet<>(Arrays.asList(0, 1, 2)), new HashSet<>(all));
		assertEquals(3, all.size());
	}

	@Test
	public void aResponseFlagOtherThanOneLeavesNoList() throws Exception {
		Path unknownApp = Files.createTempDirectory("adnetwork");
		// The file's only line is for com.example.clock, so this server does not know the asking
		// app and answers with response 0.
		Files.write(unknownApp.resolve("ads.tsv"), "2\tcom.example.clock\tSample Clock\ticon2.png\tfeature2.png\tA clock\n".getBytes());
		AdNetwork other = new AdNetwork(unknownApp, 0);
		try {
			useAdNetwork(other);
			AdManager adManager = new AdManager(RuntimeEnvironment.getApplication());
			awaitPosts();
			// A response other than 1 leaves getAdDetails null, not an empty list.
			assertNull(adManager.getAdDetails());
		} finally {
			// Even when a check fails, the second server is stopped and the proxy is pointed back
			// at the shared one, so later tests still reach it.
			other.stop();
			useAdNetwork(network);
		}
	}
}
