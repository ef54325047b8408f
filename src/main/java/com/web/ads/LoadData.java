/*
 * Adds one IconPreference for the ad at index to the given category. When that row is clicked, it
 * reports the click with the icon flag set and opens the store page through AdLog. The constructor
 * does all the setup, and the instance stays alive as the row's click listener.
 */
package com.web.ads;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import java.util.List;

public class LoadData implements Preference.OnPreferenceClickListener {

    PreferenceCategory category;
    List<AdData> adList;
    Activity activity;
    private String appId;
    private IconPreference preference;
    private int index;

    private int toId, fromId;

    public LoadData(Activity activity, PreferenceCategory category, List<AdData> adList, int index)
    {
        this.adList = adList;
        this.category = category;
        this.activity = activity;
        this.index = index;
        inflateData();

    }

    public void inflateData()
    {
        // index must be within adList; AdManager passes indices that getRandomId keeps below the
        // list size.
        AdData adData = adList.get(index);

        appId = adData.app_id;
        toId = adData.to_id;
        fromId = adData.from_id;

        preference = new IconPreference(activity);
        preference.setAppTitle(adData.name);
        preference.setIconURL(adData.icon);
        preference.setOnPreferenceClickListener(this);
        category.addPreference(preference);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new AdLog(activity,fromId,toId,true,false,appId);
        // Returning false leaves the click unconsumed, so the preference's default click handling
        // still runs.
        return false;
    }
}
