/*
 * Base screen that shows a promoted app in a TextView supplied by a subclass. loadAd stores the
 * view and asks for the internet permission. The permission callback then starts DataLoader, which
 * calls loadData back with one random entry, or never calls it if the list is empty or the
 * download fails. loadData fills in the text, shows the view and makes a tap open the entry's
 * package.
 */
package com.renvenia.cpppatterns.myAd;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdActivity extends AppCompatActivity implements DataLoader.LoadAdsData{
    String adPackage;
    /**
     * This is null until loadAd runs and loadData writes to it, so loadAd must come first.
     */
    TextView AdView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void loadAd(TextView ad){
        AdView = ad;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, 997);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 997: {
                // An empty result array means the request was cancelled, so it is handled the same
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // load ad here
                    DataLoader.getAdsData(this,this);

                } else {



                    Toast.makeText(this, "Permission denied to Access Internet Hence Some Functionality might not work", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public void loadData(JSONObject jsonObject) {
        try {
            // If an entry lacks "title" or "package", the exception is thrown before the view
            // changes, so the view keeps its earlier state.
            String title = jsonObject.getString("title");
            // adPackage is a field that is replaced on every load. The click listener reads it at
            // click time, so it always opens the latest package.
            adPackage = jsonObject.getString("package");
            AdView.setText(title);
            AdView.setVisibility(View.VISIBLE);
            AdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startNewActivity(v.getContext(),adPackage,false);
                }
            });

        } catch (JSONException e) {
            // Couldn't get data from jsonObject object

        }
    }

    public void startNewActivity(Context context, String packageName, boolean force) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // With force set, the store page opens even when the app is installed; the click handler
        // passes false, so an installed app is launched directly.
        if (intent == null || force)  {
            // Open the app's store page instead
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
        }
        // The new-task flag is needed when the context is not an activity, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
