package app.listeners;

import b.a.a.a.b.f_2;
import b.a.a.a.b.h.a;
import b.h.a.d.j.b_2;

import com.fenredor.androidapp.Activity.PlayVideoActivity;

/**
 * Once the player is ready, loads the activity's video id from 0 seconds and wires fullscreen
 * callbacks.
 */
public class PlayVideoFullscreenListener extends a {

    public final PlayVideoActivity activity;

    public PlayVideoFullscreenListener(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(f_2 youTubePlayer) {
        b_2.a(
                youTubePlayer,
                activity.getLifecycle(),
                activity.videoId,
                0f
        );
        activity.youTubePlayerView.a(new PlayVideoFullscreenCallback(activity));
    }
}
