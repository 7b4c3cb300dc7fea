/*
 * Forwards a click on a BranchModelAdapter row to the adapter's listener with action code 1, and
 * does nothing if no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class BranchModelClickListener implements View.OnClickListener {


    public final BranchModelAdapter adapter;
    public final BranchModelAdapter.BranchViewHolder viewHolder;

    public BranchModelClickListener(BranchModelAdapter adapter, BranchModelAdapter.BranchViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {

        if (this.adapter.listener != null) {
            // getAdapterPosition is read at click time and is RecyclerView.NO_POSITION (-1) when
            // the holder no longer matches an item.
            this.adapter.listener.onItemClick(this.viewHolder.getAdapterPosition(), view, 1);
        }
    }
}
