/*
 * Shows one video item taken from the launching intent, with its title in a text view and its id
 * used for playback in a YouTube player view. The player view follows the activity lifecycle, and
 * the tracker is registered on it and passed with the view to the seek listeners used in
 * fullscreen. onCreate must run setupToolbar before it builds FullScreenHelper, because that
 * helper is given the toolbar field. The share menu item posts the video id, the stored user id
 * and the session id to the server as JSON while a loading dialog is shown, and separate listener
 * classes receive the response and the error. Back navigation, from the button or the toolbar home
 * arrow, closes the screen with a slide animation.
 */
package com.fenredor.androidapp.Activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.listeners.VideoPreviewErrorListener;
import app.listeners.VideoPreviewFullscreenListener;
import app.listeners.VideoShareResponseListener;
import app.model.VideoItem;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import common.ui.screen.setup.ActivityBinder;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenredor.androidapp.R;
import com.fenredor.androidapp.Utils.FullScreenHelper;
import com.fenredor.androidapp.Utils.SeekClickListener;
import com.fenredor.androidapp.Utils.VolleyProvider;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays a video of the video list in the YouTube player and shares its link.
 */
public class VideoPreviewActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public AppHelper helper;
    public LoadingDialog progressDialog;
    public VideoItem videoModel;
    /**
     * Starts empty; if the intent has extras without "strSessionId", Bundle.getString replaces it
     * with null.
     */
    public String sessionId = "";
    public TextView videoTitleText;
    public YouTubePlayerView youTubePlayerView;
    public DefaultPlayerUiController playerUiController;
    public FullScreenHelper fullScreenHelper;
    /**
     * Created at field initialisation, so it already exists when onCreate registers it on the
     * player view.
     */
    public YouTubePlayerTracker playerTracker = new YouTubePlayerTracker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videopreview);
        ActivityBinder.bind(this);
        helper = new AppHelper(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // videoModel is only assigned inside this branch, and onCreate reads its title a few
            // lines later.
            videoModel = (VideoItem) getIntent().getSerializableExtra("videoListModel");
            sessionId = extras.getString("strSessionId");
        }

        setupToolbar();

        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        // Made non-cancelable, so the dialog stays up while a share request is running.
        progressDialog.setCancelable(false);

        videoTitleText = (TextView) findViewById(R.id.txtVideoTitle);
        videoTitleText.setText(videoModel.title);

        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtubePlayerView);
        fullScreenHelper = new FullScreenHelper(this, toolbar, videoTitleText);
        // Registering the view as a lifecycle observer lets it react to the activity's lifecycle
        // events.
        getLifecycle().addObserver(youTubePlayerView);
        // The tracker is added before initialize, so it receives player events from the start of
        // playback.
        youTubePlayerView.addYouTubePlayerListener(playerTracker);
        youTubePlayerView.initialize(new VideoPreviewFullscreenListener(this));
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView txtToolbarTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        // The title text comes from default shared preferences under "video", and is empty when
        // that key is unset.
        txtToolbarTitle.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("video", ""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * In fullscreen the player shows rewind and forward actions; leaving fullscreen hides them.
     */
    public void onFullScreenEntered() {
        // Expects playerUiController to be assigned before this runs; the rewind action gets an
        // offset of -15 and the forward action +15, each paired with the tracker.
        playerUiController.setCustomAction1(ContextCompat.getDrawable(this, android.R.drawable.ic_media_rew), new SeekClickListener(youTubePlayerView, playerTracker, -15f));
        playerUiController.setCustomAction2(ContextCompat.getDrawable(this, android.R.drawable.ic_media_ff), new SeekClickListener(youTubePlayerView, playerTracker, 15f));
    }

    /**
     * Tells the server the video is shared; VideoShareResponseListener opens the share chooser.
     */
    public void shareVideo() {
        // When offline, no request is built and the localized "no_internet" text is shown instead.
        if (helper.isNetworkAvailable()) {
            progressDialog.show();
            RequestQueue requestQueue = VolleyProvider.getInstance(VideoPreviewActivity.this).getRequestQueue();

            JSONObject jsonObject = new JSONObject();
            try {
                // The numeric id is sent as a string value, so an id of 7 becomes "7" in the body.
                jsonObject.put("video_id", String.valueOf(videoModel.id));
                jsonObject.put("user_id", helper.getPreference("user_id"));
                jsonObject.put("session_id", sessionId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String actionURL = "http://media-host.example/api/v1.0?type=share_video";
            // Volley's JsonObjectRequest uses POST when it is given a non-null body, as it is
            // here.
            requestQueue.add(new JsonObjectRequest(actionURL, jsonObject,
                    new VideoShareResponseListener(VideoPreviewActivity.this), new VideoPreviewErrorListener(VideoPreviewActivity.this)));
        } else {
            helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("no_internet", ""));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_file_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes through onBackPressed, so both ways of leaving get the same slide
        // animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.menu_share_file) {
            shareVideo();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
}
