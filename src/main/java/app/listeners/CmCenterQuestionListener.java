/*
 * Handles a button in a dialog on the question screen: it closes the dialog, then opens the
 * work-assigned list for the visit of the question the activity has selected, sliding the new
 * screen in from the right.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.fenredor.androidapp.Activity.CmCenterQuestionActivity;
import com.fenredor.androidapp.Activity.WorkAssignedListActivity;
import com.fenredor.androidapp.R;

import androidx.appcompat.app.AlertDialog;

public class CmCenterQuestionListener implements View.OnClickListener {

    public final AlertDialog dialog;
    public final CmCenterQuestionActivity activity;

    public CmCenterQuestionListener(CmCenterQuestionActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(activity, WorkAssignedListActivity.class);
        // selectedQuestion must already be set before this click arrives, and its visitId is
        // passed on as the "visit_id" extra.
        intent.putExtra("visit_id", activity.selectedQuestion.visitId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

}
