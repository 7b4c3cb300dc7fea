/*
 * Passes a tap on an enrollment row's first action to the EnrollmentDetailsAdapter listener,
 * tagged with code 1 and the row's current adapter position.
 */
package app.ui.adapter;

import android.view.View;

import com.fenredor.androidapp.Activity.EnrollmentDetailsActivity;

public class EnrollmentActionOneListener implements View.OnClickListener {
    public final EnrollmentDetailsAdapter adapter;
    public final EnrollmentDetailsAdapter.EnrollmentViewHolder holder;

    public EnrollmentActionOneListener(EnrollmentDetailsAdapter adapter, EnrollmentDetailsAdapter.EnrollmentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // Taken at click time, giving -1 for a row being removed. The listener must also
            // implement EnrollmentDetailsActivity.ItemActionListener, as the cast below is not
            // checked.
            int position = holder.getAdapterPosition();
            ((EnrollmentDetailsActivity.ItemActionListener) adapter.listener).onItemAction(position, v, 1);
        }
    }
}
