/*
 * Streams the video at the URL from the strVideoUrl extra in a VideoView with standard media
 * controls. The loading dialog is shown before the URI is set and dismissed by whichever fires,
 * the prepared or the error callback, and playback starts only once the player is prepared.
 */
package com.fenredor.androidapp.Activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

/**
 * Plays a shared video file from its URL in a VideoView.
 */
public class PlayNormalVideoActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public LoadingDialog progressDialog;
    public VideoView videoView;
    public AppHelper helper;
    public String videoUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playnormalvideo);
        ActivityBinder.bind(this);
        helper = new AppHelper(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoUrl = extras.getString("strVideoUrl");
        }

        // setupToolbar reads helper.context, so helper is created before it.
        setupToolbar();

        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        progressDialog.setCancelable(false);

        videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        // Anchoring places the control bar over the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // Playback starts here rather than right after setVideoURI, because the stream must be
        // prepared first.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                progressDialog.dismiss();
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                progressDialog.dismiss();
                // Returning false tells VideoView this listener did not handle the error, so
                // VideoView goes on with its own error handling.
                return false;
            }
        });
        // Shown before setVideoURI so it covers the whole preparation.
        progressDialog.show();
        videoView.setVideoURI(Uri.parse(videoUrl));
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView txtToolbarTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("video", ""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
