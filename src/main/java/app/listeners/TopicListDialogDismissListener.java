/*
 * Dismisses the program guide dialog it was given when its view is tapped. The task argument is
 * not stored, so only the dialog is touched.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.fenredor.androidapp.Activity.TopicListActivity;

public class TopicListDialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public TopicListDialogDismissListener(TopicListActivity.ProgramGuideTask task, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
