/*
 * Once the player reports ready, it loads the activity's videoId from the start and replaces the
 * player view's UI with a DefaultPlayerUiController. The controller is kept on the activity as
 * playerUiController.
 */
package app.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;

import com.fenredor.androidapp.Activity.TopicListActivity;

public class TopicListOffsetCallback extends AbstractYouTubePlayerListener {

    public final TopicListActivity activity;

    public TopicListOffsetCallback(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady(YouTubePlayer youTubePlayer) {
        youTubePlayer.loadVideo(activity.videoId, 0.0F);
        // The controller is built here because its constructor needs the ready player instance
        // passed to onReady; the next line uses its root view.
        activity.playerUiController = new DefaultPlayerUiController(activity.youtubePlayerView, youTubePlayer);
        activity.youtubePlayerView.setCustomPlayerUi(activity.playerUiController.getRootView());
    }
}
