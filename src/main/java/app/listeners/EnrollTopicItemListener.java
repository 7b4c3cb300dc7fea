/*
 * Serves as the enroll share adapter's listener and stores the topic-loading task; its body adds
 * nothing beyond keeping that task.
 */
package app.listeners;

import app.ui.adapter.EnrollShareAdapter;

import com.fenredor.androidapp.Activity.EnrollTopicListActivity;

public class EnrollTopicItemListener implements EnrollShareAdapter.EnrollShareListener {
    public final EnrollTopicListActivity.LoadTopicsTask task;

    public EnrollTopicItemListener(EnrollTopicListActivity.LoadTopicsTask task) {
        this.task = task;
    }
}
