/*
 * Forwards a tap on a branch row to the BranchAdapter's listener with action id 1, and does
 * nothing when no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class BranchClickListener implements View.OnClickListener {

    public final BranchAdapter adapter;
    public final BranchAdapter.BranchHolder holder;

    public BranchClickListener(BranchAdapter adapter, BranchAdapter.BranchHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The position is read from the holder at tap time, not at bind time, so it reflects the
        // row's current place in the list.
        if (adapter.listener != null) adapter.listener.onItemAction(holder.getAdapterPosition(), view, 1);
    }


}
