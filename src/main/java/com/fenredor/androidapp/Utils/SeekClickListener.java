/*
 * Seeks a YouTube player relative to its tracked position. A click asks the player view for its
 * player, and the player callback then seeks to the tracker's current second plus offset.
 */
package com.fenredor.androidapp.Utils;

import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * The fullscreen rewind/forward action of the video screens: seeks the player by offset seconds.
 */
public class SeekClickListener implements View.OnClickListener, YouTubePlayerCallback {
    public final YouTubePlayerView youTubePlayerView;
    public final YouTubePlayerTracker playerTracker;
    public final float offset;

    public SeekClickListener(YouTubePlayerView youTubePlayerView, YouTubePlayerTracker playerTracker, float offset) {
        this.youTubePlayerView = youTubePlayerView;
        this.playerTracker = playerTracker;
        this.offset = offset;
    }

    @Override
    public void onClick(View view) {
        // The view hands the player to onYouTubePlayer once it is ready, so a click made before
        // the player loads still seeks.
        youTubePlayerView.getYouTubePlayerWhenReady(this);
    }

    @Override
    public void onYouTubePlayer(YouTubePlayer youTubePlayer) {
        // A negative offset rewinds: at second 42.5 with offset -10 the target is 32.5.
        youTubePlayer.seekTo(playerTracker.getCurrentSecond() + offset);
    }
}
