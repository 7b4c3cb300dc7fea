/*
 * Sends action id 3 for a topic row, with the row index, to the TopicAdapter's listener;
 * TopicAdapter attaches this listener to the guide area.
 */
package app.ui.adapter;

import android.view.View;

public class TopicGuideClickListener implements View.OnClickListener {

    public final TopicAdapter adapter;
    /**
     * The row index is captured when the row is bound.
     */
    public final int position;

    public TopicGuideClickListener(TopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener!=null) adapter.listener.onItemAction(position, v, 3);
    }
}
