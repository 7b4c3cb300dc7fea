package app.ui.adapter;

import android.view.View;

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

        if(this.adapter.itemListener!=null) {
            // This sends the same code 1 as the visitor value listener, so only the view argument
            // tells the two taps apart.
            this.adapter.itemListener.onItemAction(this.position, view,1);
        }
    }
}
