/*
 * Click handler that closes the given dialog and opens the visit history screen for the activity's
 * selected question. It passes only the visit id and uses the same slide transition as the
 * new-call handler.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fenredor.androidapp.Activity.CmCenterQuestionActivity;
import com.fenredor.androidapp.Activity.VisitHistoryActivity;
import com.fenredor.androidapp.R;

public class VisitHistoryClickListener implements View.OnClickListener {
    public final CmCenterQuestionActivity activity;
    public final AlertDialog dialog;

    public VisitHistoryClickListener(CmCenterQuestionActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        Intent intent = new Intent(this.activity, VisitHistoryActivity.class);
        // The selected question is read when the button is clicked, not when the listener is
        // created.
        intent.putExtra("visit_id", this.activity.selectedQuestion.visitId);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
