/*
 * Click handler that closes the dialog it was given; the activity passed to the constructor is not
 * stored, so only the dialog is used.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fenredor.androidapp.Activity.CmCenterQuestionActivity;

public class DismissDialogClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

        public DismissDialogClickListener(CmCenterQuestionActivity activity, AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            this.dialog.dismiss();
        }
}
