/*
 * Lists decision reports for the logged-in branch, user and selected event, and filters them by
 * visitor name. When the network is available, onCreate builds the list UI and runs
 * DecisionReportTask. That task downloads a JSON array into the shared reports list and then binds
 * a DecisionAdapter, or shows the no-record text. Typing in the search field rebuilds
 * filteredReports from reports and swaps in a new adapter. VisitorContactTask fetches one
 * visitor's contact details for selectedVisitor and opens showContactDialog on success, and both
 * tasks show progressDialog while they run.
 */
package com.fenredor.androidapp.Activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import common.ui.screen.setup.ActivityBinder;

import app.ui.adapter.DecisionAdapter;
import app.listeners.CmCenterNewCallClickListener;
import app.listeners.CmCenterVisitHistoryClickListener;
import app.listeners.CmCenterWorkAssignedClickListener;
import app.listeners.DecisionItemClickListener;
import app.listeners.DismissClickListener;
import app.model.Decision;
import app.ui.util.AppHelper;
import com.fenredor.androidapp.R;

import androidx.appcompat.app.AlertDialog;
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

public class CmCenterDecisionActivity extends AppCompatActivity {

    public AppHelper utils;
    public Toolbar toolbar;
    public TextView noRecordText;

    public RecyclerView reportList;
    public LoadingDialog progressDialog;

    public DecisionAdapter reportAdapter;
    /**
     * Visitor whose details VisitorContactTask fetches; it must be set before that task runs,
     * because the request URL reads its visitId and globalVisitorContact.
     */
    public Decision selectedVisitor;
    public EditText searchField;

    /**
     * Full list, appended to by DecisionReportTask on its background thread and read by the
     * adapter and by the search filter.
     */
    public ArrayList<Decision> reports = new ArrayList<Decision>();
    /**
     * Subset of reports matching the current search text, rebuilt on each text change.
     */
    public ArrayList<Decision> filteredReports = new ArrayList<Decision>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmcenterreports);
        ActivityBinder.bind(this);
        utils=new AppHelper(this);

        setupToolbar();
        progressDialog = new LoadingDialog(this);

        ProgressDrawable drawable = new ProgressDrawable(this);
        drawable.setColors(
                new int[] {
                        getResources().getColor(R.color.colorPrimary)
                }
        );
        progressDialog.progressDrawable =drawable;

        // Not cancelable, so Back cannot close the spinner; it stays up until a task's
        // onPostExecute dismisses it.
        progressDialog.setCancelable(false);

        noRecordText=findViewById(R.id.txtNoRecord);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.utils.context);
        noRecordText.setText(pref.getString("no_record", ""));

        reportList=findViewById(R.id.rvCmCenterReport);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        reportList.setLayoutManager(layoutManager);
        reportList.setHasFixedSize(true);

        searchField=findViewById(R.id.edtSearchPrayerRequest);

        SharedPreferences hintPrefs = PreferenceManager.getDefaultSharedPreferences(this.utils.context);
        searchField.setHint(hintPrefs.getString("search_visitor_name", ""));

        // Without a network the task is not started, so the list stays empty and only the message
        // stored under "no_internet" is shown.
        if(this.utils.isNetworkAvailable()) {
            new DecisionReportTask().execute();
        }
        else{
            this.utils.showMessage(PreferenceManager.getDefaultSharedPreferences(this.utils.context).getString("no_internet", ""));
        }

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing empties the list the current adapter may have been built with, and then
                // a new list replaces the field for this search.
                filteredReports.clear();
                filteredReports = new ArrayList<Decision>();

                try {
                    // Case-insensitive substring match on visitorName; for example "ann" matches
                    // "Joanne", and an empty query matches every report.
                    for (Decision filterReport : reports) {
                        if (filterReport.visitorName.toLowerCase().contains(s.toString().toLowerCase())){
                            filteredReports.add(filterReport);

                        }
                    }

                    // A new adapter is set on each keystroke. Its click listener gets a new, not
                    // yet executed DecisionReportTask, while the list built in onPostExecute gets
                    // the task that loaded it.
                    reportAdapter=new DecisionAdapter(CmCenterDecisionActivity.this,filteredReports);
                    reportAdapter.decisionListener=new DecisionItemClickListener(new DecisionReportTask());
                    reportList.setAdapter(reportAdapter);
                }
                catch (NullPointerException e)
                {
                    // Reached when a report's visitorName is null: the loop stops, no new adapter
                    // is set for this keystroke, and the exception is otherwise ignored.
                    e.getMessage();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Log.e("beforeTextChanged", "beforeTextChanged_");
            }

            @Override
            public void afterTextChanged(Editable s) {

                Log.e("afterTextChanged", "afterTextChanged_");
            }
        });
    }

    /**
     * This function open a contact dialog with all the
     * details and 3 buttons
     */
    public void showContactDialog(String contactName,String contactAddress,String contactEmail,String country,String state,String city) {

        // Outside taps cannot close the dialog, and each of the three action texts and the close
        // area gets its own listener with this dialog. The address line joins its parts in the
        // order address, country, state, city, so empty parts leave adjacent commas, such as "12
        // Main St,,,".
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CmCenterDecisionActivity.this);
        View layout = getLayoutInflater().inflate(R.layout.dialog_visitation_contact, null);
        dialogBuilder.setView(layout);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        RelativeLayout relCloseDialog=layout.findViewById(R.id.relCloseDialog);
        TextView txtVisitationName=layout.findViewById(R.id.txtVisitationName);
        TextView txtVisitationEmail=layout.findViewById(R.id.txtVisitationEmail);
        TextView txtVisitationAddress=layout.findViewById(R.id.txtVisitationAddress);

        TextView txtWorkAssign=layout.findViewById(R.id.txtBibleWorkAssign);
        TextView txtVisitationhistory=layout.findViewById(R.id.txtVisitationhistory);
        TextView txtAddNewCall=layout.findViewById(R.id.txtAddVisitation);

        txtVisitationName.setText(contactName);
        txtVisitationEmail.setText(contactEmail);
        txtVisitationAddress.setText(contactAddress+","+country+","+state+","+city);

        txtWorkAssign.setOnClickListener(new CmCenterWorkAssignedClickListener(this,dialog));
        txtVisitationhistory.setOnClickListener(new CmCenterVisitHistoryClickListener(this,dialog));
        txtAddNewCall.setOnClickListener(new CmCenterNewCallClickListener(this,dialog));
        relCloseDialog.setOnClickListener(new DismissClickListener(this,dialog));
        dialog.show();
    }

    /**
     * Each instance fetches details for one selected visitor. The parsed values live in this
     * task's fields and are read in onPostExecute on the main thread; an AsyncTask instance can be
     * executed only once, so each fetch needs a new instance.
     */
    public class VisitorContactTask extends AsyncTask<String, Integer, String> {

        public int                 success;
        public String              contactName="",address="",email="",phone ="",countryName="",stateName="",cityName="",url = "";

        @Override
        public String doInBackground(String... params) {

            try {
                // If selectedVisitor is null this throws before any request is made; the outer
                // catch logs it and success stays 0, so onPostExecute only dismisses the progress
                // dialog.
                url = "https://www.eventsapp.example/api/v3/visitor-contact-details?visitor_id="+selectedVisitor.visitId+"&global_visitor_contact="+selectedVisitor.globalVisitorContact;
                Log.e("strCmCenterDecision", url);

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity httpEntity = response.getEntity();

                InputStream in = httpEntity.getContent();
                try {
                    String strJsonData  = CmCenterDecisionActivity.this.utils.readStream(in);
                    try {
                        JSONObject jsn = new JSONObject(strJsonData);
                        // success is stored before the data fields are read. If one of the
                        // required keys below is missing, the inner catch leaves success at 1, and
                        // the dialog still opens with the fields read so far.
                        success = jsn.getInt("success");

                        if (success == 1) {
                            JSONObject data = jsn.getJSONObject("data");
                            if (data != null) {
                                contactName = data.getString("contact_name");
                                address = data.getString("address");
                                email = data.getString("email");
                                phone = data.getString("phone");
                                // Country, state and city are optional: a missing key or a JSON
                                // null gives "".
                                if(data.has("countryname")&& !data.isNull("countryname")) {
                                    countryName = data.getString("countryname");
                                }
                                else {
                                    countryName = "";
                                }

                                if(data.has("statename")&&!data.isNull("statename")) {
                                    stateName = data.getString("statename");
                                }
                                else{
                                    stateName="";
                                }

                                if(data.has("cityname")&&!data.isNull("cityname")) {
                                    cityName = data.getString("cityname");
                                }
                                else{
                                    cityName="";
                                }
                            }
                        } else {
                            // On a failure response the message is read but not shown;
                            // onPostExecute only dismisses the progress dialog.
                            String msg = jsn.getString("message");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    in.close();
                } catch (Exception e) {
                    String error = "Error occured: " + e.toString();
                    Log.e("Exception..", e.getMessage() + "_");
                }

            } catch (Exception e) {
                String temp = CmCenterDecisionActivity.this.getResources().getString(R.string.app_name);
                Log.e("Exception..22",e.getMessage()+"_");
            }
            return null;
        }

        @Override
        public void onPostExecute(String args) {
            super.onPostExecute(args);

            CmCenterDecisionActivity.this.progressDialog.dismiss();

            if(success==1) {
                showContactDialog(contactName, address, email, countryName,stateName,cityName);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            CmCenterDecisionActivity.this.progressDialog.show();
        }
    }

    /**
     * Loads the report list into the activity's reports field; errorMessage carries the text shown
     * when the list ends up empty.
     */
    public class DecisionReportTask extends AsyncTask<String, Integer, String> {
        public CmCenterDecisionActivity activity = CmCenterDecisionActivity.this;

        public int                 success;
        public String              errorMessage="",url = "";

        @Override
        public String doInBackground(String... params) {

            try {

                // Branch, user and event ids come from stored preferences through
                // AppHelper.getPreference and go into the query string as stored.
                String login_branch_id = CmCenterDecisionActivity.this.utils.getPreference("login_branch_id");
                String logged_in_user_id = CmCenterDecisionActivity.this.utils.getPreference("user_id");
                String event_id = CmCenterDecisionActivity.this.utils.getPreference("selected_event_id");

                url = "https://www.eventsapp.example/api/v3/admin-decision-report?branch_id="+login_branch_id+"&user_id="+logged_in_user_id+"&event_id="+event_id;
                Log.e("strCmCenterDecision", url);


                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity httpEntity = response.getEntity();

                InputStream in = httpEntity.getContent();
                try {
                    String strJsonData  = CmCenterDecisionActivity.this.utils.readStream(in);
                    try {
                        JSONObject jsn = new JSONObject(strJsonData);
                        success = jsn.getInt("success");

                        if (success == 1) {
                            JSONArray array = jsn.getJSONArray("data");
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject object = array.getJSONObject(i);
                                    Decision decision = new Decision();

                                    // response_id is optional and is left unset when absent. Every
                                    // other key is required: a missing one throws, the inner catch
                                    // ends the loop, and the rows added before it are kept.
                                    if(object.has("response_id")) {
                                        decision.responseId = object.getInt("response_id");
                                    }

                                    decision.visitId = object.getInt("visitor_id");
                                    decision.globalVisitorContact = object.getInt("global_visitor_contact");
                                    decision.question=object.getString("question");
                                    decision.topic=object.getString("topic_name");
                                    decision.response=object.getString("option");
                                    decision.date = object.getString("topic_date");
                                    decision.comment = object.getString("comment");
                                    decision.visitorName = object.getString("visitor_name");
                                    reports.add(decision);
                                }
                            }
                        } else {
                            // A failure response's message becomes the no-record text in
                            // onPostExecute.
                            String msg = jsn.getString("message");
                            errorMessage=msg;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    in.close();
                } catch (Exception e) {
                    // A failure while reading the stream puts the exception text into
                    // errorMessage, for example "Error occured: java.io.IOException".
                    errorMessage="Error occured: " + e.toString();
                }

            } catch (Exception e) {
                // Any failure before the stream is read, including the request itself, makes the
                // app name string the no-record text.
                errorMessage=CmCenterDecisionActivity.this.getResources().getString(R.string.app_name);
            }
            return null;
        }

        @Override
        public void onPostExecute(String args) {
            super.onPostExecute(args);

            CmCenterDecisionActivity.this.progressDialog.dismiss();

            // The list is shown whenever at least one row was parsed, even if parsing stopped
            // partway through the array.
            if(reports.size()>0){
                noRecordText.setVisibility(View.GONE);
                reportList.setVisibility(View.VISIBLE);
                searchField.setVisibility(View.VISIBLE);

                reportAdapter=new DecisionAdapter(CmCenterDecisionActivity.this,reports);
                reportList.setAdapter(reportAdapter);

                reportAdapter.decisionListener=new DecisionItemClickListener(this);
            }
            else {
                searchField.setVisibility(View.GONE);
                noRecordText.setVisibility(View.VISIBLE);
                // With success 1 but an empty array, errorMessage is still "", so the "no_record"
                // text set in onCreate is replaced with an empty label.
                noRecordText.setText(errorMessage);
                reportList.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clearing on the main thread before doInBackground keeps a repeated run from
            // appending to the old rows.
            CmCenterDecisionActivity.this.reports.clear();
            CmCenterDecisionActivity.this.progressDialog.show();
        }
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.utils.context);
        // The toolbar title comes from the "reports" preference; a missing key leaves it empty.
        toolbarTitle.setText(pref.getString("reports", ""));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);   //Set Back Button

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
        // The up arrow enabled in setupToolbar takes the same path as Back, including the slide
        // animation.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
