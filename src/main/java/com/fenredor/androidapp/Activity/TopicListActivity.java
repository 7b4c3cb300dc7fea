/*
 * Loads a list of topics from a backend for the organization id kept in preferences, shows them in
 * a RecyclerView, and runs chains of background tasks for sharing a topic, asking or sharing a
 * question, and showing a program guide. onCreate builds the toolbar, the shared loading dialog,
 * the list and a static floating overlay, then starts LoadTopicsTask if the network is up. That
 * task fills the shared topics list off the UI thread, and its onPostExecute hands the list to a
 * new adapter. Sharing runs in a fixed order: GenerateShareLinkTask stores shareCode and shareUrl
 * on the activity, UpdateShareCountTask reads shareCode, and ShareTopicTask fetches counts and
 * opens the stats dialog. Every task shows the one loadingDialog in onPreExecute and dismisses it
 * in onPostExecute, and several dialogs and tasks read selectedTopic, which must be set before
 * they run.
 */
package com.fenredor.androidapp.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.TopicAdapter;
import app.listeners.TopicListDialogDismissListener;
import app.listeners.TopicListItemClickListener;
import app.listeners.TopicListOffsetCallback;
import app.model.Topic;
import app.base.core.util.ActivityCallbacks;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import com.hamedtaherpour.floatinglayout.FloatingLayout;
import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.menu.YouTubePlayerMenu;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This activity is passed to the FloatingLayout built in onCreate as its CallBack, so the
 * overridden listener methods below receive the overlay's view and clicks.
 */
public class TopicListActivity extends AppCompatActivity implements ActivityCallbacks, FloatingLayout.CallBack {
    public RecyclerView recyclerView;
    /**
     * Cleared in LoadTopicsTask.onPreExecute and filled in its doInBackground; the adapter
     * receives this same list object rather than a copy made here.
     */
    public ArrayList<Topic> topics = new ArrayList<>();
    public TopicAdapter topicAdapter;
    public AppHelper appHelper;
    public TextView noRecordText;
    public LinearLayoutManager layoutManager;
    public LoadingDialog loadingDialog;
    /**
     * Read by joinZoomMeeting, the share dialog's actions, the guest attendance click and
     * QuestionShareTask; no code in this class assigns it, so it must be set before any of those
     * run or they throw NullPointerException.
     */
    public Topic selectedTopic;
    /**
     * shareCode and shareUrl are written by GenerateShareLinkTask; UpdateShareCountTask reads
     * shareCode, and both are passed into ShareTopicTask.
     */
    public String selectedTopicId = "", shareCode = "", shareUrl = "";
    public Toolbar toolbar;

    /**
     * Static, so one overlay reference is shared by every instance of this activity; each onCreate
     * replaces it with a new FloatingLayout.
     */
    public static FloatingLayout floatingWidget;
    public YouTubePlayerView youtubePlayerView;
    public DefaultPlayerUiController playerUiController;
    public String videoId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls in this method and in setupToolbar.
        setContentView(R.layout.activity_topiclist);
        ActivityBinder.bind(TopicListActivity.this);
        // appHelper must exist before setupToolbar, which reads appHelper.context for the toolbar
        // title.
        appHelper = new AppHelper(this);
        /**** toolbar *******/
        setupToolbar();
        // If a resource lookup fails here, the remaining setup steps in this block are skipped and
        // only the stack trace is printed.
        try {
            loadingDialog = new LoadingDialog(this);
            ProgressDrawable progressDrawable = new ProgressDrawable(this);
            // The progress drawable gets a one-element color array holding the primary color
            // resource.
            progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
            loadingDialog.progressDrawable = progressDrawable;
            // Non-cancelable, so the dialog stays up until a task's onPostExecute dismisses it.
            loadingDialog.setCancelable(false);

            // The overlay is built on the application context, with this activity as its callback
            // target.
            floatingWidget = new FloatingLayout(getApplicationContext(),
                    R.layout.floating_layout, TopicListActivity.this);
            recyclerView = findViewById(R.id.rvTopicList);
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            noRecordText=findViewById(R.id.txtNoRecord);
            // User-facing texts come from default SharedPreferences under keys such as no_record,
            // falling back to an empty string when the key is absent; the same lookup is used
            // throughout the class.
            noRecordText.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_record", ""));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Without a network, topics are never requested and only the no_internet text is shown, so
        // the list and empty text keep their layout state.
        if (appHelper.isNetworkAvailable())
        {
            // The empty String array only satisfies execute's varargs; doInBackground does not
            // read its params.
            new LoadTopicsTask().execute(new String[0]);
        }
        else
            appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_internet", ""));
    }
    @Override
    public void onCreateListener(View view) {
        // Receives the overlay's inflated view, so the player is looked up inside that view rather
        // than in the activity layout.
        youtubePlayerView = view.findViewById(R.id.youtube_player_view);
        // Automatic initialization is turned off so the player starts only through the explicit
        // initialize call below, whose callback is built with this activity.
        youtubePlayerView.setEnableAutomaticInitialization(false);
        youtubePlayerView.initialize(new TopicListOffsetCallback(TopicListActivity.this));

    }
    /**
     * Static entry point that forwards to the instance method on the given activity; activity must
     * not be null.
     */
    public static void openZoomMeeting(TopicListActivity activity, String meetingId, String password) {
         activity.startZoomMeeting(meetingId, password);
    }
    public final void startZoomMeeting(String meetingId, String password) {
        // Only the password goes through Uri.encode; meetingId is concatenated as is, so it must
        // already be valid in a URL path. Example: id 123 and password "a b" give a URL ending in
        // 123?pwd=a%20b. If no app handles ACTION_VIEW for it, startActivity throws
        // ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://zoom.us/j/" + meetingId + "?pwd=" + Uri.encode(password))));
    }
    public void joinZoomMeeting() {
        // Takes zoomId and zoomPassword from selectedTopic, so selectedTopic must be set first.
        openZoomMeeting(this, selectedTopic.zoomId, selectedTopic.zoomPassword);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DefaultPlayerUiController customPlayerUi = playerUiController;
        // playerUiController is not assigned in this class, so this early return is taken unless
        // it is set from outside.
        if (customPlayerUi == null) return;
        YouTubePlayerMenu playerMenu = customPlayerUi.getMenu();
        // The player menu is dismissed on rotation and other handled configuration changes.
        playerMenu.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation mirrors the one used when screens are opened from here, run in the
        // reverse direction.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_topic_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's up arrow, enabled in setupToolbar, arrives as android.R.id.home and is
            // handled like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_topic_report:
                // Opens the report screen with the forward slide animation, the reverse of the one
                // used in onBackPressed.
                startActivity(new Intent(this,TopicReportActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fetches topics for the organization stored under selected_organization_id and appends parsed
     * Topic objects straight into the activity's topics list.
     */
    public class LoadTopicsTask extends AsyncTask {
        public TopicListActivity activity = TopicListActivity.this;
        public String url = "";
        /**
         * Set from the response's success field; only the value 1 makes doInBackground parse the
         * data array.
         */
        public int success;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clearing on the UI thread before the request keeps a repeated load from adding
            // entries on top of those from an earlier one.
            topics.clear();
            loadingDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                // The organization id is concatenated into the query string without encoding.
                url = "https://www.app-backend.example/api/topics?organization_id=" +
                        appHelper.getPreference("selected_organization_id");
                Log.e("strTopicURL", url + "_");
                // Blocking GET on the background thread; the body is read whatever the HTTP status
                // is, and only the JSON content decides success.
                InputStream is = new DefaultHttpClient().execute(new HttpGet(url)).getEntity().getContent();
                try {
                    String strResult = AppHelper.readStream(is);
                    Log.e("strresult", strResult + "_");
                    try {
                        JSONObject jsonObject = new JSONObject(strResult);
                        success = jsonObject.getInt("success");
                        if (success == 1) {
                            JSONArray jsonData = jsonObject.getJSONArray("data");
                            // getJSONArray throws rather than returning null when data is missing,
                            // so a missing array goes to the catch below and leaves topics empty.
                            if (jsonData != null) {
                                for (int i = 0; i < jsonData.length(); i++) {
                                    // Required keys are read with getInt and getString, which
                                    // throw when a key is absent; that stops the loop, and topics
                                    // parsed before the failing entry stay in the list.
                                    JSONObject topic = jsonData.getJSONObject(i);
                                    Topic item = new Topic();
                                    item.id = topic.getInt("id");
                                    item.topicName = topic.getString("topic_name");
                                    item.topicDate = topic.getString("topic_date");
                                    item.prevYoutubeFeed = topic.getString("prev_youtube_feed");
                                    // These three values are not stored on the item, but reading
                                    // them still throws if a key is absent, which stops parsing at
                                    // that entry.
                                    String strLiveYoutubeFeed = topic.getString("live_youtube_feed");
                                    String strCreatedAt = topic.getString("created_at");
                                    String strUpdatedAt = topic.getString("updated_at");
                                    item.eventAddress = topic.getString("event_address");
                                    String strAgentURL = "", strAttendURL = "";
                                    // isNull is true both for a missing key and for a JSON null,
                                    // so either case leaves the field at its default.
                                    if (!topic.isNull("agenturl"))
                                        strAgentURL = topic.getString("agenturl");
                                    if (!topic.isNull("visitorurl"))
                                        strAttendURL = topic.getString("visitorurl");
                                    if (!topic.isNull("zoom_meeting_id"))
                                        item.setZoomId(topic.getString("zoom_meeting_id"));
                                    if (!topic.isNull("youtube_id"))
                                        item.setYoutubeUrl(topic.getString("youtube_id"));
                                    if (!topic.isNull("facebook_url"))
                                        item.setFacebookUrl(topic.getString("facebook_url"));
                                    if (!topic.isNull("zoom_meeting_password"))
                                        item.setZoomPassword(topic.getString("zoom_meeting_password"));
                                    // has() checks only that the key is present, unlike the isNull
                                    // checks above.
                                    if (topic.has("bovivideo_link")) {
                                        item.broadcastUrl = topic.getString("bovivideo_link");
                                    }
                                    topics.add(item);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    is.close();
                } catch (Exception e) {
                    String strError = "Error occured: " + e.toString();
                }
            } catch (Exception e) {
                String str = getResources().getString(R.string.app_name);
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Runs on the UI thread, where the views below may be changed.
            loadingDialog.dismiss();
            Log.e("Ques sieze", topics.size() + "_");
            // A success with an empty array, a success value other than 1, and any caught failure
            // all reach the else branch, which shows the empty text instead of the list.
            if (topics.size() > 0) {
                noRecordText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A new adapter is made on each load, wrapping the shared topics list.
                topicAdapter = new TopicAdapter(TopicListActivity.this, topics);
                recyclerView.setAdapter(topicAdapter);

                // The click listener is built with this task instance rather than with the
                // activity itself.
                topicAdapter.listener = new TopicListItemClickListener(this);

            } else {
                noRecordText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Below API level M the method returns at once, without creating the overlay.
     */
    public void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        // Without the grant, the system overlay settings screen for this package is opened, and
        // the outcome arrives in onActivityResult.
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 1002);
        } else {
            try {
                // floatingWidget.isShow() guards against calling create() a second time on the shared static
                // widget.
                if (!floatingWidget.isShow())
                    floatingWidget.create();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 1002 is the overlay permission request started in checkOverlayPermission()
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outer if has no braces, so its body is the whole inner if-else, and the else below
        // belongs to canDrawOverlays, not to the request code check.
        if (requestCode == 1002 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (Settings.canDrawOverlays(this)) {
                Log.e("Permission", "Given");
                try {
                    if (!floatingWidget.isShow())
                        floatingWidget.create();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                Log.e("Permission", " Not Given");
                // The toast text is a fixed English string rather than one looked up from
                // preferences.
                Toast.makeText(this.appHelper.context, "Permission is necessary to watch video ", Toast.LENGTH_SHORT).show();

            }
    }
    @Override
    public void onClickListener(int viewId) {
        // Only the close button id is handled; every other id passed here is ignored.
        if (viewId == R.id.btn_close) {
            try {
                // Exceptions from closing the overlay are printed and ignored, so the activity
                // keeps running.
                floatingWidget.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCloseListener() {

    }

    /**
     * Must run after setContentView, since the toolbar and its title view come from that layout,
     * and after appHelper is set.
     */
    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("presentations", ""));
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * First step of the share chain: posts user_id and topic_id, and on success stores sharecode
     * and url into the activity's shareCode and shareUrl for the next two tasks.
     */
    public class GenerateShareLinkTask extends AsyncTask {
        public int success, topicId;
        public String message = "", url = "";

        public GenerateShareLinkTask(int topicId) {
            this.topicId = topicId;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                // Three is only the initial capacity; two pairs are added.
                List<NameValuePair> nameValuePairs = new ArrayList<>(3);
                nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(appHelper.getPreference(
                        "user_id"))));
                nameValuePairs.add(new BasicNameValuePair("topic_id", String.valueOf(topicId)));
                url = "https://www.app-backend.example/api/" + "v1/generate-sharelink";
                // Create a new HttpClient and Post Header
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(this.url);
                // The pairs are sent as a form-encoded body, with names and values escaped by
                // UrlEncodedFormEntity.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                InputStream is = httpClient.execute(httpPost).getEntity().getContent();
                try {
                    String strResult = AppHelper.readStream(is);
                    Log.e("111", strResult + "_");
                    JSONObject jsonObject = new JSONObject(strResult);
                    success = jsonObject.getInt("success");
                    // message is required in every response; if it is absent, control goes to the
                    // catch below.
                    message = jsonObject.getString("message");
                    if (success == 1) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        shareCode = jsonData.getString("sharecode");
                        shareUrl = jsonData.getString("url");
                    }
                    is.close();
                } catch (Exception e) {
                    // The exception's own text, which may be null, becomes the message shown by
                    // onPostExecute.
                    message = e.getMessage();
                }
            } catch (Exception e) {
                // Failures before the response stream is opened leave the app name as the message.
                message = getResources().getString(R.string.app_name);
            }
            return null;
        }
        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            // The chain goes on only on success, and only if the network is still up when this
            // step finishes; otherwise the message or the no_internet text is shown.
            if (success == 1) {
                if (appHelper.isNetworkAvailable())
                    new UpdateShareCountTask().execute(new String[0]);
                else
                    appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_internet", ""));
            } else
                appHelper.showMessage(message);

        }
    }

    /**************** Update Share Count *********************/
    public class UpdateShareCountTask extends AsyncTask {
        /**
         * Second step of the share chain; it takes no constructor arguments and reads the
         * activity's shareCode when doInBackground runs.
         */
        public String url = "", message = "";
        public int success = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                // shareCode is appended as a path segment without encoding.
                url = "https://www.app-backend.example/api/v2/update-share-count/"
                        + shareCode;
                Log.e("strGetShareLink", url + "_");
                InputStream is = new DefaultHttpClient().execute(new HttpGet(url)).getEntity().getContent();
                try {
                    String strResult = AppHelper.readStream(is);
                    Log.e("strresult", strResult + "_");
                    try {
                        JSONObject jsonObject = new JSONObject(strResult);
                        success = jsonObject.getInt("success");
                        message = jsonObject.getString("message");
                    } catch (Exception e) {
                        // A parse failure is only printed; if it happened while reading success,
                        // success stays 0 and onPostExecute shows message, which is still its
                        // empty initial value.
                        e.printStackTrace();
                    }
                    is.close();
                } catch (Exception e) {
                    message = "Error occured: " + e.toString();
                }
            } catch (Exception e) {
                message = getResources().getString(R.string.app_name);
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            if (success == 1) {
                if (appHelper.isNetworkAvailable())
                    new ShareTopicTask(shareCode, shareUrl).execute(new String[0]);
                else
                    appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_internet", ""));
            } else
                appHelper.showMessage(message);
        }
    }

    /************************* Sharing Topic to API *************************/
    public class ShareTopicTask extends AsyncTask {
        /**
         * Third step of the share chain; shareText holds the URL from GenerateShareLinkTask and is
         * appended last to the text the share dialog sends.
         */
        public String url = "", message = "", shareCode = "", shareText = "";
        /**
         * The counts stay 0 unless success is 1 and their keys parse.
         */
        public int success = 0, shareCount, openCount, signupCount;

        /**
         * shareCode is used only as a path segment of the share-topic URL.
         */
        public ShareTopicTask(String shareCode, String shareText) {
            this.shareCode = shareCode;
            this.shareText = shareText;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                url = "https://www.app-backend.example/api/v2/share-topic/" + shareCode;
                Log.e("strGetShareLink", url + "_");
                InputStream is = new DefaultHttpClient().execute(new HttpGet(url)).getEntity().getContent();
                try {
                    String strResult = AppHelper.readStream(is);
                    Log.e("strresult", strResult + "_");
                    try {
                        JSONObject jsonObject = new JSONObject(strResult);
                        // success is stored before message and the counts are read, so if a later
                        // key is missing, success is still 1. The dialog then opens with the
                        // counts read so far and 0 for the rest. Example: share_count parses and
                        // open_count is absent, so the dialog shows that share count with 0 opens
                        // and 0 sign-ups.
                        success = jsonObject.getInt("success");
                        message = jsonObject.getString("message");
                        if (success == 1) {
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            shareCount = jsonData.getInt("share_count");
                            openCount = jsonData.getInt("open_count");
                            signupCount = jsonData.getInt("signup_count");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    is.close();
                } catch (Exception e) {
                    message = "Error occured: " + e.toString();
                }
            } catch (Exception e) {
                message = getResources().getString(R.string.app_name);
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            if (success == 1) {
                // The counts and the link text go to the stats dialog only on success; otherwise
                // the message is shown.
                showShareStatsDialog(shareCount, openCount, signupCount, shareText);
            } else
                appHelper.showMessage(message);
        }
    }

    /********** Share Dialog ************/
    public void showShareStatsDialog(final int shareCount, final int openCount, final int signupCount, final String shareText) {
        // Builds a title-less dialog with the three counts and three actions: share the topic as
        // text, open the sign-up list, or open guest attendance. Each action closes the dialog
        // before it continues.
        final Dialog dialog = new Dialog(TopicListActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ADJUST_PAN makes the window pan rather than resize when a keyboard appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setContentView(R.layout.dialog_share_stats);
        ((RelativeLayout) dialog.findViewById(R.id.relCloseDialog)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
        TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
        LinearLayout lvShare = (LinearLayout) dialog.findViewById(R.id.lvShareNow);
        LinearLayout lvSignUpDetails = (LinearLayout) dialog.findViewById(R.id.lvSignUpDetails);
        TextView txtShareNow = (TextView) dialog.findViewById(R.id.txtShareNow);
        TextView txtviewsstatsText = (TextView) dialog.findViewById(R.id.txtviewsstatsText);
        TextView txtSignUpDetailsText = (TextView) dialog.findViewById(R.id.txtSignUpDetailsText);
        TextView txtShareViewsStats = (TextView) dialog.findViewById(R.id.txtShareViewsStats);
        TextView txtSignUpDetails = (TextView) dialog.findViewById(R.id.txtSignUpDetails);
        TextView txtTotalShare = (TextView) dialog.findViewById(R.id.txtTotalShare);
        final TextView txtGuestAttendence = (TextView) dialog.findViewById(R.id.txtGuestAttendence);
        // The guest attendance text is invisible, and invisible views receive no taps, so its
        // click listener below cannot be reached while it stays hidden.
        txtGuestAttendence.setVisibility(View.INVISIBLE);
        // Each count is turned into plain decimal text by concatenating it with an empty string;
        // openCount fills the views field, signupCount the sign-ups field, and shareCount the
        // total.
        txtShareViewsStats.setText(openCount + "");
        txtSignUpDetails.setText(signupCount + "");
        txtTotalShare.setText(shareCount + "");
        tvDialogTitle.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("details", ""));
        lvShare.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                dialog.dismiss();

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        // Text order: event name, topic name, previous feed, date label joined to
                        // the date, venue label with " : " and the address, closing line, then
                        // shareText, each separated by a blank line. Labels come from preferences
                        // and default to empty. Example: event E, topic T and shareText S give
                        // text that starts with E, a blank line and T, and ends with S.
                        share.putExtra(Intent.EXTRA_TEXT, PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("selected_event_name", "") + "\n\n" +
                                selectedTopic.topicName + "\n\n" +
                                selectedTopic.prevYoutubeFeed + "\n\n" +
                                PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("datetime", "") + selectedTopic.topicDate + "\n\n" +
                                PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("venue", "") + " : " + selectedTopic.eventAddress + "\n\n" +
                                PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("enjoylearning", "") + "\n\n" + shareText);
                        // createChooser makes the user pick a target app each time, under the app
                        // name as title.
                        startActivity(Intent.createChooser(share, getResources().getString(R.string.app_name)));
            }
        });

        lvSignUpDetails.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // No topic id is passed to the sign-up list, unlike the guest attendance screen
                // below.
                Intent signupUserIntent = new Intent(TopicListActivity.this, SignUpUserListActivity.class);
                startActivity(signupUserIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        txtGuestAttendence.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent guestAttIntent = new Intent(TopicListActivity.this, GuestAttendanceActivity.class);
                // The topic's integer id is passed as the topic_id extra.
                guestAttIntent.putExtra("topic_id", selectedTopic.id);
                startActivity(guestAttIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        dialog.show();

    }

    /******ASK QUESTION DIALOG *************/
    public void showAskQuestionDialog(final int topicId) {
        // Builds the question dialog for topicId with two actions: share a question link for
        // selectedTopic, or submit the typed question.
        final Dialog dialog = new Dialog(TopicListActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setContentView(R.layout.dialog_ask_question);
        ((RelativeLayout) dialog.findViewById(R.id.relCloseDialog)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });


        RelativeLayout relShareQuestion = (RelativeLayout) dialog.findViewById(R.id.relShareQuestion);
        TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
        final EditText edtEnterQuestion = (EditText) dialog.findViewById(R.id.edtEnterQuestion);
        TextView txtSumitDetails = (TextView) dialog.findViewById(R.id.txtSumitDetails);
        tvDialogTitle.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("ask_your_que", ""));

        // The share action uses selectedTopic.id, not the topicId passed to this method, and
        // leaves the dialog open.
        relShareQuestion.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appHelper.isNetworkAvailable())
                {
                    Log.e("aaaa","aaaaaa");
                    new QuestionShareTask().execute(new String[0]);
                }

                else
                    appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_internet", ""));
            }
        });

        txtSumitDetails.setOnClickListener(  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strQuestion = edtEnterQuestion.getText().toString();
                // Only an empty string is refused; whitespace-only text passes isEmpty and is
                // sent.
                if (!strQuestion.isEmpty()) {
                    if (appHelper.isNetworkAvailable()) {
                        new AskQuestionTask(topicId, strQuestion).execute(new String[0]);
                        // The dialog closes right after the task starts. If the request fails, its
                        // message is shown and the typed question is lost.
                        dialog.dismiss();
                    } else
                        appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_internet", ""));
                } else
                    appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("please_enter_question", ""));
            }
        });

        dialog.show();


    }

    /**
     * Posts the question together with user, topic, event and organization ids; the three ids
     * other than topic come from preferences.
     */
    public class AskQuestionTask extends AsyncTask {
        public int success, topicId;
        public String message = "", url = "", question = "";

        public AskQuestionTask(int topicId, String question) {
            this.topicId = topicId;
            this.question = question;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                // Five pairs are added, so the list grows past its initial capacity of three.
                List<NameValuePair> nameValuePairs = new ArrayList<>(3);
                nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(appHelper.getPreference(
                        "user_id"))));
                nameValuePairs.add(new BasicNameValuePair("question", this.question));
                nameValuePairs.add(new BasicNameValuePair("topic_id", String.valueOf(topicId)));
                nameValuePairs.add(new BasicNameValuePair("event_id", String.valueOf(appHelper.getPreference(
                        "selected_event_id"))));
                nameValuePairs.add(new BasicNameValuePair("organization_id", String.valueOf(appHelper.getPreference(
                        "selected_organization_id"))));
                url = "https://www.app-backend.example/api/" + "question";
                // Create a new HttpClient and Post Header
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(this.url);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                InputStream is = httpClient.execute(httpPost).getEntity().getContent();
                try {
                    String strResult = AppHelper.readStream(is);
                    JSONObject jsonObject = new JSONObject(strResult);
                    // success is stored before message is read, so if message is missing, success
                    // can already be 1. The activity then still finishes, and the exception's text
                    // is shown.
                    success = jsonObject.getInt("success");
                    message = jsonObject.getString("message");
                    is.close();
                } catch (Exception e) {
                    message = e.getMessage();
                }
            } catch (Exception e) {
                message = getResources().getString(R.string.app_name);
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            // The server's or the error's message shows either way. Success also finishes the
            // whole activity, not just the dialog.
            appHelper.showMessage(message);
            if (success == 1) {
                finish();
            }
        }
    }

    /*************************Question Share Task *************************/
    public class QuestionShareTask extends AsyncTask {
        /**
         * Requests a share link for a question on selectedTopic, using its id and user_id in the
         * query string.
         */
        public String url = "", link = "", message = "";
        public int success = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                url = "https://www.app-backend.example/api/v2/question-sharelink?topic_id=" +
                        selectedTopic.id + "&user_id=" + appHelper.getPreference("user_id");
                Log.e("strDecisionSharingAsync", url);
                InputStream is = new DefaultHttpClient().execute(new HttpGet(url)).getEntity().getContent();
                try {
                    String strResult = AppHelper.readStream(is);
                    try {
                        JSONObject jsonObject = new JSONObject(strResult);
                        success = jsonObject.getInt("success");
                        // When success is not 1, the message is kept to be shown.
                        if (success == 1) {
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            link = jsonData.getString("link");
                        } else
                            message = jsonObject.getString("message");
                    } catch (Exception e) {
                        // If data or link fails to parse after success was read as 1, link stays
                        // empty and the share text has an empty line where the link would be.
                        e.printStackTrace();
                    }
                    is.close();
                } catch (Exception e) {
                    message = "Error occured: " + e.toString();
                }
            } catch (Exception e) {
                message = getResources().getString(R.string.app_name);
            }
            return null;
        }

        /**
         * The chooser opens only when the link arrived; a failed request shows its message instead.
         */
        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            if (success != 1) {
                appHelper.showMessage(message);
                return;
            }
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            // Text layout: question_share, a space, the topic name, a space, question_share_one, a
            // blank line, the link, a blank line, then the thankyou string.
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.question_share) + " " +
                    selectedTopic.topicName + " " + getString(R.string.question_share_one) + "\n\n" +
                    link + "\n\n" + getString(R.string.thankyou));
            startActivity(Intent.createChooser(share, getResources().getString(R.string.app_name)));
        }
    }

    /************************* Program Guide Task *************************/
    public class ProgramGuideTask extends AsyncTask {
        /**
         * Fetches the program guide for topicId; the guide text arrives in the response's message
         * field.
         */
        public int topicId, success = 0;
        public String url = "", message = "";

        public ProgramGuideTask(int topicId) {
            this.topicId = topicId;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {

                url = "https://www.app-backend.example/api/program-guide?topic_id=" + topicId;
                Log.e("strProgramURL", url + "_");
                InputStream is = new DefaultHttpClient().execute(new HttpGet(url)).getEntity().getContent();
                try {
                    String strResult = AppHelper.readStream(is);
                    try {
                        JSONObject jsonObject = new JSONObject(strResult);
                        success = jsonObject.getInt("success");
                        // On success the message holds the guide text that the dialog displays.
                        message = jsonObject.getString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    is.close();
                } catch (Exception e) {
                    message = "Error occured: " + e.toString();
                }
            } catch (Exception e) {
                message = getResources().getString(R.string.app_name);
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            // Both success 1 and a non-empty message are needed. A success with an empty message,
            // or any failure, shows the no_record text rather than the error message.
            if (success == 1 && !message.isEmpty()) {
                final Dialog dialog = new Dialog(TopicListActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                dialog.setContentView(R.layout.dialog_program_guide);
                RelativeLayout relCloseDialog = (RelativeLayout) dialog.findViewById(R.id.relCloseDialog);
                TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
                TextView txtProgramGuide = (TextView) dialog.findViewById(R.id.txtProgramGuide);
                tvDialogTitle.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("program_guide_full", ""));
                txtProgramGuide.setText(message);
                // The close control dismisses through a listener built with this task and the
                // dialog.
                relCloseDialog.setOnClickListener(new TopicListDialogDismissListener(this, dialog));
                dialog.show();
            } else
                appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_record", ""));

        }
    }

}
