/*
 * Closes the choice dialog and opens the new-call screen for the visitor currently selected on the
 * decision screen, sending that visitor's id and name. Both values are read from selectedVisitor
 * at tap time, so the activity must set it before this runs.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.fenredor.androidapp.Activity.CmCenterDecisionActivity;
import com.fenredor.androidapp.Activity.NewCallActivity;
import com.fenredor.androidapp.R;

import androidx.appcompat.app.AlertDialog;

public class CmCenterNewCallClickListener implements View.OnClickListener {

    public final CmCenterDecisionActivity activity;
    public final AlertDialog dialog;

    public CmCenterNewCallClickListener(CmCenterDecisionActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(activity, NewCallActivity.class);
        intent.putExtra("visit_id", activity.selectedVisitor.visitId);
        intent.putExtra("visit_name", activity.selectedVisitor.visitorName);
        activity.startActivity(intent);
        // Called right after startActivity, so the slide animation applies to this launch.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
