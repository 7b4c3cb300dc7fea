package app.listeners;

import android.view.View;

import com.fenredor.androidapp.Activity.CmCenterQuestionActivity;

/**
 * Only closes the dialog; the activity argument is accepted but not kept.
 */
public class DismissDialogClickListener implements View.OnClickListener {
    public final d.b.k.l dialog;

        public DismissDialogClickListener(CmCenterQuestionActivity activity, d.b.k.l dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            this.dialog.dismiss();
        }
}
