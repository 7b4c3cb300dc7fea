package app.listeners;

import android.preference.PreferenceManager;
import android.view.View;

import app.ui.adapter.EventAdapter;

import app.model.EventItem;

import com.fenredor.androidapp.Activity.EventListActivity;

/**
 * Stores the tapped event's ids and name, then loads the user's events if online.
 */
public class EventItemClickListener implements EventAdapter.OnEventClickListener {

    public final EventListActivity.FetchEventsTask adapter;

    public EventItemClickListener(EventListActivity.FetchEventsTask adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(int position, View view, int actionType) {
        if (actionType == 1) {
            EventItem item = adapter.activity.events.get(position);
            // Preferences are saved even when offline, so the selection survives the failed fetch.
            adapter.activity.sessionManager.savePreference("selected_event_id", item.eventId);
            adapter.activity.sessionManager.savePreference("selected_event_name", item.eventName);
            adapter.activity.sessionManager.savePreference("selected_organization_id", item.organizationId);
            if (adapter.activity.sessionManager.isNetworkAvailable()) {
                adapter.activity.fetchUserEvents();
            } else {
                // Offline taps show the "nonetwork" text and make no request.
                adapter.activity.sessionManager.showMessage(PreferenceManager.getDefaultSharedPreferences(adapter.activity.sessionManager.context).getString("nonetwork", ""));
            }
        }
    }
}
