/*
 * Handles a tap on a visitation row: for flag 1 it takes the tapped visitor from the adapter's own
 * items list and records it as the activity's selected visitor. It then starts a
 * VisitorContactTask if the network is up, or shows the "no_internet" preference text if not.
 */
package app.listeners;

import android.preference.PreferenceManager;
import android.view.View;

import app.ui.adapter.VisitationAdapter;

import com.fenredor.androidapp.Activity.CmCenterVisitationActivity;

public class CmCenterVisitationItemListener implements VisitationAdapter.VisitationListener {
    private final CmCenterVisitationActivity.VisitationReportTask owner;

    public CmCenterVisitationItemListener(CmCenterVisitationActivity.VisitationReportTask owner){
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position, View v, int flag) {
        if (flag == 1) {
            // Any exception thrown in this block is only printed, so a failed lookup or task start
            // leaves the tap with no effect.
            try {
                owner.activity.selectedVisitor = owner.activity.visitorAdapter.items.get(position);
                if(owner.activity.apiHelper.isNetworkAvailable()) {
                    owner.activity.new VisitorContactTask().execute();
                }else{
                    owner.activity.apiHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(owner.activity.apiHelper.context).getString("no_internet",""));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
