package app.ui.adapter;

import android.view.View;

import app.listeners.TopicListItemClickListener;

/**
 * Forwards a tap on a topic's guide area as action id 3, using the position captured at bind time.
 */
public class TopicGuideClickListener implements View.OnClickListener {

    public final TopicAdapter adapter;
    public final int position;

    public TopicGuideClickListener(TopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The stored listener must also implement TopicListItemClickListener, or this cast throws
        // on tap.
        if (adapter.listener!=null) ((TopicListItemClickListener) adapter.listener).onItemAction(position, v, 3);
    }
}
