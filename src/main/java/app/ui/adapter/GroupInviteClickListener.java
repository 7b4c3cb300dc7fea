/*
 * Sends action id 4 for a group row to the GroupAdapter's listener; GroupAdapter attaches this
 * listener to the invite view.
 */
package app.ui.adapter;

import android.view.View;

public class GroupInviteClickListener implements View.OnClickListener {

    public final GroupAdapter owner;
    /**
     * The row index is captured when the row is bound.
     */
    public final int position;

    public GroupInviteClickListener(GroupAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) owner.listener.onItemAction(position, view, 4);
    }


}
