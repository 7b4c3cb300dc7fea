/*
 * Keeps the video screen in step with the player's full-screen state. Entering locks the screen to
 * landscape, lets the helper expand the view and notifies the activity. Leaving returns to
 * portrait, collapses the view and hides both custom player actions.
 */
package app.listeners;

import android.content.pm.ActivityInfo;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;

import com.fenredor.androidapp.Activity.PlayVideoActivity;

public class PlayVideoFullscreenCallback implements YouTubePlayerFullScreenListener {
    public final PlayVideoActivity activity;

    public PlayVideoFullscreenCallback(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYouTubePlayerEnterFullScreen() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.playerHelper.enterFullScreen();

        activity.onFullScreenEntered();
    }

    @Override
    public void onYouTubePlayerExitFullScreen() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.playerHelper.exitFullScreen();
        // playerUiController must already exist here; the ready listener creates it before it
        // registers this callback.
        activity.playerUiController.showCustomAction1(false);
        activity.playerUiController.showCustomAction2(false);
    }
}
