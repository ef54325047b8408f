/*
 * Reports a click on a promoted app to a remote endpoint and then opens that app's store page. The
 * constructor does both: it shows a blocking progress dialog and starts PerformPost. PerformPost's
 * background step posts the ids and flags as a form-encoded body. Its completion step runs on the
 * main thread, dismisses the dialog and calls Utils.openMarketLink with the stored app id. The
 * store page opens even when the post fails, because postRequest catches every error and returns
 * an empty string.
 */
package com.web.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.welnetia.utils.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AdLog {

    private int fromId;
    private int toId;
    private int iconFlag;
    private int featureFlag;
    private String marketAppId;

    private Activity activity;
    ProgressDialog progressDialog;

    public AdLog(Activity activity,int fromId,int toId,boolean iconflag,boolean featureFlag,String marketAppId)
    {
        this.activity= activity;
        this.fromId = fromId;
        this.toId = toId;
        // The booleans are sent as 1 or 0, so iconflag true becomes "1".
        this.iconFlag = iconflag ? 1 : 0 ;
        this.featureFlag = featureFlag ? 1 : 0 ;
        this.marketAppId = marketAppId;
        // The dialog must exist before execute, because onPostExecute dismisses it. This means the
        // constructor has to run on the UI thread.
        progressDialog = ProgressDialog.show(activity, "Please wait...", "Loading...", true);
        new PerformPost().execute();
    }

    public class PerformPost extends AsyncTask<String,Integer,String> {
        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> data = new HashMap<>();
            data.put("from_id", String.valueOf(fromId));
            data.put("to_id", String.valueOf(toId));
            data.put("icon", String.valueOf(iconFlag));
            data.put("feature", String.valueOf(featureFlag));
            // Every click report from this class sends type "1".
            data.put("type", "1");

            return postRequest("http://www.adnetwork.example/app_data/app_ads/html/req/click.php?",data);
        }

        @Override
        protected void onPostExecute(String response) {
            progressDialog.dismiss();

            Utils.openMarketLink(activity,marketAppId);

            super.onPostExecute(response);
        }
    }

    /**
     * Writes the encoded body and then reads the reply only on HTTP 200, joining lines without
     * separators. Any other status or any exception yields an empty string. The 3-second connect
     * and read timeouts keep the dialog short.
     */
    private String postRequest(String htmlUrl,HashMap<String,String> postData) {
        URL url = null;
        String response = "";
        try
        {
            url = new URL(htmlUrl);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setReadTimeout(3000);
            conn.setConnectTimeout(3000);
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
     * Joins URL-encoded key=value pairs with "&". Order follows HashMap iteration, so it is not
     * fixed; {from_id=4, to_id=7} gives "from_id=4&to_id=7" or the reverse.
     */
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

}
