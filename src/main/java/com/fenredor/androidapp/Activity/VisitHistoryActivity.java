/*
 * Loads the visit history of the visitor whose id arrives in the "visit_id" extra and lists it in
 * a vertical RecyclerView. onCreate sets up the toolbar, loading dialog and list, hides the search
 * field, and starts VisitHistoryLoader only when the network is available. The loader's background
 * step sends a GET request with the id in the query string and parses the JSON reply into
 * historyItems. Its post step then attaches a new adapter, or shows the no-record text when
 * nothing was added. historyItems is shared by the activity and the loader: it is cleared on the
 * UI thread before each load and filled on the background thread.
 */
package com.fenredor.androidapp.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.VisitHistoryAdapter;
import app.ui.model.VisitHistoryItem;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the calls and visits recorded for one visitor, fetched once when the screen is created.
 */
public class VisitHistoryActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ArrayList<VisitHistoryItem> historyItems = new ArrayList<>();
    public Toolbar toolbar;
    public VisitHistoryAdapter adapter;
    public LoadingDialog progressDialog;
    public TextView noRecordView;
    public EditText searchEditText;
    public AppHelper appHelper;
    /**
     * Stays 0 when the intent has no extras, and Bundle.getInt also returns 0 when the key is
     * missing.
     */
    public int visitId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmcenterreports);
        ActivityBinder.bind(this);
        appHelper = new AppHelper(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
            visitId = extras.getInt("visit_id");

        setupToolbar();

        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        progressDialog.setCancelable(false);

        noRecordView = (TextView) findViewById(R.id.txtNoRecord);
        // The empty-list message comes from shared preferences under "no_record", and is empty if
        // unset.
        noRecordView.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_record", ""));
        recyclerView = findViewById(R.id.rvCmCenterReport);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        searchEditText = (EditText) findViewById(R.id.edtSearchPrayerRequest);
        // The search field is hidden; nothing on this screen filters the list.
        searchEditText.setVisibility(View.GONE);

        if (appHelper.isNetworkAvailable()) {
            // A new task instance is made for each run, because an AsyncTask can be executed only
            // once.
            new VisitHistoryLoader().execute();
        } else {
            appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_internet", ""));
        }
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.txtToolbarTitle);
        title.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("visitation_history", ""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills historyItems in the background and shows them, or the no-record view, afterwards.
     */
    public class VisitHistoryLoader extends AsyncTask<String, String, String> {
        /**
         * Holds the "success" value of the reply; only 1 leads to parsing the data array.
         */
        public int successCode;
        public String requestUrl = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Cleared on the UI thread before the background step, so a repeated load does not
            // append duplicates.
            historyItems.clear();
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // visitId is appended as the visitor_id query value, so id 42 ends the URL with
                // visitor_id=42, and 0 when no extra was given.
                requestUrl = "https://www.service-backend.example/api/v3/visitor-visit-history?visitor_id=" + visitId;
                Log.e("strVisitHistory", requestUrl);
                HttpClient client = new DefaultHttpClient();
                HttpResponse response = client.execute(new HttpGet(requestUrl));
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                try {
                    // Reads the whole response body into one string before any JSON parsing.
                    String result = AppHelper.readStream(inputStream);
                    try {
                        JSONObject json = new JSONObject(result);
                        // A missing or non-integer "success" throws into the inner catch, which
                        // leaves historyItems empty.
                        successCode = json.getInt("success");
                        if (successCode == 1) {
                            JSONArray jsonArray = json.getJSONArray("data");
                            // Each element needs all four keys; if the fourth element lacks
                            // call_duration, getInt throws, the loop stops, and only the first
                            // three items are kept.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                VisitHistoryItem item = new VisitHistoryItem();
                                item.visitDate = jsonObject.getString("visit_date");
                                item.callSummary = jsonObject.getString("call_summary");
                                item.callDuration = jsonObject.getInt("call_duration");
                                item.mainStaff = jsonObject.getString("main_staff");
                                historyItems.add(item);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached even when parsing failed, because parse errors are caught by the
                    // inner handler above.
                    inputStream.close();
                } catch (Exception e) {
                    // Concatenating "_" turns a null exception message into the text "null_"
                    // instead of passing null to Log.
                    Log.e("Exception..", e.getMessage() + "_");
                }
            } catch (Exception e) {
                Log.e("Exception..22", e.getMessage() + "_");
            }
            // The return value is unused; the result travels through historyItems instead.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed first, so the dialog closes on both the data path and the empty path.
            progressDialog.dismiss();
            // Zero items covers a network failure, a parse failure, a success value other than 1
            // and an empty data array, and each of these shows the no-record text.
            if (historyItems.size() > 0) {
                noRecordView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A fresh adapter is built over the shared list on every completed load.
                adapter = new VisitHistoryAdapter(VisitHistoryActivity.this, historyItems);
                recyclerView.setAdapter(adapter);
            } else {
                noRecordView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }
}
