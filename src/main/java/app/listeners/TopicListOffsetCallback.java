package app.listeners;

import b.a.a.a.b.f_2;
import b.a.a.a.b.h.a;

import com.fenredor.androidapp.Activity.TopicListActivity;

/**
 * Starts the player on the activity's videoId from offset 0.
 */
public class TopicListOffsetCallback extends a {

    public final TopicListActivity activity;

    public TopicListOffsetCallback(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(f_2 youTubePlayer) {
        youTubePlayer.a(activity.videoId, 0.0F);
    }
}
