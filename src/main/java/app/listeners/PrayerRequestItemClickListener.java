package app.listeners;

import android.preference.PreferenceManager;
import android.view.View;

import app.ui.adapter.PrayerRequestAdapter;

import com.fenredor.androidapp.Activity.CmCenterPrayerRequestActivity;

/**
 * Opens detail for a tapped prayer request when online; only action type 1 reacts.
 */
public class PrayerRequestItemClickListener implements PrayerRequestAdapter.OnItemClickListener {

    public final CmCenterPrayerRequestActivity.PrayerRequestTask adapter;

    public PrayerRequestItemClickListener(CmCenterPrayerRequestActivity.PrayerRequestTask adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemAction(int position, View view, int actionType) {
        if (actionType == 1) {
            // The selection is stored first, since the contact task reads it.
            adapter.activity.selectedRequest = adapter.activity.adapter.items.get(position);

            if (adapter.activity.prayerHelper.isNetworkAvailable()) {
                adapter.activity.new VisitorContactTask().execute();
            } else {
                // Offline taps show the "no_internet" preference text.
                adapter.activity.prayerHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(adapter.activity.prayerHelper.context).getString("no_internet", ""));
            }
        }
    }

}
