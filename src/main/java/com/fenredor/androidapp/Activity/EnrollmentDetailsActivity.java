/*
 * Shows the enrollments of one course as a list and lets the user act on each row. onCreate reads
 * the course id from the intent, sets up the toolbar, loading dialog and RecyclerView, and binds
 * the adapter to the shared enrollments list. It then starts EnrollmentFetchTask only when the
 * network is available. The task clears the list and shows the dialog, downloads and parses JSON
 * rows on a worker thread, then appends them on the main thread and switches between the list and
 * the empty-record text. Row actions reach the activity as numeric codes that open progress
 * details, a messaging app, the dialer, an email chooser or a topic list.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.EnrollmentDetailsAdapter;
import app.models.Enrollment;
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

public class EnrollmentDetailsActivity extends AppCompatActivity {
    public Toolbar toolbar;



    public LinearLayoutManager layoutManager;
    public TextView noRecordText;

    public RecyclerView enrollmentList;

    public EnrollmentDetailsAdapter adapter;
    public AppHelper appUtils;

    public LoadingDialog progressDialog;

    /**
     * The adapter holds this same list, so the fetch task fills it in place on the main thread and
     * only a notifyDataSetChanged is needed afterwards.
     */
    public ArrayList<Enrollment> enrollments = new ArrayList<Enrollment>();


    /**
     * Stays 0 when the intent has no extras; it is sent to the server query and to the progress
     * screen.
     */
    public int courseId;

    /**
     * Uses appUtils.context, so it must run after appUtils is built in onCreate; the title is an
     * empty string when the preference is absent.
     */
    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textHead = (TextView)toolbar.findViewById(R.id.txtToolbarTitle);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appUtils.context);

        textHead.setText(preferences.getString("enrollment_details", ""));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrollmentdetail);
        ActivityBinder.bind(this);

        // Created before setupToolbar and the network check, both of which read it.
        appUtils = new AppHelper(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 when the key is missing, so a missing id behaves like course
            // 0.
            this.courseId = extras.getInt("courseId");
        }

        setupToolbar();

// progress dialog

        progressDialog = new LoadingDialog(this);
        ProgressDrawable progress = new ProgressDrawable(this);
        progress.setColors(new int[]{this.getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progress;
        // The dialog cannot be dismissed by the user; only onPostExecute closes it.
        progressDialog.setCancelable(false);

// initialize recycler view
        enrollmentList = (RecyclerView) findViewById(R.id.rvAnnoucementList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        enrollmentList.setLayoutManager(layoutManager);
        enrollmentList.setHasFixedSize(true);
// empty-list message
        noRecordText = (TextView) findViewById(R.id.txtNoRecord);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appUtils.context);
        noRecordText.setText(preferences.getString("no_record",""));
        // The adapter gets the same list object that the fetch task later fills, so no list is
        // handed over after loading.
        adapter = new EnrollmentDetailsAdapter(this, enrollments);
        enrollmentList.setAdapter(adapter);


        // Offline, no task runs, so the list stays empty and the empty-state toggle in
        // onPostExecute never runs.
        if (appUtils.isNetworkAvailable()) {

            new EnrollmentFetchTask().execute(new String[0]);

        } else {

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(appUtils.context);
            appUtils.showMessage(sharedPref.getString("no_internet",""));

        }

        // The listener is set after execute, but onPostExecute is posted to the main thread and so
        // runs after onCreate returns, before any row is shown.
        adapter.listener = new ItemActionListener() {

            @Override
            public void onItemAction(final int position, View v, final int action) {

                try {
                    // An out-of-range position throws here and ends in the outer catch, so the tap
                    // does nothing.
                    Enrollment enrollment = enrollments.get(position);
                    final String phone = enrollment.phone;
                    final String email = enrollment.email;

                    // Code 1 opens progress details for this learner, passing the course id along
                    // with the row's user id, phone and email.
                    if (action == 1) {
                        Intent intent = new Intent(EnrollmentDetailsActivity.this, ProgressDetailsActivity.class);
                        intent.putExtra("courseId", courseId);
                        intent.putExtra("Userid", enrollment.userId);

                        intent.putExtra("UserMobile", enrollment.phone);
                        intent.putExtra("UserEmail", enrollment.email);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    } else if (action == 2) {
                        try {
                            Uri uri = Uri.parse("smsto:" + phone);


                            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
                            // Restricting the intent to one package makes startActivity throw when
                            // that app is missing, which leads to the toast below.
                            sendIntent.setPackage("com.whatsapp");
                            startActivity(sendIntent);

                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            Toast.makeText(appUtils.context, "whatsapp application not installed", Toast.LENGTH_SHORT).show();
                        }
                    } else if (action == 3) {
                        // ACTION_DIAL only prefills the dialer; it does not place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"+phone));
                        startActivity(intent);

                    } else if (action == 4) {
                        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.setType("text/html");
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                        // This second setType replaces the earlier text/html type, so the chooser
                        // matches on message/rfc822.
                        emailIntent.setType("message/rfc822");
                        startActivity(Intent.createChooser(emailIntent, "Send Email"));
                    }else if(action == 5) {
                        // The topic list is opened without extras, so it gets neither the course
                        // nor the user.
                        Intent intent = new Intent(EnrollmentDetailsActivity.this, EnrollTopicListActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }catch(Exception ex)
                {
                    // Any failure in an action is only printed, and the screen stays as it was.
                    ex.printStackTrace();
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the slide used when screens are opened from here.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in setupToolbar, so it behaves like the back
        // button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Extending the adapter's listener type lets an instance of this interface be assigned to
     * adapter.listener.
     */
    public interface ItemActionListener extends EnrollmentDetailsAdapter.OnEnrollmentClickListener {
        void onItemAction(int position, View view, int action);
    }

    // asynctask to fetch data
    public class EnrollmentFetchTask extends AsyncTask {

        /**
         * Holds the response's error field; any value other than 0 leaves rows empty.
         */
        public int errorCode;


        public String enrollmentUrl = "";
        // Filled on the worker thread and moved into enrollments on the main thread.
        public ArrayList<Enrollment> rows = new ArrayList<Enrollment>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clearing on the main thread before the request means a repeated fetch does not
            // duplicate rows.
            enrollments.clear();

            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                // The query combines the course id with the stored user_id preference.
                enrollmentUrl = "https://courses.example/api/get-enrollment-details?course_id="+courseId +
                        "&user_id="+ appUtils.getPreference("user_id");

                Log.e("strEnrollmentDcURL",enrollmentUrl);

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(enrollmentUrl);
                HttpResponse httpResponse = httpClient.execute(httpGet);

                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream mainStream = httpEntity.getContent();
                String data = AppHelper.readStream(mainStream);
                try {
                    JSONObject jsonResponse = new JSONObject(data);

                    // A missing error key throws into the inner catch, so no rows are kept.
                    errorCode = jsonResponse.getInt("error");

                    if (errorCode == 0) {
                        //success
                        JSONArray jsonData = jsonResponse.getJSONArray("data");
                        if (jsonData != null) {
                            // A row missing a required key throws and ends the loop, but earlier
                            // rows stay. For example, if the third row lacks percentage, only the
                            // first two are shown.
                            for (int i = 0; i < jsonData.length(); i++) {
                                JSONObject enrollCourse = jsonData.getJSONObject(i);

                                Enrollment enrollment = new Enrollment();
                                enrollment.userId = enrollCourse.getInt("userid");
                                enrollment.name = enrollCourse.getString("username");
                                enrollment.courseName = enrollCourse.getString("coursename");
                                enrollment.percentage = enrollCourse.getInt("percentage");

                                // Email and phone are optional. When a key is absent or null, the
                                // field keeps its default from Enrollment.
                                if (enrollCourse.has("email") && !enrollCourse.isNull("email"))
                                    enrollment.email = enrollCourse.getString("email");

                                if (enrollCourse.has("phone") && !enrollCourse.isNull("phone"))
                                    enrollment.phone = enrollCourse.getString("phone");

                                rows.add(enrollment);
                            }
                        }
                    }
                 } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs only if reading the body succeeded; parse errors are caught above, so it
                // still runs after them.
                mainStream.close();
            } catch (Exception e) {
                // Connection and read failures end here, leaving rows empty so the empty-record
                // text is shown.
                String msg = "Error occured: " + e.toString();
            }
            // The result is always null.
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Rows are moved into the adapter's list only here on the main thread, never from the
            // worker.
            enrollments.addAll(rows);

            // With zero rows, the no-record text is shown and the list is hidden. With one or more
            // rows, the reverse happens and the adapter is refreshed.
            if (enrollments.size() > 0) {
                noRecordText.setVisibility(View.GONE);
                enrollmentList.setVisibility(View.VISIBLE);

                adapter.notifyDataSetChanged();
            } else {
                noRecordText.setVisibility(View.VISIBLE);
                enrollmentList.setVisibility(View.GONE);
            }

        }
    }
}
