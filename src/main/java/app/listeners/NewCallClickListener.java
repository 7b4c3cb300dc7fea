/*
 * Click handler for a dialog button: it closes the dialog, then opens the new-call screen for the
 * question currently selected in the activity. The visit id and visitor name go along as extras,
 * and the screens change with a slide transition.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fenredor.androidapp.Activity.CmCenterQuestionActivity;
import com.fenredor.androidapp.Activity.NewCallActivity;
import com.fenredor.androidapp.R;

public class NewCallClickListener implements View.OnClickListener {
    public final CmCenterQuestionActivity activity;
    public final AlertDialog dialog;

    public NewCallClickListener(CmCenterQuestionActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        Intent intent = new Intent(this.activity, NewCallActivity.class);
        // selectedQuestion is read at click time, not when the listener is built.
        intent.putExtra("visit_id", this.activity.selectedQuestion.visitId);
        intent.putExtra("visit_name", this.activity.selectedQuestion.visitorName);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
