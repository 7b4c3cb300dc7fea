/*
 * Dialog button handler on the prayer request screen that only dismisses the alert dialog it was
 * built with and leaves the selected request unchanged.
 */
package app.listeners;

import android.view.View;

import com.fenredor.androidapp.Activity.CmCenterPrayerRequestActivity;

import androidx.appcompat.app.AlertDialog;

public class PrayerRequestDismissListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public PrayerRequestDismissListener(CmCenterPrayerRequestActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
