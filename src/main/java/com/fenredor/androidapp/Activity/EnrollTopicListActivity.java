/*
 * Lists the topics of the selected organization, lets the user enroll in one, and can then play
 * that topic's YouTube video in a dialog. onCreate builds a non-cancelable loading dialog and a
 * vertical list. It starts LoadTopicsTask only when the network is available. LoadTopicsTask
 * clears the shared topics list, fetches and parses a JSON topic list in the background, then on
 * the UI thread either shows the list with an EnrollShareAdapter or shows the no-record text.
 * EnrollTopicTask posts the user and topic ids. When the reply has success 1, it copies
 * selectedTopic's youtubeUrl into videoId and opens showVideoDialog if that value is non-empty.
 * Both tasks show progressDialog before their work and dismiss it afterwards.
 */
package com.fenredor.androidapp.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.EnrollTopicItemListener;
import app.listeners.EnrollTopicOffsetCallback;
import app.model.Topic;
import app.ui.adapter.EnrollShareAdapter;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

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

public class EnrollTopicListActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public TextView noRecordText;
    public LinearLayoutManager layoutManager;
    public EnrollShareAdapter adapter;
    public AppHelper appHelper;
    public LoadingDialog progressDialog;
    /**
     * Cleared on the UI thread in LoadTopicsTask.onPreExecute, filled on its background thread,
     * then handed to the adapter in onPostExecute.
     */
    public ArrayList<Topic> topics = new ArrayList<>();
    /**
     * Read by EnrollTopicTask.onPostExecute after a successful enrollment, so it must be assigned
     * before such a task completes.
     */
    public Topic selectedTopic;
    /**
     * Starts empty and is set only after a successful enrollment, just before the video dialog may
     * be opened.
     */
    public String videoId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrolltopiclist);
        ActivityBinder.bind(this);
        appHelper = new AppHelper(this);
        // setupToolbar reads appHelper.context, so it has to follow the AppHelper assignment.
        setupToolbar();

        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        // The spinner is given a single color, the app's primary color.
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        // The dialog cannot be cancelled, so it stays up until a task's onPostExecute dismisses
        // it.
        progressDialog.setCancelable(false);

        recyclerView = (RecyclerView) findViewById(R.id.rvTopicList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        noRecordText = (TextView) findViewById(R.id.txtNoRecord);
        noRecordText.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_record", ""));

        // With no connection, no task runs and only the stored "no_internet" message is shown.
        if (appHelper.isNetworkAvailable())
            new LoadTopicsTask(this).execute(new String[0]);
        else
            appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_internet", ""));
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("enroll", ""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showVideoDialog() {
        final Dialog dialog = new Dialog(EnrollTopicListActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_enroll_video);
        final YouTubePlayerView playerView = (YouTubePlayerView) dialog.findViewById(R.id.youtube_player_view);
        // The player library needs automatic initialization turned off before initialize is called
        // by hand with the callback.
        playerView.setEnableAutomaticInitialization(false);
        playerView.initialize(new EnrollTopicOffsetCallback(this));
        ((RelativeLayout) dialog.findViewById(R.id.relCloseDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Releasing the player on dismiss covers both the close button and any other way the
        // dialog is dismissed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                playerView.release();
            }
        });
        dialog.show();
    }

    /**
     * A static nested task that reaches the screen only through its activity field. It reads and
     * writes that activity's topics, progressDialog, views and adapter directly.
     */
    public static class LoadTopicsTask extends AsyncTask {
        public final EnrollTopicListActivity activity;
        public String url = "";
        /**
         * Stays 0 unless a reply is parsed, so an unreachable server counts as not successful.
         */
        public int success;

        public LoadTopicsTask(EnrollTopicListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clearing here, before the background fill, keeps a repeated load from appending
            // duplicate topics.
            activity.topics.clear();
            activity.progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                // The selected organization id is stored in preferences and appended as the only
                // query parameter.
                url = "https://www.app-backend.example/api/topics?organization_id=" +
                        activity.appHelper.getPreference("selected_organization_id");
                Log.e("strTopicURL", url + "_");
                InputStream is = new DefaultHttpClient().execute(new HttpGet(url)).getEntity().getContent();
                try {
                    JSONObject jsonObject = new JSONObject(AppHelper.readStream(is));
                    success = jsonObject.getInt("success");
                    // Only success 1 adds topics. Any other value leaves the list empty, and
                    // onPostExecute then shows the no-record text.
                    if (success == 1) {
                        JSONArray jsonData = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonData.length(); i++) {
                            JSONObject topic = jsonData.getJSONObject(i);
                            Topic item = new Topic();
                            item.id = topic.getInt("id");
                            item.topicName = topic.getString("topic_name");
                            item.topicDate = topic.getString("topic_date");
                            // description and youtube_id are optional, so a missing or JSON-null
                            // value leaves the Topic's own default. id, topic_name and topic_date
                            // are required. If entry 3 lacks topic_name, getString throws, the
                            // inner catch ends the loop, and entries 0 to 2 stay in the list.
                            if (topic.has("description") && !topic.isNull("description"))
                                item.description = topic.getString("description");
                            if (topic.has("youtube_id") && !topic.isNull("youtube_id"))
                                item.setYoutubeUrl(topic.getString("youtube_id"));
                            activity.topics.add(item);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the inner catch, so the stream is closed even when parsing failed.
                is.close();
            } catch (Exception e) {
                String str = "Error occured: " + e.toString();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            activity.progressDialog.dismiss();
            // The topic count alone chooses the view: one topic or more shows the list, and zero
            // shows the no-record text.
            if (activity.topics.size() > 0) {
                activity.noRecordText.setVisibility(View.GONE);
                activity.recyclerView.setVisibility(View.VISIBLE);
                // Each load builds a new adapter over the shared topics list.
                activity.adapter = new EnrollShareAdapter(activity, activity.topics);
                activity.recyclerView.setAdapter(activity.adapter);
                // The item listener is built from this task, so item events can reach the activity
                // through the task's field.
                activity.adapter.listener = new EnrollTopicItemListener(this);
            } else {
                activity.noRecordText.setVisibility(View.VISIBLE);
                activity.recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An inner class, so it uses the enclosing activity's progressDialog, appHelper, selectedTopic
     * and videoId directly. The topic to enroll comes in through the constructor.
     */
    public class EnrollTopicTask extends AsyncTask {
        public int success, topicId;
        public String message = "", url = "";

        public EnrollTopicTask(int topicId) {
            this.topicId = topicId;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                // The two form fields are the stored user id and the topic id as a decimal string,
                // for example topicId 42 becomes "42".
                List<NameValuePair> nameValuePairs = new ArrayList<>(2);
                nameValuePairs.add(new BasicNameValuePair("user_id", appHelper.getPreference("user_id")));
                nameValuePairs.add(new BasicNameValuePair("topic_id", String.valueOf(topicId)));
                url = "https://www.app-backend.example/api/" + "v1/enroll-topic";
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                // The fields are sent as a URL-encoded form body.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                InputStream is = httpClient.execute(httpPost).getEntity().getContent();
                try {
                    JSONObject jsonObject = new JSONObject(AppHelper.readStream(is));
                    success = jsonObject.getInt("success");
                    message = jsonObject.getString("message");
                } catch (Exception e) {
                    // When parsing fails, the exception text becomes the message shown to the
                    // user. success then keeps its earlier value, which is 0 for a new task.
                    message = e.getMessage();
                }
                is.close();
            } catch (Exception e) {
                // When the request itself fails, the app name string is shown in place of a server
                // message.
                message = getResources().getString(R.string.app_name);
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The message is shown for every outcome, before the success check.
            appHelper.showMessage(message);
            if (success == 1) {
                videoId = selectedTopic.youtubeUrl;
                // Only a non-empty video id opens the player dialog.
                if (!videoId.isEmpty())
                    showVideoDialog();
            }
        }
    }
}
