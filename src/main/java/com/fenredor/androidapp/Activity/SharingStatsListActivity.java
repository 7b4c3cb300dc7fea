/*
 * Shows sharing statistics for the user id kept in preferences as a vertical list fetched from a
 * web API. onCreate builds the toolbar, a non-cancelable loading dialog and the RecyclerView, then
 * starts FetchSharingStatsTask only if the network is available. The task clears sharingItems and
 * shows the dialog on the UI thread, then fills sharingItems from the JSON response on a worker
 * thread. Back on the UI thread, it dismisses the dialog and either binds an adapter over the list
 * or shows the no-record text. sharingItems and errorCode are the only channel from the background
 * step to the UI step.
 */
package com.fenredor.androidapp.Activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.SharingStatsAdapter;
import app.ui.model.SharingStatItem;
import app.ui.util.AppHelper;
import app.common.UiHelper;
import common.ui.screen.setup.ActivityBinder;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;

import com.fenredor.androidapp.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class SharingStatsListActivity extends AppCompatActivity {

		/*  Member variables.
*/
    public Toolbar toolbar;
    public TextView noRecordText;
    public RecyclerView recyclerView;
    public SharingStatsAdapter adapter;
    public AppHelper sessionHelper;
    /**
     * Filled by the background task and handed to each new adapter; cleared at the start of every
     * fetch so a repeated run does not append duplicates.
     */
    public ArrayList<SharingStatItem> sharingItems = new ArrayList<SharingStatItem>();
    public LoadingDialog progressDialog;
    public LinearLayoutManager layoutManager;

	/*
	  This method holds the part of the task to be performed when the Sharing Statistics list
	  activity gets created.
	 */

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrollmentdetail);
        ActivityBinder.bind(this);

        // Created before setupToolbar because the toolbar title is read through
        // sessionHelper.context.
        sessionHelper = new AppHelper(this);
        setupToolbar();


        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});

        // The dialog draws its spinner with this drawable tinted in the primary color; being
        // non-cancelable, it stays up until onPostExecute dismisses it.
        progressDialog.progressDrawable = progressDrawable;
        progressDialog.setCancelable(false);

        //Initializing RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.rvAnnoucementList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter content
        // changes.
        recyclerView.setHasFixedSize(true);

        noRecordText = (TextView) findViewById(R.id.txtNoRecord);
        // Fills the empty-state label from the localized "no_record" text; the label is only made
        // visible when a fetch ends with no items.
        UiHelper.setLocalizedText(
                sessionHelper.context,
                "no_record",
                "",
                noRecordText);

        // Without a connection no task is started, so no adapter is set and only the no-internet
        // message is shown.
        if(sessionHelper.isNetworkAvailable()) {

            new FetchSharingStatsTask().execute();
        } else {

            UiHelper.showLocalizedMessage(
                    sessionHelper.context,
                    "no_internet",
                    "",
                    sessionHelper);
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // The slide-out animation replaces the default exit transition and must run right after
        // the back handling to take effect.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    /*
	  This method holds the part of the task to be performed when the back button is pressed.
	  It allows user to take some action in response to pressing the Up button
	 */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // This id comes from the Up arrow enabled in setupToolbar, so Up and the system back
            // button take the same path.
            case android.R.id.home:

                //Pings onBackPressed method
                onBackPressed();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /*
     This method holds the part of the task to be performed while creating or
     setting up the toolbar
     */
    public void setupToolbar() {
        //Sets up the Toolbar.
        toolbar = findViewById(R.id.toolbar);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(sessionHelper.context);
        // The title is a text kept in default shared preferences under "sharingstats"; if it is
        // absent the title is empty.
        String strTitle = preferences.getString("sharingstats", "");
        ((TextView) toolbar.findViewById(R.id.txtToolbarTitle)).setText(strTitle);

        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar here because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /*
     This method is to get the sharing statistics from the webserver.
     */
    public class FetchSharingStatsTask extends AsyncTask<String, Integer, String> {

        public String url = "";
        /**
         * Starts at 0 for every new task; set from the response's "error" field or to -1 when the
         * request throws, and read by onPostExecute to decide on the no-internet message.
         */
        public int errorCode;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before doInBackground, so the list is empty before the worker
            // starts adding to it.
            sharingItems.clear();
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {

            try {
                // The user id stored in preferences is appended as the userID query parameter.
                url = "https://stats.example/api/getprogress?userID=" + sessionHelper.getPreference("user_id");
                Log.e("strsharingStatsURL", url);
                HttpClient client = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);
                // Any failure to connect or to get the response body jumps to the outer catch,
                // which sets errorCode to -1.
                HttpResponse response = client.execute(httpget);
                HttpEntity httpEntity = response.getEntity();
                InputStream in = httpEntity.getContent();
                try {
                    String result = AppHelper.readStream(in);

                    // try parse the string to a JSON object
                    try {
                        JSONObject jsonResponse = new JSONObject(result);

                        // getInt throws if "error" is missing, which lands in the JSON catch with
                        // errorCode still 0, so the screen shows no records without the
                        // no-internet message; any nonzero value skips the data in the same way.
                        errorCode = jsonResponse.getInt("error");

                        if(errorCode == 0){

                           JSONArray shareArray = jsonResponse.getJSONArray("data");

                            if (null != shareArray) {

                                // Items are added one by one, so a bad entry stops the loop but
                                // keeps earlier ones: if entry 2 lacks "token", entries 0 and 1
                                // are still shown.
                                for (int i = 0; i < shareArray.length(); i++) {
                                    JSONObject objShareStat = shareArray.getJSONObject(i);

                                    SharingStatItem sharingStatItem = new SharingStatItem();
                                    sharingStatItem.token = objShareStat.getString("token");
                                    sharingStatItem.openToken = objShareStat.getInt("open_token");
                                    sharingStatItem.enrollUser = objShareStat.getInt("enroll_user");
                                    sharingStatItem.createDate = objShareStat.getString("create_date");

                                    sharingItems.add(sharingStatItem);
                                }
                            }
                        }
                    } catch (Exception jsonEx) {
                        jsonEx.printStackTrace();
                    }

                    // Reached after any JSON failure too, because that is caught just above; a
                    // failure inside readStream skips straight to the catch below.
                    in.close();
                } catch (Exception ex) {
                    String errorMessage = "Error occured: " + ex.toString();
                }
            } catch (Exception ex) {
                SharingStatsListActivity.this.getResources().getString(
                        R.string.app_name);
                // -1 is the marker onPostExecute checks to add the no-internet message to the
                // empty state.
                errorCode = -1;
            }

            // The result is always null; the outcome is carried by sharingItems and errorCode, so
            // onPostExecute must not rely on its argument.
            return null;
        }

        @Override
        public void onPostExecute(final String result) {
            super.onPostExecute(result);

            // Runs on the UI thread after doInBackground returns, so the worker has finished
            // writing sharingItems before it is read below.
            progressDialog.dismiss();

            // Network, parse and server errors all end here as an empty list and show the no-record
            // text; a failed request also shows the no-internet message.
            if(sharingItems.size() > 0){
                noRecordText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A new adapter is built for each completed fetch from the current contents of
                // sharingItems.
                adapter = new SharingStatsAdapter(SharingStatsListActivity.this, sharingItems);
                recyclerView.setAdapter(adapter);
            }else{
                noRecordText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                if (errorCode == -1)
                    UiHelper.showLocalizedMessage(sessionHelper.context, "no_internet", "", sessionHelper);
            }
        }
    }
}
