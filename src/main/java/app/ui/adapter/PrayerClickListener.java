package app.ui.adapter;

import android.view.View;

/**
 * Reports a tap to the PrayerAdapter's listener through onItemAction with the bind-time row index
 * and action type 1, and ignores the tap when no listener is set.
 */
public class PrayerClickListener implements View.OnClickListener {
    public final PrayerAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemAction(position, v, 1);
        }
    }

    public PrayerClickListener(PrayerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
