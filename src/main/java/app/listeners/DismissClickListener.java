/*
 * Click handler for a dialog button on the decision screen that only dismisses the alert dialog it
 * was built with and leaves the screen state as it is.
 */
package app.listeners;

import android.view.View;

import com.fenredor.androidapp.Activity.CmCenterDecisionActivity;

import androidx.appcompat.app.AlertDialog;

public class DismissClickListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DismissClickListener(CmCenterDecisionActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
