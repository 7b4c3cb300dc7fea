package app.ui.adapter;

import android.view.View;

import app.listeners.TopicListItemClickListener;

/**
 * Forwards a topic's secondary action as click action 2, distinct from action 1 in
 * TopicShareClickListener.
 */
public class SecondaryActionClickListener implements View.OnClickListener {
    public final TopicAdapter adapter;
    public final int position;

    public SecondaryActionClickListener(TopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Listener must be a TopicListItemClickListener or the cast fails.
        if (adapter.listener != null) {
            ((TopicListItemClickListener) adapter.listener).onItemAction(
                position,
                view,
                2
            );
        }
    }
}
