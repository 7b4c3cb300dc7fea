package app.ui.adapter;

import android.view.View;

import app.listeners.PrayerRequestItemClickListener;

/**
 * Forwards a page click from PrayerRequestAdapter with action 1. It uses the position captured at
 * bind time.
 */
public class PrayerRequestVisitorLabelClickListener implements View.OnClickListener {


    public final PrayerRequestAdapter adapter;
    public final int position;
    public PrayerRequestVisitorLabelClickListener(PrayerRequestAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // The cast requires the adapter's itemListener to implement
        // PrayerRequestItemClickListener.
        if(this.adapter.itemListener!=null) {
            ((PrayerRequestItemClickListener) this.adapter.itemListener).onItemAction(this.position, view,1);
        }
    }
}
