/*
 * Prepares the preview player once it is ready. It loads or cues the selected video's id at time
 * zero, creates a default UI controller, makes the controller's view the player's custom UI, and
 * registers the full-screen callback for this screen.
 */
package app.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;

import com.fenredor.androidapp.Activity.VideoPreviewActivity;

public class VideoPreviewFullscreenListener extends AbstractYouTubePlayerListener {

    public final VideoPreviewActivity activity;

    public VideoPreviewFullscreenListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady(YouTubePlayer youTubePlayer) {
        YouTubePlayerUtils.loadOrCueVideo(
                youTubePlayer,
                activity.getLifecycle(),
                activity.videoModel.videoId,
                0f
        );
        // The controller is stored on the activity so that the full-screen callback registered
        // next can hide its custom actions on exit.
        activity.playerUiController = new DefaultPlayerUiController(activity.youTubePlayerView, youTubePlayer);
        activity.youTubePlayerView.setCustomPlayerUi(activity.playerUiController.getRootView());
        activity.youTubePlayerView.addFullScreenListener(new VideoFullscreenListener(activity));
    }
}
