package app.listeners;

import android.preference.PreferenceManager;
import android.view.View;

import app.ui.adapter.DecisionAdapter;

import com.fenredor.androidapp.Activity.CmCenterDecisionActivity;

/**
 * Opens detail for a tapped decision report when online; only action type 1 reacts.
 */
public class DecisionItemClickListener implements DecisionAdapter.DecisionListener {

    public final CmCenterDecisionActivity.DecisionReportTask adapter;

    public DecisionItemClickListener(CmCenterDecisionActivity.DecisionReportTask adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemAction(int position, View view, int actionType) {
        if (actionType == 1) {
            try {
                // The selection is stored before the task starts, since the contact task reads
                // it.
                adapter.activity.selectedVisitor = adapter.activity.reportAdapter.decisions.get(position);

                if (adapter.activity.utils.isNetworkAvailable()) {
                    adapter.activity.new VisitorContactTask().execute();
                } else {
                    adapter.activity.utils.showMessage(PreferenceManager.getDefaultSharedPreferences(adapter.activity.utils.context).getString("no_internet", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
