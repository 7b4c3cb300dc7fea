package app.listeners;

import android.view.View;

import b.h.a.e.p.c_2;

import com.fenredor.androidapp.Activity.ChooseAddressActivity;

/**
 * Closes the address dialog; the activity argument is not kept.
 */
public class ChooseAddressCancelListener implements View.OnClickListener {

    public final c_2 dialog;

    public ChooseAddressCancelListener(ChooseAddressActivity activity, c_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
