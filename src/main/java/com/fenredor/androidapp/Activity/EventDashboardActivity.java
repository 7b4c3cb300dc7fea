/*
 * Shows the dashboard for a selected event and loads that event's announcements into an
 * auto-cycling image slider. onCreate picks a layout by the stored user type, looks up the views,
 * and sets each tile's label from default SharedPreferences. It then starts AnnouncementLoader if
 * the helper reports a network. The loader clears the shared announcements list on the main
 * thread, fills it from a JSON request on a worker thread, and on the main thread shows either the
 * slider card or the empty-state image. onClick turns taps on tiles into transitions to other
 * screens.
 */
package com.fenredor.androidapp.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.fenredor.androidapp.R;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import app.ui.adapter.ImageSliderAdapter;
import app.listeners.EventDashboardAnnouncementClickListener;
import app.model.Announcement;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import common.ui.screen.setup.ActivityBinder;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every registered view reports to this one listener, and onClick picks the action by view id. The
 * view fields are public and are only set in onCreate, after the layout is inflated.
 */
public class EventDashboardActivity extends AppCompatActivity implements View.OnClickListener{
    public TextView selectedEventNameText;
    public TextView selectedDateText;
    public LinearLayout videosLayout, communitiesLayout, studiesLayout, prayerRequestLayout, speakerLayout, topicsLayout, myDecisionLayout, cmCenterLayout, feedbackLayout, aboutUsLayout;
    public TextView mingleShareText, mingleShareDescText, videoText, communityText, engageMinisterText, engageMinisterDescText, studyText, prayerRequestText, bibleSeminarText, bibleSeminarDescText, speakerText, topicText, appealText, appealDescText, myDecisionText, manageText, manageDescText, cmCenterText, feedbackText, aboutUsText;
    public LoadingDialog progressDialog;
    public ImageView eventBackImage, eventNotificationImage, noNotificationImage, eventSettingImage;
    public CardView notificationCard;
    public AppHelper helper;

    public SliderView sliderView;
    /**
     * This list is shared by the loader's three phases: onPreExecute clears it, doInBackground
     * appends to it, and onPostExecute hands the same instance to the slider adapter.
     */
    public ArrayList<Announcement> announcements = new ArrayList<>();
    public ImageSliderAdapter sliderAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helper = new AppHelper(this);

        // Visitors get a separate layout. A missing key reads as the empty string, which gives the
        // regular layout.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(helper.context);
        String loginUserType = sharedPref.getString("login_user_type", "");

        // The match ignores case, so a stored "Visitor" or "VISITOR" also picks the visitor
        // layout.
        if(loginUserType.equalsIgnoreCase("visitor")) {
            setContentView(R.layout.activity_event_dashboard_visitor);
        } else {
            setContentView(R.layout.activity_event_dashboard);
        }
        ActivityBinder.bind(this);

        try {

            progressDialog = new LoadingDialog(this);

            ProgressDrawable circularProgress = new ProgressDrawable(this);
            circularProgress.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});

            // The drawable is given a single color, so the spinner does not cycle through colors.
            progressDialog.progressDrawable = circularProgress;
            // The dialog cannot be cancelled, so it stays up until the loader's onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);

            notificationCard = findViewById(R.id.cardNotification);
            eventBackImage = findViewById(R.id.imgEventBack);
            sliderView = findViewById(R.id.sliderView);
            noNotificationImage = findViewById(R.id.imgNoNotification);

            // The slider starts cycling before any adapter is attached. Slides appear only after
            // onPostExecute sets the adapter, and only when at least one announcement was parsed.
            sliderView.setIndicatorAnimation(IndicatorAnimations.WORM);
            sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
            sliderView.setIndicatorSelectedColor(Color.WHITE);
            sliderView.setIndicatorUnselectedColor(Color.GRAY);
            // Each slide shows for 4 seconds, and auto-cycling runs forward and then backward, not
            // wrapping around.
            sliderView.setScrollTimeInSec(4); //set scroll delay in seconds
            sliderView.startAutoCycle();


            eventNotificationImage = findViewById(R.id.imgEventNotification);
            eventSettingImage = findViewById(R.id.imgEventSetting);

            selectedEventNameText = findViewById(R.id.txtSelectedEventName);
            SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(helper.context);
            // The event name was stored under this key before this screen opened. If it is absent,
            // the header is blank.
            String selectedEventName = share.getString("selected_event_name", "");
            selectedEventNameText.setText(selectedEventName);

            selectedDateText = findViewById(R.id.txtSelectedDate);
            // This is the device's current date in year-month-day digits, not a date read from the
            // event. The default locale only affects how the digits are rendered.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String currentDate = formatter.format(new Date());
            selectedDateText.setText(currentDate);

            videosLayout = findViewById(R.id.relVideos);
            communitiesLayout = findViewById(R.id.relCommunities);
            studiesLayout = findViewById(R.id.relStudies);
            prayerRequestLayout = findViewById(R.id.relPrayerRequest);
            speakerLayout = findViewById(R.id.relSpeaker);
            topicsLayout = findViewById(R.id.relTopics);
            myDecisionLayout = findViewById(R.id.relMyDecision);
            cmCenterLayout = findViewById(R.id.relCmCenter);
            feedbackLayout = findViewById(R.id.relFeedback);
            aboutUsLayout = findViewById(R.id.relAboutUs);

            mingleShareText = findViewById(R.id.txtMingleShare);
            mingleShareDescText = findViewById(R.id.txtMingleShareDesc);
            videoText = findViewById(R.id.txtEventVideoText);
            communityText = findViewById(R.id.txtEventCommunityText);
            engageMinisterText = findViewById(R.id.txtEngageMinister);
            engageMinisterDescText = findViewById(R.id.txtEngageMinisterDesc);
            studyText = findViewById(R.id.txtEventStudyText);
            prayerRequestText = findViewById(R.id.txtEventPrayerRequestText);
            bibleSeminarText = findViewById(R.id.txtEventBibleSeminarText);
            bibleSeminarDescText = findViewById(R.id.txtEventBibleSeminarTextDescText);
            speakerText = findViewById(R.id.txtEventSpeakerText);
            topicText = findViewById(R.id.txtEventTopicText);
            appealText = findViewById(R.id.txtEventAppealText);
            appealDescText = findViewById(R.id.txtEventAppealDescText);
            myDecisionText = findViewById(R.id.txtEventMyDecisionText);
            manageText = findViewById(R.id.txtEventManageText);
            manageDescText = findViewById(R.id.txtEventManageDescText);
            cmCenterText = findViewById(R.id.txtEventCmCenterText);
            feedbackText = findViewById(R.id.txtEventFeedbackText);
            aboutUsText = findViewById(R.id.txtEventAboutUsText);

            // Every tile label and description is read from default SharedPreferences by key, not
            // from string resources. Any key that was never stored leaves its text view empty.
            mingleShareText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("mingle_share", ""));
            mingleShareDescText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("share_confidence_winning_videos", ""));
            videoText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("video", ""));
            communityText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("communities", ""));
            engageMinisterText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("engage_minister", ""));
            engageMinisterDescText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("invite_your_friends_to_study", ""));
            studyText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("study", ""));
            prayerRequestText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("prayer_request", ""));
            bibleSeminarText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("bible_seminar", ""));
            bibleSeminarDescText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("learn_about_upcoming_topics", ""));
            speakerText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("speaker", ""));
            topicText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("topics", ""));
            appealText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("appeal", ""));
            appealDescText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("share_the_topic_decision_requests", ""));
            myDecisionText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("my_decisions", ""));
            manageText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("manage", ""));
            manageDescText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("check_your_progress", ""));
            cmCenterText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("cm_center", ""));
            feedbackText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("feedback", ""));
            aboutUsText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("about_us", ""));

            // The notification icon is registered, but onClick has no case for its id, so tapping
            // it does nothing.
            eventBackImage.setOnClickListener(this);
            eventNotificationImage.setOnClickListener(this);
            eventSettingImage.setOnClickListener(this);

            videosLayout.setOnClickListener(this);
            communitiesLayout.setOnClickListener(this);
            studiesLayout.setOnClickListener(this);
            prayerRequestLayout.setOnClickListener(this);
            speakerLayout.setOnClickListener(this);
            topicsLayout.setOnClickListener(this);
            myDecisionLayout.setOnClickListener(this);
            cmCenterLayout.setOnClickListener(this);
            feedbackLayout.setOnClickListener(this);
            aboutUsLayout.setOnClickListener(this);


        } catch (Exception e) {
            // An exception anywhere above stops the remaining lookups and listener setup, and the
            // error is only printed. The network check below still runs either way.
            e.printStackTrace();
        }

        // This only checks that a network is available. A request that still fails later is
        // reported by onPostExecute through successCode being -1.
        if (helper.isNetworkAvailable()) {
            // The parameters are ignored by doInBackground, which builds its URL from a stored
            // preference.
            new EventDashboardActivity.AnnouncementLoader().execute(new String[0]);
        } else {
            helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("no_internet", ""));
        }

    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity. The override then plays a
        // slide-out-to-the-right animation, the reverse of the transition used when onClick opens
        // a screen.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the ids listed below have cases. Any other id falls through the switch and does
        // nothing.
        int viewId = v.getId();
        try {

            switch (viewId) {
                // This routes the header back icon through onBackPressed, so it gets the same
                // reverse animation as the system back button.
                case R.id.imgEventBack:
                    onBackPressed();
                    break;

                // Every forward navigation below starts the target screen and then overrides the
                // transition, so the new screen slides in from the right.
                case R.id.imgEventSetting:
                    Intent myProfileIntent = new Intent(EventDashboardActivity.this, MyProfileActivity.class);
                    startActivity(myProfileIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;

                case R.id.relVideos:
                    Intent videoIntent = new Intent(EventDashboardActivity.this, VideoListActivity.class);
                    startActivity(videoIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;

                case R.id.relCommunities:
                    Intent communityIntent = new Intent(EventDashboardActivity.this, GroupListActivity.class);
                    startActivity(communityIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;

                case R.id.relStudies:
                    Intent learnBibleIntent = new Intent(EventDashboardActivity.this, StudyListActivity.class);
                    startActivity(learnBibleIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;

                case R.id.relPrayerRequest:
                    Intent prayerRequestIntent = new Intent(EventDashboardActivity.this, PrayerRequestActivity.class);
                    startActivity(prayerRequestIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;

                case R.id.relSpeaker:

                    Intent speakerIntent = new Intent(EventDashboardActivity.this, PrayerListActivity.class);
                    startActivity(speakerIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;

                case R.id.relTopics:
                    Intent topicIntent = new Intent(EventDashboardActivity.this, TopicListActivity.class);
                    startActivity(topicIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;

                case R.id.relMyDecision:
                    Intent myDecisionIntent = new Intent(EventDashboardActivity.this, MyDecisionTopicActivity.class);
                    startActivity(myDecisionIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;

                case R.id.relCmCenter:
                    Intent cmCenterIntent = new Intent(EventDashboardActivity.this, CMCenter_Activity.class);
                    startActivity(cmCenterIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;

                case R.id.relFeedback:
                    Intent surveyIntent = new Intent(EventDashboardActivity.this, SurveyListActivity.class);
                    startActivity(surveyIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;

                case R.id.relAboutUs:
                    Intent contactIntent = new Intent(EventDashboardActivity.this, ContactActivity.class);
                    startActivity(contactIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The loader is a raw AsyncTask and an inner class, so it reads and writes the activity's
     * fields directly. It must only be started once those views and the dialog exist. Its result
     * is always null, and outcomes are passed through successCode and the announcements list
     * instead.
     */
    public class AnnouncementLoader extends AsyncTask {
        public EventDashboardActivity activity = EventDashboardActivity.this;
        /**
         * successCode is -1 when the request could not be made or read. Otherwise it holds the
         * response's "success" value, or stays 0 if parsing fails before that value is read.
         */
        public int successCode;
        public String announcementsUrl = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Showing the dialog and clearing the list happen on the main thread before the worker
            // starts, so a rerun does not stack old announcements onto new ones.
            progressDialog.show();
            announcements.clear();
        }

        @Override
        public Object doInBackground(Object[] params) {

            InputStream is;

            try {

                // The selected event's id is appended as the only query parameter.
                announcementsUrl = "https://www.events-portal.example/api/v1/getannouncement?event_id=" + helper.getPreference("selected_event_id");
                Log.e("strAnnoucementsURL", announcementsUrl);

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(announcementsUrl);
                // The HTTP status is not checked. Whatever body comes back goes on to JSON
                // parsing.
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
            } catch (Exception e) {
                getResources().getString(R.string.app_name);
                // The -1 marks a transport failure. Returning here skips parsing, and
                // onPostExecute then shows the no-internet message.
                successCode = -1;
                return null;
            }

            try {
                String result = AppHelper.readStream(is);

                try {
                    // The expected shape is an object with an integer "success" and a "data" array
                    // of announcement objects. For example, a response whose "success" is 0 leaves
                    // the list empty, so the empty-state image shows but no message appears.
                    JSONObject json = new JSONObject(result);
                    successCode = json.getInt("success");
                    if (successCode == 1) {
                        JSONArray jsonArray = json.getJSONArray("data");
                        if (jsonArray != null) {
                            // A missing or mistyped field in any entry throws out of the loop into
                            // the catch below. Entries added before it remain in the list and are
                            // still shown.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject announcementJson = jsonArray.getJSONObject(i);
                                Announcement announcement = new Announcement();
                                announcementJson.getInt("id");
                                announcementJson.getInt("event_id");
                                // Only the title, description and image URL are kept on each
                                // Announcement. The image URL is what the slider adapter receives
                                // for each slide.
                                announcement.title = announcementJson.getString("title");
                                announcement.description = announcementJson.getString("description");
                                announcement.imageUrl = announcementJson.getString("img");
                                announcements.add(announcement);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A JSON error is only printed. successCode keeps whatever value it had
                    // reached, so no message is shown for it later.
                    e.printStackTrace();
                }

                // The stream is closed only after parsing, including after a caught parse error. A
                // failure while reading it lands in the outer catch.
                is.close();
            } catch (Exception e) {
                String message = "Error occured: " + e.toString();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            try {
                // The dialog is dismissed first, so it closes even if updating the views below
                // throws.
                progressDialog.dismiss();

                // With at least one announcement, the card with the slider becomes visible and the
                // empty-state image is hidden. Otherwise the reverse happens.
                if (announcements.size() > 0) {
                    noNotificationImage.setVisibility(View.GONE);
                    notificationCard.setVisibility(View.VISIBLE);

                    // The adapter gets the same list instance the worker filled, and the list is
                    // not changed again until the next loader run clears it.
                    sliderAdapter = new ImageSliderAdapter(EventDashboardActivity.this, announcements);
                    sliderView.setSliderAdapter(sliderAdapter);
                    // The listener is set after the adapter is attached, and it receives this
                    // loader rather than the activity. Here `this` refers to the
                    // AnnouncementLoader instance.
                    sliderAdapter.listener = new EventDashboardAnnouncementClickListener(this);
                } else {
                    // An empty result can mean a failed request, a non-1 "success" value, an empty
                    // "data" array, or a parse error on the first entry.
                    noNotificationImage.setVisibility(View.VISIBLE);
                    notificationCard.setVisibility(View.GONE);
                    // A failed request also shows the no-internet message.
                    if (successCode == -1)
                        helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("no_internet", ""));
                }

            } catch (Exception e) {
                // Errors while updating the views are only printed, so the screen may be left
                // partly updated with the dialog already closed.
                e.printStackTrace();
            }
        }
    }
}
