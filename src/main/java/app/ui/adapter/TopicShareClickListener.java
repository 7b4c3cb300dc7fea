/*
 * Reports a tap on a topic row to TopicAdapter's listener via onItemAction as action 1, with the
 * bind-time position. SecondaryActionClickListener sends action 2 to the same listener.
 */
package app.ui.adapter;

import android.view.View;

public class TopicShareClickListener implements View.OnClickListener {
    public final TopicAdapter adapter;
    public final int position;

    public TopicShareClickListener(TopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemAction(
                position,
                view,
                1
            );
        }
    }
}
