/*
 * Lets the user browse the background images bundled under the asset folder "bgs" and pick one for
 * the wallpaper. Only the first N asset files are listed, where N is the unlock count kept in
 * default shared preferences under SKU_IMAGES_UNLOCKED, which TimeAlarm raises by one per
 * notification. The same path list feeds a horizontal thumbnail strip through MyBaseAdapter and a
 * full-size ViewPager, and tapping a thumbnail moves the pager through onItemClick. The set button
 * stores the current pager position as the "bg" preference that Wallpaper reads when it starts.
 */
package com.sample.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ui.utils.HorizontalGallery;

import java.io.IOException;
import java.util.ArrayList;

public class ImageExplorer extends Activity implements OnCustomListener {

	ViewPager pager;
	private ImagePagerAdapter pagerAdapter;
	private ArrayList<String> imagePaths;
	/**
	 * Preference key shared with TimeAlarm, which adds one to the stored count on each
	 * notification it posts.
	 */
	public static String SKU_IMAGES_UNLOCKED = "unlocked";
	HorizontalGallery galleryView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_exp);

		pager = (ViewPager) findViewById(R.id.pager);

		AssetManager assetManager = getAssets();

		String[] files = null;
		try {
			files = assetManager.list("bgs");
		} catch (IOException e) {

			e.printStackTrace();
		}

		imagePaths = new ArrayList<>();
		// With no stored value the first ten images are shown.
		int unlocked = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt(SKU_IMAGES_UNLOCKED, 10);

		// Files are taken in the order the asset list returns them, and any past the unlock count
		// are skipped; for example, 15 files and a count of 11 give 11 paths.
		for (String path : files) {
			path = "file:///android_asset/bgs/" + path;

			if (imagePaths.size() < unlocked)
				imagePaths.add(path);

		}

		galleryView = (HorizontalGallery) findViewById(R.id.horizontalGallery);
		galleryView.setCustomClickListener(this);
		MyBaseAdapter myBaseAdapter = new MyBaseAdapter(this, imagePaths);
		galleryView.setAdapter(myBaseAdapter);

		pagerAdapter = new ImagePagerAdapter(this);
		pager.setAdapter(pagerAdapter);
		// Keeps six pages on each side of the current one alive, so nearby images are not reloaded
		// while swiping.
		pager.setOffscreenPageLimit(6);
		findViewById(R.id.setBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pager index is zero-based but "bg" is one-based: page 0 is stored as "1". It
				// is stored as a string because Wallpaper reads it with getString and
				// Integer.parseInt.
				int bgNumber = pager.getCurrentItem() + 1;
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(ImageExplorer.this);
				// commit writes synchronously, so the value is saved before finish closes the
				// screen.
				prefs.edit().putString("bg", String.valueOf(bgNumber))
						.commit();
				Toast.makeText(ImageExplorer.this,
						"Image selected successfully " + bgNumber, Toast.LENGTH_SHORT).show();
				ImageExplorer.this.finish();
			}
		});

	}

	/**
	 * Reads the outer imagePaths list, so it must be set on the pager only after that list is
	 * filled.
	 */
	class ImagePagerAdapter extends PagerAdapter {
		LayoutInflater inflater;
		Context context;

		public ImagePagerAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the inflated view itself, so the check is an identity
			// comparison; the cast assumes the root of pager_gallery_item is a LinearLayout.
			return view == ((LinearLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View itemView = inflater.inflate(R.layout.pager_gallery_item,
					container, false);
			container.addView(itemView);
			ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
			// Picasso loads the asset URI in the background and decodes it to a 500 by 500 center
			// crop.
			Picasso.with(context).load(imagePaths.get(position)).resize(500, 500)
					.centerCrop().into(imageView);

			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((LinearLayout) object);
		}
	}

	/**
	 * Called by the HorizontalGallery registered in onCreate; both views index the same imagePaths
	 * list, so thumbnail i selects page i.
	 */
	@Override
	public void onItemClick(View gallery, View clickedView, int position) {
		pager.setCurrentItem(position);
	}

}
