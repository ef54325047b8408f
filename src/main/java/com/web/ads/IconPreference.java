/*
 * Preference row built from the preference_icon layout, showing an app title and an icon. The icon
 * comes from a drawable, set through XML android:icon or setIcon, or from a URL loaded with
 * Picasso. Each setter stores its value and calls notifyChanged only when the value differs.
 * notifyChanged makes the row rebind, and onBindView then applies the current values.
 */
package com.web.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sample.wallpaper.R;
import com.squareup.picasso.Picasso;

public class IconPreference extends Preference implements Preference.OnPreferenceClickListener{
	private Drawable iconDrawable;
	private String iconUrl;
	private String appTitle;
	/**
	 * Set only by the single-argument constructor, which is the one LoadData uses along with
	 * setIconURL.
	 */
	Context context;

	public IconPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
	}
	
	public IconPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayoutResource(R.layout.preference_icon);
		
		// Reads android:icon through the IconPreference styleable and recycles the array at once.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconPreference, defStyle, 0);
		iconDrawable = typedArray.getDrawable(R.styleable.IconPreference_android_icon);
		typedArray.recycle();
	}

	public IconPreference(Context context) {
		super(context);
		this.context = context ;
		setLayoutResource(R.layout.preference_icon);
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		// Uses the v4 support library's icon and title ids. If either view is absent, that part
		// stays unbound.
		ImageView imageView = (ImageView)view.findViewById(android.support.v4.R.id.icon);
		TextView textView = (TextView)view.findViewById(android.support.v4.R.id.title);
		
		if(imageView != null && iconDrawable != null) {
			imageView.setImageDrawable(iconDrawable);
		}

		// When both a drawable and a URL are set, the drawable shows first and Picasso replaces it
		// once the load finishes.
		if(imageView != null && iconUrl != null) {
			Picasso.with(context)
					.load(iconUrl)
					.into(imageView);


		}

		if(textView != null && appTitle != null) {
			textView.setText(appTitle);
		}
	}

	@Override
	public void setIcon(Drawable icon) {
		// Skips notifyChanged when the value is unchanged, whether null to null or an equal
		// drawable, which avoids needless rebinds.
		if ((icon == null && iconDrawable != null)
				|| (icon != null && !icon.equals(iconDrawable))) {
			iconDrawable = icon;
			notifyChanged();
		}
	}

	public void setAppTitle(String titlename) {
		if ((titlename == null && appTitle != null)
				|| (titlename != null && !titlename.equals(appTitle))) {
			appTitle = titlename;
			notifyChanged();
		}
	}

	public void setIconURL(String iconurl) {
		if ((iconurl == null && iconUrl != null)
				|| (iconurl != null && !iconurl.equals(iconUrl))) {
			iconUrl = iconurl;
			notifyChanged();
		}
	}

	@Override
	public Drawable getIcon() {
		return iconDrawable;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		System.out.println("click");
		return true;

	}
	
}
