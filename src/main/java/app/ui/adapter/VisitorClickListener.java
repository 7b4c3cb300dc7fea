/*
 * Calls onItemClick on the VisitorAdapter's listener with the bind-time row index and action 1. It
 * reads the listener at tap time and does nothing when the listener is null.
 */
package app.ui.adapter;

import android.view.View;

/**
 * Passes visitor taps to the adapter's listener, the activity's VisitorClickHandler.
 */
public class VisitorClickListener implements View.OnClickListener {
    public final VisitorAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position, v, 1);
        }
    }

    public VisitorClickListener(VisitorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
