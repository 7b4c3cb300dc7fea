/*
 * Shows the members of one group, whose id comes from the "groupid" extra of the launching intent.
 * onCreate sets up the toolbar, a non-cancelable loading dialog, the empty-state text and a
 * vertical list, then starts FetchGroupMembersTask only if a network is available; otherwise it
 * shows the "no_internet" text. The task clears the shared members list and shows the dialog,
 * fetches JSON with a blocking GET off the UI thread and turns each row into a GroupMember. Back
 * on the UI thread it dismisses the dialog and either attaches a new adapter over the list or
 * shows the empty view. Back and toolbar-up both close the screen with a slide animation.
 */
package com.fenredor.androidapp.Activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.GroupUserAdapter;
import app.listeners.GroupUserItemClickListener;
import app.model.GroupMember;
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

public class GroupUserListActivity extends AppCompatActivity {

    /**
     * The background task fills this list, and onPostExecute hands it straight to the adapter;
     * because onPreExecute clears it, each fetch replaces the earlier contents.
     */
    public ArrayList<GroupMember> members = new ArrayList<GroupMember>();
    public GroupUserAdapter adapter;
    /**
     * Stays 0 when the intent has no extras or lacks "groupid", since Bundle.getInt falls back to
     * 0; the value is appended to the request path.
     */
    public int groupId;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public TextView emptyView;
    public LoadingDialog loadingDialog;
    public AppHelper apiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grouplist);
        ActivityBinder.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            groupId = extras.getInt("groupid");
        }

        apiClient = new AppHelper(this);
        setupToolbar();

        loadingDialog = new LoadingDialog(this);

        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{
                getResources().getColor(R.color.colorPrimary)
        });
        loadingDialog.progressDrawable = progressDrawable;
        // The user can't dismiss the dialog while a request is running; only onPostExecute closes
        // it.
        loadingDialog.setCancelable(false);

        // Display strings such as the empty text, the no-internet message and the title are read
        // from default shared preferences by key; a missing key gives an empty string.
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(apiClient.context);

        emptyView = (TextView) findViewById(R.id.txtNoRecord);
        emptyView.setText(prefs.getString("no_record",""));

        recyclerView = (RecyclerView)findViewById(R.id.rvGroupList);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // With no network the task never runs, so no adapter is ever attached to the list.
        if(apiClient.isNetworkAvailable()) {
            new FetchGroupMembersTask().execute();
        }
        else
        {
            apiClient.showMessage(prefs.getString("no_internet",""));
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation pair is applied to this activity's closing transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in setupToolbar goes through the same back handling, so both
            // ways out use the same animation.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView txtToolbarTitle = (TextView)toolbar.findViewById(R.id.txtToolbarTitle);
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(apiClient.context);
        txtToolbarTitle.setText(prefs.getString("groupmembers",""));
        setSupportActionBar(toolbar);
        // This must follow setSupportActionBar, because getSupportActionBar only returns this
        // toolbar's bar after it is set.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public class FetchGroupMembersTask extends AsyncTask<String, String, String> {
        public final GroupUserListActivity activity = GroupUserListActivity.this;

        public String requestUrl = "";
        /**
         * Holds the "success" value of the last response; only 1 makes the code read "message" as
         * an array of members.
         */
        public int successFlag =0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground starts.
            members.clear();
            loadingDialog.show();
        }

        @Override
        public String doInBackground(String... params) {

            try {

                requestUrl = "https://www.app-server.example/api/group-member-new/"+groupId;
                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse response = httpClient.execute(new HttpGet(requestUrl));

                InputStream inputStream = response.getEntity().getContent();
                String result = AppHelper.readStream(inputStream);

                try
                {
                    JSONObject jsonObj = new JSONObject(result);
                    successFlag = jsonObj.getInt("success");

                    // Expected shape: {"success":1,"message":[rows]}; for any other value
                    // "message" is read as a string instead.
                    if(successFlag ==1)
                    {

                        JSONArray data = jsonObj.getJSONArray("message");
                        if(data != null)
                        {
                            for(int i=0;i<data.length();i++) {
                                JSONObject memberJson = data.getJSONObject(i);

                                // Each row must still contain id, group_id, user_id and
                                // visitorurl, because getInt/getString throw on a missing key and
                                // the catch below then stops the loop; rows already added stay in
                                // members.
                                GroupMember member = new GroupMember();
                                memberJson.getInt("id");
                                memberJson.getInt("group_id");
                                memberJson.getInt("user_id");
                                member.name = memberJson.getString("first_name");
                                member.lastName = memberJson.getString("last_name");
                                memberJson.getString("visitorurl");
                                member.url = memberJson.getString("agenturl");
                                members.add(member);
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
                // The task returns null on every path; its outcome is carried by the members list,
                // not by the result.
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

            // The dialog is dismissed before branching, so it closes on success, on an empty
            // answer and after a failed request.
            loadingDialog.dismiss();

            // For example, a response with 3 rows shows the list with 3 items, while a failed
            // request leaves members empty and shows the empty text.
            if(members.size() > 0) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A new adapter is built on each completed fetch rather than notifying an existing
                // one.
                adapter = new GroupUserAdapter(GroupUserListActivity.this, members);
                recyclerView.setAdapter(adapter);
                // The listener gets the task itself; the task's activity field gives it the outer
                // activity.
                adapter.listener = new GroupUserItemClickListener(FetchGroupMembersTask.this);
            }
            else
            {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        }

    }
}
