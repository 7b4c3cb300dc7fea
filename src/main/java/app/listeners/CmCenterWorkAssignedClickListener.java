/*
 * Closes the choice dialog and opens the assigned-work list for the visitor selected on the
 * decision screen, passing that visitor's id. A slide animation follows the launch.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.fenredor.androidapp.Activity.CmCenterDecisionActivity;
import com.fenredor.androidapp.Activity.WorkAssignedListActivity;
import com.fenredor.androidapp.R;

import androidx.appcompat.app.AlertDialog;

public class CmCenterWorkAssignedClickListener implements View.OnClickListener {

    public final CmCenterDecisionActivity activity;
    public final AlertDialog dialog;

    public CmCenterWorkAssignedClickListener(CmCenterDecisionActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(activity, WorkAssignedListActivity.class);
        // selectedVisitor is read at tap time, so a null selection makes this line throw.
        intent.putExtra("visit_id", activity.selectedVisitor.visitId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
