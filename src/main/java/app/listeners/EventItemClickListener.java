/*
 * Handles taps in the event list: for action type 1 it writes the tapped event's id, name and
 * organization id into the session store, then saves that choice through the activity when the
 * network is up, or shows the stored "nonetwork" text otherwise.
 */
package app.listeners;

import android.preference.PreferenceManager;
import android.view.View;

import app.ui.adapter.EventAdapter;

import app.models.Event;

import com.fenredor.androidapp.Activity.EventListActivity;

public class EventItemClickListener implements EventAdapter.OnEventClickListener {

    public final EventListActivity.FetchEventsTask task;

    public EventItemClickListener(EventListActivity.FetchEventsTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(int position, View view, int actionType) {
        if (actionType == 1) {
            Event item = task.activity.events.get(position);
            // The three keys are written before the network check, so they stay set even when the
            // save is skipped offline.
            task.activity.sessionManager.put("selected_event_id", item.id);
            task.activity.sessionManager.put("selected_event_name", item.name);
            task.activity.sessionManager.put("selected_organization_id", item.organizationId);
            if (task.activity.sessionManager.isNetworkAvailable()) {
                task.activity.saveSelectedEvent();
            } else {
                task.activity.sessionManager.showMessage(PreferenceManager.getDefaultSharedPreferences(task.activity.sessionManager.context).getString("nonetwork", ""));
            }
        }
    }
}
