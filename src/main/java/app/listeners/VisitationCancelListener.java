/*
 * Click handler that closes the alert dialog it was given and does nothing else, leaving the
 * selected visitor and the screen as they were.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fenredor.androidapp.Activity.CmCenterVisitationActivity;

public class VisitationCancelListener implements View.OnClickListener {

    private final AlertDialog dialog;

    public VisitationCancelListener(CmCenterVisitationActivity activity,AlertDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
