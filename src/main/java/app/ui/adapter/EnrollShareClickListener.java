/*
 * Handles a tap on a topic's share area when the adapter has a listener. It reaches the
 * EnrollTopicListActivity through that listener's task and marks the topic at this row as
 * selected. It then starts an EnrollTopicTask for that topic's id, or shows the "no_internet"
 * preference text when no network is available.
 */
package app.ui.adapter;

import android.preference.PreferenceManager;
import android.view.View;

import com.fenredor.androidapp.Activity.EnrollTopicListActivity;

import app.listeners.EnrollTopicItemListener;
import app.ui.util.AppHelper;

public class EnrollShareClickListener implements View.OnClickListener {
    public final EnrollShareAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            EnrollTopicItemListener listener = (EnrollTopicItemListener) adapter.listener;
            // select the tapped topic, then start enrolling in it when a connection is available
            EnrollTopicListActivity activity = listener.task.activity;
            // The index goes into the activity's topics list rather than adapter.items, so both
            // lists must hold the same topics in the same order. The selection is made even when
            // the device is offline.
            activity.selectedTopic = activity.topics.get(position);
            if (listener.task.activity.appHelper.isNetworkAvailable()) {
                EnrollTopicListActivity owner = listener.task.activity;
                owner.new EnrollTopicTask(owner.selectedTopic.id).execute();
            } else {
                AppHelper helper = listener.task.activity.appHelper;
                helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("no_internet", ""));
            }
        }
    }

    public EnrollShareClickListener(EnrollShareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
