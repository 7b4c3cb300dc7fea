package app.listeners;

import android.content.pm.ActivityInfo;

import b.a.a.a.a.a;
import b.a.a.a.b.h.c_2;

import com.fenredor.androidapp.Activity.VideoPreviewActivity;

/**
 * Switches orientation and the activity's layout when the player enters or leaves fullscreen.
 */
public class VideoFullscreenListener implements c_2 {
    public final VideoPreviewActivity activity;

    public VideoFullscreenListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Landscape is requested before the helper resizes views for fullscreen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        activity.helperBridge.enterFullScreen();
        activity.onFullScreenEntered();
    }

    @Override
    public void b() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        activity.helperBridge.exitFullScreen();
        ((a)activity.youTubePlayerView.getPlayerUiController()).a(false);
        ((a)activity.youTubePlayerView.getPlayerUiController()).b(false);
    }
}
