/*
 * Reports a tap on an event row to EventAdapter's listener as click action 1, with the position
 * captured at bind time. The tap is ignored when no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class EventClickListener implements View.OnClickListener {
    public final EventAdapter adapter;
    public final int position;

    public EventClickListener(EventAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(
                position,
                view,
                1
            );
        }
    }
}
