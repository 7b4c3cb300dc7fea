/*
 * Shows one user's progress through one course: it reads the course and user ids plus contact
 * details from the launching intent, fetches the progress record over HTTP in a background task,
 * and fills a header and a section list from the reply. The activity's fields are shared with the
 * inner task: ids go into the request URL, and the task writes the parsed name, course, percentage
 * and section map, which its UI-thread callback then reads to choose between the list and a "no
 * record" message. Contact rows for WhatsApp, phone and email appear only when the matching detail
 * is present, and each opens an external app.
 */
package com.fenredor.androidapp.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ProgressDetailsAdapter;
import app.ui.model.CourseTopic;
import app.ui.util.AppHelper;
import app.common.UiHelper;
import common.ui.screen.setup.ActivityBinder;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.fenredor.androidapp.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProgressDetailsActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView progressText, percentageText, userNameText, courseNameText, noRecordText;
    public ImageView firstCharacterImage;
    public RelativeLayout whatsAppLayout, callLayout, emailLayout;
    /**
     * Both ids come from the intent extras and stay 0 when the extras bundle is missing or lacks
     * the key.
     */
    public int userId, courseId;
    public RecyclerView recyclerView;
    public ArrayList<CourseTopic> items = new ArrayList<CourseTopic>();
    public ProgressDetailsAdapter adapter;
    public LinearLayoutManager layoutManager;
    public LoadingDialog progressDialog;
    public AppHelper appUtils;
    /**
     * Empty defaults keep the contact rows hidden when no extras arrive.
     */
    public String userMobile = "", userEmail = "";
    /**
     * Maps each section name to its content array kept as a JSON string; written on the worker
     * thread and read in onPostExecute, and a repeated key overwrites the earlier entry.
     */
    public HashMap<String, String> sectionContents = new HashMap<>();

    /**
     * Takes the toolbar title from the default SharedPreferences key "progress_details", or an
     * empty string if it is absent; it reads appUtils.context, so appUtils must be created before
     * this runs.
     */
    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.txtToolbarTitle);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appUtils.context);
        toolbarTitle.setText(prefs.getString("progress_details", ""));
        setSupportActionBar(toolbar);
        // Enabling the up arrow makes the toolbar emit android.R.id.home, which
        // onOptionsItemSelected sends down the back path.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progressdetails);
        ActivityBinder.bind(this);
        appUtils = new AppHelper(this);
        // Bundle.getInt returns 0 for a missing key, and the key names, including the casing of
        // "Userid", must match what the launching screen puts in.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            courseId = extras.getInt("courseId");
            userId = extras.getInt("Userid");
            userMobile = extras.getString("UserMobile");
            userEmail = extras.getString("UserEmail");
        }
        Log.e("UserMobile..", userMobile + "_1_" + userEmail);
        // Placed after appUtils is assigned because setupToolbar depends on its context.
        setupToolbar();

        // Non-cancelable loading dialog tinted with the primary color
        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        // Not cancelable, so the back key cannot close the dialog while the request runs.
        progressDialog.setCancelable(false);

        progressText = findViewById(R.id.txtProgress);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appUtils.context);
        // Visible labels here and below are read from SharedPreferences strings rather than
        // resources, and are empty when a key was never stored.
        progressText.setText(prefs.getString("progress", ""));
        recyclerView = findViewById(R.id.rvCourseTopic);
        layoutManager = new LinearLayoutManager(ProgressDetailsActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        noRecordText = findViewById(R.id.txtNoRecord);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appUtils.context);
        noRecordText.setText(sharedPreferences.getString("no_record", ""));

        courseNameText = findViewById(R.id.txtCourseName);
        userNameText = findViewById(R.id.txtUserName);
        percentageText = findViewById(R.id.txtPercentage);

        firstCharacterImage = findViewById(R.id.imgAnnouFirstCharacter);

        whatsAppLayout = findViewById(R.id.relEnrollWhatsApp);
        callLayout = findViewById(R.id.relEnrollCall);
        emailLayout = findViewById(R.id.relEnrollEmail);

        // The phone number drives two rows and the email drives one; for example, an empty mobile
        // and a set email leave only the email row visible.
        if (userMobile.isEmpty()) {
            whatsAppLayout.setVisibility(View.GONE);
            callLayout.setVisibility(View.GONE);
        } else {
            whatsAppLayout.setVisibility(View.VISIBLE);
            callLayout.setVisibility(View.VISIBLE);
        }
        if (userEmail.isEmpty()) {
            emailLayout.setVisibility(View.GONE);
        } else {
            emailLayout.setVisibility(View.VISIBLE);
        }
        // The task starts only when a network is reported; otherwise the list gets no adapter and
        // only the stored "no_internet" message is shown.
        if (appUtils.isNetworkAvailable()) {
            new ProgressDetailsTask().execute(new String[0]);
        } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appUtils.context);
            appUtils.showMessage(preferences.getString("no_internet", ""));
        }

        whatsAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The smsto URI is limited to the WhatsApp package, so when that app is absent
                    // startActivity throws and the catch shows a toast instead.
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + userMobile));
                    sendIntent.setPackage("com.whatsapp");
                    startActivity(sendIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(appUtils.context, "whatsapp application not installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + userMobile));
                startActivity(intent);
            }
        });
        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent mailer = new Intent(Intent.ACTION_SEND);
                mailer.setType("text/html");
                // EXTRA_EMAIL must be a String array, even for one recipient.
                mailer.putExtra(Intent.EXTRA_EMAIL, new String[]{userEmail});
                mailer.putExtra(Intent.EXTRA_SUBJECT, "");
                mailer.putExtra(Intent.EXTRA_TEXT, "");
                // This second setType replaces the first, so the intent is sent as message/rfc822,
                // and the chooser lists apps that handle that type.
                mailer.setType("message/rfc822");
                startActivity(Intent.createChooser(mailer, "Send Email"));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is set right after super.onBackPressed so it applies to this
        // screen's exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same route as the back key, so both use the same
        // animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs onPreExecute and onPostExecute on the UI thread and doInBackground on a worker; results
     * travel through fields, not through the return value.
     */
    public class ProgressDetailsTask extends AsyncTask {
        public int errorCode, percentage;
        public String url = "", userName = "", courseName = "", lastKey = "";

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                // The query string carries the activity's courseId and userId, so those must be
                // set before execute.
                url = "https://courses.example/api/getprogresscoursecontentdetails?courseid=" + courseId + "&userID=" + userId;
                Log.e("strprogressDetailURL", url);

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream inputStream = httpEntity.getContent();
                try {
                    String strJson = AppHelper.readStream(inputStream);
                    try {
                        JSONObject jsonResponse = new JSONObject(strJson);
                        // An "error" value of 0 means success; any other value leaves the header
                        // fields at their defaults and the section map unchanged.
                        errorCode = jsonResponse.getInt("error");
                        if (errorCode == 0) {
                            JSONArray jsonArray = jsonResponse.getJSONArray("data");
                            if (jsonArray != null) {
                                // Only the first element of "data" is read.
                                JSONObject object = jsonArray.getJSONObject(0);
                                userName = object.getString("username");
                                courseName = object.getString("coursename");
                                percentage = object.getInt("percentage");

                                // Each section key maps to its content list, kept as raw JSON for the adapter
                                JSONObject jObjProgressDetails = object.getJSONObject("sectionContentDeatils");
                                // Each key of the section object becomes one map entry; for
                                // example {"Intro":[...],"Basics":[...]} yields two entries whose
                                // values are the arrays' JSON text.
                                Iterator<?> iterator = jObjProgressDetails.keys();
                                while (iterator.hasNext()) {
                                    Object objKey = iterator.next();
                                    // lastKey ends up holding the last key visited and is used
                                    // only in the log line below.
                                    lastKey = objKey.toString();
                                    JSONArray jArrayValues = jObjProgressDetails.getJSONArray(lastKey);
                                    sectionContents.put(lastKey, jArrayValues.toString());
                                }
                                Log.e("strKeys", lastKey + "_");
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure keeps whatever entries were stored before it, and the
                        // stream is still closed below.
                        e.printStackTrace();
                    }
                    inputStream.close();
                } catch (Exception e) {
                    String message = "Error occured: " + e.toString();
                }
            } catch (Exception e) {
                getResources().getString(R.string.app_name);
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The log line records the section count and is built from the value that
            // UiHelper.dismissAndNewBuilder returns for the loading dialog.
            Log.e("progressDetails", UiHelper.dismissAndNewBuilder(progressDialog).append(sectionContents.size()).append("_").toString());
            // The choice depends only on the map size, so a success reply with an empty section
            // object still shows the no-record text.
            if (sectionContents.size() > 0) {
                noRecordText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                courseNameText.setText(courseName);
                adapter = new ProgressDetailsAdapter(ProgressDetailsActivity.this, sectionContents);
                recyclerView.setAdapter(adapter);

                userNameText.setText(userName);
                // The integer is shown with a percent sign, so 75 becomes "75%".
                percentageText.setText(percentage + "%");

                // Avatar showing the user's initial on a generated color
                int color = ColorGenerator.MATERIAL.getRandomColor();
                TextDrawable.IShapeBuilder letterBuilder = TextDrawable.builder();
                // Takes the first character of the user name and uppercases it, so "maria" shows
                // "M".
                String strFirstName = String.valueOf(userName.charAt(0)).toUpperCase();
                TextDrawable avatar = letterBuilder.buildRound(strFirstName, color);
                firstCharacterImage.setImageDrawable(avatar);
            } else {
                noRecordText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request, clearing items and showing the dialog.
            items.clear();
            progressDialog.show();
        }
    }
}
