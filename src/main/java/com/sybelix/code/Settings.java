/*
 * Hosts the wallpaper's settings screen as a preference fragment built from R.xml.prefs. Whenever
 * any preference changes, the fragment copies every setting into static fields on Wallpaper. It
 * also wires entries for sharing, rating and picking a background, and enables the star options
 * only while stars are visible. The activity and the fragment also ask MApplication to load ads,
 * on back press and on view creation.
 */
package com.sybelix.code;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnetia.utils.Utils;
import com.sample.wallpaper.ImageExplorer;
import com.sample.wallpaper.MApplication;
import com.sample.wallpaper.R;
import com.sample.wallpaper.Wallpaper;

@SuppressWarnings("deprecation")
public class Settings extends PreferenceActivity 
{
	

	@Override protected void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    // Puts the fragment in the activity's content area; the activity itself adds no
	    // preferences.
	    getFragmentManager().beginTransaction().replace(android.R.id.content, new MyFragment()).commit();
	}

	
	
	/**
	 * Requests a full-page ad before the normal back handling finishes the activity.
	 */
	@Override public void onBackPressed()
	{
		((MApplication) getApplication()).loadAds(Settings.this, null,null, getString(R.string.fullpage_id));
		super.onBackPressed();
	}



	public static class MyFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
	{
			SharedPreferences prefs;
			
			@Override public void onCreate(Bundle savedInstanceState) 
			{
				super.onCreate(savedInstanceState);
				
				// add pref from xml
				addPreferencesFromResource(R.xml.prefs);
				// Registered so that onSharedPreferenceChanged below runs on every stored change.
				getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener( this );
				prefs=PreferenceManager.getDefaultSharedPreferences(getActivity());
				
				
				
				
				// share
				findPreference("share").setOnPreferenceClickListener( new Preference.OnPreferenceClickListener()
				{
					
					@Override public boolean onPreferenceClick(Preference preference)
					{
						Utils.share(getActivity(),getResources().getString(R.string.app_name));
						return true;
					}
				});
				
				// rate this app
				findPreference("ratethisapp").setOnPreferenceClickListener( new Preference.OnPreferenceClickListener()
				{
					
					@Override public boolean onPreferenceClick(Preference preference)
					{
						 Utils.rateThisApp(getActivity());
						return true;
					}
				});
				
				// more background
				findPreference("bg").setOnPreferenceClickListener( new Preference.OnPreferenceClickListener()
				{
					@Override public boolean onPreferenceClick(Preference preference)
					{
						Intent intent=new Intent(getActivity(), ImageExplorer.class);
						startActivity( intent);
						// Returning false leaves the preference's own click handling in place
						// after the explorer activity starts.
						return false;
					}
				});
				// The initial enabled state comes from the static flag, not from the stored value.
				setStarOptionsEnabled( Wallpaper.star_visibility );
			}

			private void setStarOptionsEnabled(boolean visibility)
			{

				findPreference("stars").setEnabled(visibility);
				findPreference("star_color").setEnabled(visibility);
				findPreference("star_flow").setEnabled(visibility);
				findPreference("stars_speed").setEnabled(visibility);
				
				findPreference("stars_visibility").setOnPreferenceClickListener( new Preference.OnPreferenceClickListener()
				{
					
					@Override public boolean onPreferenceClick(Preference pref)
					{
						// Rereads the stored flag instead of asking the clicked preference, then
						// applies it to the same four options.
						boolean visible=PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean( "stars_visibility", true );
						findPreference("stars").setEnabled(visible);
						findPreference("star_color").setEnabled(visible);
						findPreference("star_flow").setEnabled(visible);
						findPreference("stars_speed").setEnabled(visible);
						return false;
					}
				});
				
			}

			// pref changed
			@Override public void onSharedPreferenceChanged(SharedPreferences pref, String key)
			{
				// Refreshes all eight fields on any key change, not just the one named by key;
				// list preferences hold strings, so they go through parseInt, which throws on a
				// non-numeric entry.
				Wallpaper.bg_speed=pref.getInt( "bg_speed", 5 );
				Wallpaper.star_visibility=pref.getBoolean( "stars_visibility", true );
				Wallpaper.stars=Integer.parseInt(pref.getString( "stars", "2" ));
				Wallpaper.star_color=Integer.parseInt(pref.getString( "star_color", "1" ));
				Wallpaper.star_flow=Integer.parseInt(pref.getString( "star_flow", "1" ));
				Wallpaper.stars_speed=pref.getInt( "stars_speed", 2);
				Wallpaper.touch=pref.getBoolean( "touch", true );
				Wallpaper.particle=Integer.parseInt(pref.getString( "particles", "0" ));
				
			}
			
			@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
			{
				View v=inflater.inflate( R.layout.settings_layout, container, false );
				MApplication application=((MApplication) getActivity().getApplication());
				// Passes the fragment and a key string to the ad manager, then loads a banner into
				// the inflated view along with a full-page ad.
				application.getAdManager().inflateOnPrefs(this, "mKey");
				String adId=getString(R.string.banner_id);
				String fulladId=getString(R.string.fullpage_id);
				application.loadAds(getActivity(),v, adId, fulladId);
				
				return v;
			}
	}
}
