/*
 * Shows the student list for the logged-in branch and a detail popup for one student. onCreate
 * prepares the toolbar, loading dialog and list, then starts StudentListTask if the network is up.
 * That task fetches JSON by branch id in the background, fills the shared students list, and then
 * shows either the list or a no-record label. VisitHistoryTask fetches a contact count for
 * selectedStudent into visitationHistory, then opens showStudentDialog. All label text is read
 * from default SharedPreferences by key, and falls back to an empty string when a key is missing.
 */
package com.fenredor.androidapp.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.StudentListAdapter;
import app.ui.util.AppHelper;
import app.listeners.StudentListItemListener;
import app.ui.model.Student;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;

import com.fenredor.androidapp.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.util.ArrayList;

import common.ui.screen.setup.ActivityBinder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class StudentListActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView noRecordText;
    public RecyclerView studentRecyclerView;
    public LinearLayoutManager layoutManager;
    public StudentListAdapter studentAdapter;
    /**
     * StudentListTask clears and refills this list, and the adapter is built on the same instance.
     */
    public ArrayList<Student> students = new ArrayList<>();
    /**
     * Must be set before VisitHistoryTask runs, because both its URL and showStudentDialog read
     * it.
     */
    public Student selectedStudent;
    public LoadingDialog progressDialog;
    public AppHelper appHelper;
    /**
     * Written by VisitHistoryTask and never reset, so a failed fetch leaves the last successful
     * count, or 0 before any success.
     */
    public int visitationHistory;

    /**
     * Reads appHelper.context, so appHelper must exist before this is called; onCreate creates it
     * first.
     */
    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        txtTitle.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("bible_student", ""));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studentlist);
        // Called only after setContentView, so the layout's views exist when the activity is
        // bound.
        ActivityBinder.bind(this);
        appHelper = new AppHelper(this);
        setupToolbar();
        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        int colors[] = {getResources().getColor(R.color.colorPrimary)};
        progressDrawable.setColors(colors);
        progressDialog.progressDrawable = progressDrawable;
        // The dialog cannot be dismissed by the user, so it stays up until a task's onPostExecute
        // dismisses it.
        progressDialog.setCancelable(false);
        noRecordText = (TextView) findViewById(R.id.txtNoRecord);
        noRecordText.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_record", ""));
        studentRecyclerView = findViewById(R.id.rvStudentList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        studentRecyclerView.setLayoutManager(layoutManager);
        studentRecyclerView.setHasFixedSize(true);
        // When offline, no task runs, and both the list and the no-record label keep their layout
        // visibility.
        if (appHelper.isNetworkAvailable())
            new StudentListTask().execute();
        else
            appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_internet", ""));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed has already begun finishing the activity; this sets the slide-out
        // animation for that exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it gets the same slide animation
        // as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class VisitHistoryTask extends AsyncTask<String, Void, String> {

        public int successCode;
        public String url = "";

        /**
         * Returns null on every path, so the result is unused and onPostExecute relies on the
         * fields set here.
         */
        @Override
        public String doInBackground(String... params) {
            InputStream is = null;
            String result;
            try {
                // selectedStudent.studentId is read here; if selectedStudent is null, the
                // exception is caught below and the task returns null.
                url = "https://www.portal.example/api/v2/bible-student-visit-history?user_id=" + selectedStudent.studentId;
                Log.e("strSelectedStudent", url);
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
            } catch (Exception e) {
                // Looked up but not used
                getResources().getString(R.string.app_name);
                return null;
            }
            try {
                result = AppHelper.readStream(is);
                try {
                    JSONObject jsonResponse = new JSONObject(result);
                    successCode = jsonResponse.getInt("success");
                    // Only a success value of 1 updates visitationHistory; any other value, or a
                    // missing key, leaves it unchanged.
                    if (successCode == 1) {
                        JSONObject data = jsonResponse.getJSONObject("data");
                        visitationHistory = data.getInt("visitation_history");
                    } else {
                        String message = jsonResponse.getString("message");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only when parsing throws nothing up to here or the inner catch swallows
                // it; an exception from readStream skips the close.
                is.close();
            } catch (Exception e) {
                String error = "Error occured: " + e.toString();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * Runs on the main thread after doInBackground, so visitationHistory is set before the
         * dialog reads it, even when the fetch failed.
         */
        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            showStudentDialog();
        }
    }

    /**
     * Builds a one-off popup from dialog_student_detail and fills it from selectedStudent and
     * visitationHistory.
     */
    public void showStudentDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_student_detail, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Touching outside does not close it, so the close area or the back key is needed.
        dialog.setCanceledOnTouchOutside(false);

        RelativeLayout closeLayout = view.findViewById(R.id.relCloseDialog);
        TextView txtStudentName = view.findViewById(R.id.txtStudentName);
        TextView txtStudentEmail = view.findViewById(R.id.txtStudentEmail);
        TextView txtStudentLocation = view.findViewById(R.id.txtStudentLocation);
        TextView txtNumberofContactedText= view.findViewById(R.id.txtNumberofContactedText);
        TextView txtNumberofContacted = view.findViewById(R.id.txtNumberofContacted);
        txtStudentName.setText(selectedStudent.name);
        txtStudentEmail.setText(selectedStudent.email);
        txtStudentLocation.setText(selectedStudent.country);
        // Appending "" makes the count a String; TextView.setText(int) would treat the number as a
        // resource id.
        txtNumberofContacted.setText(visitationHistory + "");
        txtNumberofContactedText.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("number_of_times_contacted", ""));
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public class StudentListTask extends AsyncTask<String, Void, String> {

        /**
         * The outer activity instance, kept on the task, which is passed to the item listener in
         * onPostExecute.
         */
        public final StudentListActivity activity = StudentListActivity.this;

        public int successCode;
        public String url = "";

        @Override
        public String doInBackground(String... params) {
            InputStream is = null;
            String result;
            try {
                // The branch id comes from the stored "login_branch_id" preference and is appended
                // to the query string unencoded.
                url = "https://www.portal.example/api/v2/bible-student?branch_id=" + appHelper.getPreference("login_branch_id");
                Log.e("strStudentListURL", url);
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
            } catch (Exception e) {
                // Looked up but not used
                getResources().getString(R.string.app_name);
                return null;
            }
            // A failure here is swallowed, so the task still returns normally and onPostExecute
            // decides the view from what students holds.
            try {
                result = AppHelper.readStream(is);
                try {
                    JSONObject jsonResponse = new JSONObject(result);
                    successCode = jsonResponse.getInt("success");
                    if (successCode == 1) {
                        JSONArray dataArray = jsonResponse.getJSONArray("data");
                        if (dataArray != null) {
                            // Each element becomes one Student appended in array order. If element
                            // i throws, the inner catch stops the loop and keeps the earlier
                            // elements; for example, with three objects where the third lacks
                            // "student_email", two students are shown.
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject responseObject = dataArray.getJSONObject(i);
                                Student student = new Student();
                                student.studentId = responseObject.getInt("student_id");
                                student.setCourseCompleted(responseObject.getInt("course_completed"));
                                student.name = responseObject.getString("student_name");
                                student.email = responseObject.getString("student_email");
                                student.country = responseObject.getString("student_country");
                                student.enrolledDate = responseObject.getString("enrolled_date");
                                student.enrolledBy = responseObject.getString("enrolled_by");
                                student.setCourseCompleted(responseObject.getInt("course_completed"));
                                // This mutates the shared list off the main thread; it is read
                                // only in onPostExecute, which AsyncTask runs after doInBackground
                                // finishes.
                                students.add(student);
                            }
                        }
                    } else {
                        String message = jsonResponse.getString("message");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                is.close();
            } catch (Exception e) {
                String error = "Error occured: " + e.toString();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clearing on the main thread before the background work starts means a repeated run
            // does not append to the old results.
            students.clear();
            progressDialog.show();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // An empty list covers several cases: a network failure, a success value other than 1,
            // an empty data array, or a parse error at the first element.
            if (students.size() > 0) {
                noRecordText.setVisibility(View.GONE);
                studentRecyclerView.setVisibility(View.VISIBLE);
                // A new adapter is built on each run around the same students list.
                studentAdapter = new StudentListAdapter(StudentListActivity.this, students);
                studentRecyclerView.setAdapter(studentAdapter);
                // `this` is the task, not the activity; the listener is attached after setAdapter,
                // so it must be read when items are tapped, not when they are bound.
                studentAdapter.listener = new StudentListItemListener(this);
            } else {
                noRecordText.setVisibility(View.VISIBLE);
                studentRecyclerView.setVisibility(View.GONE);
            }
        }
    }

}
