/*
 * Adapter that supplies square thumbnail ImageViews for a list of image URI strings; ImageExplorer
 * uses it for its gallery strip. The thumbnail edge is worked out once from the display height,
 * and Picasso loads each image resized and center-cropped to that edge.
 */
package com.sample.wallpaper;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyBaseAdapter extends BaseAdapter {

	private Context context;
	ArrayList<String> items;

	/**
	 * Pixel edge of each thumbnail. For example, a display height of 1920 gives 1920*100/800 =
	 * 240; multiplying first keeps the integer division from losing more precision.
	 */
	int itemSize;

	public MyBaseAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// thumbnail edge scales with the display height
		itemSize = size.y * 100 / 800;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the position, not the path; callers that need the path must index items.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A recycled view is reused, and calling into on it again makes Picasso cancel the earlier
		// request for that ImageView.
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = (ImageView) convertView;
		}
		Picasso.with(context).load(items.get(position))
				.resize(itemSize, itemSize).centerCrop().into(imageView);
		return imageView;
	}

}
