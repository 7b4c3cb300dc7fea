/*
 * Lets the user type a prayer request with an optional submitter name and post it to a web
 * endpoint, or fetch a share link and pass it to the system share chooser. onCreate sets up the
 * toolbar, labels taken from default shared preferences and a non-cancelable loading dialog, then
 * wires the submit and share buttons. The submit handler copies the trimmed text of both fields
 * into the details and submittedBy fields, which SubmitPrayerTask later sends; an empty details
 * value stops it with a message. Each task shows the dialog in onPreExecute, makes its HTTP call
 * in doInBackground and dismisses the dialog in onPostExecute. Both buttons check the network
 * before starting a task.
 */
package com.fenredor.androidapp.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;

import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PrayerRequestActivity extends AppCompatActivity {

    /**
     * Copies of the field text taken when submit is clicked; SubmitPrayerTask sends these rather
     * than reading the EditTexts, so edits made while a request runs are not sent.
     */
    public String details,submittedBy;
    public EditText detailsEdit,submittedByEdit;
    public TextView detailsLabel,submittedByLabel,submitButton;
    public ImageView shareButton;

    public LoadingDialog progressDialog;
    public AppHelper helper;
    public Toolbar toolbar;


    /**
     * Must run after helper is created, because the title is read through helper.context.
     */
    public void setupToolbar()  {
        toolbar = (Toolbar)findViewById(R.id.toolbar);

        TextView headingText = (TextView)toolbar.findViewById(R.id.txtToolbarTitle);
        headingText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("prayer_request",""));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayerrequest);

        ActivityBinder.bind(this);


        helper = new AppHelper(this);
        setupToolbar();

        detailsLabel = (TextView)findViewById(R.id.txtDetails);
        submittedByLabel = (TextView)findViewById(R.id.txtSubmittedby);
        shareButton = (ImageView)findViewById(R.id.imgSharePrayerRequest);

        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        // Not cancelable, so the user cannot interact until onPostExecute dismisses it.
        progressDialog.setCancelable(false);

        detailsEdit = (EditText)findViewById(R.id.edtDetails);
        submittedByEdit = (EditText)findViewById(R.id.edtSubmittedby);
        submitButton = (TextView)findViewById(R.id.txtSumitDetails);

        detailsLabel.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("names", ""));
        submittedByLabel.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("sumittedby", ""));
        submitButton.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("submit", ""));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming means a details field containing only spaces counts as empty and is
                // rejected below.
                details = detailsEdit.getText().toString().trim();
                submittedBy = submittedByEdit.getText().toString().trim();

                // Only details is required; an empty submittedBy is still sent as an empty value.
                if (details.isEmpty()) {
                    helper.showMessage(PreferenceManager.getDefaultSharedPreferences( helper.context).getString("please_enter_Details", ""));
                }
                else
                {
                    if(helper.isNetworkAvailable())
                    {
                        new SubmitPrayerTask().execute();
                    }
                    else
                    {
                        helper.showMessage(PreferenceManager.getDefaultSharedPreferences( helper.context).getString("no_internet", ""));
                    }
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(helper.isNetworkAvailable())
                {
                    // Sharing does not depend on the form contents; it only needs the event and
                    // user ids from the helper.
                    new SharePrayerTask().execute();
                }
                else
                {
                    helper.showMessage(PreferenceManager.getDefaultSharedPreferences( helper.context).getString("no_internet", ""));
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
        int id = item.getItemId();
        if(id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class SharePrayerTask extends AsyncTask<String, String, String>
    {
        public String shareLink ="";
        public int success ;

        public String url="";
        @Override
        public String doInBackground(String... urls){

            InputStream inputStream;
            try {

                // The event id and user id are appended to the query as the helper returns them.
                url="https://www.conference-portal.example/api/v2/prayer-sharelink?event_id="+ helper.getPreference("selected_event_id")+
                        "&user_id="+helper.getPreference("user_id");

                Log.e("strPrayerRequestShare",url);
                // make GET request to the given URL
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
                // receive response as inputStream
                inputStream = httpResponse.getEntity().getContent();
            }
            catch (Exception e) {
                String appName = PrayerRequestActivity.this.getResources().getString(R.string.app_name);
                Log.e("Exception..111",e.getMessage()+"_"+e.getCause());
                // Returning here leaves shareLink as "", and onPostExecute still opens the
                // chooser.
                return null;
            }
            try {
                String result = AppHelper.readStream(inputStream);
                try {

                    JSONObject jsonObject = new JSONObject(result);

                    success = jsonObject.getInt("success");

                    // When success is not 1, or parsing fails below, shareLink keeps its empty
                    // initial value.
                    if(success == 1)
                    {
                        JSONObject jsonDetails = jsonObject.getJSONObject("data");

                        // The link is read from the "link" field of the nested "data" object.
                        shareLink = jsonDetails.getString("link");
                    }
                    else
                    {
                        String message = jsonObject.getString("message");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                inputStream.close();
            }
            catch (Exception e) {
                String result = "Error occured: " + e.toString();
                Log.e("Exception..",e.getMessage()+"_"+e.getCause());
                return null;
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // The chooser opens after every run. The text is the prayer_request_share string, a
            // blank line, then shareLink; after a failure, nothing follows the blank line.
            progressDialog.dismiss();

            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // The app name is used both as the share subject and as the chooser title.
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,PrayerRequestActivity.this.getResources().getString(R.string.app_name));
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,getString(R.string.prayer_request_share)+"\n\n"+shareLink);
            startActivity(Intent.createChooser(sharingIntent,getResources().getString(R.string.app_name)));
        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();
            progressDialog.show();
        }
    }

    public class SubmitPrayerTask extends AsyncTask<String, String, String>
    {
        public int success ;

        public String message = "";
        public String url="";
        @Override
        public String doInBackground(String... urls){

            try {
                // The 3 is only the initial capacity; the list grows to hold the five pairs added
                // below.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

                nameValuePairs.add(new BasicNameValuePair("name",details));
                nameValuePairs.add(new BasicNameValuePair("submittedby",submittedBy));
                nameValuePairs.add(new BasicNameValuePair("organization_id", String.valueOf(helper.getPreference("selected_organization_id"))));
                nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(helper.getPreference("user_id"))));
                nameValuePairs.add(new BasicNameValuePair("event_id", String.valueOf(helper.getPreference("selected_event_id"))));

                url="https://www.conference-portal.example/api/"+"prayerrequest";
                // make POST request to the given URL
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                // The five name/value pairs are form-URL-encoded as the POST body.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse httpResponse = httpclient.execute(httpPost);
                // receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();
                try {
                    // convert inputstream to string

                    String result = AppHelper.readStream(inputStream);
                    Log.e("111",result+"_");
                    JSONObject jsonObject = new JSONObject(result);

                    // success is assigned before message is read. If "success" is 1 but "message"
                    // is missing, success stays 1 while message becomes the exception text, so
                    // that text is shown and the activity still finishes.
                    success = jsonObject.getInt("success");

                    message = jsonObject.getString("message");

                } catch (Exception e) {
                    // Parse failures replace the message with the exception text, which is shown
                    // when success stays 0.
                    message = e.getMessage();
                }
                inputStream.close();
            }
            catch (Exception e) {
                // On connection failure the message becomes the "no_internet" text.
                message = PreferenceManager.getDefaultSharedPreferences(helper.context).getString("no_internet", "");
            }
            // The return value is unused; the outcome reaches onPostExecute through the success
            // and message fields of this task.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            // The message shows either way; on failure the form stays filled in for a retry.
            helper.showMessage(message);
            // Only a server success of 1 closes the screen; every other value, including the
            // initial 0, keeps it open.
            if(success == 1) {

                PrayerRequestActivity.this.finish();

            }
        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();
            // The dialog is shown on the UI thread before doInBackground starts.
            progressDialog.show();
        }
    }


}
