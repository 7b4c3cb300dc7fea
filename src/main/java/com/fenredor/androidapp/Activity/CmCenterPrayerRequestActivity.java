/*
 * Fetches the prayer-request report for the stored branch, user and event, lists the rows, filters
 * them by visitor name, and opens a contact dialog for one visitor. onCreate builds the views and,
 * when the network is available, starts PrayerRequestTask. That task fills allRequests on a worker
 * thread and binds them to the RecyclerView in onPostExecute. The search watcher rebuilds
 * filteredRequests from allRequests on each text change and installs a new adapter.
 * VisitorContactTask looks up selectedRequest and calls showContactDialog only when the reply's
 * success is 1. Both tasks share progressDialog, showing it before the request and dismissing it
 * afterwards.
 */
package com.fenredor.androidapp.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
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

import app.ui.adapter.PrayerRequestAdapter;
import app.listeners.PrayerRequestCallListener;
import app.listeners.PrayerRequestDismissListener;
import app.listeners.PrayerRequestItemClickListener;
import app.listeners.PrayerRequestOpenWorkListener;
import app.listeners.PrayerRequestVisitHistoryListener;
import app.ui.model.PrayerRequest;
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

public class CmCenterPrayerRequestActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public LoadingDialog progressDialog;
    public RecyclerView recyclerView;
    public AppHelper prayerHelper;
    public EditText searchField;
    public PrayerRequestAdapter adapter;
    /**
     * Rows from the latest PrayerRequestTask, cleared in onPreExecute and appended in
     * doInBackground; the search filter reads only this list, so while it is empty every search
     * shows nothing.
     */
    public ArrayList<PrayerRequest> allRequests = new ArrayList<>();
    /**
     * Rows whose visitor name matches the current search text; a new list is built on every text
     * change.
     */
    public ArrayList<PrayerRequest> filteredRequests = new ArrayList<>();
    /**
     * Visitor that VisitorContactTask looks up; its visitId and globalVisitorContact form the
     * query, and if it is null the outer catch absorbs the failure, success stays 0 and no dialog
     * opens.
     */
    public PrayerRequest selectedRequest;
    public TextView noRecordText;

    /**
     * Needs prayerHelper already created, because the title is read from default shared
     * preferences through prayerHelper.context; the stored "reports" text, or "" when absent,
     * becomes the title, and the up arrow enabled here reaches onOptionsItemSelected as
     * android.R.id.home.
     */
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText(PreferenceManager.getDefaultSharedPreferences(prayerHelper.context).getString("reports", ""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding and before any findViewById below, or the lookups
        // find no views.
        setContentView(R.layout.activity_cmcenterreports);
        ActivityBinder.bind(this);
        prayerHelper = new AppHelper(this);

        // Runs after prayerHelper is assigned, because initToolbar reads preferences through it.
        initToolbar();

        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{
                getResources().getColor(R.color.colorPrimary)
        });
        progressDialog.progressDrawable = progressDrawable;
        // Not cancelable, so the user cannot close it while a request runs; only the tasks'
        // onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        noRecordText = (TextView) findViewById(R.id.txtNoRecord);
        // Every label on this screen is a preference string looked up by key, and it falls back to
        // "" when the key is missing.
        noRecordText.setText(PreferenceManager.getDefaultSharedPreferences(prayerHelper.context).getString("no_record", ""));
        recyclerView = (RecyclerView) findViewById(R.id.rvCmCenterReport);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        searchField = (EditText) findViewById(R.id.edtSearchPrayerRequest);
        searchField.setHint(PreferenceManager.getDefaultSharedPreferences(prayerHelper.context).getString("search_visitor_name", ""));
        // Without a network no task starts, so allRequests stays empty and the no-internet text is
        // shown through prayerHelper.
        if (prayerHelper.isNetworkAvailable()) {
            PrayerRequestTask reportsTask = new PrayerRequestTask();
            reportsTask.execute();
        } else {
            prayerHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(prayerHelper.context).getString("no_internet", ""));
        }

        // Matches are case-insensitive substrings of visitorName, for example "an" keeps "Anna"
        // and "Daniel"; clearing the field matches every row, because contains("") is true.
        searchField.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filteredRequests.clear();
                filteredRequests = new ArrayList<>();
                try {
                    for (PrayerRequest request : allRequests) {
                        if (request.visitorName.toLowerCase().contains(s.toString().toLowerCase())) {
                            filteredRequests.add(request);
                        }
                    }
                    // A new adapter is made on each change, and its click listener gets a fresh
                    // PrayerRequestTask, whereas onPostExecute passes the task that loaded the
                    // data.
                    adapter = new PrayerRequestAdapter(CmCenterPrayerRequestActivity.this, filteredRequests);
                    adapter.itemListener = new PrayerRequestItemClickListener(new PrayerRequestTask());
                    recyclerView.setAdapter(adapter);
                } catch (NullPointerException ne) {
                    ne.getMessage();
                }
            }

            // Logs only; filtering happens in onTextChanged.
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                Log.e("beforeTextChanged", "beforeTextChanged_");
            }

            public void afterTextChanged(Editable s) {
                Log.e("afterTextChanged", "afterTextChanged_");
            }
        });
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed starts the close, and the slide-out animation set next applies to
        // that transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow is treated like the back key, so it gets the same slide
        // animation.
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds and shows the visitor contact dialog from values that VisitorContactTask has already
     * fetched; touching outside does not close it.
     */
    public void showContactDialog(String contactName, String address, String email, String country, String state, String city) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_visitation_contact, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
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
        // Joined in the order address, country, state, city, with no spaces; empty parts leave
        // bare commas, for example "12 Main St,,," when the last three are "".
        txtAddress.setText(address + "," + country + "," + state + "," + city);

        // Each of the four listeners receives this activity and the dialog, so each can act on the
        // screen and close the dialog.
        txtBibleWork.setOnClickListener(new PrayerRequestOpenWorkListener(this, alertDialog));
        txtVisitationHistory.setOnClickListener(new PrayerRequestVisitHistoryListener(this, alertDialog));
        txtAddVisitation.setOnClickListener(new PrayerRequestCallListener(this, alertDialog));
        closeDialog.setOnClickListener(new PrayerRequestDismissListener(this, alertDialog));
        alertDialog.show();
    }

    /**
     * Loads the report into allRequests; it takes no parameters and ignores urls. success stays 0
     * and message stays "" unless the reply sets them.
     */
    public class PrayerRequestTask extends AsyncTask<String, String, String> {
        public CmCenterPrayerRequestActivity activity = CmCenterPrayerRequestActivity.this;
        public int success;
        public String message = "";

        public String url = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Cleared on the UI thread before the worker appends, so a reload does not duplicate
            // rows.
            allRequests.clear();
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... urls) {
            InputStream inputStream;
            try {
                // The query string is built from stored values without encoding; whatever getPreference
                // returns, including null, is concatenated as text.
                url = "https://www.app-backend.example/api/v3/admin-prayerrequest-report?branch_id=" + prayerHelper.getPreference("login_branch_id")
                        + "&user_id=" + prayerHelper.getPreference("user_id") + "&event_id=" + prayerHelper.getPreference("selected_event_id");

                Log.e("strCmCenterRequest", url);

                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpEntity httpEntity = httpclient.execute(new HttpGet(url)).getEntity();
                inputStream = httpEntity.getContent();

                try {
                    String stringJSON = AppHelper.readStream(inputStream);
                    try {
                        JSONObject jsonObject = new JSONObject(stringJSON);
                        // A missing or non-integer "success" throws here; the inner catch handles
                        // it and leaves message unchanged.
                        success = jsonObject.getInt("success");
                        if (success == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray != null) {
                                JSONObject row;
                                PrayerRequest request;
                                // Every row must carry all seven keys; a missing one throws from
                                // getInt or getString, which ends the loop while the rows already
                                // added stay in allRequests.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    row = jsonArray.getJSONObject(i);
                                    request = new PrayerRequest();
                                    request.visitId = row.getInt("visitor_id");
                                    request.globalVisitorContact = row.getInt("global_visitor_contact");
                                    request.prayerRequest = row.getString("prayer_request");
                                    request.submittedBy = row.getString("submittedby");
                                    request.visitorName = row.getString("visitor_name");
                                    request.requestDate = row.getString("request_date");
                                    request.status = row.getString("status");
                                    allRequests.add(request);
                                }
                            }
                        } else {
                            message = jsonObject.getString("message");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    inputStream.close();
                } catch (Exception e) {
                    // The message shown when no rows arrive depends on which level failed: a read
                    // failure gives this text, a connection failure gives the app name, a JSON
                    // failure leaves whatever message already held.
                    message = "Error occured: " + e.toString();
                }

            } catch (Exception e) {
                message = getResources().getString(R.string.app_name);
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // An empty list covers both a successful reply with no rows and any failure; both hide
            // the search field and show message in place of the list.
            if (allRequests.size() > 0) {
                noRecordText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                searchField.setVisibility(View.VISIBLE);
                adapter = new PrayerRequestAdapter(CmCenterPrayerRequestActivity.this, allRequests);
                recyclerView.setAdapter(adapter);
                // Here the item listener gets this task, while the search filter gives its
                // listener a new one.
                adapter.itemListener = new PrayerRequestItemClickListener(this);
            } else {
                searchField.setVisibility(View.GONE);
                noRecordText.setVisibility(View.VISIBLE);
                noRecordText.setText(message);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Fetches contact details for selectedRequest on a worker thread; fields start as "", so
     * anything not read stays empty in the dialog.
     */
    public class VisitorContactTask extends AsyncTask<String, String, String> {
        public int success;
        public String contactName = "", address = "", email = "", phone = "", country = "", state = "", city = "";

        public String url = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... urls) {
            InputStream inputStream;
            try {
                // The query uses only the two integer ids from selectedRequest.
                url = "https://www.app-backend.example/api/v3/visitor-contact-details?visitor_id=" + selectedRequest.visitId + "&global_visitor_contact=" + selectedRequest.globalVisitorContact;

                Log.e("strCmCenterDecision", url);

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
                            if (dataObject != null) {
                                // These four keys are required; if one is missing the catch below
                                // runs with success already 1, so the dialog still opens with the
                                // fields read so far and the rest left "".
                                contactName = dataObject.getString("contact_name");
                                address = dataObject.getString("address");
                                email = dataObject.getString("email");
                                phone = dataObject.getString("phone");

                                // The location names are optional; an absent key or JSON null
                                // gives "", so the dialog never shows the text "null" that
                                // getString would return for a JSON null.
                                if (dataObject.has("countryname") && !dataObject.isNull("countryname")) {
                                    country = dataObject.getString("countryname");
                                } else {
                                    country = "";
                                }
                                if (dataObject.has("statename") && !dataObject.isNull("statename")) {
                                    state = dataObject.getString("statename");
                                } else {
                                    state = "";
                                }
                                if (dataObject.has("cityname") && !dataObject.isNull("cityname")) {
                                    city = dataObject.getString("cityname");
                                } else {
                                    city = "";
                                }
                            }
                        } else {
                            jsonObject.getString("message");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    inputStream.close();
                } catch (Exception e) {
                    String error = "Error occured: " + e.toString();
                    Log.e("Exception..", e.getMessage() + "_");
                }

            } catch (Exception e) {
                getResources().getString(R.string.app_name);
                Log.e("Exception..22", e.getMessage() + "_");
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // When success is not 1, only the progress dialog closes and the user sees nothing
            // else.
            if (success == 1) {
                showContactDialog(contactName, address, email, country, state, city);
            }
        }
    }

}
