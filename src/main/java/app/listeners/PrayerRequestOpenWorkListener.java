/*
 * Dialog button handler that closes the dialog and opens the work-assigned list for the visit of
 * the selected prayer request, sliding the new screen in from the right.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.fenredor.androidapp.Activity.CmCenterPrayerRequestActivity;
import com.fenredor.androidapp.Activity.WorkAssignedListActivity;
import com.fenredor.androidapp.R;

import androidx.appcompat.app.AlertDialog;

public class PrayerRequestOpenWorkListener implements View.OnClickListener {
    public final CmCenterPrayerRequestActivity activity;
    public final AlertDialog dialog;

    public PrayerRequestOpenWorkListener(CmCenterPrayerRequestActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(activity, WorkAssignedListActivity.class);
        // Only the visit id is passed, under the same "visit_id" key that the question screen uses
        // for this list.
        intent.putExtra("visit_id", activity.selectedRequest.visitId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
