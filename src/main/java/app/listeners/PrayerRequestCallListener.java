/*
 * Dialog button handler on the prayer request screen that closes the dialog and opens the new-call
 * screen for the selected request, passing its visit id and visitor name, and slides the new
 * screen in from the right.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.fenredor.androidapp.Activity.CmCenterPrayerRequestActivity;
import com.fenredor.androidapp.Activity.NewCallActivity;
import com.fenredor.androidapp.R;

import androidx.appcompat.app.AlertDialog;

public class PrayerRequestCallListener implements View.OnClickListener {
    public final CmCenterPrayerRequestActivity activity;
    public final AlertDialog dialog;

    public PrayerRequestCallListener(CmCenterPrayerRequestActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(activity, NewCallActivity.class);
        // selectedRequest must already be set; the item click listener stores it before the
        // contact task runs.
        intent.putExtra("visit_id", activity.selectedRequest.visitId);
        intent.putExtra("visit_name", activity.selectedRequest.visitorName);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
