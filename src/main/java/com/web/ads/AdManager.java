/*
 * Fetches the list of promoted apps for this package at construction time and keeps it in ads. It
 * offers the list in two ways: as up to six IconPreference rows in a settings screen, and as a
 * card-list activity started on back press. The request runs in PerformPost. parseResponse fills
 * ads on the main thread only when the response flag is 1. Until then, or after any failure, ads
 * stays null, and inflateOnPrefs and onBackPressAds show nothing. Callers get ads only if the
 * request finished before they call.
 */
package com.web.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {

    //INSTANCE VARIABLES

    private final String keyToId = "to_id";
    /**
     * JSON field names read by parseResponse.
     */
    private final String keyName = "name";
    private final String keyAppId = "app_id";
    private final String keyIcon = "icon";
    private final String keyFeature = "feature";
    private final String keyShortDesc = "short_desc";
    private final String keyResponse = "response";
    private final String keyAssetsUrl = "assets_url";
    private final String keyFromId = "from_id";
    /**
     * Shared by every getRandomId call.
     */
    Random random = new Random();

    /**
     * Null until the first successful parse; each parse replaces it with a new list.
     */
    private ArrayList<AdData> ads;
    private Context context;

    public AdManager(Context c)
    {
        context = c;
        new PerformPost().execute();
    }

    public class PerformPost extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> data = new HashMap<>();
            // The package name identifies the requesting app; device_id is always "1".
            data.put("app_id", context.getPackageName());
            data.put("device_id", "1");
            return postRequest("http://www.adnetwork.example/app_data/app_ads/html/req/req.php?",data);
        }
        @Override
        protected void onPostExecute(String response) {
            // Parse errors are caught and printed. These include the empty string from a failed
            // request, since new JSONObject("") throws JSONException.
            try {
                parseResponse(response);
            }catch (Exception e){
                e.printStackTrace();
            }
            super.onPostExecute(response);
        }

    }

    private String postRequest(String htmlUrl,HashMap<String,String> postData) {
        URL url = null;
        String response = "";
        try
        {
            url = new URL(htmlUrl);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            // 15-second timeouts are acceptable here because this runs off the main thread.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(buildQuery(postData));
            writer.flush();
            writer.close(); os.close();

            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while ((line=br.readLine()) != null)
                    response += line;
                br.close();
            }
            conn.disconnect();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Expects an object with "response", "assets_url", a string "from_id" and a "data" array. The
     * icon and feature paths are appended to assets_url, so "base/" plus "x.png" gives
     * "base/x.png". A missing key or a non-numeric id throws and stops the loop. Because ads is
     * assigned before the loop, it then keeps the entries parsed before the failure.
     */
    private void parseResponse(String response) throws JSONException{
        JSONObject jsonObject = new JSONObject(response);
        int responseFlag = jsonObject.getInt(keyResponse);
        if(responseFlag == 1)
        {
            Log.e("Admanager", "Response->" + responseFlag);
            String assetUrl = jsonObject.getString(keyAssetsUrl);
            // from_id sits at the top level, so every AdData from one response shares it.
            int fromId = Integer.parseInt(jsonObject.getString(keyFromId));
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int len = jsonArray.length();
            ads = new ArrayList<>();

            for (int i = 0; i < len; i++) {
                JSONObject adObject = jsonArray.getJSONObject(i);
                int toId = Integer.parseInt(adObject.getString(keyToId));
                String name = adObject.getString(keyName);
                String appId = adObject.getString(keyAppId);
                String icon = assetUrl + adObject.getString(keyIcon);
                String feature = assetUrl + adObject.getString(keyFeature);
                String shortDesc =  adObject.getString(keyShortDesc);

                AdData adData = new AdData(fromId, toId, name, appId, icon,feature, shortDesc);
                ads.add(adData);
            }
        }
    }

    private String buildQuery(HashMap<String,String> params) throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for(Map.Entry<String,String> entry : params.entrySet())
        {
            if(first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * key must name a PreferenceScreen in the fragment's hierarchy, and the fragment's activity
     * must be a PreferenceActivity because of the cast. The method adds a titled category, then
     * creates one LoadData per chosen index, and each LoadData adds its own row.
     */
    public void inflateOnPrefs(PreferenceFragment preferenceFragment, String key)
    {
        if(ads == null) return;

        //If your PreferenceFragment is at null, please check.
        if(preferenceFragment == null){
            Log.e("Error in Admanager", "prefFragment can't be null");
            return;
        }


        PreferenceActivity prefActivity = (PreferenceActivity) preferenceFragment.getActivity();
        PreferenceScreen rootScreen = (PreferenceScreen) preferenceFragment.getPreferenceScreen().findPreference(key);

        PreferenceCategory preferenceCategory = new PreferenceCategory(prefActivity);
        preferenceCategory.setTitle("You may like...");
        rootScreen.addPreference(preferenceCategory);

        int count;

        // Caps the rows at six: 4 ads give 4 rows, and 10 ads give 6 distinct random ones.
        if(ads.size() < 6) count = ads.size();
        else count = 6;


        List<Integer> numList = getRandomId(count, ads.size());
        for(int i=0; i<count; i++)
        {
            new LoadData(prefActivity, preferenceCategory, getAdDetails(), numList.get(i));
        }
    }

    /**
     * Picks distinct indices in [0, ads_size) by drawing again while the drawn index is already
     * taken. Clamping ncount lets the loop finish. ncount 6 with size 3 gives some order of 0, 1,
     * 2. Size 0 gives an empty list, because nextInt is never reached.
     */
    public List<Integer> getRandomId(int ncount, int ads_size)
    {
        List<Integer> numList = new ArrayList<Integer>();

        if(ads_size < ncount)
            ncount = ads_size;

        for(int i=0; i<ncount; i++)
        {
            Integer rInt = random.nextInt(ads_size);
            while((numList.contains(rInt)))
            {
                rInt = random.nextInt(ads_size);
            }
            numList.add(rInt);
        }

        return numList;
    }

    /**
     * Returns the stored list itself, which may be null.
     */
    public ArrayList<AdData> getAdDetails(){
        return this.ads;
    }

    /**
     * When ads exist, starts the card activity with the list as a serializable extra. The calling
     * activity is finished in every case.
     */
    public void onBackPressAds(Activity activity){
        if(getAdDetails() != null && !getAdDetails().isEmpty()){
            Intent intent = new Intent(activity, BackPressCardViewAds.class);
            intent.putExtra("ad_details", getAdDetails());
            activity.startActivity(intent);
        }
        activity.finish();

    }

}
