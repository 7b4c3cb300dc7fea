package app.listeners;

import android.content.pm.ActivityInfo;

import b.a.a.a.a.a;
import b.a.a.a.b.h.c_2;

import com.fenredor.androidapp.Activity.PlayVideoActivity;

/**
 * Switches orientation and the activity's layout when the player enters or leaves fullscreen.
 */
public class PlayVideoFullscreenCallback implements c_2 {
    public final PlayVideoActivity activity;

    public PlayVideoFullscreenCallback(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.playerHelper.enterFullScreen();

        activity.onFullScreenEntered();
    }

    @Override
    public void b() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.playerHelper.exitFullScreen();
        ((a)activity.youTubePlayerView.getPlayerUiController()).a(false);
        ((a)activity.youTubePlayerView.getPlayerUiController()).b(false);
    }
}
