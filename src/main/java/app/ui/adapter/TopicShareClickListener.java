package app.ui.adapter;

import android.view.View;

import app.listeners.TopicListItemClickListener;

/**
 * Forwards a topic tap as click action 1.
 */
public class TopicShareClickListener implements View.OnClickListener {
    public final TopicAdapter adapter;
    public final int position;

    public TopicShareClickListener(TopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The listener must be a TopicListItemClickListener or the cast throws.
        if (adapter.listener != null) {
            ((TopicListItemClickListener) adapter.listener).onItemAction(
                position,
                view,
                1
            );
        }
    }
}
