package app.ui.adapter;

import android.view.View;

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
        if (adapter.listener != null) {
            adapter.listener.onItemAction(
                position,
                view,
                2
            );
        }
    }
}
