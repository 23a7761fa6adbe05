package com.renvenia.cpppatterns.myAd;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataLoader {

    static final String TAG = "loading";
    static final String KEY_JSON = "ads_json";
    static final String KEY_DATE = "last_date";
    static final String KEY_URL = "ads_url";

    public interface LoadAdsData {
        void loadData(JSONObject jsonObject);
    }

    // loads the ads data, downloading it at most once a day, and passes a random entry to the listener
    public static void getAdsData(final Context context, final LoadAdsData loadAdsData) {
        // get data from shared prefs
        //check date
        int date = Preferences.readInteger(context, KEY_DATE, 0);
        // Example: 0 s gives 2440588 and 86400 s gives 2440589. The count changes at UTC midnight.
        int now_date = UnixToJulian(System.currentTimeMillis() / 1000L);
        // A stored day of 0 means nothing was downloaded yet. Otherwise the cache is reused for
        // the rest of the same day.
        if (date == 0 || date < now_date) {
            // load data from server
            download_data(context, loadAdsData, now_date);
        } else {
            // use the stored data in prefs
            try {
                JSONArray jsonArray = new JSONArray(Preferences.readString(context, KEY_JSON, "[]"));
                handlePrefsString(loadAdsData, jsonArray);
            } catch (JSONException e) {
                // Unreadable cached JSON is replaced by an empty array, so no ad is shown this
                // time.
                Preferences.writeString(context, KEY_JSON, "[]");
            }
        }


    }

    private static void handlePrefsString(LoadAdsData loadAdsData, JSONArray jsonArray) throws JSONException {
        int len = jsonArray.length();
        // An empty array never calls the listener.
        if (len > 0) {
            Random random = new Random();
            // The index falls in 0 to len-1.
            int value = random.nextInt(len);
            loadAdsData.loadData((JSONObject) jsonArray.get(value));
        }
    }

    public static int UnixToJulian(double unix) {
        return (int) (unix / 86400.0 + 2440588.0);
    }

    public static void download_data(final Context context, final LoadAdsData loadAdsData, final int now_date) {
        String tag_json_array = "loading_data";

        String url = "https://raw.githubusercontent.com/example-dev/cpp/master/pattern.json";
        // A stored address, such as a stand-in feed's on this machine, takes the place of the default.
        url = Preferences.readString(context, KEY_URL, url);
        Log.i(tag_json_array, url);

        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        // store the data to prefs and use this as string the next
                        try {
                            Preferences.writeString(context, KEY_JSON, response.toString());
                            // The date is written only on success, so after a failed request the
                            // next call downloads again.
                            Preferences.writeInteger(context, KEY_DATE, now_date);
                            handlePrefsString(loadAdsData, response);

                        } catch (JSONException e) {
                            // The day is already stored here, so the cleared list is kept until
                            // the day changes.
                            Preferences.writeString(context, KEY_JSON, "[]");
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Nothing is stored on error, and the listener is not called.
                VolleyLog.d(TAG, "Error: " + error.getMessage());

            }
        });

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(req, tag_json_array);
    }
}
