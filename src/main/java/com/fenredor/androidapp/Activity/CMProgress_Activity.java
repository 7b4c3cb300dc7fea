/*
 * Shows a progress screen of counts and goals in four sections, filled from one JSON GET request.
 * onCreate binds every label and value view, fills the labels from localized keys, and starts
 * ProgressLoadTask when the network is up. The task's doInBackground parses the response into the
 * activity's count and goal fields, and onPostExecute copies those fields into the value views on
 * the UI thread. These activity fields are the only channel between the two task phases, so
 * doInBackground must write them before onPostExecute reads them. A separate tappable layout,
 * shown only to branch users, opens the student list.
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

import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

import app.ui.util.AppHelper;
import app.common.UiHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class CMProgress_Activity extends AppCompatActivity {

  /**
   * Value views hold the fetched numbers and their goal views the targets; the views whose names
   * end in Text are section and column labels filled from localized keys.
   */
  public TextView visitorParticipateText;
  public TextView followMeBibleText;
  public TextView cmImpactText;
  public TextView bibleStudiesText;
  public TextView totalInvSentText;
  public TextView totalAttText;
  public TextView followMeBaptism;
  public TextView bibleStudies;
  public TextView averageCompletionRate;
  public TextView ministeringText;
  public TextView averageCompletionText;
  public TextView videoShareText;
  public TextView goalText;
  public TextView goalTwoText;
  public TextView cmImpactGoal;
  public TextView averageCompletionRateGoal;
  public TextView totalInvitationSentGoal;
  public TextView totalAttendanceGoal;
  public TextView goalThreeText;
  public TextView videoShares;
  public TextView visitorParticipating;
  public TextView videoSharesGoal;
  public TextView visitorParticipatingGoal;
  public TextView bibleSeminarTwoText;
  public TextView involvementInSmallGroup;
  public TextView cmImpact;
  public TextView minglingText;
  public TextView totalInvitationSent;
  public TextView totalAttendance;
  public TextView totalDecisionText;
  public TextView goalFourText;
  public TextView goalFiveText;
  public TextView totalDecision;
  public TextView followMeText;
  public TextView totalDecisionGoal;
  public TextView followMeBaptismGoal;
  public TextView bibleStudiesGoal;
  public TextView involvementText;
  public TextView involvementInSmallGroupGoal;
  public Toolbar toolbar;
  public RelativeLayout studentListLayout;
  public TextView noRecordText;

  /**
   * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread;
   * AsyncTask runs those two in order, so no locking is used. Fields typed int come from getInt
   * and the String ones from getString, which also turns a JSON number into its text.
   */
  public String videoSharesGoalValue = "";
  public LoadingDialog progressDialog;
  public int videoSharesCount;
  public int cmImpactCount;
  public int visitorsParticipatingCount;
  public int bibleStudiesCount;
  public String involvementInSmallGroupsValue = "";
  public String visitorParticipatingGoalValue = "";
  public int averageCompletionGoalCount;
  public String bibleStudiesGoalValue = "";
  public String averageCompletionRateValue = "";
  public int totalInvitationSentCount;
  public String totalInvitationSentGoalValue = "";
  public int totalAttendanceCount;
  public String totalAttendanceGoalValue = "";
  public int totalDecisionCount;
  public String totalDecisionGoalValue = "";
  public int followMeBaptismCount;
  public String followMeBaptismGoalValue = "";
  public int involvementGoalCount;



  /**
   * Wraps this activity; its context is used for every shared-preference lookup, and its
   * preferences supply the event and user ids for the request.
   */
  public AppHelper helper;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cmprogress);

    ActivityBinder.bind(this);

    helper = new AppHelper(this);

    setupToolbar();

    // Made non-cancelable so the back key cannot close it while the load runs.
    progressDialog = new LoadingDialog(this);
    ProgressDrawable progressDrawable = new ProgressDrawable(this);
    progressDrawable.setColors(new int[] { getResources().getColor(R.color.colorPrimary) });
    progressDialog.progressDrawable = progressDrawable;
    progressDialog.setCancelable(false);

    this.noRecordText = ((TextView)findViewById(R.id.txtNoRecord));
    // Label text is read from default shared preferences by key, with an empty string when the key
    // is missing.
    this.noRecordText.setText(PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("no_record", ""));
    this.studentListLayout = ((RelativeLayout)findViewById(R.id.relStudentList));



    // Only the exact value yes shows the student-list entry; a missing key yields the empty
    // default and hides it. INVISIBLE rather than GONE keeps its space in the layout.
    if (PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("IS_BRANCH_USER", "").equals("yes")) {
      this.studentListLayout.setVisibility(View.VISIBLE);
    }
    else {
      this.studentListLayout.setVisibility(View.INVISIBLE);
    }

    // Each metric has a value view and a matching goal view; onPostExecute writes both from the
    // parsed fields.
    this.totalDecision = ((TextView)findViewById(R.id.total_decision));
    this.totalDecisionGoal = ((TextView)findViewById(R.id.total_decision_goal));

    this.videoShares = ((TextView)findViewById(R.id.video_shares));
    this.videoSharesGoal = ((TextView)findViewById(R.id.video_shares_goal));

    this.cmImpact = ((TextView)findViewById(R.id.cm_impact));
    this.cmImpactGoal = ((TextView)findViewById(R.id.cm_impact_goal));

    this.involvementInSmallGroup = ((TextView)findViewById(R.id.involment_in_small_group));
    this.involvementInSmallGroupGoal = ((TextView)findViewById(R.id.involment_in_small_group_goal));

    this.visitorParticipating = ((TextView)findViewById(R.id.visitor_participating));
    this.visitorParticipatingGoal = ((TextView)findViewById(R.id.visitor_participating_goal));

    this.bibleStudies = ((TextView)findViewById(R.id.bible_studies));
    this.bibleStudiesGoal = ((TextView)findViewById(R.id.bible_studies_goal));

    this.averageCompletionRate = ((TextView)findViewById(R.id.average_completion_rate));
    this.averageCompletionRateGoal = ((TextView)findViewById(R.id.average_completion_rate_goal));

    this.followMeBaptism = ((TextView)findViewById(R.id.follow_me_baptism));
    this.followMeBaptismGoal = ((TextView)findViewById(R.id.follow_me_baptism_goal));



    this.totalInvitationSent = ((TextView)findViewById(R.id.total_invitation_sent));
    this.totalInvitationSentGoal = ((TextView)findViewById(R.id.total_invitation_sent_goal));



    this.totalAttendance = ((TextView)findViewById(R.id.total_attendence));
    this.totalAttendanceGoal = ((TextView)findViewById(R.id.total_attendence_goal));

    this.ministeringText = ((TextView)findViewById(R.id.txtMinisteringTxt));
    this.videoShareText = ((TextView)findViewById(R.id.txtVideoShareTxt));
    this.goalText = ((TextView)findViewById(R.id.txtGoalTxt));
    this.cmImpactText = ((TextView)findViewById(R.id.txtCmImpactTxt));
    this.minglingText = ((TextView)findViewById(R.id.txtMinglingTxt));
    this.involvementText = ((TextView)findViewById(R.id.txtInvolmentTxt));
    this.goalTwoText = ((TextView)findViewById(R.id.txtGoalTwoTxt));
    this.visitorParticipateText = ((TextView)findViewById(R.id.txtVisitorParticipateTxt));
    this.followMeBibleText = ((TextView)findViewById(R.id.txtFollowmeBibleTxt));
    this.bibleStudiesText = ((TextView)findViewById(R.id.txtBibleStudies));
    this.goalThreeText = ((TextView)findViewById(R.id.txtGoalThreeTxt));
    this.averageCompletionText = ((TextView)findViewById(R.id.txtAverageCompletion));
    this.bibleSeminarTwoText = ((TextView)findViewById(R.id.txtBibleSeminarTwo));
    this.totalInvSentText = ((TextView)findViewById(R.id.txtTotalInvSent));
    this.totalAttText = ((TextView)findViewById(R.id.txtTotalAtt));
    this.totalDecisionText = ((TextView)findViewById(R.id.txtTotalDecisionTxt));
    this.followMeText = ((TextView)findViewById(R.id.txtFollowmeTxt));
    this.goalFourText = ((TextView)findViewById(R.id.txtGoalFourTxt));
    this.goalFiveText = ((TextView)findViewById(R.id.txtGoalFiveTxt));


    // The same goal key fills all five goal column labels.
    UiHelper.setLocalizedText(helper.context, "ministering_sympathizing", "", this.ministeringText);
    UiHelper.setLocalizedText(helper.context, "video_shares", "", this.videoShareText);
    UiHelper.setLocalizedText(helper.context, "goal", "", this.goalText);
    UiHelper.setLocalizedText(helper.context, "cm_impact", "", this.cmImpactText);
    UiHelper.setLocalizedText(helper.context, "mingling", "", this.minglingText);
    UiHelper.setLocalizedText(helper.context, "involvement_in_small_groups", "", this.involvementText);
    UiHelper.setLocalizedText(helper.context, "goal", "", this.goalTwoText);
    UiHelper.setLocalizedText(helper.context, "visitors_participating", "", this.visitorParticipateText);
    UiHelper.setLocalizedText(helper.context, "follow_me_bible_studies", "", this.followMeBibleText);
    UiHelper.setLocalizedText(helper.context, "bible_studies", "", this.bibleStudiesText);
    UiHelper.setLocalizedText(helper.context, "goal", "", this.goalThreeText);
    UiHelper.setLocalizedText(helper.context, "average_completion_rate", "", this.averageCompletionText);
    UiHelper.setLocalizedText(helper.context, "bible_seminars", "", this.bibleSeminarTwoText);
    UiHelper.setLocalizedText(helper.context, "total_invitations", "", this.totalInvSentText);
    UiHelper.setLocalizedText(helper.context, "total_attendance_open_clicks", "", this.totalAttText);
    UiHelper.setLocalizedText(helper.context, "total_decisions", "", this.totalDecisionText);
    UiHelper.setLocalizedText(helper.context, "follow_me_baptism", "", this.followMeText);
    UiHelper.setLocalizedText(helper.context, "goal", "", this.goalFourText);
    UiHelper.setLocalizedText(helper.context, "goal", "", this.goalFiveText);

    // Without a network the task never runs, so the value views keep whatever text the layout
    // gives them.
    if (this.helper.isNetworkAvailable())
    {
      // The empty String array becomes the varargs array itself, which is why doInBackground can
      // cast its parameter to String[].
      new ProgressLoadTask().execute(new String[0]);
    }
    else
    {
      UiHelper.showLocalizedMessage(helper.context, "nonetwork", "", this.helper);
    }

    // The listener is attached whatever visibility was chosen above.
    this.studentListLayout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        Intent intent = new Intent(CMProgress_Activity.this, StudentListActivity.class);
        CMProgress_Activity.this.startActivity(intent);
        // Slides in from the right here; onBackPressed plays the reverse slide when returning.
        CMProgress_Activity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
      }
    });
  }

  /**
   * Must run after setContentView, since it looks up the toolbar in the inflated layout; enabling
   * the home arrow is what makes onOptionsItemSelected receive android.R.id.home.
   */
  public void setupToolbar()
  {
    this.toolbar = ((Toolbar)findViewById(R.id.toolbar));
    ((TextView)this.toolbar.findViewById(R.id.txtToolbarTitle)).setText(getString(R.string.cm_progress));
    setSupportActionBar(this.toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  /**
   * The back key and the toolbar's up arrow both end here, so both play the left-to-right slide.
   */
  public void onBackPressed()
  {
    super.onBackPressed();
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    finish();
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == android.R.id.home)
    {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * A raw AsyncTask: doInBackground fetches and parses off the UI thread, and onPostExecute
   * updates views on it. Being an inner class, it reads and writes the activity's fields directly.
   */
  public class ProgressLoadTask extends AsyncTask {

    public String url = "";
    /**
     * Stays 0 unless the response's success key is parsed; onPostExecute fills the views only when
     * it equals 1.
     */
    public int success;

    ProgressLoadTask() {
    }

    public void onPreExecute() {
      super.onPreExecute();
      // Shown on the UI thread before the request starts, and stays up until onPostExecute passes
      // it on.
      progressDialog.show();
    }

    public void onPostExecute(Object result) {
      super.onPostExecute(result);
      // The dialog is passed to UiHelper.dismissAndNewBuilder, and the returned builder forms the
      // log entry as success followed by an underscore, for example 1_ or 0_.
      Log.e("success111", UiHelper.dismissAndNewBuilder(progressDialog).append(success).append("_").toString());

      try {


        // Any other success value, including 0 after a failed request or parse, leaves every value
        // view unchanged.
        if (success == 1) {

          videoShares.setText("" + videoSharesCount);
          videoSharesGoal.setText("" + videoSharesGoalValue);

          cmImpact.setText("" + cmImpactCount);
          // The CM impact goal is a fixed 0; the parsing below reads no goal for it.
          cmImpactGoal.setText("0");

          involvementInSmallGroup.setText("" + involvementInSmallGroupsValue);
          // Unlike most rows, the value here is text and the goal an int, matching how each key is
          // read.
          involvementInSmallGroupGoal.setText("" + involvementGoalCount);

          visitorParticipating.setText("" + visitorsParticipatingCount);
          visitorParticipatingGoal.setText("" + visitorParticipatingGoalValue);

          bibleStudies.setText("" + bibleStudiesCount);
          bibleStudiesGoal.setText("" + bibleStudiesGoalValue);

          averageCompletionRate.setText("" + averageCompletionRateValue);
          averageCompletionRateGoal.setText("" + averageCompletionGoalCount);

          totalInvitationSent.setText("" + totalInvitationSentCount);
          totalInvitationSentGoal.setText("" + totalInvitationSentGoalValue);

          totalAttendance.setText("" + totalAttendanceCount);
          totalAttendanceGoal.setText("" + totalAttendanceGoalValue);

          totalDecision.setText("" + totalDecisionCount);
          totalDecisionGoal.setText("" + totalDecisionGoalValue);

          followMeBaptism.setText("" + followMeBaptismCount);
          followMeBaptismGoal.setText("" + followMeBaptismGoalValue);

        }

      } catch (Exception e) {
        e.printStackTrace();

      }
    }

    /**
     * Builds the query from the selected_event_id and user_id preferences, runs a GET, reads the
     * body as text and parses it. For example, event 12 and user 7 give a query ending
     * event_id=12&user_id=7. The return value is null in every case, so the outcome reaches
     * onPostExecute only through success and the activity fields.
     */
    public Object doInBackground(Object[] params) {
      String[] args = (String[]) params;
      try {
        StringBuilder urlBuilder=new StringBuilder();
        urlBuilder.append("https://www.portal-service.example/api/");
        urlBuilder.append("v2/cm-progress?");
        urlBuilder.append("event_id=");
        urlBuilder.append(helper.getPreference("selected_event_id"));

        urlBuilder.append("&user_id=");
        urlBuilder.append(helper.getPreference("user_id"));
        url = urlBuilder.toString();
        Log.e("Full URL",url+"_");
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        HttpResponse response = client.execute(httpGet);
        HttpEntity entity = response.getEntity();

        InputStream inputStream = entity.getContent();
        try {
          String strOutputJsonMessage = AppHelper.readStream(inputStream);

          try {
            JSONObject objResponse = new JSONObject(strOutputJsonMessage);
            // getInt throws if success is missing or not a number, jumping to the catch below with
            // success still at its previous value.
            success = objResponse.getInt("success");
            String error = objResponse.getString("message");
            if (success == 1) {
              // The four nested objects are read in order; a missing key throws at that point, so
              // fields read before it keep their new values and the rest keep their old ones.
              JSONObject data = objResponse.getJSONObject("data");

              JSONObject ministeringSympathizing = data.getJSONObject("ministering_sympathizing");
              videoSharesCount=ministeringSympathizing.getInt("video_shares");
              videoSharesGoalValue=ministeringSympathizing.getString("video_shares_goal");
              cmImpactCount=ministeringSympathizing.getInt("cm_impact");


              JSONObject mingling = data.getJSONObject("mingling");
              involvementInSmallGroupsValue=mingling.getString("involvement_in_small_groups");
              involvementGoalCount = mingling.getInt("involvement_in_small_groups_goal");
              visitorsParticipatingCount=mingling.getInt("visitors_participating");
              visitorParticipatingGoalValue=mingling.getString("visitors_participating_goal");

              JSONObject followMeBibleStudies = data.getJSONObject("follow_me_bible_studies");
              bibleStudiesCount=followMeBibleStudies.getInt("bible_studies");
              bibleStudiesGoalValue=followMeBibleStudies.getString("bible_studies_goal");
              averageCompletionRateValue=followMeBibleStudies.getString("avg_completion_rate");
              averageCompletionGoalCount=followMeBibleStudies.getInt("avg_completion_rate_goal");


              JSONObject bibleSeminar = data.getJSONObject("bible_seminar");
              totalInvitationSentCount=bibleSeminar.getInt("total_invitation_sent");
              totalInvitationSentGoalValue=bibleSeminar.getString("total_invitation_sent_goal");
              // The attendance count and its goal come from the open-click keys.
              totalAttendanceCount=bibleSeminar.getInt("total_attendance_open_click");
              totalAttendanceGoalValue=bibleSeminar.getString("total_attendance_open_click_goal");
              totalDecisionCount=bibleSeminar.getInt("total_decision");
              totalDecisionGoalValue=bibleSeminar.getString("total_decision_goal");
              followMeBaptismCount=bibleSeminar.getInt("follow_me_baptisms");
              followMeBaptismGoalValue=bibleSeminar.getString("follow_me_baptisms_goal");
            }

          } catch (Exception e) {
            e.printStackTrace();
          }

          inputStream.close();
        } catch (Exception e) {
          String errorText = "Error occured: " + e.toString();
        }
      } catch (Exception e) {
        String errorText = getResources().getString(R.string.app_name);
      }

      return null;
    }
  }
}
