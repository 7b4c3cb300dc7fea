/*
 * Click handler that dismisses the dialog and opens WorkAssignedListActivity with the selected
 * visitor's visitId as the "visit_id" extra, using the right-to-left slide animation.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fenredor.androidapp.Activity.CmCenterVisitationActivity;
import com.fenredor.androidapp.Activity.WorkAssignedListActivity;
import com.fenredor.androidapp.R;

public class VisitationWorkListener implements View.OnClickListener {

    private final CmCenterVisitationActivity activity;
    private final AlertDialog dialog;

    public VisitationWorkListener(CmCenterVisitationActivity activity,AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the new screen starts, so it is not left showing when the
        // user comes back.
        dialog.dismiss();
        Intent intent = new Intent(activity, WorkAssignedListActivity.class);
        intent.putExtra("visit_id",activity.selectedVisitor.visitId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
    }
}
