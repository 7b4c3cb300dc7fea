/*
 * Collects a summary and a duration for one call or visit and posts them to the backend, together
 * with the visitor id from the launching intent and the stored user id. onCreate reads the extras,
 * builds the progress dialog and binds the views. The submit click checks both fields and the
 * network, then starts SubmitCallTask, which reads the shared callSummary and callDuration fields
 * on a background thread. The task's onPostExecute shows the server's message and closes the
 * screen only when success equals 1.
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

import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Form for recording a new call or visit with one visitor; the logged-in user is sent as the
 * responsible staff.
 */
public class NewCallActivity extends AppCompatActivity {

    /**
     * Stays 0 when the intent has no extras, and is then sent as visitor_id "0".
     */
    public int visitId;
    public String visitName = "";
    /**
     * Filled from the trimmed edit texts on each submit click and read later by SubmitCallTask, so
     * they always hold the values of the most recent click.
     */
    public String callSummary, callDuration;
    public EditText callSummaryEdit, callDurationEdit;
    public TextView visitorNameText, callSummaryLabel, callDurationLabel, submitButton;

    public LoadingDialog progressDialog;
    public AppHelper helper;
    public Toolbar toolbar;

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView headingText = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        // Every screen text comes from the default shared preferences by key, with an empty string
        // when the key is missing; the same lookup is repeated for the labels and messages below.
        headingText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("new_call", ""));
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar has run, so these
        // two lines must keep this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcall);
        ActivityBinder.bind(this);

        // helper must exist before setupToolbar, which reads helper.context.
        helper = new AppHelper(this);
        setupToolbar();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            visitId = extras.getInt("visit_id");
            // The "" default keeps a missing key from reaching visitorNameText as null.
            visitName = extras.getString("visit_name", "");
        }

        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);

        visitorNameText = (TextView) findViewById(R.id.txtNewCallVisitorName);
        callSummaryLabel = (TextView) findViewById(R.id.txtCallSummaryText);
        callDurationLabel = (TextView) findViewById(R.id.txtCallDurationText);
        callSummaryEdit = (EditText) findViewById(R.id.edtCallSummary);
        callDurationEdit = (EditText) findViewById(R.id.edtCallDuration);
        submitButton = (TextView) findViewById(R.id.txtSumitDetails);

        visitorNameText.setText(visitName);
        callSummaryLabel.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("call_summary", ""));
        callDurationLabel.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("call_or_visit_duration_in_min", ""));
        submitButton.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("submit", ""));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a field holding only spaces count as empty, so "   " fails the
                // summary check.
                callSummary = callSummaryEdit.getText().toString().trim();
                callDuration = callDurationEdit.getText().toString().trim();

                // Checks run in order and only the first failure is shown; the duration is not
                // checked for being a number, so "ten" passes and is sent as typed.
                if (callSummary.isEmpty()) {
                    helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("the_call_summary_field_is_required", ""));
                } else if (callDuration.isEmpty()) {
                    helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("the_duration_field_is_required", ""));
                } else if (helper.isNetworkAvailable()) {
                    // A new task is built for every click because an AsyncTask instance can only
                    // be executed once.
                    new SubmitCallTask().execute();
                } else {
                    helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("no_internet", ""));
                }
            }
        });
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
            // Up in the toolbar goes through onBackPressed, so both ways out use the same slide
            // animation.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the call as URL-encoded form data; the screen closes when the server answers success 1.
     */
    public class SubmitCallTask extends AsyncTask<String, String, String> {
        /**
         * Stays 0 unless a reply is parsed, so any failure leaves the screen open.
         */
        public int success;
        public String message = "";
        public String url = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... urls) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // The int is sent as its decimal string, e.g. 42 becomes "42".
                nameValuePairs.add(new BasicNameValuePair("visitor_id", String.valueOf(visitId)));
                nameValuePairs.add(new BasicNameValuePair("call_summary", callSummary));
                nameValuePairs.add(new BasicNameValuePair("duration", callDuration));
                nameValuePairs.add(new BasicNameValuePair("resp_staff_id", String.valueOf(helper.getPreference("user_id"))));

                url = "https://www.service-backend.example/api/v3/add-visitor-call";
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                // UrlEncodedFormEntity encodes the pairs as form data, e.g.
                // call_summary=Follow+up&duration=15.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // This runs on the AsyncTask worker thread; Android throws if a network call is
                // made on the main thread.
                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                try {
                    String result = AppHelper.readStream(inputStream);
                    Log.e("strNewCall", result + "_");
                    // The reply must be a JSON object with an integer success and a string
                    // message; a missing key or non-JSON text throws into the inner catch.
                    JSONObject jsonObject = new JSONObject(result);
                    success = jsonObject.getInt("success");
                    message = jsonObject.getString("message");
                    inputStream.close();
                } catch (Exception e) {
                    // A parse failure shows the exception text and leaves success at 0.
                    message = e.getMessage();
                }
            } catch (Exception e) {
                // Any failure before the reply is read shows the app name string and leaves
                // success at 0.
                message = getResources().getString(R.string.app_name);
            }
            // The return value is unused; the outcome passes to onPostExecute through the success
            // and message fields.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so the dialog and views can be touched here.
            progressDialog.dismiss();
            helper.showMessage(message);
            // A reply with success 1 closes the form; success 0 only shows the message, so the
            // user can edit and submit again.
            if (success == 1) {
                NewCallActivity.this.finish();
            }
        }
    }
}
