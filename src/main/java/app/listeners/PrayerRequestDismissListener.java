package app.listeners;

import android.view.View;

import com.fenredor.androidapp.Activity.CmCenterPrayerRequestActivity;

import d.b.k.l;

/**
 * Closes the given dialog on click; the activity argument is not kept.
 */
public class PrayerRequestDismissListener implements View.OnClickListener {

    public final l dialog;

    public PrayerRequestDismissListener(CmCenterPrayerRequestActivity adapter, l dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
