/*
 * Shows a menu of sections, each of which opens another screen with a slide animation. On creation
 * it binds views, sets localized labels and hides five of the seven sections. If the network is
 * available it then runs LoadUserBranchesTask. That task fetches the user's branches over HTTP and
 * fills userBranches. Its onPostExecute shows the five hidden sections only when the server
 * reports is_branch_user as "yes". The admin section passes the collected branch list on to its
 * screen, and the toolbar's up button goes through onBackPressed so leaving always plays the
 * reverse slide.
 */
package com.fenredor.androidapp.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.common.UiHelper;
import app.model.BranchModel;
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

public class CMCenter_Activity extends AppCompatActivity {

    public AppHelper helper;
    public Toolbar toolbar;

    /**
     * Shown by the task's onPreExecute and dismissed only in its onPostExecute, so it covers the
     * whole request.
     */
    public LoadingDialog progressDialog;

    public LinearLayout activityLayout, progressLayout,
            adminLayout, visitationLayout, decisionLayout,
            questionLayout, prayerRequestLayout;

    public TextView activityText, progressText, adminText,
        visitationText, decisionText, questionText,
            prayerRequestText;

    /**
     * Owned by this activity and written by LoadUserBranchesTask, which clears it before each run;
     * the admin click handler reads it.
     */
    public ArrayList<BranchModel> userBranches = new ArrayList<>();



    /**
     * The title comes from the default shared preferences under "cm_center" and falls back to an
     * empty string when unset; the up arrow enabled here is handled in onOptionsItemSelected.
     */
    public void initToolbar() {

        toolbar =  findViewById(R.id.toolbar);
        TextView mToolbarTitle = toolbar.findViewById(R.id.txtToolbarTitle);
        mToolbarTitle.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("cm_center", ""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmcenter);
        ActivityBinder.bind(this);

        // helper must exist before initToolbar runs, because initToolbar reads helper.context to
        // look up the title preference.
        helper = new AppHelper(this);
        initToolbar();

        progressDialog = new LoadingDialog(this);

        ProgressDrawable progress = new ProgressDrawable(this);
        // A one-element color array, so the spinner draws in the primary color only.
        progress.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progress;
        // Not cancelable, so back cannot dismiss the dialog mid-request; onPostExecute is what
        // closes it.
        progressDialog.setCancelable(false);

        activityLayout = findViewById(R.id.lvCMActivity);
        progressLayout = findViewById(R.id.lvCMProgress);
        adminLayout = findViewById(R.id.lvCMAdmin);
        visitationLayout = findViewById(R.id.lvCMVisitation);
        decisionLayout = findViewById(R.id.lvCMDecision);
        questionLayout = findViewById(R.id.lvCMQuestion);
        prayerRequestLayout = findViewById(R.id.lvCMPrayerRequest);

        activityText = findViewById(R.id.txtCmActivityTxt);
        progressText = findViewById(R.id.txtCmProgressTxt);
        adminText = findViewById(R.id.txtCmAdminTxt);
        visitationText = findViewById(R.id.txtVisitationTxt);
        decisionText = findViewById(R.id.txtDecisionTxt);
        questionText = findViewById(R.id.txtQuestionTxt);
        prayerRequestText = findViewById(R.id.txtPrayerRequestTxt);

        // Each label is filled by UiHelper from its text key rather than from a layout string.
        UiHelper.setLocalizedText(helper.context, "cm_activity", "", activityText);
        UiHelper.setLocalizedText(helper.context, "cm_progress", "", progressText);
        UiHelper.setLocalizedText(helper.context, "cm_admin", "", adminText);
        UiHelper.setLocalizedText(helper.context, "visitation", "", visitationText);
        UiHelper.setLocalizedText(helper.context, "decisions", "", decisionText);
        UiHelper.setLocalizedText(helper.context, "questions", "", questionText);
        UiHelper.setLocalizedText(helper.context, "prayerrequest", "", prayerRequestText);


        // Branch-user sections stay hidden until the server confirms the user's role
        adminLayout.setVisibility(View.GONE);
        visitationLayout.setVisibility(View.GONE);
        decisionLayout.setVisibility(View.GONE);
        questionLayout.setVisibility(View.GONE);
        prayerRequestLayout.setVisibility(View.GONE);

        // Without a network the task never runs, so the five role-gated sections stay hidden and
        // userBranches stays empty for this visit.
        if (helper.isNetworkAvailable())
            new LoadUserBranchesTask().execute();
        else
            helper.showMessage(getResources().getString(R.string.no_internet));

        activityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The activity and progress sections are never hidden, so these two screens open
                // for every user.
                Intent intent = new Intent(CMCenter_Activity.this, CMActivity_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        progressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(CMCenter_Activity.this, CMProgress_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        adminLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(CMCenter_Activity.this, CMAdmin_Activity.class);
                // The list is attached only when the task found at least one branch; an ArrayList
                // travels through putExtra's Serializable overload, and with no branches the admin
                // screen gets no extra under this key.
                if(userBranches.size() > 0)
                    intent.putExtra("userBranchListModelArrayList", userBranches);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        visitationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(CMCenter_Activity.this, CmCenterVisitationActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        decisionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(CMCenter_Activity.this, CmCenterDecisionActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(CMCenter_Activity.this, CmCenterQuestionActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        prayerRequestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(CMCenter_Activity.this, CmCenterPrayerRequestActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The left-sliding pair mirrors slide_in_right/slide_out_left used when opening screens,
        // so returning looks like the reverse motion.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in initToolbar; routing it to onBackPressed
        // gives the same animation and finish as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The String parameters and the return value are not used; results reach the UI through the
     * fields isBranchUser and success and through the outer userBranches.
     */
    public class LoadUserBranchesTask extends AsyncTask<String, String, String> {
        public int success;
        public String branchUrl = "";
        /**
         * Starts empty, so any failed request or parse leaves it "", which onPostExecute treats as
         * not a branch user.
         */
        public String isBranchUser = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clearing before each run keeps a repeated load from duplicating branches in the
            // list.
            userBranches.clear();
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... args) {

            try {
                // The stored user_id preference is appended as the only query parameter.
                branchUrl = "https://app.example/api/v2/user-branches?user_id=" + helper.getPreference("user_id");
                Log.e("strUserBranchListURL",branchUrl+"_");
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(branchUrl);

                HttpResponse response = httpclient.execute(httpGet);

                HttpEntity entity = response.getEntity();
                InputStream in = entity.getContent();

                try {

                    String userBranchesList = helper.readStream(in);

                    try {

                        JSONObject jsonResponse = new JSONObject(userBranchesList);

                        // Only success == 1 is parsed for role and branches; any other value takes
                        // the message branch and leaves isBranchUser empty.
                        success = jsonResponse.getInt("success");

                        if (success == 1) {

                            JSONObject jsonObject = jsonResponse.getJSONObject("data");

                         // For data
                         // {"is_branch_user":"yes","branches":[{"id":3,"branch_name":"North"}]}
                         // this yields isBranchUser "yes" and one BranchModel with id 3 and name
                         // "North".
                         isBranchUser = jsonObject.getString("is_branch_user");

                            JSONArray branchArray =jsonObject.getJSONArray("branches");

                            if (branchArray != null) {

                                for (int i = 0; i < branchArray.length(); i++) {

                                    JSONObject listObject = branchArray.getJSONObject(i);

                                    BranchModel listModel = new BranchModel();

                                    // getInt and getString throw JSONException when a key is
                                    // missing, which the surrounding catch absorbs; branches added
                                    // before the bad entry stay in userBranches.
                                    listModel.id = listObject.getInt("id");
                                    listModel.name = listObject.getString("branch_name");

                                    userBranches.add(listModel);
                                }
                            }
                        } else {

                            String message = jsonResponse.getString("message");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    in.close();

                } catch (Exception e) {
                    String str = "Error occured: " + e.toString();
                }

            } catch (Exception e) {
                String launcherName = getResources().getString(R.string.app_name);
            }

            return null;
        }

        @Override
        public void onPostExecute(String res) {
            super.onPostExecute(res);
            progressDialog.dismiss();
            // The flag is saved for other screens under IS_BRANCH_USER even when it is "", so a
            // failed load also overwrites any earlier value.
            helper.put("IS_BRANCH_USER", isBranchUser);
            // The comparison ignores case, so "Yes" or "YES" also reveals the sections; any other
            // value, including empty, hides them.
            if(isBranchUser.equalsIgnoreCase("yes")) {
                adminLayout.setVisibility(View.VISIBLE);
                visitationLayout.setVisibility(View.VISIBLE);
                decisionLayout.setVisibility(View.VISIBLE);
                questionLayout.setVisibility(View.VISIBLE);
                prayerRequestLayout.setVisibility(View.VISIBLE);
            }
            else {
                // Hiding again here, and not only in onCreate, keeps the sections consistent with
                // the latest response if the task runs more than once.
                adminLayout.setVisibility(View.GONE);
                visitationLayout.setVisibility(View.GONE);
                decisionLayout.setVisibility(View.GONE);
                questionLayout.setVisibility(View.GONE);
                prayerRequestLayout.setVisibility(View.GONE);
            }
        }
    }
}
