package app.ui.adapter;

import android.view.View;

import app.listeners.GroupUserItemClickListener;

/**
 * Forwards a group user row tap as action id 1, using the position captured at bind time.
 */
public class ItemActionClickListener implements View.OnClickListener {

    public final GroupUserAdapter owner;
    public final int position;

    public ItemActionClickListener(GroupUserAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The stored listener must also implement GroupUserItemClickListener, or this cast throws
        // on tap.
        if (owner.listener != null) ((GroupUserItemClickListener) owner.listener).onItemAction(position, view, 1);
    }


}
