/*
 * Shows a visitation report for the branch, user and event stored in preferences, and the contact
 * details of one visitor. onCreate binds the header labels and preference-based texts, puts an
 * adapter over the empty visitors list and, when the network is up, starts VisitationReportTask.
 * That task fetches JSON on a worker thread, builds rows and totals, and then either shows the
 * list with its impact totals or a no-record message. A search box builds a new filtered list and
 * a new adapter on each keystroke, and each column header sorts whatever list the current adapter
 * holds, flipping its own direction flag. VisitorContactTask fetches the contact details of
 * selectedVisitor and opens showContactDialog, whose links go to listener classes that receive
 * both the activity and the dialog.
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

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.VisitationAdapter;
import app.listeners.CmCenterVisitationItemListener;
import app.listeners.VisitationCancelListener;
import app.listeners.VisitationHistoryListener;
import app.listeners.VisitationNewCallListener;
import app.listeners.VisitationWorkListener;
import app.ui.model.VisitationItem;
import app.ui.util.AppHelper;
import app.common.UiHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class CmCenterVisitationActivity extends AppCompatActivity {

    public Toolbar toolbar;

    /**
     * Column header labels, which become sort buttons in onCreate, and the captions for the impact
     * totals.
     */
    public TextView nameLabel,attendanceLabel,durationLabel,prayerRequestLabel,questionLabel,decisionLabel,
            visitorAttendanceText,listingTimeText,totalPrayerRequestText,questionText,
            responseCardText;

    /**
     * Shared by both tasks: each shows it in onPreExecute and hides it once its request has
     * finished.
     */
    public LoadingDialog loadingDialog;
    /**
     * Created in onCreate before any preference lookup runs, because setupToolbar and every label
     * read go through apiHelper.context.
     */
    public AppHelper apiHelper;

    // impact card
    public CardView visitationRootCard,impactCard;
    /**
     * The full list of report rows. VisitationReportTask clears it before a request and fills it
     * afterwards, and the search filters against it.
     */
    public ArrayList<VisitationItem> visitors = new ArrayList<>();
    public TextView noRecordText,totalVisitorText,listeningTimeText,prayerRequestText,questionGenText,decisionText;
    public RecyclerView recyclerView;
    public EditText searchEdit;
    /**
     * Replaced by a new list on every search keystroke. It then backs the adapter that was just
     * created.
     */
    public ArrayList<VisitationItem> filteredVisitors = new ArrayList<VisitationItem>();
    /**
     * The search replaces this adapter, so the header sort handlers always act on the items of
     * whichever adapter is current.
     */
    public VisitationAdapter visitorAdapter;
    /**
     * Read by VisitorContactTask for visitId and globalVisitorContact. If it is null,
     * doInBackground throws inside its outer try and no dialog opens.
     */
    public VisitationItem selectedVisitor;

    // when true, the next click on the header sorts ascending
    public boolean nameSortDescending = true;
    /**
     * Each column keeps its own flag, and every flag starts true, so the first click on a header
     * sorts ascending. The flags are not reset when a search swaps the adapter.
     */
    public boolean attendanceSortDescending = true;
    public boolean durationSortDescending = true;
    public boolean prayerRequestSortDescending = true;
    public boolean questionSortDescending = true;
    public boolean decisionSortDescending = true;

    /**
     * Builds and shows the contact dialog for one visitor, using the values VisitorContactTask
     * fetched. A value whose text contains "null" is shown as the not_applicable string. The four
     * clickable items each get a listener that holds the activity and the dialog, so the listener
     * can act on it or close it.
     */
    public void showContactDialog(String contactName, String address, String email, String phone) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_visitation_contact, null);

        builder.setView(view);
        AlertDialog dialog = builder.create();

        dialog.show();
        // Once the dialog is showing, a touch outside it no longer closes it; only the close area
        // or one of the actions does.
        dialog.setCanceledOnTouchOutside(false);
        // get widgets
        final RelativeLayout relCloseDialog = (RelativeLayout) view.findViewById(R.id.relCloseDialog);
        final TextView txtVisitationName = (TextView)view.findViewById(R.id.txtVisitationName);
        final TextView txtVisitationEmail = (TextView)view.findViewById(R.id.txtVisitationEmail);
        final TextView txtVisitationAddress = (TextView)view.findViewById(R.id.txtVisitationAddress);
        final TextView txtBibleWorkAssign = (TextView) view.findViewById(R.id.txtBibleWorkAssign);
        final TextView txtVisitationhistory = (TextView) view.findViewById(R.id.txtVisitationhistory);
        final TextView txtAddVisitation = (TextView) view.findViewById(R.id.txtAddVisitation);
        final TextView txtVisitationPhone = (TextView) view.findViewById(R.id.txtVisitationPhone);

        // set text
        txtBibleWorkAssign.setText((PreferenceManager.getDefaultSharedPreferences(apiHelper.context).getString("bible_worker_assigned", "")));
        txtVisitationhistory.setText((PreferenceManager.getDefaultSharedPreferences(apiHelper.context).getString("visitation_history", "")));
        txtAddVisitation.setText((PreferenceManager.getDefaultSharedPreferences(apiHelper.context).getString("add_visitation", "")));
        // A phone value of "null" is replaced, for example, so a visitor without a phone shows the
        // not_applicable text.
        txtVisitationPhone.setText(phone.contains("null") ? getString(R.string.not_applicable) : phone);
        txtVisitationName.setText(contactName.contains("null") ? getString(R.string.not_applicable) : contactName);
        if (!email.contains("null")) {
            txtVisitationEmail.setText(email);
        } else {
            txtVisitationEmail.setText(getString(R.string.not_applicable));
        }

        if (!address.contains("null")) {
            txtVisitationAddress.setText(address);
        } else {
            txtVisitationAddress.setText(getString(R.string.not_applicable));
        }
        txtBibleWorkAssign.setOnClickListener(new VisitationWorkListener(this, dialog));
        txtVisitationhistory.setOnClickListener(new VisitationHistoryListener(this, dialog));
        txtAddVisitation.setOnClickListener(new VisitationNewCallListener(this, dialog));
        relCloseDialog.setOnClickListener(new VisitationCancelListener(this, dialog));
        dialog.show();

    }

    /**
     * Needs apiHelper to be set first, because the title comes from the "reports" preference.
     * Turning on the home-as-up arrow sends its taps to onOptionsItemSelected.
     */
    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        TextView txtToolbarTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText((PreferenceManager.getDefaultSharedPreferences(apiHelper.context).getString("reports", "")));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Order matters here. The layout is set before any findViewById, apiHelper is created before
     * setupToolbar and the preference reads, and the adapter is attached before the report task
     * can finish and notify it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitationlist);
        ActivityBinder.bind(this);
        apiHelper = new AppHelper(CmCenterVisitationActivity.this);

        setupToolbar();
        nameLabel = (TextView) findViewById(R.id.txtVisitationName);
        attendanceLabel = (TextView) findViewById(R.id.txtAttendenceText);
        durationLabel = (TextView) findViewById(R.id.txtVisitationDuration);
        prayerRequestLabel = (TextView) findViewById(R.id.txtVisitationPrayerRequest);
        questionLabel = (TextView) findViewById(R.id.txtVisitationQuestion);
        decisionLabel = (TextView) findViewById(R.id.txtVisitationDecision);
        TextView impactLabel = findViewById(R.id.txtImpactText);
        visitorAttendanceText = findViewById(R.id.txtTotalVisitorAttText);
        listingTimeText = findViewById(R.id.txtTotalListingTimeText);
        totalPrayerRequestText = findViewById(R.id.txtTotalPrayerRequestText);
        questionText = findViewById(R.id.txtTotalQuestionText);
        responseCardText = findViewById(R.id.txtTotalResponseCardText);

        // Header and total captions are localized by key through UiHelper. The response-card
        // caption is read straight from preferences.
        UiHelper.setLocalizedText(apiHelper.context, "visitation", "", nameLabel);
        UiHelper.setLocalizedText(apiHelper.context, "attendance", "", attendanceLabel);
        UiHelper.setLocalizedText(apiHelper.context, "duration_mins", "", durationLabel);
        UiHelper.setLocalizedText(apiHelper.context, "prayer_request", "", prayerRequestLabel);
        UiHelper.setLocalizedText(apiHelper.context, "questions", "", questionLabel);
        UiHelper.setLocalizedText(apiHelper.context, "decisions", "", decisionLabel);
        UiHelper.setLocalizedText(apiHelper.context, "total_visitors_in_attendance", "", visitorAttendanceText);
        UiHelper.setLocalizedText(apiHelper.context, "total_listening_time","",listingTimeText);
        UiHelper.setLocalizedText(apiHelper.context, "total_prayer_requests","",totalPrayerRequestText);
        UiHelper.setLocalizedText(apiHelper.context, "total_questions_generated","",questionText);
        responseCardText.setText((PreferenceManager.getDefaultSharedPreferences(apiHelper.context).getString("total_responses_to_decisions_cards","")));

        // The loading spinner uses colorPrimary. Because the dialog can't be cancelled, the user
        // can't dismiss it while a request is running.
        loadingDialog = new LoadingDialog(this);
        ProgressDrawable drawable = new ProgressDrawable(this);
        drawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        loadingDialog.progressDrawable = drawable;
        loadingDialog.setCancelable(false);

        visitationRootCard = (CardView) findViewById(R.id.cardVisitationRoot);
        noRecordText = (TextView) findViewById(R.id.txtNoRecord);
        noRecordText.setText((PreferenceManager.getDefaultSharedPreferences(apiHelper.context).getString("no_record","")));
        recyclerView = (RecyclerView) findViewById(R.id.rvPrayerList);
        // A vertical, non-reversed list. setHasFixedSize tells the RecyclerView that item changes
        // don't change its own size.
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        searchEdit = (EditText)findViewById(R.id.edtSearchPrayerRequest);
        searchEdit.setHint((PreferenceManager.getDefaultSharedPreferences(apiHelper.context).getString("search_visitor_name","")));

        // Created over visitors while it is still empty. onPostExecute fills visitors and then
        // calls notifyDataSetChanged on this adapter.
        visitorAdapter = new VisitationAdapter(this,visitors);
        recyclerView.setAdapter(visitorAdapter);

        // impact card
        impactCard = (CardView) findViewById(R.id.cardVisitationImpact);
        totalVisitorText = findViewById(R.id.txtTotalVisitor);
        listeningTimeText = findViewById(R.id.txtTotalListeningTime);
        prayerRequestText = findViewById(R.id.txtTotalPrayerRequest);
        questionGenText = findViewById(R.id.txtTotalQuestionGen);
        decisionText = findViewById(R.id.txtTotalReponseToDecision);

        // With no network the report task never runs: only the no_internet message appears, and
        // the list stays empty.
        if (apiHelper.isNetworkAvailable()) {
            new VisitationReportTask().execute();
        } else {
            UiHelper.showLocalizedMessage(apiHelper.context, "no_internet", "", apiHelper);
        }

        // Filters on each text change, not only after typing stops, so every keystroke builds a
        // new list and a new adapter.
        searchEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count)
            {
                filteredVisitors.clear();
                filteredVisitors = new ArrayList<VisitationItem>();
                try {
                    for(VisitationItem visitor:visitors)
                    {
                        // A case-insensitive substring match. Typing "an" keeps "Daniel" and
                        // "ANNA". An empty query matches every row, so clearing the box shows all
                        // rows again in the order of visitors.
                        if(visitor.visitorName.toLowerCase().contains(text.toString().toLowerCase()))
                        {
                            filteredVisitors.add(visitor);
                        }
                    }
                    // A new adapter replaces the old one rather than updating it. Any order set by
                    // a header click on the old filtered list is lost, and later sorts apply to
                    // this list.
                    visitorAdapter = new VisitationAdapter(CmCenterVisitationActivity.this,filteredVisitors);
                    // The row listener gets a newly created VisitationReportTask instance, which
                    // is never executed here.
                    visitorAdapter.listener = new CmCenterVisitationItemListener(new VisitationReportTask());
                    recyclerView.setAdapter(visitorAdapter);
                }catch (NullPointerException e){
                    e.getMessage();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Log.e("beforeTextChanged","beforeTextChanged_");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("afterTextChanged","afterTextChanged_");
            }
        });


        // handle header clicks here

        nameLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The header sorts the list visitorAdapter shows in place (the filtered one after
                // a search) and then notifies visitorAdapter.
                if(nameSortDescending) {
                    Collections.sort(visitorAdapter.items, new Comparator<VisitationItem>() {
                        @Override
                        public int compare(VisitationItem lhs, VisitationItem rhs) {
                            // String.compareTo is case-sensitive, so "Zoe" sorts before "adam":
                            // uppercase letters come before lowercase ones.
                            return lhs.visitorName.compareTo(rhs.visitorName);
                        }
                    });
                    nameSortDescending = false;
                }
                else{
                    Collections.sort(visitorAdapter.items, new Comparator<VisitationItem>() {

                        @Override
                        public int compare(VisitationItem lhs, VisitationItem rhs) {
                            return rhs.visitorName.compareTo(lhs.visitorName);
                        }
                    });
                    nameSortDescending = true;
                }

                // Collections.sort reorders the adapter's list in place, so this notify is what
                // redraws the rows.
                visitorAdapter.notifyDataSetChanged();

            }
        });

        attendanceLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(attendanceSortDescending) {
                    // This header sorts by topicName, the text its column shows. topicName is
                    // only set when topic_name is present and not null, so a row without it sorts
                    // as the "null" it shows.
                    Collections.sort(visitorAdapter.items, new Comparator<VisitationItem>() {
                        @Override
                        public int compare(VisitationItem lhs, VisitationItem rhs) {
                            // String.valueOf turns a null topicName into "null", so such rows sort
                            // among names as that word.
                            return String.valueOf(lhs.topicName).compareTo(String.valueOf(rhs.topicName));
                        }
                    });
                    attendanceSortDescending = false;
                }
                else{
                    Collections.sort(visitorAdapter.items, new Comparator<VisitationItem>() {

                        @Override
                        public int compare(VisitationItem lhs, VisitationItem rhs) {
                            return String.valueOf(rhs.topicName).compareTo(String.valueOf(lhs.topicName));
                        }
                    });
                    attendanceSortDescending = true;
                }

                visitorAdapter.notifyDataSetChanged();

            }
        });
        durationLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(durationSortDescending) {
                    // duration holds the raw string from the response ("55 min"), so its
                    // minutes are compared as numbers: "9 min" sorts before "10 min".
                    Collections.sort(visitorAdapter.items, new Comparator<VisitationItem>() {
                        @Override
                        public int compare(VisitationItem lhs, VisitationItem rhs) {
                            // Sorting by text would put "10 min" before "9 min". minutes turns
                            // them into 10 and 9, which sort as 9 then 10.
                            return Integer.compare(minutes(lhs.duration), minutes(rhs.duration));
                        }
                    });
                    durationSortDescending = false;
                }
                else{
                    Collections.sort(visitorAdapter.items, new Comparator<VisitationItem>() {

                        @Override
                        public int compare(VisitationItem lhs, VisitationItem rhs) {
                            // The same comparison with the arguments swapped, for descending
                            // order.
                            return Integer.compare(minutes(rhs.duration), minutes(lhs.duration));
                        }
                    });
                    durationSortDescending = true;
                }

                visitorAdapter.notifyDataSetChanged();

            }
        });

        prayerRequestLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(prayerRequestSortDescending) {
                    Collections.sort(visitorAdapter.items, new Comparator<VisitationItem>() {
                        @Override
                        public int compare(VisitationItem lhs, VisitationItem rhs) {
                            // prayerRequests is compared with compareTo, so it sorts by numeric
                            // value: 2 comes before 10.
                            return lhs.prayerRequests.compareTo(rhs.prayerRequests);
                        }
                    });
                    prayerRequestSortDescending = false;
                }
                else{
                    Collections.sort(visitorAdapter.items, new Comparator<VisitationItem>() {

                        @Override
                        public int compare(VisitationItem lhs, VisitationItem rhs) {
                            return rhs.prayerRequests.compareTo(lhs.prayerRequests);
                        }
                    });
                    prayerRequestSortDescending = true;
                }

                visitorAdapter.notifyDataSetChanged();

            }
        });

        questionLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(questionSortDescending) {
                    Collections.sort(visitorAdapter.items, new Comparator<VisitationItem>() {
                        @Override
                        public int compare(VisitationItem lhs, VisitationItem rhs) {
                            // Questions sort numerically in the same way, ascending on the first
                            // click.
                            return lhs.questions.compareTo(rhs.questions);
                        }
                    });
                    questionSortDescending = false;
                }
                else{
                    Collections.sort(visitorAdapter.items, new Comparator<VisitationItem>() {

                        @Override
                        public int compare(VisitationItem lhs, VisitationItem rhs) {
                            return rhs.questions.compareTo(lhs.questions);
                        }
                    });
                    questionSortDescending = true;
                }

                visitorAdapter.notifyDataSetChanged();

            }
        });

        decisionLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(decisionSortDescending) {
                    Collections.sort(visitorAdapter.items, new Comparator<VisitationItem>() {
                        @Override
                        public int compare(VisitationItem lhs, VisitationItem rhs) {
                            // Decisions sort numerically in the same way, ascending on the first
                            // click.
                            return lhs.decisions.compareTo(rhs.decisions);
                        }
                    });
                    decisionSortDescending = false;
                }
                else{
                    Collections.sort(visitorAdapter.items, new Comparator<VisitationItem>() {

                        @Override
                        public int compare(VisitationItem lhs, VisitationItem rhs) {
                            return rhs.decisions.compareTo(lhs.decisions);
                        }
                    });
                    decisionSortDescending = true;
                }

                visitorAdapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * Runs the normal back handling first, then sets the slide animation for the closing screen,
     * then finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
    /**
     * The toolbar's up arrow goes through onBackPressed, so it closes the screen with the same
     * slide as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /** The minutes of a duration such as "55 min"; 0 when it holds no number, as "null" does. */
    public static int minutes(String duration) {
        String digits = duration.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
    /**
     * Loads the report for the stored branch, user and event. doInBackground writes its results
     * into this task's fields on the worker thread, and onPostExecute reads them on the UI thread.
     * Each run needs a new instance, because an AsyncTask executes only once.
     */
    public class VisitationReportTask extends AsyncTask<String, String, String> {
        public CmCenterVisitationActivity activity = CmCenterVisitationActivity.this;

        /**
         * message stays "" when rows load without error. Otherwise it holds the server's message
         * or an error text, which the empty state shows.
         */
        public String message = "", requestUrl = "";
        /**
         * The report totals. They stay 0 (and totalListeningTime stays "") unless the "total"
         * object is parsed.
         */
        public int success,totalVisitorAttendance,totalPrayerRequest,totalQuestions,totalDecisions;
        public String totalListeningTime = "";
        public ArrayList<VisitationItem> loadedVisitors = new ArrayList<>();

        /**
         * Clears visitors before the request, so a repeated run replaces the rows instead of
         * appending to them.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            visitors.clear();
            loadingDialog.show();
        }

        /**
         * Runs on a worker thread and fills loadedVisitors, which onPostExecute moves into the
         * visitors list that onPreExecute cleared, so it holds only this response's rows.
         * Every failure path returns null and leaves the result in message and the total fields
         * instead.
         */
        @Override
        public String doInBackground(String... args) {
            try{
                // The query values are appended exactly as they are read from preferences.
                requestUrl = "https://www.reports-host.example/api/v3/branch-report" +
                        "?branch_id=" + apiHelper.getPreference("login_branch_id") +
                        "&user_id=" + apiHelper.getPreference("user_id")+
                        "&event_id=" + apiHelper.getPreference("selected_event_id");

                Log.e("strCmCenterVisitation", requestUrl);

                // A blocking GET. It runs here, on the worker thread, because network calls on the
                // main thread would block the UI.
                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = httpClient.execute(new HttpGet(requestUrl));
                HttpEntity entity = httpResponse.getEntity();
                InputStream inputStream = entity.getContent();
                try {
                    String response = AppHelper.readStream(inputStream);
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        // Any success value other than 1 skips row parsing, and the server's
                        // "message" is stored for the empty state.
                        success = responseJson.getInt("success");
                        if (success == 1) {
                            JSONObject visitorData = responseJson.getJSONObject("data");
                            JSONArray visitorArray = visitorData.getJSONArray("topics");
                            if (visitorArray != null) {
                                for (int i = 0; i < visitorArray.length(); i++) {
                                    JSONObject obj = visitorArray.getJSONObject(i);
                                    VisitationItem visitor = new VisitationItem();

                                    if (obj.has("topic_id") && !obj.isNull("topic_id")) {
                                        obj.getInt("topic_id");
                                    }
                                    // topic_name is optional. Without it topicName keeps its
                                    // default, which the attendance sort turns into "null".
                                    if (obj.has("topic_name") && !obj.isNull("topic_name")) {
                                        visitor.topicName = obj.getString("topic_name");
                                    }


                                    // These keys are read without a has/isNull check, so one
                                    // malformed row throws and stops the loop. Rows added before
                                    // it stay in loadedVisitors, and the totals are left at 0 or "".
                                    visitor.visitId =obj.getInt("visitor_id");

                                    visitor.visitorName =obj.getString("visitor_name");
                                    visitor.duration =obj.getString("duration");
                                    visitor.topicCount =obj.getInt("topic_count");
                                    obj.getInt("global_visitor");
                                    visitor.prayerRequests =obj.getInt("prayer_requests");
                                    visitor.questions =obj.getInt("questions");
                                    visitor.decisions =obj.getInt("decisions");
                                    visitor.globalVisitorContact =obj.getInt("global_visitor_contact");
                                    loadedVisitors.add(visitor);
                                }
                                // Totals are read only after every row has parsed. A missing
                                // "total" object or key throws here, which keeps the rows but
                                // leaves the totals at their defaults.
                                JSONObject totalObj = visitorData.getJSONObject("total");
                                totalVisitorAttendance = totalObj.getInt("total_visitor_attendance");
                                totalPrayerRequest = totalObj.getInt("total_prayer_request");
                                totalQuestions = totalObj.getInt("total_questions");
                                totalDecisions = totalObj.getInt("total_decisions");
                                totalListeningTime = totalObj.getString("total_listening_time");
                            }
                        } else {
                            message = responseJson.getString("message");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    inputStream.close();
                }catch (Exception e){
                    message = "Error occured: "+e.toString();
                    Log.e("Exception..",e.getMessage()+"_");
                }
            }catch (Exception e){
                message = getResources().getString(R.string.app_name);
                Log.e("Exception..22",e.getMessage()+"_");
            }
            // The result is always null. onPostExecute reads this task's fields and ignores its
            // argument.
            return null;
        }
        @Override
        public void onPostExecute(String strings) {
            super.onPostExecute(strings);
            // Rows are moved into visitors here, on the UI thread, and not in doInBackground. The
            // adapter's data then only changes on the thread that draws it.
            visitors.addAll(loadedVisitors);
            StringBuilder builder = UiHelper.dismissAndNewBuilder(loadingDialog);
            UiHelper.logListSize(visitors, builder, "_", "aaaa");
            // The list is shown whenever at least one row parsed, even if parsing stopped partway
            // and the totals were never read.
            if (visitors.size() > 0) {
                // total impact update
                totalVisitorText.setText(totalVisitorAttendance + "");
                listeningTimeText.setText(totalListeningTime);
                prayerRequestText.setText(totalPrayerRequest + "");
                questionGenText.setText(totalQuestions + "");
                decisionText.setText(totalDecisions + "");

                searchEdit.setVisibility(View.VISIBLE);
                noRecordText.setVisibility(View.GONE);
                noRecordText.setText(message);

                recyclerView.setVisibility(View.VISIBLE);
                visitationRootCard.setVisibility(View.VISIBLE);

                visitorAdapter.notifyDataSetChanged();
                // The row listener is attached after notifyDataSetChanged. It is given the
                // AsyncTask instance, not the activity.
                visitorAdapter.listener = new CmCenterVisitationItemListener(this);
            } else {
                // hide impact
                visitationRootCard.setVisibility(View.GONE);
                impactCard.setVisibility(View.GONE);

                noRecordText.setVisibility(View.VISIBLE);
                noRecordText.setText(message);

                recyclerView.setVisibility(View.GONE);
                searchEdit.setVisibility(View.GONE);


            }

        }
    }
    /**
     * Fetches the contact details of selectedVisitor and, when the server reports success, shows
     * them in the contact dialog.
     */
    public class VisitorContactTask extends AsyncTask<String, String, String> {
        // Success Code
        public int success;

        public String requestUrl = "";

        // contact detail
        public String contactName = "",address = "",email = "", phone = "", fax = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }
        @Override
        public String doInBackground(String... args) {
            try{
                // The row's visitId and globalVisitorContact, both parsed by VisitationReportTask,
                // select the contact.
                requestUrl = "https://www.reports-host.example/api/v2/visitor-contact" +
                        "?visitor_id=" + selectedVisitor.visitId +
                        "&global_visitor_contact=" +selectedVisitor.globalVisitorContact ;
                Log.e("strCmCenterDecision", requestUrl);

                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = httpClient.execute(new HttpGet(requestUrl));
                HttpEntity entity = httpResponse.getEntity();
                InputStream inputStream = entity.getContent();
                try {
                    String response = AppHelper.readStream(inputStream);
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        // success is set before the contact keys are read. If one of them is
                        // missing, the dialog still opens, with the fields read so far and "" for
                        // the rest.
                        success = responseJson.getInt("success");
                        if (success == 1) {
                            JSONObject contact = responseJson.getJSONObject("data");
                            if (contact != null) {
                                contactName = contact.getString("contact_name");
                                address = contact.getString("address");
                                email = contact.getString("email");
                                phone = contact.getString("phone");
                                fax = contact.getString("fax");
                            }
                        } else {
                            responseJson.getString("message");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    inputStream.close();
                }catch (Exception e){
                    String errorMsg = "Error occured: "+e.toString();
                    Log.e("Exception..",e.getMessage()+"_");
                }
            }catch (Exception e){
                getResources().getString(R.string.app_name);
                Log.e("Exception..22",e.getMessage()+"_");
            }
            return null;
        }
        /**
         * Hides the loading dialog in every case. Only success == 1 opens the contact dialog; any
         * failure closes the spinner without a message.
         */
        @Override
        public void onPostExecute(String strings) {
            super.onPostExecute(strings);
            loadingDialog.dismiss();
            if (success == 1) {
                showContactDialog(contactName,address,email, phone);
            }
        }
    }




}
