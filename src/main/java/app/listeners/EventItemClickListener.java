package app.listeners;

import android.preference.PreferenceManager;
import android.view.View;

import app.ui.adapter.EventAdapter;

import app.models.Event;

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
            Event item = adapter.activity.events.get(position);
            // Preferences are saved even when offline, so the selection survives the failed fetch.
            adapter.activity.sessionManager.put("selected_event_id", item.id);
            adapter.activity.sessionManager.put("selected_event_name", item.name);
            adapter.activity.sessionManager.put("selected_organization_id", item.organizationId);
            if (adapter.activity.sessionManager.isNetworkAvailable()) {
                adapter.activity.saveSelectedEvent();
            } else {
                // Offline taps show the "nonetwork" text and make no request.
                adapter.activity.sessionManager.showMessage(PreferenceManager.getDefaultSharedPreferences(adapter.activity.sessionManager.context).getString("nonetwork", ""));
            }
        }
    }
}
