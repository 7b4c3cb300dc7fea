/*
 * Click handler that dismisses the dialog and opens NewCallActivity for the selected visitor,
 * passing its visitId as "visit_id" and its visitorName as "visit_name", with a slide animation.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fenredor.androidapp.Activity.CmCenterVisitationActivity;
import com.fenredor.androidapp.Activity.NewCallActivity;
import com.fenredor.androidapp.R;

public class VisitationNewCallListener implements View.OnClickListener {

    private final CmCenterVisitationActivity activity;
    private final AlertDialog dialog;

    public VisitationNewCallListener(CmCenterVisitationActivity activity,AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(activity,NewCallActivity.class);
        // Both extras come from activity.selectedVisitor, which must be set before this click; the
        // row tap listener sets it.
        intent.putExtra("visit_id",activity.selectedVisitor.visitId);
        intent.putExtra("visit_name",activity.selectedVisitor.visitorName);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
    }
}
