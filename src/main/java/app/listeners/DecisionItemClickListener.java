/*
 * Reacts to row actions in the decision list. For action type 1 it records the tapped decision on
 * the activity as the selected visitor, then starts a visitor contact task when the network is up,
 * or shows the stored "no_internet" text otherwise.
 */
package app.listeners;

import android.preference.PreferenceManager;
import android.view.View;

import app.ui.adapter.DecisionAdapter;

import com.fenredor.androidapp.Activity.CmCenterDecisionActivity;

public class DecisionItemClickListener implements DecisionAdapter.DecisionListener {

    public final CmCenterDecisionActivity.DecisionReportTask task;

    public DecisionItemClickListener(CmCenterDecisionActivity.DecisionReportTask task) {
        this.task = task;
    }

    @Override
    public void onItemAction(int position, View view, int actionType) {
        // Any other action type is ignored.
        if (actionType == 1) {
            try {
                // The selection is stored before the task starts, since the contact task reads
                // it.
                task.activity.selectedVisitor = task.activity.reportAdapter.decisions.get(position);

                if (task.activity.utils.isNetworkAvailable()) {
                    task.activity.new VisitorContactTask().execute();
                } else {
                    task.activity.utils.showMessage(PreferenceManager.getDefaultSharedPreferences(task.activity.utils.context).getString("no_internet", ""));
                }
            } catch (Exception e) {
                // Any exception, for example from the list lookup, is printed and swallowed, so
                // the tap has no visible effect.
                e.printStackTrace();
            }
        }
    }

}
