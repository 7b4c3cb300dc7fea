/*
 * Passes a tap on an enrollment row's third action to the EnrollmentDetailsAdapter listener,
 * tagged with code 3 and the row's current adapter position.
 */
package app.ui.adapter;

import android.view.View;

import com.fenredor.androidapp.Activity.EnrollmentDetailsActivity;

public class EnrollmentActionThreeListener implements View.OnClickListener {
    public final EnrollmentDetailsAdapter adapter;
    public final EnrollmentDetailsAdapter.EnrollmentViewHolder holder;

    public EnrollmentActionThreeListener(EnrollmentDetailsAdapter adapter, EnrollmentDetailsAdapter.EnrollmentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // Read at click time, so it is -1 if the row is being removed. The listener must also
            // implement EnrollmentDetailsActivity.ItemActionListener, because the cast below has
            // no check.
            int position = holder.getAdapterPosition();
            ((EnrollmentDetailsActivity.ItemActionListener) adapter.listener).onItemAction(position, v, 3);
        }
    }
}
