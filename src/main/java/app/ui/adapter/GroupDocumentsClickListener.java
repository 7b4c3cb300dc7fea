package app.ui.adapter;

import android.view.View;

/**
 * Sends action id 3 for a group row; GroupAdapter attaches it to the documents view.
 */
public class GroupDocumentsClickListener implements View.OnClickListener {

    public final GroupAdapter owner;
    public final int position;

    public GroupDocumentsClickListener(GroupAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) owner.listener.onItemAction(position, view, 3);
    }


}
