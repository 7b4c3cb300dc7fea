/*
 * Reports the bind-time row index to onItemClick with flag 1. The listener is read at tap time, so
 * one assigned after binding still receives taps, and a null listener drops them.
 */
package app.ui.adapter;

import android.view.View;

/**
 * Sends visitor-name taps on to the visitation adapter's listener.
 */
public class VisitationClickListener implements View.OnClickListener {
    public final VisitationAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position, v, 1);
        }
    }

    public VisitationClickListener(VisitationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
