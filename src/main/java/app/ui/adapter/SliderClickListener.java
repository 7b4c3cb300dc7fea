package app.ui.adapter;

import android.view.View;

import app.listeners.EventDashboardAnnouncementClickListener;

/**
 * Sends image taps on to the slider adapter's listener with the position bound.
 */
public class SliderClickListener implements View.OnClickListener {
    public final ImageSliderAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        // The cast fails at tap time if the listener is of another type.
        if (adapter.listener != null) {
            ((EventDashboardAnnouncementClickListener) adapter.listener).onItemAction(position, v, 1);
        }
    }

    public SliderClickListener(ImageSliderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
