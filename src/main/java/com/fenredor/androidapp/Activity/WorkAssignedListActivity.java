/*
 * Shows the workers assigned to one visit, loaded from a web service. onCreate reads the visit id
 * from the launching intent, builds the toolbar, a non-cancelable loading dialog, the empty-state
 * text and a vertical list, then starts WorkAssignedLoader only when AppHelper reports a network.
 * The loader's three steps share the activity's assignedItems list. onPreExecute clears the list
 * and shows the dialog on the UI thread, doInBackground fills the list from the JSON response off
 * the UI thread, and onPostExecute hides the dialog and either binds the list or shows the
 * empty-state view.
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.VisitWorkAssignAdapter;
import app.ui.model.AssignedWorker;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import common.ui.screen.setup.ActivityBinder;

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

public class WorkAssignedListActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    /**
     * Filled by the loader on its background thread and read by onPostExecute and the adapter on
     * the UI thread, so it is only touched while no load is running.
     */
    public ArrayList<AssignedWorker> assignedItems = new ArrayList<>();
    public Toolbar toolbar;
    public VisitWorkAssignAdapter adapter;
    public LoadingDialog progressDialog;
    public TextView noRecordView;
    public EditText searchEditText;
    public AppHelper appHelper;
    /**
     * Taken from the "visit_id" extra and sent to the server as visitor_id; it stays 0 when the
     * intent carries no extras.
     */
    public int visitId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmcenterreports);
        ActivityBinder.bind(this);
        appHelper =  new AppHelper(this);

        Bundle extras = getIntent().getExtras();

        if (extras != null)
            visitId = extras.getInt("visit_id");

        setupToolbar();

        // The dialog is shown in onPreExecute and dismissed only in onPostExecute, so while a load
        // runs the user cannot close it.
        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        progressDialog.setCancelable(false);

        noRecordView = (TextView) findViewById(R.id.txtNoRecord);
        // The empty-state text is read from the stored "no_record" preference and falls back to an
        // empty string when nothing was stored.
        noRecordView.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_record",""));
        recyclerView = findViewById(R.id.rvCmCenterReport);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        searchEditText = (EditText) findViewById(R.id.edtSearchPrayerRequest);
        // The layout includes a search field that this screen never uses, so it is removed from
        // view.
        searchEditText.setVisibility(View.GONE);

        // Without a network no loader starts, and neither the list nor the empty-state view is
        // changed.
        if (appHelper.isNetworkAvailable()) {
            WorkAssignedListActivity.WorkAssignedLoader loader = new WorkAssignedListActivity.WorkAssignedLoader();
            loader.execute();
        } else {
            appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_internet",""));
        }


    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.txtToolbarTitle);
        title.setText(getString(R.string.bible_work_assigned_only));
        setSupportActionBar(toolbar);
        // show back button on toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }


    // When user press back menu button without any thing, the Activity going to Previous Page
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This is called after super.onBackPressed, so the slide-out animation replaces the
        // default close transition.
        overridePendingTransition(R.anim.slide_in_left , R.anim.slide_out_right);
        finish();
    }

    // event on press any icon of title bar,
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            // back button close this activity
            case android.R.id.home:
                // The toolbar's up arrow goes through onBackPressed, so it gets the same animation
                // as the hardware back button.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * A raw AsyncTask whose result value is unused. Its output reaches the UI only through
     * assignedItems.
     */
    public class WorkAssignedLoader extends AsyncTask {
        /**
         * Holds the server's "success" field. Only the value 1 leads to reading the "data" array.
         */
        public int successCode;
        public String requestUrl = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clearing here, before the background step, keeps a repeated load from appending to
            // the previous results.
            assignedItems.clear();
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {

            try {
                // The query combines visitId with the stored "selected_organization_id"
                // preference. For example, visit 7 gives visitor_id=7 followed by that
                // organization id.
                requestUrl = "https://www.service-backend.example/api/v2/assigned-bibleworker?visitor_id=" + visitId +"&organization_id=" + appHelper.getPreference("selected_organization_id");
                Log.e("strCmCenterDecision",requestUrl);
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(requestUrl);
                HttpResponse response = client.execute(httpGet);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                try {
                    String result = appHelper.readStream(inputStream);
                    try {

                        // The response is expected to look like
                        // {"success":1,"data":[{"visitor_name":…,"bible_worker_id":…,"bible_worker":…}]}.
                        // If an element lacks a key, a JSONException is thrown and caught below,
                        // and the items added before it remain in the list.
                        JSONObject json = new JSONObject(result);
                        successCode = json.getInt("success");

                        if (successCode == 1) {
                            JSONArray jsonArray = json.getJSONArray("data");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    AssignedWorker item = new AssignedWorker();
                                    item.visitorName = jsonObject.getString("visitor_name");
                                    int bibleWorkerId = jsonObject.getInt("bible_worker_id");
                                    item.bibleWorkerName = jsonObject.getString("bible_worker");
                                    assignedItems.add(item);
                                }
                            }
                        } else {
                            String message = json.getString("message");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    inputStream.close();

                } catch (Exception e) {
                    String error = "Error occured: " + e.toString();
                }
            } catch (Exception e) {
                getResources().getString(R.string.app_name);
            }
            return null;
        }



        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A failed or empty response leaves the list empty and takes the else branch. A
            // non-empty list gets a new adapter on each load.
            if (assignedItems.size() > 0) {
                noRecordView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter = new VisitWorkAssignAdapter(WorkAssignedListActivity.this, assignedItems);
                recyclerView.setAdapter(adapter);
            } else {
                noRecordView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        }

    }
}
