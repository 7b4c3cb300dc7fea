/*
 * Dismisses the given address bottom sheet when its view is tapped and does nothing else, so the
 * screen beneath stays as it was.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.fenredor.androidapp.Activity.ChooseAddressActivity;

public class ChooseAddressCancelListener implements View.OnClickListener {

    public final BottomSheetDialog dialog;

    public ChooseAddressCancelListener(ChooseAddressActivity activity, BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
