package app.listeners;

import b.a.a.a.b.f_2;
import b.a.a.a.b.h.a;

import com.fenredor.androidapp.Activity.EnrollTopicListActivity;

/**
 * Starts the player on the activity's pendingText from the start, at offset 0.
 */
public class EnrollTopicOffsetCallback extends a {

    public final EnrollTopicListActivity activity;

    public EnrollTopicOffsetCallback(EnrollTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(f_2 youTubePlayer) {
        youTubePlayer.a(activity.pendingText, 0.0F);
    }
}
