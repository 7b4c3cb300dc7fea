/*
 * Loads a report for the logged-in branch and user, then shows one row per topic and a set of
 * overall totals. onCreate binds the views, localizes the labels and attaches a TopicReportAdapter
 * to the activity's topicList. onResume starts a new ReportLoader whenever the network is
 * available, so the report is fetched again each time the screen resumes. ReportLoader empties
 * topicList before the request and collects rows and totals into its own fields on the worker
 * thread. On the main thread it then copies the rows into topicList and notifies the adapter, and
 * the totals card and list appear only when at least one topic row came back.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.TopicReportAdapter;
import app.common.UiHelper;
import app.model.TopicReport;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class TopicReportActivity extends AppCompatActivity {

    public TextView totalVisitorsText,totalListeningTimeText,topicNameText,totalPrayerRequestText;
    public TextView totalQuestionsText,totalDecisionsText;
    public TextView visitationDurationText,visitationPrayerRequestText,visitationQuestionText,visitationDecisionText;
    public RecyclerView recyclerView;
    public LoadingDialog progressDialog;
    public TextView noRecordText;
    public CardView visitationCard;
    public AppHelper helper;
    public Toolbar toolbar;
    public TextView totalVisitorsLabel,listeningTimeLabel,prayerRequestLabel,questionsLabel,responseLabel;
    public TopicReportAdapter topicAdapter;
    public ArrayList<TopicReport> topicList = new ArrayList<>();
    /**
     * Reads the title through helper.context, so helper must be created first. The title is the
     * "reports" preference, or empty if that key is missing.
     */
    public void  setupToolbar( ){
        toolbar = findViewById(R.id.toolbar);
        TextView txtToolbarTitle = toolbar.findViewById(R.id.txtToolbarTitle);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(helper.context);
        String strReport  = sp.getString("reports","");
        txtToolbarTitle.setText(strReport);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_report);
        ActivityBinder.bind(this);
        // helper is created before setupToolbar, which needs helper.context.
        helper = new AppHelper(this);

        setupToolbar();
        progressDialog = new LoadingDialog(this);
        ProgressDrawable drawable = new ProgressDrawable(this);
        drawable.setColors(
        new int[] { getResources().getColor(R.color.colorPrimary), }
                    );
        progressDialog.progressDrawable = drawable;
        progressDialog.setCancelable(false);

        visitationCard = findViewById(R.id.cardVisitationRoot);
        noRecordText = (TextView) findViewById(R.id.txtNoRecord);

        // Unlike the labels below, the no-record text is read from preferences directly and is
        // empty when the key is missing.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(helper.context);
        String strNoRecord  = sp.getString("no_record","");
        noRecordText.setText(strNoRecord);

        recyclerView = (RecyclerView)findViewById(R.id.rvPrayerList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter is bound once to topicList. ReportLoader changes that same list and calls
        // notifyDataSetChanged instead of replacing the adapter.
        topicAdapter = new TopicReportAdapter(TopicReportActivity.this,topicList);
        recyclerView.setAdapter(topicAdapter);

        totalVisitorsText       = (TextView) findViewById(R.id.txtTotalVisitor);
        totalListeningTimeText  = (TextView) findViewById(R.id.txtTotalListeningTime);
        totalPrayerRequestText  = (TextView) findViewById(R.id.txtTotalPrayerRequest);
        totalQuestionsText      = (TextView) findViewById(R.id.txtTotalQuestionGen);
        totalDecisionsText      = (TextView) findViewById(R.id.txtTotalReponseToDecision);

        topicNameText           = (TextView) findViewById(R.id.txtTopicName);
        visitationDurationText  = (TextView) findViewById(R.id.txtVisitationDuration);
        visitationPrayerRequestText = (TextView) findViewById(R.id.txtVisitationPrayerRequest);
        visitationQuestionText  = (TextView) findViewById(R.id.txtVisitationQuestion);
        visitationDecisionText  = (TextView) findViewById(R.id.txtVisitationDecision);

        TextView txtImpactText    = (TextView) findViewById(R.id.txtImpactText);

        totalVisitorsLabel  = (TextView) findViewById(R.id.txtTotalVisiorTxt);
        listeningTimeLabel  = (TextView) findViewById(R.id.txtListingTimeTxt);
        prayerRequestLabel  = (TextView) findViewById(R.id.txtPrayerRequestTxt);
        questionsLabel      = (TextView) findViewById(R.id.txtTotalQuesionTxt);
        responseLabel       = (TextView) findViewById(R.id.txtTotalResponse);

        // Each label is filled from its own localized key.
        UiHelper.setLocalizedText(helper.context,"topic_name_dot", "",topicNameText);

        UiHelper.setLocalizedText(helper.context,"duration_mins", "",visitationDurationText);

        UiHelper.setLocalizedText(helper.context,"prayerrequest", "",visitationPrayerRequestText);


        UiHelper.setLocalizedText(helper.context,"questions", "",visitationQuestionText);

        UiHelper.setLocalizedText(helper.context,"decisions", "",visitationDecisionText);

        UiHelper.setLocalizedText(helper.context,"total_visitors_in_attendance", "",totalVisitorsLabel);

        UiHelper.setLocalizedText(helper.context,"total_listening_time", "",listeningTimeLabel);

        UiHelper.setLocalizedText(helper.context,"total_prayer_requests", "",prayerRequestLabel);

        UiHelper.setLocalizedText(helper.context,"total_questions_generated", "",questionsLabel);

        UiHelper.setLocalizedText(helper.context,"total_responses_to_decisions_cards", "",responseLabel);



        }
    @Override
    public void onResume() {
        super.onResume();
        if(helper.isNetworkAvailable()){
           ReportLoader reportLoader = new ReportLoader();
            reportLoader.execute(new String[0]);
        }else{
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(helper.context);
            helper.showMessage(sp.getString("no_internet",""));
        }
    }
    public class ReportLoader extends AsyncTask {
        public String url ="";
        /**
         * The totals start at 0 and "" and keep those values when the request or parsing fails.
         */
        public int totalVisitors=0,totalPrayerRequests=0,totalQuestions=0,totalDecisions=0;
        public int status;
        public String totalListeningTime="";
        // Filled on the worker thread and moved into topicList on the main thread.
        public ArrayList<TopicReport> rows = new ArrayList<>();
        public ReportLoader() {
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clearing and notifying before the request removes stale rows while the progress
            // dialog shows.
            topicList.clear();
            topicAdapter.notifyDataSetChanged();
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object... strings) {

            InputStream inputStream = null;
            try {
                 url = "https://www.eventportal.example/api/v2/branch-report?branch_id="+helper.getPreference("login_branch_id")+"&user_id="+helper.getPreference("user_id");
                Log.e("strTopicReportURL",url);
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(new HttpGet(url));
                inputStream = response.getEntity().getContent();

                try {
                    String strResult = helper.readStream(inputStream);
                    try {
                        JSONObject jsonResponse = new JSONObject(strResult);
                        status = jsonResponse.getInt("success");
                        // Any status other than 1 leaves rows empty, and the no-record state
                        // follows.
                        if(status==1){
                            JSONObject jsonObjectData = jsonResponse.getJSONObject("data");
                            if(jsonObjectData!=null){
                                JSONArray jsonArrayTopics = jsonObjectData.getJSONArray("topics");
                                for(int i=0;i<jsonArrayTopics.length();i++){
                                    JSONObject jsonTopic = jsonArrayTopics.getJSONObject(i);
                                    TopicReport report = new TopicReport();

                                    // Every topic must carry topic_name, visitor_id, visitor_name,
                                    // duration, prayer_requests, questions and decisions. A
                                    // missing or mistyped key throws to the catch below, which
                                    // keeps the earlier rows and skips both the later topics and
                                    // the totals. For example, if the third topic lacks
                                    // "questions", two rows show and every total stays 0.
                                    report.name = jsonTopic .getString("topic_name");

                                    // These two values are discarded, but a missing key still
                                    // throws.
                                    jsonTopic.getInt("visitor_id");
                                    jsonTopic.getString("visitor_name");
                                    report.duration       = jsonTopic.getString("duration");
                                    report.prayerRequests = jsonTopic.getInt("prayer_requests");
                                    report.questions      = jsonTopic.getInt("questions");
                                    report.decisions      = jsonTopic.getInt("decisions");
                                    rows.add(report);
                                }

                                // The totals are parsed only after the whole topics loop succeeds.
                                JSONObject jsonObjectTotal = jsonObjectData.getJSONObject("total");

                                totalVisitors       =  jsonObjectTotal.getInt("total_visitor_attendance");
                                totalPrayerRequests =  jsonObjectTotal.getInt("total_prayer_request");
                                totalQuestions      =  jsonObjectTotal.getInt("total_questions");
                                totalDecisions      =  jsonObjectTotal.getInt("total_decisions");
                                // The listening time is kept as the raw string and shown exactly
                                // as received.
                                totalListeningTime  = jsonObjectTotal.getString("total_listening_time");

                            }
                        }else{
                            String message = jsonResponse.getString("message");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    inputStream.close();
                } catch (Exception e) {
                    String err = "Error occured: " + e.toString();
                    Log.e("Exception..",e.getMessage()+"_");
                    return null;
                }

            } catch (Exception e) {
                // The network failure path returns null with rows still empty, so onPostExecute
                // shows the no-record state.
                TopicReportActivity.this.getResources().getString(R.string.app_name);
                Log.e("Exception..22",e.getMessage()+"_");
                return null;
            }

            return null;
        }
        @Override
        public void onPostExecute(Object result) {
            // Runs after every return path of doInBackground. Clearing and then adding all rows
            // replaces the list contents.
            super.onPostExecute(result);
            progressDialog.dismiss();
            topicList.clear();
            topicList.addAll(rows);
            if (topicList.size() > 0) {
                // The counts are turned into text with + "" because setText(int) would treat an
                // int as a string resource id.
                totalVisitorsText.setText(totalVisitors + "");
                totalListeningTimeText.setText(totalListeningTime);
                totalPrayerRequestText.setText(totalPrayerRequests + "");
                totalQuestionsText.setText(totalQuestions + "");
                totalDecisionsText.setText(totalDecisions + "");

                noRecordText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                visitationCard.setVisibility(View.VISIBLE);
                // Only this branch notifies the adapter, because the other branch hides the list
                // and onPreExecute already notified after clearing it.
                topicAdapter.notifyDataSetChanged();
            }else{
                visitationCard.setVisibility(View.GONE);
                noRecordText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // close this activity
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();


        // The up arrow enabled in setupToolbar leaves through onBackPressed with the same
        // animation as the back key.
        if (id == android.R.id.home) {

            onBackPressed();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }
}
