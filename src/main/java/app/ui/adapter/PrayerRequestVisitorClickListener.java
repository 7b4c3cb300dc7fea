/*
 * Keeps an adapter and a position fixed at construction and, on click, calls the adapter's
 * itemListener only when it is non-null, so clicks made before a listener is set are ignored.
 */
package app.ui.adapter;

import android.view.View;

/**
 * Forwards row clicks from PrayerRequestAdapter with action code 1.
 */
public class PrayerRequestVisitorClickListener implements View.OnClickListener {


    public final PrayerRequestAdapter adapter;
    /**
     * Fixed when the listener is made, so it can point at the wrong item if rows move without a
     * rebind.
     */
    public final int position;
    public PrayerRequestVisitorClickListener(PrayerRequestAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        if(this.adapter.itemListener!=null) {
            this.adapter.itemListener.onItemAction(this.position, view,1);
        }
    }
}
