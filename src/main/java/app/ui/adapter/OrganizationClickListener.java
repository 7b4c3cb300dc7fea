/*
 * Forwards select-area taps to the OrganizationAdapter's listener with flag 1, reading the row
 * index from the holder at tap time so that moves after binding are reflected. A tap does nothing
 * when no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class OrganizationClickListener implements View.OnClickListener {
    public final OrganizationAdapter adapter;
    public final OrganizationAdapter.OrganizationHolder holder;

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(holder.getAdapterPosition(), v, 1);
        }
    }

    public OrganizationClickListener(OrganizationAdapter adapter, OrganizationAdapter.OrganizationHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
