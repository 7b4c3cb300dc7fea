/*
 * Closes the choice dialog and opens the visit history screen for the visitor selected on the
 * decision screen. The id is read from selectedVisitor when tapped, so that field must already be
 * set.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.fenredor.androidapp.Activity.CmCenterDecisionActivity;
import com.fenredor.androidapp.Activity.VisitHistoryActivity;
import com.fenredor.androidapp.R;

import androidx.appcompat.app.AlertDialog;

public class CmCenterVisitHistoryClickListener implements View.OnClickListener {
    public final CmCenterDecisionActivity activity;
    public final AlertDialog dialog;

    public CmCenterVisitHistoryClickListener(CmCenterDecisionActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(activity, VisitHistoryActivity.class);
        // Only the visit id is sent here; unlike the new-call listener, no visitor name goes with
        // it.
        intent.putExtra("visit_id", activity.selectedVisitor.visitId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
