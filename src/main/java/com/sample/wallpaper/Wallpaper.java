/*
 * libGDX live wallpaper service. On creation it copies the user's settings from default shared
 * preferences into public static fields, then starts App with touch events enabled for the
 * wallpaper. In this class loadPreferences runs only from onCreateApplication, so a later change
 * such as ImageExplorer's "bg" reaches these fields the next time the service creates its
 * application.
 */
package com.sample.wallpaper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.sybelix.code.App;

public class Wallpaper extends AndroidLiveWallpaperService {

	/**
	 * The initial values hold until loadPreferences overwrites them; when unset, bg_speed then
	 * becomes 5, not 10.
	 */
	public static int bg = 1;
	public static int bg_speed = 10;
	public static boolean star_visibility = true;
	public static int stars = 2;
	public static int  star_color = 1;
	public static int  star_flow = 1;
	public static int stars_speed = 2;
	public static boolean touch = true;
	public static int particle = 0;
	
	App app;
	
	@Override
	public void onCreateApplication() {
		// Preferences are loaded first, so the statics hold the stored values before App is built.
		loadPreferences();
		app = new App(this);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.getTouchEventsForLiveWallpaper = true;
		super.initialize(app, config);
		super.onCreateApplication();
	}

	private void loadPreferences() {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Several settings are stored as strings and parsed here; a non-numeric value throws
		// NumberFormatException. "bg" is written by ImageExplorer as a one-based number.
		bg = Integer.parseInt(sharedPref.getString("bg", "1"));
		bg_speed = sharedPref.getInt("bg_speed", 5);
		// Some keys differ from the field names, such as "stars_visibility" and "particles".
		star_visibility = sharedPref.getBoolean("stars_visibility", true);
		stars = Integer.parseInt(sharedPref.getString("stars", "2"));
		star_color = Integer.parseInt(sharedPref.getString("star_color", "1"));
		star_flow = Integer.parseInt(sharedPref.getString("star_flow", "1"));
		stars_speed = sharedPref.getInt("stars_speed", 2);
		touch = sharedPref.getBoolean("touch", true);
		particle = Integer.parseInt(sharedPref.getString("particles", "0"));
		
	}
}
