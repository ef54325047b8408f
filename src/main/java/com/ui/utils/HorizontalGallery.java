/*
 * Lays out every view an adapter produces in one horizontal row that scrolls sideways, and passes
 * clicks on any of them to an optional listener along with the item's position. Every constructor
 * runs init, which creates the single LinearLayout row before any adapter is set. setAdapter then
 * rebuilds that row from scratch each time it is called.
 */
package com.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.sample.wallpaper.OnCustomListener;

public class HorizontalGallery extends HorizontalScrollView {

	//optional listener to check if an item is clicked
	OnCustomListener clickListener;
	LinearLayout container;
	Context context;
	BaseAdapter adapter;
	public HorizontalGallery(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public HorizontalGallery(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}

	public HorizontalGallery(Context context){
		super(context);
		init(context);
	}

	/**
	 * HorizontalScrollView takes one direct child, so item views go into this LinearLayout rather
	 * than onto the gallery itself.
	 */
	private void init(Context context){
		this.context = context;
		container = new LinearLayout(context);
		addView(container); //add the layout inside the view
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
	}



	public void setAdapter(BaseAdapter adapter){
		this.adapter = adapter;
		// Clearing first means a second setAdapter call replaces the items instead of appending to
		// them. Views are built eagerly with no recycling, since convertView is always null.
		container.removeAllViews();
		
		for(int i= 0; i<adapter.getCount(); i++)
		{
			View view = adapter.getView(i, null, container);
		
			// The id holds the position, so the click handler recovers the index through getId;
			// the third item gets id 2. This overwrites any id set in the item's layout.
			view.setId(i);
			//set click listeners
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// The listener field is read at click time, so setCustomClickListener works
					// whether it is called before or after setAdapter.
					if(clickListener!=null)
						clickListener.onItemClick(HorizontalGallery.this, view, view.getId());

				}
			});

			view.setPadding(10, 0, 10, 0);
			container.addView(view); //add the view in the horizontal layout
			
		}
	}

	public void setCustomClickListener(OnCustomListener customListener)
	{
		this.clickListener = customListener;
	}
}
