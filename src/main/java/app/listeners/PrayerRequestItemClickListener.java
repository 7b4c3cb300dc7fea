/*
 * Handles taps in the prayer request list. Action type 1 stores the tapped item as the selected
 * request, then starts the visitor contact task when online or shows the stored "no_internet" text
 * otherwise.
 */
package app.listeners;

import android.preference.PreferenceManager;
import android.view.View;

import app.ui.adapter.PrayerRequestAdapter;

import com.fenredor.androidapp.Activity.CmCenterPrayerRequestActivity;

public class PrayerRequestItemClickListener implements PrayerRequestAdapter.OnItemClickListener {

    public final CmCenterPrayerRequestActivity.PrayerRequestTask task;

    public PrayerRequestItemClickListener(CmCenterPrayerRequestActivity.PrayerRequestTask task) {
        this.task = task;
    }

    @Override
    public void onItemAction(int position, View view, int actionType) {
        // Other action types are ignored.
        if (actionType == 1) {
            // The selection is stored first, since the contact task reads it.
            task.activity.selectedRequest = task.activity.adapter.items.get(position);

            // The selection stays set even when offline, until the next tap replaces it.
            if (task.activity.prayerHelper.isNetworkAvailable()) {
                task.activity.new VisitorContactTask().execute();
            } else {
                task.activity.prayerHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(task.activity.prayerHelper.context).getString("no_internet", ""));
            }
        }
    }

}
