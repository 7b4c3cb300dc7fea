/*
 * Shows guest attendance rows for the topic whose id comes from the "topic_id" extra. onCreate
 * builds the toolbar, the loading dialog, the empty text and a vertical list whose adapter is
 * bound once to the attendees list, then starts FetchGuestAttendanceTask if a network is
 * available. The task clears attendees and shows the dialog, parses the JSON response into a
 * separate list on the background thread, and in onPostExecute copies those rows into attendees
 * and notifies the adapter. A header row is shown and hidden together with the list.
 */
package com.fenredor.androidapp.Activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.GuestAdapter;
import app.model.GuestAttendance;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class GuestAttendanceActivity extends AppCompatActivity {

    /**
     * The adapter built in onCreate owns this list; it changes only on the UI thread, when
     * onPreExecute clears it and onPostExecute refills it.
     */
    public ArrayList<GuestAttendance> attendees = new ArrayList<GuestAttendance>();
    public GuestAdapter adapter;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public LinearLayout headerLayout;
    public AppHelper apiClient;
    public LoadingDialog loadingDialog;
    /**
     * 0 when the extra is missing; it is sent as the topic_id query parameter.
     */
    public int topicId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guestattendance);
        ActivityBinder.bind(this);

        // It is created first because its context is used for the preference lookup and for the
        // network check further down.
        apiClient = new AppHelper(GuestAttendanceActivity.this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            topicId = extras.getInt("topic_id");
        }

        setupToolbar();

        loadingDialog = new LoadingDialog(this);

        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{
                getResources().getColor(R.color.colorPrimary)
        });
        loadingDialog.progressDrawable = progressDrawable;
        loadingDialog.setCancelable(false);

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(apiClient.context);

        emptyView = (TextView) findViewById(R.id.txtNoRecord);
        emptyView.setText(prefs.getString("no_record",""));

        recyclerView = (RecyclerView)findViewById(R.id.rvGuestAtt);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The column header above the rows; it is visible only while there is data.
        headerLayout = findViewById(R.id.lvGuestHeader);

        // The adapter is bound once to the same list object, so later loads only need
        // notifyDataSetChanged.
        adapter = new GuestAdapter(this, attendees);
        recyclerView.setAdapter(adapter);

        if(apiClient.isNetworkAvailable()) {
            // Without a network the task doesn't run and attendees stays empty.
            new GuestAttendanceActivity.FetchGuestAttendanceTask().execute();
        }
        else
        {
            apiClient.showMessage(prefs.getString("no_internet",""));
        }

    }

    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        TextView txtToolbarTitle = toolbar.findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(getString(R.string.guest_attendance));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class FetchGuestAttendanceTask extends AsyncTask<String, String, String> {

        public String requestUrl = "";
        public int successFlag =0;
        /**
         * Each task instance starts with an empty buffer; rows reach the adapter's list only in
         * onPostExecute.
         */
        public ArrayList<GuestAttendance> loadedAttendees = new ArrayList<GuestAttendance>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The old rows are dropped before the fetch starts, so two loads never mix.
            attendees.clear();
            loadingDialog.show();
        }

        @Override
        public String doInBackground(String... params) {

            try {

                // For example, topicId 12 gives a query ending in topic_id=12.
                requestUrl = "https://www.app-server.example/api/v2/guest-attendance?topic_id="+topicId;

                Log.e("strCmCenterDecision",requestUrl);
                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse response = httpClient.execute(new HttpGet(requestUrl));

                InputStream inputStream = response.getEntity().getContent();
                String result = AppHelper.readStream(inputStream);

                try
                {
                    JSONObject jsonObj = new JSONObject(result);
                    successFlag = jsonObj.getInt("success");

                    // Expected shape: success 1 with a "data" array whose rows hold name,
                    // total_duration, an integer count and date; any other value means "message"
                    // holds text.
                    if(successFlag ==1)
                    {
                        JSONArray data = jsonObj.getJSONArray("data");
                        if(data != null)
                        {
                            for(int i=0;i<data.length();i++) {
                                // A missing key or a non-integer count throws and ends parsing at
                                // that row; rows added before it are kept and shown.
                                JSONObject row  = data.getJSONObject(i);
                                GuestAttendance attendance = new GuestAttendance();
                                attendance.name = row.getString("name");
                                attendance.totalDuration = row.getString("total_duration");
                                attendance.count = row.getInt("count");
                                attendance.date = row.getString("date");
                                // Rows are collected apart from the adapter's list; onPostExecute
                                // moves them into it on the UI thread and notifies the adapter.
                                loadedAttendees.add(attendance);
                            }
                        }

                    }
                    else
                    {
                        final String error = jsonObj.getString("message");
                    }

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                inputStream.close();
                // The task returns null on every path; the parsed rows travel through
                // loadedAttendees instead.
                return  null;

            } catch (Exception e) {
                final String error = "Error occured: " + e.toString();
                final String appName = getResources().getString(R.string.app_name);

            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            loadingDialog.dismiss();
            // Because attendees was cleared in onPreExecute, it now holds only this fetch's rows;
            // for example, 4 parsed rows give 4 items.
            attendees.addAll(loadedAttendees);

            if(attendees.size() > 0) {
                emptyView.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                // A notify is enough because the adapter already holds this same list.
                adapter.notifyDataSetChanged();
            }
            else
            {
                // The header is hidden with the list so no column titles appear above the empty
                // message.
                headerLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        }

    }
}
