package app.listeners;

import b.a.a.a.b.f_2;
import b.a.a.a.b.h.a;
import b.h.a.d.j.b_2;

import com.fenredor.androidapp.Activity.VideoPreviewActivity;

/**
 * Once the player is ready, loads the activity's video and wires fullscreen handling.
 */
public class VideoPreviewFullscreenListener extends a {

    public final VideoPreviewActivity activity;

    public VideoPreviewFullscreenListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(f_2 youTubePlayer) {
        // Starts the video at 0 seconds, tied to the activity lifecycle.
        b_2.a(
                youTubePlayer,
                activity.getLifecycle(),
                activity.videoModel.videoId,
                0f
        );
        activity.youTubePlayerView.a(new VideoFullscreenListener(activity));
    }
}
