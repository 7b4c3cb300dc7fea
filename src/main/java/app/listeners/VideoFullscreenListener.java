/*
 * Full-screen callback for the video preview screen. Entering locks landscape, expands the player
 * through the helper and notifies the activity. Leaving restores portrait, collapses the player
 * and hides both custom player actions.
 */
package app.listeners;

import android.content.pm.ActivityInfo;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;

import com.fenredor.androidapp.Activity.VideoPreviewActivity;

public class VideoFullscreenListener implements YouTubePlayerFullScreenListener {
    public final VideoPreviewActivity activity;

    public VideoFullscreenListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYouTubePlayerEnterFullScreen() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        activity.fullScreenHelper.enterFullScreen();
        activity.onFullScreenEntered();
    }

    @Override
    public void onYouTubePlayerExitFullScreen() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        activity.fullScreenHelper.exitFullScreen();
        // The UI controller is created in the ready listener before this callback is registered,
        // so it is already set when exit fires.
        activity.playerUiController.showCustomAction1(false);
        activity.playerUiController.showCustomAction2(false);
    }
}
