/*
 * Shows performance figures for one branch, fetched from a remote API, and lets the user switch
 * branches through a searchable dialog. onCreate takes the branch list from the launching intent,
 * binds views, fills labels from texts in the default shared preferences, selects the first branch
 * and starts CmAdminLoadTask. The task builds a GET URL from the stored event and user ids plus
 * selectedBranchId, parses the JSON into activity fields on a background thread, and onPostExecute
 * copies those fields into the views. Picking a branch in showBranchPicker updates
 * selectedBranchId and branchName and starts a new task, so each load uses the branch selected
 * when it runs.
 */
package com.fenredor.androidapp.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import common.ui.screen.setup.ActivityBinder;
import app.ui.adapter.BranchModelAdapter;
import app.model.BranchModel;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class CMAdmin_Activity extends AppCompatActivity {
    public Toolbar toolbar;
    public LoadingDialog loadingDialog;
    /**
     * Starts empty and is replaced in onCreate by the list passed under the
     * "userBranchListModelArrayList" extra; every picker and the initial selection read from it.
     */
    public ArrayList<BranchModel> branches = new ArrayList<>();
    public RelativeLayout branchRoot,studentListLayout;
    public TextView branchName;
    /**
     * Numeric metrics read with getInt in doInBackground and shown in onPostExecute; they keep
     * their previous values when a load does not report success.
     */
    public int videoShares,cmImpact,involvementGoal,visitorsParticipating,bibleStudies,completionRateGoal,totalInvitationSent,totalAttendance,totalDecision,followMeBaptisms;
    /**
     * Metrics the JSON is read as strings, shown as received; they start empty, so a view stays
     * blank-valued until the first successful load.
     */
    public String videoSharesGoal ="",involvementValue = "",visitorsGoal = "",bibleStudiesGoal = "",completionRateValue = "",totalInvitationGoal = "",totalAttendanceGoal = "",totalDecisionGoal = "",followMeBaptismsGoal = "";
    public AppHelper session;
    public TextView videoSharesView,cmImpactView,involvementView,visitorsParticipateView,bibleStudiesView,completionRateView,totalInvitationSentView,totalAttendanceView,totalDecisionView,followMeBaptismView;
    public TextView videoSharesGoalView,cmImpactGoalView,involvementGoalView,visitorParticipateGoalView,bibleStudiesGoalView,completionRateGoalView,totalInvitationSentGoalView,totalAttendanceGoalView,totalDecisionGoalView,followMeBaptismsGoalView;
    public TextView userBranchText;
    public TextView ministeringText,videoShareText,goalText,cmImpactText,minglingText,involvementText,goalTwoText,visitorParticipateText,followMeBibleText,bibleStudiesText,goalThreeText,averageCompletionText,bibleSeminarText,totalInvSentText,totalAttText,totalDecisionText,followMeText,goalFourText,goalFiveText;
    /**
     * Holds the search matches behind the current filtered adapter; the filtered click listener
     * indexes into it, so it must stay in step with what that adapter displays.
     */
    public ArrayList<BranchModel> filteredBranches = new ArrayList<>();
    /**
     * Read by CmAdminLoadTask when it builds its URL; it stays empty when no branches were passed,
     * and the request then carries an empty branch_id.
     */
    public String selectedBranchId = "";
    public TextView noRecordView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmadmin);

        // Binding runs right after setContentView so the layout's views exist before anything uses
        // them.
        ActivityBinder.bind(this);
        session = new AppHelper(this);

        if(getIntent().getExtras() != null) {

            // The extra is cast to ArrayList<BranchModel>, so the caller must put a serializable
            // list of that type under this key.
            branches = (ArrayList<BranchModel>) getIntent().getSerializableExtra("userBranchListModelArrayList");

        }
        Log.e("Branch Size", branches.size() + "_");
        setupToolbar();

        loadingDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        loadingDialog.progressDrawable = progressDrawable;
        // Non-cancelable so the user cannot dismiss the spinner while a request is running;
        // onPostExecute dismisses it.
        loadingDialog.setCancelable(false);

        studentListLayout = (RelativeLayout) findViewById(R.id.relStudentList);
        Log.e("IS_BRANCH_USER",PreferenceManager.getDefaultSharedPreferences(session.context).getString("IS_BRANCH_USER","")+"_");
        // Only the exact stored value "yes" shows the student-list entry; any other value,
        // including a missing key (read as ""), hides it.
        if(PreferenceManager.getDefaultSharedPreferences(session.context).getString("IS_BRANCH_USER","").contentEquals("yes")){
            studentListLayout.setVisibility(View.VISIBLE);

        }else {
            // INVISIBLE rather than GONE keeps the entry's space in the layout so the surrounding
            // views do not shift.
            studentListLayout.setVisibility(View.INVISIBLE);
        }
        noRecordView  = (TextView) findViewById(R.id.txtNoRecord);
        // Missing preference keys fall back to "", so any label whose text was never stored shows
        // empty.
        noRecordView.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("no_record",""));

        branchRoot = (RelativeLayout) findViewById(R.id.relBranchRoot);
        branchName = (TextView) findViewById(R.id.txtBranchName);
        userBranchText = (TextView) findViewById(R.id.txtUserBranchText);
        totalDecisionView = (TextView) findViewById(R.id.total_decision);
        totalDecisionGoalView = (TextView) findViewById(R.id.total_decision_goal);
        videoSharesView = (TextView) findViewById(R.id.video_shares);
        videoSharesGoalView = (TextView) findViewById(R.id.video_shares_goal);
        cmImpactView = (TextView) findViewById(R.id.cm_impact);
        cmImpactGoalView = (TextView) findViewById(R.id.cm_impact_goal);
        involvementView = (TextView) findViewById(R.id.involment_in_small_group);
        involvementGoalView = (TextView) findViewById(R.id.involment_in_small_group_goal);
        visitorsParticipateView = (TextView) findViewById(R.id.visitor_participating);
        visitorParticipateGoalView = (TextView) findViewById(R.id.visitor_participating_goal);
        bibleStudiesView = (TextView) findViewById(R.id.bible_studies);
        bibleStudiesGoalView = (TextView) findViewById(R.id.bible_studies_goal);
        completionRateView = (TextView) findViewById(R.id.average_completion_rate);
        completionRateGoalView = (TextView) findViewById(R.id.average_completion_rate_goal);
        followMeBaptismView = (TextView) findViewById(R.id.follow_me_baptism);
        followMeBaptismsGoalView = (TextView) findViewById(R.id.follow_me_baptism_goal);
        totalInvitationSentView = (TextView) findViewById(R.id.total_invitation_sent);
        totalInvitationSentGoalView = (TextView) findViewById(R.id.total_invitation_sent_goal);
        totalAttendanceView = (TextView) findViewById(R.id.total_attendence);
        totalAttendanceGoalView = (TextView) findViewById(R.id.total_attendence_goal);
        ministeringText = (TextView) findViewById(R.id.txtMinisteringTxt);
        videoShareText = (TextView) findViewById(R.id.txtVideoShareTxt);
        goalText = (TextView) findViewById(R.id.txtGoalTxt);
        cmImpactText = (TextView) findViewById(R.id.txtCmImpactTxt);
        minglingText = (TextView) findViewById(R.id.txtMinglingTxt);
        involvementText = (TextView) findViewById(R.id.txtInvolmentTxt);
        goalTwoText = (TextView) findViewById(R.id.txtGoalTwoTxt);
        visitorParticipateText = (TextView) findViewById(R.id.txtVisitorParticipateTxt);
        followMeBibleText = (TextView) findViewById(R.id.txtFollowmeBibleTxt);
        bibleStudiesText = (TextView) findViewById(R.id.txtBibleStudies);
        goalThreeText = (TextView) findViewById(R.id.txtGoalThreeTxt);
        averageCompletionText = (TextView) findViewById(R.id.txtAverageCompletion);
        bibleSeminarText = (TextView) findViewById(R.id.txtBibleSeminarTwo);
        totalInvSentText = (TextView) findViewById(R.id.txtTotalInvSent);
        totalAttText = (TextView) findViewById(R.id.txtTotalAtt);
        totalDecisionText = (TextView) findViewById(R.id.txtTotalDecisionTxt);
        followMeText = (TextView) findViewById(R.id.txtFollowmeTxt);
        goalFourText = (TextView) findViewById(R.id.txtGoalFourTxt);
        goalFiveText = (TextView) findViewById(R.id.txtGoalFiveTxt);

        // Labels come from the translated texts stored in the preferences
        userBranchText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("branch",""));
        ministeringText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("ministering_sympathizing",""));
        videoShareText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("video_shares",""));
        goalText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("goal",""));
        cmImpactText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("cm_impact",""));
        minglingText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("mingling",""));
        involvementText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("involvement_in_small_groups",""));
        // The same "goal" text labels each goal column, which is why it is read into five separate
        // views.
        goalTwoText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("goal",""));
        visitorParticipateText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("visitors_participating",""));
        followMeBibleText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("follow_me_bible_studies",""));
        bibleStudiesText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("bible_studies",""));
        goalThreeText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("goal",""));
        averageCompletionText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("average_completion_rate",""));
        bibleSeminarText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("bible_seminars",""));
        totalInvSentText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("total_invitations",""));
        totalAttText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("total_attendance_open_clicks",""));
        totalDecisionText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("total_decisions",""));
        followMeText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("follow_me_baptism",""));
        goalFourText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("goal",""));
        goalFiveText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("goal",""));

        // The first branch is selected initially
        if (branches.size() > 0) {
            // The branch id is turned into text because it is appended to the request URL as a
            // query value.
            selectedBranchId = String.valueOf(branches.get(0).id);
            branchName.setText(branches.get(0).name);
        }
        // A load starts only with a network available; otherwise a message is shown and the metric
        // views keep their layout defaults.
        if(session.isNetworkAvailable()){
            new CmAdminLoadTask().execute();
        }else{
            session.showMessage(PreferenceManager.getDefaultSharedPreferences(session.context).getString("nonetwork",""));
        }

        branchRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only when there is at least one branch, since an empty list
                // would give nothing to choose.
                if(branches.size() > 0) {
                    showBranchPicker();
                }
            }
        });

        studentListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CMAdmin_Activity.this, StudentListActivity.class);
                startActivity(intent);
                // Slide-in-right with slide-out-left is the forward transition; onBackPressed uses
                // the mirrored pair.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

    }

    /**
     * Loads one branch's figures; it hands results back through the activity's fields and its own
     * success flag rather than its String result, which doInBackground always returns as null.
     */
    public class CmAdminLoadTask extends AsyncTask<String, Void, String> {

        /**
         * Filled in doInBackground with the full request URL so it can be logged.
         */
        public String url = "";
        /**
         * Starts at 0 for each new task; it becomes 1 only when the response says so, and
         * onPostExecute updates the views only in that case.
         */
        public int success;

        public CmAdminLoadTask() {

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the background work begins; it stays up until
            // onPostExecute.
            loadingDialog.show();
        }

        @Override
        public String doInBackground(String... args) {
            String result = "";

            InputStream isr = null;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                // The event and user ids come from the session's stored preferences, and the
                // branch id from selectedBranchId at the moment this line runs, so a branch change
                // made after the task starts does not affect this request.
                url = "https://www.portal-host.example/api/v2/cm-admin?"+"event_id="+(session.getPreference("selected_event_id"))+"&user_id="+(session.getPreference("user_id"))+"&branch_id="+selectedBranchId;
                Log.e("Full URL",url+"_");
                HttpResponse response = httpclient.execute(new HttpGet(url));
                HttpEntity entity = response.getEntity();

                isr = entity.getContent();
                // The whole body is read into one string before any parsing begins.
                result = AppHelper.readStream(isr);
            } catch (Exception e) {

                String error = getResources().getString(R.string.app_name);
                // Any network or read failure ends the task here with success still 0, so
                // onPostExecute only dismisses the dialog and leaves the views unchanged.
                return null;

            }

            try {
                JSONObject jsonObject = new JSONObject(result);
                success = jsonObject.getInt("success");
                String message = jsonObject.getString("message");

                // Only a success value of 1 leads to reading data; any other value leaves all
                // metric fields untouched, and the message is read but not shown.
                if (success == 1) {
                    JSONObject jsonObj = jsonObject.getJSONObject("data");
                    // Each metric group is a nested object under data.cm_performance;
                    // getJSONObject and the get calls throw JSONException when a key is missing,
                    // which the catch below prints.
                    JSONObject cmPerformance = jsonObj.getJSONObject("cm_performance");

                    JSONObject ministeringSympathizing = cmPerformance.getJSONObject("ministering_sympathizing");
                    videoShares = ministeringSympathizing.getInt("video_shares");
                    videoSharesGoal = ministeringSympathizing.getString("video_shares_goal");
                    cmImpact = ministeringSympathizing.getInt("cm_impact");

                    JSONObject mingling = cmPerformance.getJSONObject("mingling");
                    involvementValue = mingling.getString("involvement_in_small_groups");
                    // getInt also accepts a numeric string, for example "12" gives 12, but throws
                    // for text that is not a number.
                    involvementGoal = mingling.getInt("involvement_in_small_groups_goal");
                    visitorsParticipating = mingling.getInt("visitors_participating");
                    visitorsGoal = mingling.getString("visitors_participating_goal");

                    JSONObject followMeBibleStudies = cmPerformance.getJSONObject("follow_me_bible_studies");
                    bibleStudies = followMeBibleStudies.getInt("bible_studies");
                    bibleStudiesGoal = followMeBibleStudies.getString("bible_studies_goal");
                    // Stored as received, so a value such as "75%" is shown as is.
                    completionRateValue = followMeBibleStudies.getString("avg_completion_rate");
                    completionRateGoal = followMeBibleStudies.getInt("avg_completion_rate_goal");

                    JSONObject bibleSeminar = cmPerformance.getJSONObject("bible_seminar");
                    totalInvitationSent = bibleSeminar.getInt("total_invitation_sent");
                    totalInvitationGoal = bibleSeminar.getString("total_invitation_sent_goal");
                    totalAttendance = bibleSeminar.getInt("total_attendance_open_click");
                    totalAttendanceGoal = bibleSeminar.getString("total_attendance_open_click_goal");

                    // These two pairs sit in the same bible_seminar object as the invitation and
                    // attendance figures, though they have separate views.
                    totalDecision = bibleSeminar.getInt("total_decision");
                    totalDecisionGoal = bibleSeminar.getString("total_decision_goal");
                    followMeBaptisms = bibleSeminar.getInt("follow_me_baptisms");
                    followMeBaptismsGoal = bibleSeminar.getString("follow_me_baptisms_goal");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Closes the response stream once parsing has finished, whether or not parsing
                // succeeded; errors on close are ignored.
                isr.close();
            } catch (Exception e) {
                String error = "Error occured: " + e.toString();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the success check so it also closes after a failed
            // load.
            loadingDialog.dismiss();
            Log.e("success111", success+"_");
            try {
                if (success == 1) {
                    // Prefixing "" turns each int into text; passing an int directly to setText
                    // would be taken as a string resource id.
                    videoSharesView.setText("" + videoShares);
                    videoSharesGoalView.setText("" + videoSharesGoal);
                    cmImpactView.setText("" + cmImpact);
                    // The impact goal is always written as the literal 0; no response value feeds
                    // it.
                    cmImpactGoalView.setText("0");
                    involvementView.setText("" + involvementValue);
                    involvementGoalView.setText("" + involvementGoal);
                    visitorsParticipateView.setText("" + visitorsParticipating);
                    visitorParticipateGoalView.setText("" + visitorsGoal);
                    bibleStudiesView.setText(""+bibleStudies);
                    bibleStudiesGoalView.setText(""+bibleStudiesGoal);
                    completionRateView.setText("" + completionRateValue);
                    completionRateGoalView.setText("" + completionRateGoal);
                    totalInvitationSentView.setText("" + totalInvitationSent);
                    totalInvitationSentGoalView.setText("" + totalInvitationGoal);
                    totalAttendanceView.setText("" + totalAttendance);
                    totalAttendanceGoalView.setText("" + totalAttendanceGoal);
                    totalDecisionView.setText("" + totalDecision);
                    totalDecisionGoalView.setText("" + totalDecisionGoal);
                    followMeBaptismView.setText("" + followMeBaptisms);
                    followMeBaptismsGoalView.setText("" + followMeBaptismsGoal);

                }

            }catch (Exception e){
                e.printStackTrace();
            }


        }
    }


    public void showBranchPicker() {
        // Built fresh on each call, so the search text and filter state start over each time the
        // picker opens.
        final Dialog dialog = new Dialog(CMAdmin_Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ADJUST_PAN moves the window so the focused search field stays above the soft keyboard.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setContentView(R.layout.dialog_select_country);

        EditText edtSeacrh = (EditText) dialog.findViewById(R.id.edtSearchCountry);
        edtSeacrh.setHint(PreferenceManager.getDefaultSharedPreferences(session.context).getString("search_branch",""));
        edtSeacrh.setFocusableInTouchMode(true);
        // Focus goes to the search field immediately so typing starts filtering at once.
        edtSeacrh.requestFocus();
        RelativeLayout rlCloseDialog = (RelativeLayout) dialog.findViewById(R.id.relCloseComapanyDetails);
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
        dialogTitle.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("select_branch",""));

        final RecyclerView rvCountryList = (RecyclerView) dialog.findViewById(R.id.rvCountryList);
        rvCountryList.setLayoutManager(new LinearLayoutManager(CMAdmin_Activity.this, LinearLayoutManager.VERTICAL, false));
        // setHasFixedSize is allowed because the list's size does not depend on the size of its
        // items.
        rvCountryList.setHasFixedSize(true);

        rlCloseDialog.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                dialog.dismiss();
            }
        });

        edtSeacrh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A fresh list is made on each keystroke, so the adapter made by the previous
                // keystroke keeps its own list and is replaced below.
                filteredBranches.clear();
                filteredBranches = new ArrayList<>();

                try {
                    for (BranchModel m : branches) {
                        // A case-insensitive substring match: typing "nor" keeps a branch named
                        // "North Hill". An empty query matches every branch, since every string
                        // contains "".
                        if (m.name.toLowerCase().contains(s.toString().toLowerCase())) {
                            filteredBranches.add(m);
                        }
                    }
                    // Each keystroke creates a new adapter and listener; the listener looks up the
                    // position in filteredBranches, because positions there differ from positions
                    // in branches.
                    BranchModelAdapter adapter = new BranchModelAdapter(CMAdmin_Activity.this, filteredBranches);
                    rvCountryList.setAdapter(adapter);

                    adapter.listener = new BranchModelAdapter.BranchListener() {
                        @Override
                        public void onItemClick(int position, View v,int origin) {
                            BranchModel branchModel = filteredBranches.get(position);

                            switch (origin) {
                                // Only an origin value of 1 selects the branch; any other value
                                // leaves the dialog open and the selection unchanged.
                                case 1:
                                    AppHelper.hideKeyboard(CMAdmin_Activity.this);
                                    branchName.setText(branchModel.name);
                                    // The new id must be stored before the task starts, because
                                    // the task reads selectedBranchId when it builds its URL.
                                    selectedBranchId = String.valueOf(branchModel.id);
                                    dialog.dismiss();
                                    if(session.isNetworkAvailable()){
                                        new CmAdminLoadTask().execute();
                                    }else{
                                        session.showMessage(PreferenceManager.getDefaultSharedPreferences(session.context).getString("nonetwork",""));
                                    }
                                    break;
                            }
                        }
                    };
                }catch (NullPointerException ne){
                    ne.getMessage();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The initial adapter shows the full list until the user types; after that the text
        // watcher's adapter replaces it.
        BranchModelAdapter adapter = new BranchModelAdapter(CMAdmin_Activity.this, branches);
        rvCountryList.setAdapter(adapter);

        adapter.listener = new BranchModelAdapter.BranchListener() {
            @Override
            public void onItemClick(int position, View v,int origin) {
                // Positions here index branches directly, which holds only while this unfiltered
                // adapter is attached.
                BranchModel branchModel = branches.get(position);

                switch (origin) {
                    case 1:
                        AppHelper.hideKeyboard(CMAdmin_Activity.this);
                        branchName.setText(branchModel.name);
                        selectedBranchId = String.valueOf(branchModel.id);
                        Log.e("strSelectedBranchId",selectedBranchId+"_");
                        // The dialog closes before loading so the loading spinner is not shown
                        // behind it.
                        dialog.dismiss();
                        if(session.isNetworkAvailable()){
                            new CmAdminLoadTask().execute();
                        }else{
                            session.showMessage(PreferenceManager.getDefaultSharedPreferences(session.context).getString("nonetwork",""));
                        }
                        break;
                }
            }
        };
        dialog.show();
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title goes into a TextView inside the toolbar layout rather than through the action
        // bar title.
        TextView toolbarTxt = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTxt.setText(getString(R.string.cm_admin));
        setSupportActionBar(toolbar);
        // This enables the home arrow; presses arrive in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The mirrored slide pair makes the exit look like a return to the previous screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home arrow is routed through onBackPressed so both exits use the
                // same animation and finish.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
