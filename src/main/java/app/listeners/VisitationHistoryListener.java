/*
 * Click handler on the visitor dialog: it dismisses the dialog, then opens VisitHistoryActivity
 * with the selected visitor's visitId as the "visit_id" extra and a slide animation.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fenredor.androidapp.Activity.CmCenterVisitationActivity;
import com.fenredor.androidapp.Activity.VisitHistoryActivity;
import com.fenredor.androidapp.R;

public class VisitationHistoryListener implements View.OnClickListener {

    private final CmCenterVisitationActivity activity;
    private final AlertDialog dialog;

    public VisitationHistoryListener(CmCenterVisitationActivity activity,AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(activity, VisitHistoryActivity.class);
        // selectedVisitor must already be set, as the row tap listener does; if it is null this
        // line throws.
        intent.putExtra("visit_id",activity.selectedVisitor.visitId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
    }
}
