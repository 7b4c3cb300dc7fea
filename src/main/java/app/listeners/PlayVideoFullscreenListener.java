/*
 * Sets up the player once it reports ready. It loads or cues the activity's video from the start,
 * builds a default UI controller, installs that controller's view as the custom player UI, and
 * registers the full-screen callback.
 */
package app.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;

import com.fenredor.androidapp.Activity.PlayVideoActivity;

public class PlayVideoFullscreenListener extends AbstractYouTubePlayerListener {

    public final PlayVideoActivity activity;

    public PlayVideoFullscreenListener(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady(YouTubePlayer youTubePlayer) {
        // Passing the activity lifecycle means the video plays at once only if the activity is
        // resumed and is otherwise just cued; 0f starts it at the beginning.
        YouTubePlayerUtils.loadOrCueVideo(
                youTubePlayer,
                activity.getLifecycle(),
                activity.videoId,
                0f
        );
        activity.playerUiController = new DefaultPlayerUiController(activity.youTubePlayerView, youTubePlayer);
        activity.youTubePlayerView.setCustomPlayerUi(activity.playerUiController.getRootView());
        activity.youTubePlayerView.addFullScreenListener(new PlayVideoFullscreenCallback(activity));
    }
}
