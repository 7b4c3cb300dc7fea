/*
 * Shows a YouTube player for the id passed as youtube_id, under a toolbar titled from stored
 * texts. The player view follows the activity lifecycle, a tracker records the player's state, and
 * initialization is handed to PlayVideoFullscreenListener, which receives this activity.
 * onFullScreenEntered adds rewind and fast-forward actions that seek through SeekClickListener
 * using that same tracker.
 */
package com.fenredor.androidapp.Activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.listeners.PlayVideoFullscreenListener;
import app.ui.util.AppHelper;
import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;
import com.fenredor.androidapp.Utils.FullScreenHelper;
import com.fenredor.androidapp.Utils.SeekClickListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;

/**
 * Plays a shared file's YouTube video, with fullscreen handling.
 */
public class PlayVideoActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public AppHelper helper;
    public YouTubePlayerView youTubePlayerView;
    public DefaultPlayerUiController playerUiController;
    public FullScreenHelper playerHelper;
    /**
     * Created with the activity, so the one tracker is both registered on the player and handed to
     * the seek actions.
     */
    public YouTubePlayerTracker playerTracker = new YouTubePlayerTracker();
    public String videoId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playvideo);
        ActivityBinder.bind(this);
        helper = new AppHelper(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoId = extras.getString("youtube_id");
        }

        setupToolbar();

        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtubePlayerView);
        // Built after setupToolbar because it receives the toolbar, which is null before that
        // call.
        playerHelper = new FullScreenHelper(this, toolbar);
        // Registering the view as an observer passes this activity's lifecycle events to the
        // player view.
        getLifecycle().addObserver(youTubePlayerView);
        // Added before initialize, so the tracker sees player events from the start.
        youTubePlayerView.addYouTubePlayerListener(playerTracker);
        youTubePlayerView.initialize(new PlayVideoFullscreenListener(this));
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView txtToolbarTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("video", ""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * In fullscreen the player shows rewind and forward actions; leaving fullscreen hides them.
     */
    public void onFullScreenEntered() {
        // The two actions seek by -15 and +15 using the tracker's recorded state;
        // playerUiController must be set before fullscreen is entered.
        playerUiController.setCustomAction1(ContextCompat.getDrawable(this, android.R.drawable.ic_media_rew), new SeekClickListener(youTubePlayerView, playerTracker, -15f));
        playerUiController.setCustomAction2(ContextCompat.getDrawable(this, android.R.drawable.ic_media_ff), new SeekClickListener(youTubePlayerView, playerTracker, 15f));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed, so both ways out use the same slide animation.
            onBackPressed();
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
