/*
 * Reports a tap on a GroupUserAdapter row to that adapter's listener with action id 1, and does
 * nothing when no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class ItemActionClickListener implements View.OnClickListener {

    public final GroupUserAdapter owner;
    /**
     * The index is fixed at construction and passed to the listener unchanged.
     */
    public final int position;

    public ItemActionClickListener(GroupUserAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) owner.listener.onItemAction(position, view, 1);
    }


}
