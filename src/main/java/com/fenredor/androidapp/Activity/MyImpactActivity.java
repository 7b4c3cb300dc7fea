/*
 * Shows the signed-in user's progress figures in four groups, each with a value and a goal.
 * onCreate binds every view, fills the labels with localized texts and starts ImpactLoadTask when
 * the network is available; otherwise it shows the "nonetwork" message. The task builds a request
 * from the "user_id" preference and parses the nested JSON reply into the activity's int and
 * String fields on a worker thread. onPostExecute then copies those fields into the TextViews on
 * the UI thread. successCode links the two threads: 1 fills the views, -1 shows the "no_internet"
 * message, and any other value leaves the layout unchanged. Tapping the student-list row opens
 * StudentListActivity whether or not data loaded.
 */
package com.fenredor.androidapp.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.common.UiHelper;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class MyImpactActivity extends AppCompatActivity {

    /**
     * Supplies preferences, the network check, stream reading and the context passed to UiHelper.
     * It is created in onCreate before setupToolbar, which reads its context.
     */
    public AppHelper prefsHelper;

    public LoadingDialog progressDialog;
    public Toolbar toolbar;
    public TextView ministeringTxtView, minglingTxtView, bibleSeminarTxtView;

    public RelativeLayout studentListLayout;

    /**
     * Filled with getInt by the task's worker thread and read in onPostExecute; AsyncTask makes
     * values written in doInBackground visible to onPostExecute. Each stays 0 until a successful
     * parse.
     */
    public int videoShares, cmImpactValue, smallGroupGoalCount, visitorCount, bibleStudyCount, avgCompletionGoal, invitationsSent, attendanceCount, decisionCount, baptismCount;
    /**
     * Values read with getString and shown as returned. Each starts as "" so an unfilled field
     * displays as empty text.
     */
    public String videoSharesGoalText= "", smallGroupText = "", visitorGoalText= "", bibleStudiesGoalText= "", avgCompletionText= "", invitationGoalText= "", attendanceGoalText= "", decisionGoalText= "", baptismGoalText= "";
    public TextView noRecordView;

    public TextView decisionView, decisionGoalView;
    public TextView videoSharesView, videoSharesGoalView;
    public TextView cmImpactView, cmImpactGoalView;
    public TextView smallGroupView, smallGroupGoalView;
    public TextView visitorView, visitorGoalView;
    public TextView bibleStudiesView, bibleStudiesGoalView;
    public TextView avgCompletionView, avgCompletionGoalView;
    public TextView invitationSentView, invitationSentGoalView;
    public TextView attendanceView, attendanceGoalView;
    public TextView baptismView, baptismGoalView;

    public TextView videoSharesTxtView, cmImpactTxtView, smallGroupTxtView, visitorTxtView, bibleStudiesTxtView;
    public TextView avgCompletionTxtView, followMeTxtView;
    public TextView invitationTxtView, attendanceTxtView, decisionTxtView, baptismTxtView;

    /**
     * Title read from the default preferences under "my_impact", "" when that key is absent.
     */
    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText(PreferenceManager.getDefaultSharedPreferences(prefsHelper.context).getString("my_impact",""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myimpact);
        ActivityBinder.bind(this);

        prefsHelper = new AppHelper(this);
        setupToolbar();

        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        progressDialog.setCancelable(false);

        noRecordView = (TextView) findViewById(R.id.txtNoRecord);
        // The text comes from the "no_record" preference, "" when that key is missing.
        noRecordView.setText(PreferenceManager.getDefaultSharedPreferences(prefsHelper.context).getString("no_record",""));

        studentListLayout = (RelativeLayout)findViewById(R.id.relStudentList);

        // Value and goal views are looked up in pairs; each pair is filled from one reply key and
        // its "_goal" partner in onPostExecute.
        decisionView = (TextView) findViewById(R.id.total_decision);
        decisionGoalView = (TextView) findViewById(R.id.total_decision_goal);
        videoSharesView = (TextView) findViewById(R.id.video_shares);
        videoSharesGoalView = (TextView) findViewById(R.id.video_shares_goal);
        cmImpactView = (TextView) findViewById(R.id.cm_impact);
        cmImpactGoalView = (TextView) findViewById(R.id.cm_impact_goal);
        smallGroupView = (TextView) findViewById(R.id.involment_in_small_group);
        smallGroupGoalView = (TextView) findViewById(R.id.involment_in_small_group_goal);
        visitorView = (TextView) findViewById(R.id.visitor_participating);
        visitorGoalView = (TextView) findViewById(R.id.visitor_participating_goal);
        bibleStudiesView = (TextView) findViewById(R.id.bible_studies);
        bibleStudiesGoalView = (TextView) findViewById(R.id.bible_studies_goal);
        avgCompletionView = (TextView) findViewById(R.id.average_completion_rate);
        avgCompletionGoalView = (TextView) findViewById(R.id.average_completion_rate_goal);
        baptismView = (TextView) findViewById(R.id.follow_me_baptism);
        baptismGoalView = (TextView) findViewById(R.id.follow_me_baptism_goal);
        invitationSentView = (TextView) findViewById(R.id.total_invitation_sent);
        invitationSentGoalView = (TextView) findViewById(R.id.total_invitation_sent_goal);
        attendanceView = (TextView) findViewById(R.id.total_attendence);
        attendanceGoalView = (TextView) findViewById(R.id.total_attendence_goal);

        ministeringTxtView = (TextView) findViewById(R.id.txtMinisteringTxt);
        videoSharesTxtView = (TextView) findViewById(R.id.video_shares_txt);
        cmImpactTxtView = (TextView) findViewById(R.id.cm_impact_txt);

        minglingTxtView = (TextView) findViewById(R.id.txtMinglingTxt);
        smallGroupTxtView = (TextView) findViewById(R.id.involment_in_small_group_txt);
        visitorTxtView= (TextView) findViewById(R.id.visitor_participating_txt);

        followMeTxtView= (TextView) findViewById(R.id.txtFollowMe);
        bibleStudiesTxtView= (TextView) findViewById(R.id.bible_studies_txt);
        avgCompletionTxtView= (TextView) findViewById(R.id.average_completion_rate_txt);

        bibleSeminarTxtView = (TextView) findViewById(R.id.txtBibleSeminar);
        invitationTxtView= (TextView) findViewById(R.id.total_invitation_sent_txt);
        attendanceTxtView= (TextView) findViewById(R.id.total_attendence_txt);
        decisionTxtView = (TextView) findViewById(R.id.total_decision_txt);
        baptismTxtView= (TextView) findViewById(R.id.follow_me_baptism_txt);

        // Each label receives the text for its key; every call passes "" as the second argument
        // together with the target view.
        UiHelper.setLocalizedText(prefsHelper.context, "ministering_sympathizing", "", ministeringTxtView);
        UiHelper.setLocalizedText(prefsHelper.context, "video_shares", "", videoSharesTxtView);
        UiHelper.setLocalizedText(prefsHelper.context, "cm_impact", "", cmImpactTxtView);
        UiHelper.setLocalizedText(prefsHelper.context, "mingling", "", minglingTxtView);
        UiHelper.setLocalizedText(prefsHelper.context, "involvement_in_small_groups", "", smallGroupTxtView);
        UiHelper.setLocalizedText(prefsHelper.context, "visitors_participating", "", visitorTxtView);
        UiHelper.setLocalizedText(prefsHelper.context, "follow_me_bible_studies", "", followMeTxtView);
        UiHelper.setLocalizedText(prefsHelper.context, "bible_studies", "", bibleStudiesTxtView);
        UiHelper.setLocalizedText(prefsHelper.context, "average_completion_rate", "", avgCompletionTxtView);
        UiHelper.setLocalizedText(prefsHelper.context, "bible_seminars", "", bibleSeminarTxtView);
        UiHelper.setLocalizedText(prefsHelper.context, "total_invitations", "", invitationTxtView);
        UiHelper.setLocalizedText(prefsHelper.context, "total_attendance_open_clicks", "", attendanceTxtView);
        UiHelper.setLocalizedText(prefsHelper.context, "total_decisions", "", decisionTxtView);
        UiHelper.setLocalizedText(prefsHelper.context, "follow_me_baptism", "", baptismTxtView);

        // The offline message uses the "nonetwork" key, while a failed request later uses
        // "no_internet".
        if(prefsHelper.isNetworkAvailable()) {
            new ImpactLoadTask().execute();
        } else {
            UiHelper.showLocalizedMessage(prefsHelper.context, "nonetwork", "", prefsHelper);
        }

        // Registered regardless of network state, so the student list stays reachable offline.
        studentListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nextScreen = new Intent(MyImpactActivity.this, StudentListActivity.class);
                startActivity(nextScreen);
                // The forward slide enters from the right, the reverse of the back animation.
                overridePendingTransition
                        (R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has begun finishing, giving the exit its slide-right
        // animation.
        overridePendingTransition
                (R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow takes the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class ImpactLoadTask extends AsyncTask<String, String, String> {

        /**
         * Starts at 0 and keeps that value when the body cannot be read or has no numeric
         * "success". In that case onPostExecute neither fills views nor shows a message.
         */
        public int successCode;
        public String requestUrl = "";

        @Override
        public String doInBackground(String... params) {

            try {

                // The user id is appended as stored, e.g. "42" gives "...?user_id=42".
                requestUrl = "https://www.app-backend.example/api/v2/cm-progress-eventless?user_id="+prefsHelper.getPreference("user_id");
                Log.e("Full URL", requestUrl + "_");
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(requestUrl);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream is = httpEntity.getContent();

                try {
                    String response = prefsHelper.readStream(is);
                    try {
                        JSONObject json = new JSONObject(response);
                        successCode = json.getInt("success");
                        // successCode is already set, so if "message" is missing the throw skips
                        // the data block while successCode stays 1. onPostExecute then shows the
                        // defaults, 0 and "".
                        String message = json.getString("message");

                        if(successCode == 1) {
                            // The four nested objects and every key read below are required. A
                            // missing one throws, so the fields read before it keep their new
                            // values and the rest keep their defaults; with successCode 1 both are
                            // shown.
                            JSONObject data = json.getJSONObject("data");

                            JSONObject ministeringJson = data.getJSONObject("ministering_sympathizing");
                            videoShares = ministeringJson.getInt("video_shares");
                            videoSharesGoalText = ministeringJson.getString("video_shares_goal");
                            cmImpactValue = ministeringJson.getInt("cm_impact");

                            JSONObject minglingJson = data.getJSONObject("mingling");
                            // Values and goals mix types. Here the value is text and the goal is
                            // an int; in other pairs it is the reverse.
                            smallGroupText = minglingJson.getString("involvement_in_small_groups");
                            smallGroupGoalCount = minglingJson.getInt("involvement_in_small_groups_goal");
                            visitorCount = minglingJson.getInt("visitors_participating");
                            visitorGoalText = minglingJson.getString("visitors_participating_goal");

                            JSONObject followMeJson = data.getJSONObject("follow_me_bible_studies");
                            bibleStudyCount = followMeJson.getInt("bible_studies");
                            bibleStudiesGoalText = followMeJson.getString("bible_studies_goal");
                            avgCompletionText = followMeJson.getString("avg_completion_rate");
                            avgCompletionGoal = followMeJson.getInt("avg_completion_rate_goal");

                            JSONObject seminarJson = data.getJSONObject("bible_seminar");
                            invitationsSent = seminarJson.getInt("total_invitation_sent");
                            invitationGoalText = seminarJson.getString("total_invitation_sent_goal");
                            attendanceCount = seminarJson.getInt("total_attendance_open_click");
                            attendanceGoalText = seminarJson.getString("total_attendance_open_click_goal");
                            decisionCount = seminarJson.getInt("total_decision");
                            decisionGoalText = seminarJson.getString("total_decision_goal");
                            baptismCount = seminarJson.getInt("follow_me_baptisms");
                            baptismGoalText = seminarJson.getString("follow_me_baptisms_goal");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Read and parse errors are caught inside, so close still runs after a
                    // malformed reply.
                    is.close();

                } catch (Exception e) {
                    String result = "Error occured: " + e.toString();
                }

            } catch (Exception e) {
                String appName = getResources().getString(R.string.app_name);
                // Only a failure while building the request, executing it or opening the content
                // reaches here, marking -1 so onPostExecute shows the no-internet message.
                successCode = -1;
            }

            // The return value is unused; onPostExecute reads successCode and the fields instead.
            return null;

        }

        @Override
        public void onPostExecute(String result){
            super.onPostExecute(result);

            // Logs successCode after UiHelper.dismissAndNewBuilder has closed the progress
            // dialog.
            Log.e("success111", UiHelper.dismissAndNewBuilder(progressDialog).append(successCode).append("_").toString());
            // Guards the view updates so an exception while setting text is printed rather than
            // propagated from onPostExecute.
            try {
                // Views are updated only when success was 1. With any other code, or when the
                // request failed before "success" was read, the layout's placeholder text remains.
                if (successCode == 1) {
                    // Appending "" turns the int into a String. setText(int) would instead treat
                    // the number as a string resource id.
                    videoSharesView.setText(videoShares + "");
                    videoSharesGoalView.setText(videoSharesGoalText + "");

                    cmImpactView.setText(cmImpactValue + "");
                    // Set to a fixed "0"; no cm_impact goal is read from the reply.
                    cmImpactGoalView.setText("0");

                    smallGroupView.setText(smallGroupText + "");
                    smallGroupGoalView.setText(smallGroupGoalCount + "");

                    visitorView.setText(visitorCount + "");
                    visitorGoalView.setText(visitorGoalText + "");

                    bibleStudiesView.setText(bibleStudyCount + "");
                    bibleStudiesGoalView.setText(bibleStudiesGoalText + "");

                    avgCompletionView.setText(avgCompletionText + "");
                    avgCompletionGoalView.setText(avgCompletionGoal + "");

                    invitationSentView.setText(invitationsSent + "");
                    invitationSentGoalView.setText(invitationGoalText + "");

                    attendanceView.setText(attendanceCount + "");
                    attendanceGoalView.setText(attendanceGoalText + "");

                    decisionView.setText(decisionCount + "");
                    decisionGoalView.setText(decisionGoalText + "");

                    baptismView.setText(baptismCount + "");
                    baptismGoalView.setText(baptismGoalText + "");

                } else if (successCode == -1) {
                    // The request itself failed: the no-internet message is shown.
                    UiHelper.showLocalizedMessage(prefsHelper.context, "no_internet", "", prefsHelper);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute(){
            super.onPreExecute();
            // Shown before the worker starts; it is closed by the dismissAndNewBuilder call in
            // onPostExecute.
            progressDialog.show();
        }
    }

}
