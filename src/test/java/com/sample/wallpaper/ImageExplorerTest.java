/*
 * Robolectric tests of the image explorer. Tapping a thumbnail in the horizontal gallery turns the
 * view pager, and the set button saves the shown image to the default preferences under "bg" and
 * then finishes. Daily alarms raise the number of images. The helpers open a fully set-up activity
 * and reach the thumbnail row, which is the gallery's first child.
 */
package com.sample.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ui.utils.HorizontalGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageExplorerTest {

	private static ImageExplorer open() {
		return Robolectric.buildActivity(ImageExplorer.class).setup().get();
	}

	private static ViewGroup thumbnails(ImageExplorer explorer) {
		return (ViewGroup) ((HorizontalGallery) explorer.findViewById(R.id.horizontalGallery)).getChildAt(0);
	}

	@Test
	public void thumbnailTurnsThePagerAndSetStoresTheBackground() {
		ImageExplorer explorer = open();
		ViewPager pager = (ViewPager) explorer.findViewById(R.id.pager);
		assertEquals(10, thumbnails(explorer).getChildCount());
		assertEquals(10, pager.getAdapter().getCount());

		thumbnails(explorer).getChildAt(6).performClick();
		assertEquals(6, pager.getCurrentItem());
		explorer.findViewById(R.id.setBtn).performClick();
		// The pager index starts at zero while the stored value is one higher, so item 6 is saved
		// as "7".
		assertEquals("7", PreferenceManager.getDefaultSharedPreferences(explorer).getString("bg", null));
		assertEquals("Image selected successfully 7", ShadowToast.getTextOfLatestToast());
		assertTrue(explorer.isFinishing());
	}

	@Test
	public void eachDailyUnlockShowsOneMoreBackground() throws Exception {
		// Launching first schedules the daily alarm that fireDailyAlarm sends; two firings take
		// the count from 10 to 12.
		LauncherTest.launch();
		TimeAlarmTest.fireDailyAlarm();
		TimeAlarmTest.fireDailyAlarm();
		ImageExplorer explorer = open();
		assertEquals(12, thumbnails(explorer).getChildCount());
		assertEquals(12, ((ViewPager) explorer.findViewById(R.id.pager)).getAdapter().getCount());
	}
}
