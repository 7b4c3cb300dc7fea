/*
 * Shows a vertical list of speaker entries fetched from a web endpoint for the organization id
 * that the helper returns. onCreate builds the toolbar, a non-cancelable loading dialog and the
 * RecyclerView. It then starts FetchSpeakersTask only when the helper reports a network; otherwise
 * it shows a message and no list is loaded. The task clears the shared speakers list and shows the
 * dialog on the UI thread, fills the list from the JSON response in the background, and back on
 * the UI thread dismisses the dialog and either attaches a PrayerAdapter or shows the no-record
 * text. Labels are read from default shared preferences by key, with an empty string when a key is
 * absent.
 */
package com.fenredor.androidapp.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.PrayerAdapter;
import app.listeners.PrayerListItemClickListener;
import app.model.PrayerItem;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;

import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class PrayerListActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public PrayerAdapter adapter;
    public LinearLayoutManager layoutManager;
    public TextView noRecordText;
    public LoadingDialog progressDialog;
    public AppHelper helper;
    public Toolbar toolbar;

    /**
     * doInBackground fills this list and onPostExecute passes it to the adapter; onPreExecute
     * clears it first, so a second run does not append duplicates.
     */
    public ArrayList<PrayerItem> speakers = new ArrayList<PrayerItem>();

    public void setupToolbar()
    {
        toolbar = (Toolbar)findViewById(R.id.toolbar);

        TextView headingText = (TextView)toolbar.findViewById(R.id.txtToolbarTitle);
        // helper must already exist here, which is why onCreate creates it before calling
        // setupToolbar.
        headingText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("speakerprofile",""));
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is non-null; the
        // up arrow arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayerlist);

        ActivityBinder.bind(this);

        helper = new AppHelper(this);
        setupToolbar();

        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        // Because the dialog cannot be cancelled, it stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);

        recyclerView = (RecyclerView)findViewById(R.id.rvPrayerList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        noRecordText = (TextView)findViewById(R.id.txtNoRecord);

        noRecordText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("no_record", ""));

        // Without a network the task never runs, so neither the list nor the no-record text has
        // its visibility changed.
        if(helper.isNetworkAvailable())
            new FetchSpeakersTask().execute();
        else
            helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("no_internet", ""));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is applied after the default back handling, and finish() is also
        // called explicitly.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class FetchSpeakersTask extends AsyncTask<String, String, String>
    {

        public PrayerListActivity activity = PrayerListActivity.this;
        public int success ;
        public String url = "";
        @Override
        public String doInBackground(String... urls){

            InputStream inputStream;
            try {

                // The organization id is appended to the query exactly as the helper returns it.
                url="https://www.conference-portal.example/api/speaker_profile?organization_id="+helper.getPreference("selected_organization_id");

                // make GET request to the given URL
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
                // receive response as inputStream
                inputStream = httpResponse.getEntity().getContent();
            }
            catch (Exception e) {
                String appName = PrayerListActivity.this.getResources().getString(R.string.app_name);
                // Returning here leaves speakers empty, so onPostExecute shows the no-record text.
                return null;
            }
            try {
                String result = AppHelper.readStream(inputStream);
                try {

                    JSONObject jsonObject = new JSONObject(result);

                    success = jsonObject.getInt("success");


                    // A success value other than 1 adds nothing, and a missing or non-integer
                    // success field throws into the catch below; both cases lead to the no-record
                    // text.
                    if(success == 1)
                    {
                        JSONArray jsonDetailsArray = jsonObject.getJSONArray("data");

                        if(jsonDetailsArray!=null && jsonDetailsArray.length() > 0)
                        {
                            // A missing field in any entry throws and ends the loop, but entries
                            // added before it remain. For example, if the third of five entries
                            // lacks "picture", two speakers are shown.
                            for(int s =0 ; s < jsonDetailsArray.length();s++) {

                                JSONObject jsonInnerObject = jsonDetailsArray.getJSONObject(s);

                                PrayerItem speaker = new PrayerItem();

                                jsonInnerObject.getInt("id");
                                speaker.speakerName = jsonInnerObject.getString("name");
                                speaker.imageUrl = jsonInnerObject.getString("picture");
                                speaker.description = jsonInnerObject.getString("description");

                                String createdAt = jsonInnerObject.getString("created_at");
                                String updatedAt = jsonInnerObject.getString("updated_at");

                                // The background thread writes to the activity's list;
                                // onPostExecute reads it only after doInBackground has returned.
                                speakers.add(speaker);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                inputStream.close();
            }
            catch (Exception e) {
                String result = "Error occured: " + e.toString();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            // An empty list, whether from a failure or from no data, hides the RecyclerView and
            // shows the no-record text.
            if(speakers.size() > 0 ) {
                noRecordText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter = new PrayerAdapter(PrayerListActivity.this, speakers);
                recyclerView.setAdapter(adapter);

                //set click listener
                adapter.listener = new PrayerListItemClickListener(this);
            }
            else {
                noRecordText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

            }
        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();
            // The list is cleared on the UI thread before the background work starts.
            speakers.clear();
            progressDialog.show();
        }
    }

}
