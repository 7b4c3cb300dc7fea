/*
 * Lists the users who signed up through the current user's shares, fetched from a web API keyed by
 * the stored user id. onCreate sets up the toolbar, a non-cancelable loading dialog and the
 * RecyclerView, then starts FetchSignUpUsersTask only when the network is available. The task
 * clears users and shows the dialog, parses the JSON response into users on a worker thread, and
 * back on the UI thread shows either the list or the no-record label. When the list ends up empty,
 * the label shows the task's message field, which holds the server's message, an exception
 * description or the stored no-network text.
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

import app.ui.adapter.SignUpUserAdapter;
import app.ui.model.SignUpUserItem;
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

public class SignUpUserListActivity extends AppCompatActivity {

		/*  Member variables.
*/
    public Toolbar toolbar;
    public TextView noRecordText;
    public RecyclerView recyclerView;
    public SignUpUserAdapter adapter;
    public AppHelper sessionHelper;
    /**
     * Shared between the task's worker and UI steps and passed to each new adapter; cleared before
     * every fetch.
     */
    public ArrayList<SignUpUserItem> users = new ArrayList<SignUpUserItem>();
    public LoadingDialog progressDialog;
    public LinearLayoutManager layoutManager;

	/*
	  This method holds the part of the task to be performed when the SignUp users list
	  activity gets created.
	 */

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topiclist);
        ActivityBinder.bind(this);

        // Created before setupToolbar because the toolbar title is read through
        // sessionHelper.context.
        sessionHelper = new AppHelper(this);
        setupToolbar();

        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});

        progressDialog.progressDrawable = progressDrawable;
        // Non-cancelable, so the dialog stays until onPostExecute dismisses it.
        progressDialog.setCancelable(false);

        //Initializing RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.rvTopicList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The label gets no preset text here; onPostExecute writes the fetch's message into it
        // when no users are loaded.
        noRecordText = (TextView) findViewById(R.id.txtNoRecord);

        // With no connection the task is not started, and the "nonetwork" text from shared
        // preferences is shown as a message instead.
        if(sessionHelper.isNetworkAvailable()) {

            new FetchSignUpUsersTask().execute();
        } else {
            sessionHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(sessionHelper.context).getString("nonetwork", ""));
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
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
        // The title is the text stored under "signup_details" in default shared preferences, or
        // empty when it is absent.
        String strTitle = preferences.getString("signup_details", "");
        ((TextView) toolbar.findViewById(R.id.txtToolbarTitle)).setText(strTitle);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /*
     This method is to get the SignUp Users from the webserver.
     */
    public class FetchSignUpUsersTask extends AsyncTask<String, Integer, String> {

        /**
         * Copied from the response's "success" field; only the value 1 leads to parsing the data
         * array.
         */
        public int success;
        /**
         * Starts empty and stays empty if the response lacks "message", because getString then
         * throws before assigning it.
         */
        public String message = "";
        public String url = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before the worker starts, so no stale users from an earlier
            // fetch remain.
            users.clear();
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {

            try {
                // The stored user id is passed as the user_id query parameter.
                url = "https://www.portal.example/api/v1/getshared-signup-user?user_id=" + sessionHelper.getPreference("user_id");
                Log.e("strsignUpUserList", url + "_");
                HttpClient client = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);
                // Any failure to connect or get the body jumps to the outer catch, which swaps
                // message for the no-network text.
                HttpResponse response = client.execute(httpget);
                HttpEntity httpEntity = response.getEntity();
                InputStream in = httpEntity.getContent();
                try {
                    String result = AppHelper.readStream(in);

                    // try parse the string to a JSON object
                    try {
                        JSONObject jsonResponse = new JSONObject(result);
                        // Example: {"success":0,"message":"No users"} sets success to 0 and
                        // message to "No users", skips the data, and onPostExecute shows "No
                        // users" in the empty label; success 1 with an empty data array shows the
                        // server's message the same way.
                        success = jsonResponse.getInt("success");
                        message = jsonResponse.getString("message");

                        if(success == 1){

                            JSONArray userArray = jsonResponse.getJSONArray("data");

                            if (null != userArray) {

                                // A JSONException on one entry ends the loop but keeps the users
                                // already added, so a partial list is shown.
                                for (int i = 0; i < userArray.length(); i++) {
                                    JSONObject objUser = userArray.getJSONObject(i);

                                    SignUpUserItem signUpUser = new SignUpUserItem();
                                    objUser.getInt("id");
                                    signUpUser.firstName = objUser.getString("first_name");
                                    signUpUser.lastName = objUser.getString("last_name");
                                    signUpUser.phoneNumber = objUser.getString("phone_number");

                                    users.add(signUpUser);
                                }
                            }
                        }
                    } catch (Exception jsonEx) {
                        jsonEx.printStackTrace();
                    }

                    // Reached after JSON failures as well, since those are caught just above; a
                    // failure inside readStream goes to the next catch instead.
                    in.close();
                } catch (Exception ex) {
                    // A failure while reading the stream puts the exception text into message, so
                    // it appears in the empty-state label.
                    message = "Error occured: " + ex.toString();
                }
            } catch (Exception ex) {
                // When the request itself fails, the empty-state text becomes the network error text.
                message = PreferenceManager.getDefaultSharedPreferences(sessionHelper.context).getString("nonetwork", "");
            }

            return null;
        }

        @Override
        public void onPostExecute(final String result) {
            super.onPostExecute(result);

            // Runs on the UI thread after doInBackground has finished writing users and message.
            progressDialog.dismiss();

            if(users.size() > 0){
                recyclerView.setVisibility(View.VISIBLE);
                noRecordText.setVisibility(View.GONE);
                adapter = new SignUpUserAdapter(SignUpUserListActivity.this, users);
                recyclerView.setAdapter(adapter);
            }else{
                recyclerView.setVisibility(View.GONE);
                noRecordText.setVisibility(View.VISIBLE);
                // Shows whichever message the fetch left behind, or an empty label if none was
                // set.
                noRecordText.setText(message);
            }
        }
    }
}
