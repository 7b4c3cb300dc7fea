/*
 * A screen that lists visitors' questions for the stored branch, user and event, and opens a
 * visitor's contact card. onCreate builds the toolbar, a non-cancellable loading dialog and a
 * vertical list, then runs QuestionReportTask if a network is present. That task fetches the
 * report in the background into questions, then binds CenterQuestionAdapter with
 * CmCenterQuestionItemListener, or shows the empty-state text. VisitorContactTask reads
 * selectedQuestion, fetches that visitor's contact details and, on success 1, calls
 * showContactDialog. Both tasks share progressDialog, showing it before their work and dismissing
 * it after.
 */
package com.fenredor.androidapp.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.CmCenterQuestionItemListener;
import app.listeners.CmCenterQuestionListener;
import app.listeners.DismissDialogClickListener;
import app.listeners.NewCallClickListener;
import app.listeners.VisitHistoryClickListener;
import app.ui.adapter.CenterQuestionAdapter;
import app.ui.model.DecisionItem;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the questions visitors asked in the selected branch, user and event.
 */
public class CmCenterQuestionActivity extends AppCompatActivity {

    public Toolbar toolbar;
    /**
     * Shared by both tasks; setCancelable(false) keeps it up until a task's onPostExecute
     * dismisses it.
     */
    public LoadingDialog progressDialog;
    public RecyclerView recyclerView;
    public AppHelper utils;
    public EditText searchField;
    public CenterQuestionAdapter adapter;
    /**
     * Filled from the worker thread in QuestionReportTask.doInBackground and handed to the adapter
     * in onPostExecute.
     */
    public ArrayList<DecisionItem> questions = new ArrayList<>();
    /**
     * VisitorContactTask builds its URL from this. If it is null, the exception is caught and
     * logged, success stays 0 and no dialog opens.
     */
    public DecisionItem selectedQuestion;
    public TextView noRecordText;

    /**
     * Needs utils to be set already, since the title is read through utils.context from the
     * "reports" key, empty when absent.
     */
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText(PreferenceManager.getDefaultSharedPreferences(utils.context).getString("reports", ""));
        setSupportActionBar(toolbar);
        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmcenterreports);
        ActivityBinder.bind(this);
        utils = new AppHelper(this);

        initToolbar();

        progressDialog = new LoadingDialog(this);
        // Attached before the dialog's first show, so LoadingDialog.onCreate uses this
        // primary-colour spinner instead of making its default one.
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        // With one colour, every turn of the spinner looks the same.
        progressDrawable.setColors(new int[]{
                getResources().getColor(R.color.colorPrimary)
        });
        progressDialog.progressDrawable = progressDrawable;
        progressDialog.setCancelable(false);
        noRecordText = (TextView) findViewById(R.id.txtNoRecord);
        // Replaced by the task's message when the report comes back without rows.
        noRecordText.setText(PreferenceManager.getDefaultSharedPreferences(utils.context).getString("no_record", ""));
        recyclerView = (RecyclerView) findViewById(R.id.rvCmCenterReport);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        searchField = (EditText) findViewById(R.id.edtSearchPrayerRequest);
        searchField.setVisibility(View.GONE);

        // Without a network no task starts; only the stored "no_internet" text is toasted.
        if (utils.isNetworkAvailable()) {
            new QuestionReportTask().execute();
        } else {
            utils.showMessage(PreferenceManager.getDefaultSharedPreferences(utils.context).getString("no_internet", ""));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity; this call, made right after, replaces
        // the default exit animation with a slide to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow takes the same path as the back button, including the animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the contact details of the visitor who asked the selected question, with actions for
     * assigned work, visit history and a new call.
     */
    public void showContactDialog(String contactName, String address, String email, String country, String state, String city) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_visitation_contact, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        // A touch outside does not close the dialog; the close view or the back button does.
        alertDialog.setCanceledOnTouchOutside(false);

        RelativeLayout closeDialog = (RelativeLayout) dialogView.findViewById(R.id.relCloseDialog);
        TextView txtContact = (TextView) dialogView.findViewById(R.id.txtVisitationName);
        TextView txtEmail = (TextView) dialogView.findViewById(R.id.txtVisitationEmail);
        TextView txtAddress = (TextView) dialogView.findViewById(R.id.txtVisitationAddress);

        TextView txtBibleWork = (TextView) dialogView.findViewById(R.id.txtBibleWorkAssign);
        TextView txtVisitationHistory = (TextView) dialogView.findViewById(R.id.txtVisitationhistory);
        TextView txtAddVisitation = (TextView) dialogView.findViewById(R.id.txtAddVisitation);
        txtContact.setText(contactName);
        txtEmail.setText(email);
        // Parts are joined with commas in the order address, country, state, city, and absent
        // parts stay empty. "12 Main St" with no country, state or city shows as "12 Main St,,,".
        txtAddress.setText(address + "," + country + "," + state + "," + city);

        // Each action listener is handed this activity and the dialog it sits in.
        txtBibleWork.setOnClickListener(new CmCenterQuestionListener(this, alertDialog));
        txtVisitationHistory.setOnClickListener(new VisitHistoryClickListener(this, alertDialog));
        txtAddVisitation.setOnClickListener(new NewCallClickListener(this, alertDialog));
        closeDialog.setOnClickListener(new DismissDialogClickListener(this, alertDialog));
        alertDialog.show();
    }

    /**
     * Loads the question report into questions and shows the list, or the empty-state text.
     */
    public class QuestionReportTask extends AsyncTask<String, String, String> {
        /**
         * Makes the outer activity reachable from the task object that onPostExecute passes to
         * CmCenterQuestionItemListener.
         */
        public CmCenterQuestionActivity activity = CmCenterQuestionActivity.this;
        /**
         * 1 marks a good reply; it stays 0 when the request or the parse fails before this key is
         * read.
         */
        public int success;
        /**
         * Shown as the empty-state text. A reply with success 1 but no rows leaves it empty, so
         * that text becomes blank.
         */
        public String message = "";
        public String url = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Cleared on the main thread before doInBackground starts, so a rerun never appends to
            // the previous rows.
            questions.clear();
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... urls) {
            InputStream inputStream;
            try {
                // Each id comes through getPreference, so a missing key is sent as 0; with no
                // chosen event, for example, the URL carries event_id=0.
                url = "https://www.app-backend.example/api/v3/admin-question-report?branch_id=" + utils.getPreference("login_branch_id")
                        + "&user_id=" + utils.getPreference("user_id") + "&event_id=" + utils.getPreference("selected_event_id");

                Log.e("strCmCenterQuestion", url);

                DefaultHttpClient httpclient = new DefaultHttpClient();
                // A blocking request, run here on the task's worker thread because network access
                // on the main thread throws NetworkOnMainThreadException.
                HttpEntity httpEntity = httpclient.execute(new HttpGet(url)).getEntity();
                inputStream = httpEntity.getContent();

                try {
                    String stringJSON = AppHelper.readStream(inputStream);
                    try {
                        JSONObject jsonObject = new JSONObject(stringJSON);
                        // A missing success key throws into the inner catch, leaving success at 0
                        // and message empty.
                        success = jsonObject.getInt("success");
                        if (success == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Every row needs all six keys. A missing key throws and ends the
                            // loop, but rows added before it stay in questions and are still
                            // shown.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject row = jsonArray.getJSONObject(i);
                                DecisionItem question = new DecisionItem();
                                // visitor_id is kept in visitId, which VisitorContactTask later
                                // sends back as visitor_id.
                                question.visitId = row.getInt("visitor_id");
                                question.globalVisitorContact = row.getInt("global_visitor_contact");
                                question.question = row.getString("question");
                                question.topicName = row.getString("topic_name");
                                question.date = row.getString("topic_date");
                                question.visitorName = row.getString("visitor_name");
                                questions.add(question);
                            }
                        } else {
                            // Any success value other than 1 shows the server's message instead of
                            // a list.
                            message = jsonObject.getString("message");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The inner catch swallows parse errors, so the stream is still closed after a
                    // bad reply.
                    inputStream.close();
                } catch (Exception e) {
                    // Reached mainly when closing fails, because readStream handles its own
                    // IOException and parse errors are caught above.
                    message = "Error occured: " + e.toString();
                }

            } catch (Exception e) {
                // A failed request ends here, and the app_name string becomes the empty-state
                // text.
                message = getResources().getString(R.string.app_name);
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before either branch, so the spinner never outlives the task.
            progressDialog.dismiss();
            if (questions.size() > 0) {
                noRecordText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A new adapter over the same questions list on every run.
                adapter = new CenterQuestionAdapter(CmCenterQuestionActivity.this, questions);
                recyclerView.setAdapter(adapter);
                adapter.listener = new CmCenterQuestionItemListener(this);
            } else {
                // Hides the list, so an empty or failed load shows only the message.
                noRecordText.setVisibility(View.VISIBLE);
                noRecordText.setText(message);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the contact details of the visitor of selectedQuestion and opens the contact dialog
     * when the reply has success 1.
     */
    public class VisitorContactTask extends AsyncTask<String, String, String> {
        public int success;
        /**
         * All start empty; country, state and city stay empty when their keys are absent or hold
         * JSON null.
         */
        public String contactName = "", address = "", email = "", country = "", state = "", city = "";
        public String url = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Unlike QuestionReportTask, this task clears nothing, and the current list stays
            // behind the spinner.
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... urls) {
            InputStream inputStream;
            try {
                // Uses the ids of selectedQuestion as they are when doInBackground runs.
                url = "https://www.app-backend.example/api/v3/visitor-contact-details?visitor_id=" + selectedQuestion.visitId + "&global_visitor_contact=" + selectedQuestion.globalVisitorContact;

                Log.e("strCmCenterQuestion", url);

                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpEntity httpEntity = httpclient.execute(new HttpGet(url)).getEntity();
                inputStream = httpEntity.getContent();

                try {
                    String stringJSON = AppHelper.readStream(inputStream);
                    try {
                        JSONObject jsonObject = new JSONObject(stringJSON);
                        success = jsonObject.getInt("success");
                        if (success == 1) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            contactName = dataObject.getString("contact_name");
                            address = dataObject.getString("address");
                            email = dataObject.getString("email");
                            // The isNull check matters because org.json's getString turns a JSON
                            // null into the text "null", which would otherwise appear in the
                            // address line.
                            if (dataObject.has("countryname") && !dataObject.isNull("countryname")) {
                                country = dataObject.getString("countryname");
                            }
                            if (dataObject.has("statename") && !dataObject.isNull("statename")) {
                                state = dataObject.getString("statename");
                            }
                            if (dataObject.has("cityname") && !dataObject.isNull("cityname")) {
                                city = dataObject.getString("cityname");
                            }
                        }
                    } catch (Exception ex) {
                        // If parsing fails after success was read, for example when email is
                        // missing, success is still 1 and the dialog opens with the fields parsed
                        // so far.
                        ex.printStackTrace();
                    }
                    inputStream.close();
                } catch (Exception e) {
                    // getMessage can be null, which logs as "null_".
                    Log.e("Exception..", e.getMessage() + "_");
                }

            } catch (Exception e) {
                Log.e("Exception..22", e.getMessage() + "_");
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Any other outcome only closes the spinner, with no message shown.
            if (success == 1) {
                showContactDialog(contactName, address, email, country, state, city);
            }
        }
    }
}
