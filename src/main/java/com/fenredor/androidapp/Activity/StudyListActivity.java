/*
 * Shows the course list for the user id stored in preferences and lets the user filter it by
 * language, enroll, share a course or open its progress screens. Each network call runs in its own
 * AsyncTask inner class: it builds a request from the user_id preference, parses the JSON reply in
 * doInBackground and applies the result to the views in onPostExecute. The courses list is shared
 * with StudyListAdapter and the languages list with the filter dialog's adapter, so tasks change
 * these lists in place and then tell the adapters to redraw. onCreate starts the course and
 * language loads. The filter dialog sets selectedLanguageIds and languageFilterApplied, which the
 * next course load reads when it builds its query. Visible text is read from default
 * SharedPreferences by key, each with an empty default.
 */
package com.fenredor.androidapp.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.ui.screen.setup.ActivityBinder;
import app.ui.util.AppHelper;
import app.model.Course;
import app.model.Language;
import app.ui.adapter.SelectLanguageAdapter;
import app.ui.adapter.StudyListAdapter;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;

import com.fenredor.androidapp.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tasks are inner classes so they can reach this activity's fields, views and resources
 * directly.
 */
public class StudyListActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public AppHelper helper;

    /**
     * One loading dialog is shared by every task: each task shows it in onPreExecute and dismisses
     * it in onPostExecute. onCreate makes it non-cancelable.
     */
    public LoadingDialog progressDialog;
    public RecyclerView courseList;
    public TextView noRecordText;
    public LinearLayoutManager layoutManager;
    /**
     * StudyListAdapter gets this list by reference. Tasks change it in place (clear, addAll,
     * enrollStatus) and then notify the adapter, so the field must not be reassigned to a new
     * list.
     */
    public ArrayList<Course> courses = new ArrayList<>();
    public StudyListAdapter courseAdapter;

    /**
     * Builds a new filter dialog on each call. On confirm it turns the checked languages into a
     * comma list in selectedLanguageIds, marks the filter as applied and reloads the courses.
     */
    public void showLanguageDialog() {
        final Dialog dialog = new Dialog(StudyListActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setContentView(R.layout.dialog_select_language);
        RelativeLayout searchLayout = (RelativeLayout) dialog.findViewById(R.id.relProductSearch);
        View searchDivider = dialog.findViewById(R.id.viewSearch);
        // The search row and its divider are hidden, so the language list is shown without a
        // search box; the search field below still gets focus and a hint.
        searchLayout.setVisibility(View.GONE);
        searchDivider.setVisibility(View.GONE);
        EditText edtSearchCountry = (EditText) dialog.findViewById(R.id.edtSearchCountry);
        edtSearchCountry.setFocusableInTouchMode(true);
        edtSearchCountry.requestFocus();
        edtSearchCountry.setHint(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("search_languange", ""));
        final RelativeLayout relSelectedLanguage = (RelativeLayout) dialog.findViewById(R.id.relSelectedLanguage);
        TextView txtDialogTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
        txtDialogTitle.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("select_language", ""));
        RecyclerView rvCountryList = (RecyclerView) dialog.findViewById(R.id.rvCountryList);
        rvCountryList.setLayoutManager(new LinearLayoutManager(StudyListActivity.this, LinearLayoutManager.VERTICAL, false));
        rvCountryList.setHasFixedSize(true);
        // The adapter reads the same languages list that LoadLanguagesTask fills, so the dialog
        // lists whatever that task had loaded when the dialog opened, with the ALL entry first.
        final SelectLanguageAdapter adapter = new SelectLanguageAdapter(StudyListActivity.this, languages);
        rvCountryList.setAdapter(adapter);
        
        relSelectedLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> selectedIds = new ArrayList<>();
                // Confirming needs at least one checked language. With none, the dialog stays open
                // and a prompt is shown instead.
                if (adapter.getSelectedLanguages().size() > 0) {
                    dialog.dismiss();
                    for (int i = 0; i < adapter.getSelectedLanguages().size(); i++) {
                        selectedIds.add(adapter.getSelectedLanguages().get(i).id + "");
                    }

                    // List.toString puts the ids in brackets, joined by a comma and a space;
                    // cutting off the brackets and removing the spaces gives the query form. For
                    // ids 3 and 7: "[3, 7]" becomes "3, 7" and then "3,7".
                    String commaSeperated = selectedIds.toString();
                    selectedLanguageIds = commaSeperated.substring(1, commaSeperated.length() - 1);
                    selectedLanguageIds = selectedLanguageIds.replace(", ", ",");
                    // This is set even when the ids collapse to empty below, so the next load
                    // sends the empty value instead of the stored default language id.
                    languageFilterApplied = true;
                    // Id 0 stands for all languages, so no filter is sent
                    if (selectedIds.contains("0") || selectedLanguageIds.equalsIgnoreCase("0"))
                        selectedLanguageIds = "";

                    Log.e("Selected Sizee",selectedIds.size() +"_");
                    Log.e("Selected ID",selectedLanguageIds +"_");
                    adapter.takeSelectedLanguages();
                    adapter.notifyDataSetChanged();
                    // Without a network the new filter stays in the fields, but no reload starts.
                    if (helper.isNetworkAvailable()) {
                        new LoadCourseListTask().execute(new String[0]);
                    } else {
                        helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("nonetwork", ""));
                    }
                } else {
                    helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("please_select_option", ""));
                }
            }
        });
        dialog.show();
    }

    /**
     * Takes the title text from preferences and enables the up arrow, which onOptionsItemSelected
     * turns into a back press. helper must be set before this runs.
     */
    public void setupToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        toolbar_title.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("courses", ""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studylist);
        ActivityBinder.bind(this);
        // helper must exist before setupToolbar and before every preference read below, since they
        // all go through helper.context.
        helper = new AppHelper(this);
        setupToolbar();

        // The dialog gets a progress drawable tinted with the primary color. Because it cannot be
        // cancelled, the user cannot dismiss it while a task runs.
        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        progressDialog.setCancelable(false);

        courseList = findViewById(R.id.rvCourseList);
        layoutManager = new LinearLayoutManager(StudyListActivity.this, LinearLayoutManager.VERTICAL, false);
        courseList.setLayoutManager(layoutManager);
        courseList.setHasFixedSize(true);

        noRecordText = findViewById(R.id.txtNoRecord);
        noRecordText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("no_record", ""));

        // The adapter shares the courses list that LoadCourseListTask fills.
        courseAdapter = new StudyListAdapter(StudyListActivity.this, courses);
        courseList.setAdapter(courseAdapter);

        // The course list and the language list load in two separate tasks at startup. Each task
        // checks the network on its own, so with no network the no-network message is shown once
        // per check.
        if (helper.isNetworkAvailable()) {
            new LoadCourseListTask().execute(new String[0]);
        } else {
            helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("nonetwork", ""));
        }

        if (helper.isNetworkAvailable()) {
            new LoadLanguagesTask().execute(new String[0]);
        } else {
            helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("nonetwork", ""));
        }

        // Handles taps reported by the adapter, and tag selects the action: 1 enroll or open, 2
        // share, 3 progress sheet, 4 open link. Any exception, such as a position past the end of
        // courses, is printed and the tap is ignored.
        courseAdapter.listener = new ItemActionListener() {
            public void onItemAction(int position, View view, int tag) {
                try {
                    final Course course = courses.get(position);
                    if (tag == 1) {

                        // A course whose status is N is enrolled first, and EnrollCourseTask opens
                        // the link only after a successful reply. Any other status opens the link
                        // right away.
                        if (course.enrollStatus.equalsIgnoreCase("N")) {
                            if (helper.isNetworkAvailable()) {
                                Log.e("User Id", helper.getPreference("user_id") + "_");
                                new EnrollCourseTask(course.courseId, course.link).execute(new String[0]);
                            } else {
                                helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("nonetwork", ""));
                            }
                        } else {
                            // Opens the course link in a Custom Tab with the primary toolbar color
                            // and no title; setPackage limits the intent to the browser package
                            // named here.
                            CustomTabsIntent.Builder tabsBuilder = new CustomTabsIntent.Builder();
                            int colorPrimary = ContextCompat.getColor(StudyListActivity.this, R.color.colorPrimary);
                            tabsBuilder.setToolbarColor(colorPrimary);
                            tabsBuilder.setShowTitle(false);
                            CustomTabsIntent customTabsIntent = tabsBuilder.build();
                            customTabsIntent.intent.setPackage("com.android.chrome");
                            customTabsIntent.launchUrl(StudyListActivity.this, Uri.parse(course.link));

                        }
                    } else if (tag == 2) {
                        if (helper.isNetworkAvailable()) {
                            // Sharing needs a link made by the server, so the task fetches it
                            // before any share sheet appears.
                            new CreateShareLinkTask(course.courseId, course.title, course.byName).execute(new String[0]);
                        } else {
                            helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("nonetwork", ""));
                        }
                    } else if (tag == 3) {
                        // Tag 3 shows a bottom sheet with two entries. Each entry dismisses the
                        // sheet and opens a detail screen for this course, passing its id as the
                        // courseId extra.
                        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_progress, null);
                        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(StudyListActivity.this);
                        RelativeLayout relCloseDialog = dialogView.findViewById(R.id.relCloseDialog);
                        TextView txtSpeakerNameDetail = dialogView.findViewById(R.id.txtSpeakerNameDetail);
                        TextView txtSharingStats = dialogView.findViewById(R.id.txtSharingStats);
                        TextView txtEnrollDetails = dialogView.findViewById(R.id.txtEnrollDetails);
                        LinearLayout lvSharingStats = dialogView.findViewById(R.id.lvSharingStats);
                        LinearLayout lvEnrollmentDetails = dialogView.findViewById(R.id.lvEnrollmentDetails);

                        // The sheet's labels come from preferences, like the rest of the screen's
                        // text.
                        txtSpeakerNameDetail.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("progress_details", ""));
                        txtSharingStats.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("sharing_stats", "")
                        );
                        txtEnrollDetails.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("enrollment_details", ""));

                        bottomSheetDialog.setContentView(dialogView);

                        // The listeners are attached after show(); they only run on later taps on
                        // the main thread, so this order works.
                        bottomSheetDialog.show();

                        relCloseDialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                bottomSheetDialog.dismiss();
                            }
                        });
                        lvSharingStats.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialog.dismiss();

                                Intent statsIntent = new Intent(StudyListActivity.this, SharingStatsListActivity.class);
                                statsIntent.putExtra("courseId", course.courseId);
                                startActivity(statsIntent);
                                // Slides the new screen in from the right, the reverse of the
                                // animation used on back.
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        });

                        lvEnrollmentDetails.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialog.dismiss();
                                Intent enrollmentIntent = new Intent(StudyListActivity.this, EnrollmentDetailsActivity.class);
                                enrollmentIntent.putExtra("courseId", course.courseId);
                                startActivity(enrollmentIntent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        });
                    } else if (tag == 4) {
                        // Tag 4 opens the link whatever the enrollment status, with the same
                        // Custom Tab settings as tag 1.
                        CustomTabsIntent.Builder tabsBuilder = new CustomTabsIntent.Builder();
                        int colorPrimary = ContextCompat.getColor(StudyListActivity.this, R.color.colorPrimary);
                        tabsBuilder.setToolbarColor(colorPrimary);
                        tabsBuilder.setShowTitle(false);
                        CustomTabsIntent customTabsIntent = tabsBuilder.build();
                        customTabsIntent.intent.setPackage("com.android.chrome");
                        customTabsIntent.launchUrl(StudyListActivity.this, Uri.parse(course.link));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-out to the right mirrors the slide-in used when detail screens open.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the filter item that opens the language dialog.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back. The filter item opens the dialog and then still falls through
        // to the superclass call, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.menu_filter){
            showLanguageDialog();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * onItemAction's tag picks the action as handled in onCreate. The interface extends the
     * adapter's listener type so an instance can be assigned to courseAdapter.listener.
     */
    public interface ItemActionListener extends StudyListAdapter.StudyListClickListener {
        void onItemAction(int position, View view, int tag);
    }

    /**
     * Filled by LoadLanguagesTask and read by the filter dialog's adapter. Once a load gets past
     * reading the array, the first entry is the ALL item with id 0.
     */
    public ArrayList<Language> languages = new ArrayList<>();
    /**
     * Comma-joined language ids, empty for all languages. It is only used while
     * languageFilterApplied is true.
     */
    public String selectedLanguageIds = "";
    /**
     * Stays false until the user confirms the dialog once. Until then, course loads use the
     * SELECT_LANGUAGE_ID preference.
     */
    public boolean languageFilterApplied = false;
    /**
     * Rebuilds languages from the server with an ALL entry first. The list is cleared on the main
     * thread in onPreExecute and filled in doInBackground.
     */
    public class LoadLanguagesTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            languages.clear();
        }

        @Override
        public Object doInBackground(Object... params) {

            String languageUrl = "https://www.course-admin.example/api/" + "language";

            try {
                HttpResponse response = new DefaultHttpClient().execute(new HttpGet(languageUrl));
                InputStream in = response.getEntity().getContent();

                // The body is parsed only for HTTP 200, so any other status leaves languages
                // empty.
                if (response.getStatusLine().getStatusCode() == 200) {
                    try {
                        String result = AppHelper.readStream(in);
                        JSONObject jsonResponse = new JSONObject(result);

                        // Reading the array throws if the key is missing; because ALL is added
                        // after this line, that case also leaves languages empty.
                        JSONArray data = jsonResponse.getJSONArray("langauge");

                        Language language_all = new Language();
                        // Id 0 is the ALL choice, which the dialog's click handler turns into an
                        // empty filter.
                        language_all.id = 0;
                        language_all.name = "ALL";
                        languages.add(language_all);

                        if (data.length() != 0) {
                            for (int j = 0; j < data.length(); j++) {
                                JSONObject jsonLanguage = data.getJSONObject(j);
                                Language language = new Language();
                                language.id = jsonLanguage.getInt("id");
                                language.name = jsonLanguage.getString("name");
                                // Both timestamps are read and dropped. getString throws if either
                                // is missing, which ends the loop and keeps only the entries added
                                // before it.
                                jsonLanguage.getString("created_at");
                                jsonLanguage.getString("updated_at");
                                languages.add(language);
                            }

                        }
                        in.close();

                    } catch (Exception e) {
                        String error = "Error occured: " +
                                e.toString();

                    }
                }
            } catch (Exception e) {
                new StringBuilder("Error occured")
                        .append(e.toString())
                        .toString();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);

            // Because the dialog is shared, this dismiss also hides it for a course load that is
            // still running.
            progressDialog.dismiss();
        }
    }

    /**
     * Loads the course list for the stored user id and the current language choice, then shows
     * either the list or a message.
     */
    public class LoadCourseListTask extends AsyncTask {
        public String message = "";
        public String listUrl = "";
        /**
         * errorCode and message carry the server reply to onPostExecute. errorCode starts at 0
         * like any int field, so a failed request ends in the 0 branch with an empty list.
         */
        public int errorCode;
        // Filled on the worker thread and moved into courses on the main thread.
        public ArrayList<Course> rows = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clearing first empties the visible list while loading, so an old result is never
            // shown under a new filter.
            courses.clear();
            courseAdapter.notifyDataSetChanged();
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object... params) {


            try {
                // With a confirmed filter the dialog's ids are sent, and these are empty for ALL;
                // otherwise the SELECT_LANGUAGE_ID preference is sent. For ids 3 and 7 the query
                // ends in lang=3,7.
                if (languageFilterApplied)
                    listUrl = "https://study-portal.example/api/" + "getcourselist?userID="
                            + helper.getPreference("user_id") + "&lang=" + selectedLanguageIds;
                else
                    listUrl = "https://study-portal.example/api/" + "getcourselist?userID="
                            + helper.getPreference("user_id") + "&lang="
                            + PreferenceManager
                            .getDefaultSharedPreferences(helper.context).getString("SELECT_LANGUAGE_ID", "");

                Log.e("Full URL",listUrl + "_");
                // The HTTP status is not checked; the body is parsed whatever the status.
                HttpResponse response = new DefaultHttpClient().execute(new HttpGet(listUrl));
                InputStream in = response.getEntity().getContent();

                try {
                    String result = AppHelper.readStream(in);
                    try {
                        JSONObject jsonResponse = new JSONObject(result);

                        // A parse failure is only printed, so errorCode and message keep whatever
                        // was set before the failure.
                        errorCode = jsonResponse.getInt("error");
                        message = jsonResponse.getString("message");

                        if (errorCode == 0) {
                            // Rows are collected only for error 0. courseUserID is read and
                            // dropped, so an entry without it ends the loop like any other missing
                            // key.
                            JSONArray data = jsonResponse.getJSONArray("data");

                            if (data != null) {
                                for (int j = 0; j < data.length(); j++) {
                                    JSONObject jsonCourse = data.getJSONObject(j);
                                    Course course = new Course();
                                    course.courseId = jsonCourse.getInt("courseID");
                                    jsonCourse.getInt("courseUserID");
                                    course.title = jsonCourse.getString("title");
                                    course.lecture = jsonCourse.getInt("lecture");
                                    course.byName = jsonCourse.getString("byname");
                                    // setEnrollStatus gets the raw courseobtain value; the click
                                    // handler later compares enrollStatus with N.
                                    course.setEnrollStatus(jsonCourse.getString("courseobtain"));
                                    course.level = jsonCourse.getString("level");
                                    course.link = jsonCourse.getString("link");
                                    course.image = jsonCourse.getString("image");
                                    rows.add(course);
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    in.close();
                } catch (Exception e) {
                    // Reading the stream failed, so the exception text becomes the message shown
                    // in the empty state.
                    message = "Error occured: " +
                            e.toString();
                }
            } catch (Exception e) {
                // Building or sending the request failed. The app name becomes the message, and
                // since errorCode is still 0 it shows in the no-record text.
                message = getResources().getString(R.string.app_name);
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Entries parsed before a failure are kept, so a list cut short partway still shows
            // the rows read up to that point.
            courses.addAll(rows);


            Log.e("success111", errorCode + "_");
            // Code 0 shows the list, or the server message when the list is empty; code 1 always
            // shows the message. Any other code leaves visibility as the previous load set it.
            switch (errorCode) {
                case 0:

                    // courses was cleared in onPreExecute, so its size here is just this load's
                    // rows.
                    if (courses.size() > 0) {
                        noRecordText.setVisibility(View.GONE);
                        courseList.setVisibility(View.VISIBLE);
                        courseAdapter.notifyDataSetChanged();
                    } else {
                        noRecordText.setVisibility(View.VISIBLE);
                        noRecordText.setText(message);
                        courseList.setVisibility(View.GONE);
                    }
                    break;

                case 1:
                    noRecordText.setVisibility(View.VISIBLE);
                    noRecordText.setText(message);
                    courseList.setVisibility(View.GONE);
                    break;
            }

        }
    }

    /**
     * Enrolls the user in one course and, on success, marks the course enrolled locally and opens
     * its link.
     */
    public class EnrollCourseTask extends AsyncTask {
        public String resultMessage = "";
        public int courseId;
        public String courseUrl = "";
        public String enrollUrl = "";
        public int successCode;


        /**
         * url is the course page to open after enrolling, not the enroll request URL.
         */
        public EnrollCourseTask(int id, String url) {
            courseId = id;
            courseUrl = url;
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }


        @Override
        public Object doInBackground(Object... params) {

            try {

                // The enroll request is a GET with the user and course ids in the query.
                enrollUrl = "https://study-portal.example/api/"
                        + "enrollthecourse?userID=" + helper.getPreference("user_id")
                        + "&courseid=" + courseId;


                HttpResponse response = new DefaultHttpClient().execute(new HttpGet(enrollUrl));
                InputStream in = response.getEntity().getContent();

                Log.e("strCourseURL", enrollUrl);
                try {
                    String result = AppHelper.readStream(in);
                    try {
                        Log.e("strresult11", result);
                        JSONObject jsonObject = new JSONObject(result);

                        // A success value of 1 means enrolled. successCode stays 0 if the reply
                        // cannot be parsed, so nothing is opened.
                        successCode = jsonObject.getInt("success");
                        resultMessage = jsonObject.getString("message");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    in.close();
                } catch (Exception e) {
                    resultMessage = "Error occured: " + e.toString();
                }
            } catch (Exception e) {
                resultMessage = getResources().getString(R.string.app_name);
            }
            return null;
        }


        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);

            progressDialog.dismiss();


            // The message is shown for every outcome, including the error texts set by the catch
            // blocks.
            helper.showMessage(resultMessage);

            if (successCode == 1) {
                // Updating enrollStatus in place lets the next tag 1 tap open the link without
                // enrolling again; notifying the adapter redraws the row.
                for (Course course : courses)
                    if (course.courseId == courseId) course.enrollStatus = "Y";
                courseAdapter.notifyDataSetChanged();
                // Unlike the other Custom Tabs in this class, this one leaves the title visible.
                CustomTabsIntent.Builder tabsBuilder = new CustomTabsIntent.Builder();
                int colorPrimary = ContextCompat.getColor(StudyListActivity.this, R.color.colorPrimary);
                tabsBuilder.setToolbarColor(colorPrimary);
                CustomTabsIntent customTabsIntent = tabsBuilder.build();
                customTabsIntent.intent.setPackage("com.android.chrome");
                customTabsIntent.launchUrl(StudyListActivity.this, Uri.parse(courseUrl));
            }
        }
    }

    /**
     * Asks the server for a share link and a short description, then opens the system share
     * chooser.
     */
    public class CreateShareLinkTask extends AsyncTask {
        public int courseId;
        public String courseTitle = "";
        /**
         * Starts at -1, so the share sheet opens only when the server returned error 0. A failed
         * request keeps -1 and shows errorMessage instead.
         */
        public int errorCode = -1;
        public String errorMessage = "";
        public String shortDescription = "";
        public String shareUrl = "";
        public String shareLink = "";


        public CreateShareLinkTask(int id, String title, String description) {
            courseId = id;
            courseTitle = title;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object... params) {

            try {
                shareUrl = "https://study-portal.example/api/" + "createsharelink";

                HttpClient httpClient = new DefaultHttpClient();

                HttpPost httpPost = new HttpPost(shareUrl);
                // Sent as a form-encoded POST body, unlike the GET queries of the other tasks.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("userID",String.valueOf(helper.getPreference("user_id"))));
                nameValuePairs.add(new BasicNameValuePair("courseid", String.valueOf(courseId)));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpClient.execute(httpPost);
                InputStream in = response.getEntity().getContent();

                Log.e("strGenerateShareURL", shareUrl + "_");

                try {
                    String result = AppHelper.readStream(in);
                    try {
                        Log.e("strresult11", result);
                        JSONObject jsonObject = new JSONObject(result);

                        errorCode = jsonObject.getInt("error");

                        if (errorCode == 0) {

                            JSONObject data = jsonObject.getJSONObject("data");

                            // The Log call reads both keys before either field is set.
                            Log.e("data", data.getString("link") +
                                    "_" + data.getString("short_description") + "_");

                            shareLink = data.getString("link");
                            shortDescription = data.getString("short_description");

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    in.close();
                } catch (Exception e) {

                    Log.e("e.aaa", e.getStackTrace() + "_");
                    // onPostExecute shows errorMessage whenever errorCode is not 0.
                    errorMessage = "Error occured: " +
                            e.toString();
                }
            } catch (Exception e) {
                Log.e("e.aaa2222", e.getMessage() + "_");
                // Building or sending the request failed, so the app name becomes the message
                // shown to the user.
                errorMessage = getResources().getString(R.string.app_name);

            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            if (errorCode == 0) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                // The share text joins six parts with blank lines: the event name preference, the
                // course title, the server description, the sign-up text, the link and the closing
                // text.
                sharingIntent.putExtra(Intent.EXTRA_TEXT,
                        PreferenceManager.getDefaultSharedPreferences(helper.context).getString("selected_event_name", "")
                                + "\n\n"
                                + courseTitle
                                + "\n\n"
                                + shortDescription
                                + "\n\n"
                                + PreferenceManager.getDefaultSharedPreferences(helper.context).getString("tosignup", "")
                                + "\n\n"
                                + shareLink
                                + "\n\n"
                                + PreferenceManager.getDefaultSharedPreferences(helper.context).getString("enjoylearning", ""));
                // createChooser lets the user pick the app to share with, and uses the app name as
                // the chooser title.
                StudyListActivity.this.startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name)));
            } else {
                helper.showMessage(errorMessage);
            }
        }
    }

}
