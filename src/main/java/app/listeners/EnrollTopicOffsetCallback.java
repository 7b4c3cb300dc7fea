/*
 * A player listener that waits for the ready callback before it loads anything.
 */
package app.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import com.fenredor.androidapp.Activity.EnrollTopicListActivity;

/**
 * Starts the player on the activity's videoId from the start, at offset 0.
 */
public class EnrollTopicOffsetCallback extends AbstractYouTubePlayerListener {

    public final EnrollTopicListActivity activity;

    public EnrollTopicOffsetCallback(EnrollTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady(YouTubePlayer youTubePlayer) {
        // videoId is read when the player reports ready, not when this callback is built, so the
        // activity can change it at any point up to then.
        youTubePlayer.loadVideo(activity.videoId, 0.0F);
    }
}
