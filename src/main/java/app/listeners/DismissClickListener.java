package app.listeners;

import android.view.View;

import com.fenredor.androidapp.Activity.CmCenterDecisionActivity;

import d.b.k.l;

/**
 * Closes the given dialog on click; the activity argument is accepted but not kept.
 */
public class DismissClickListener implements View.OnClickListener {

    public final l dialog;

    public DismissClickListener(CmCenterDecisionActivity adapter, l dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
