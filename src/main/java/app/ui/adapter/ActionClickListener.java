/*
 * Forwards a tap to the StudentListAdapter's listener as onItemClick with the row index fixed at
 * construction and flag 1, and does nothing when no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    public final StudentListAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position, v, 1);
        }
    }

    public ActionClickListener(StudentListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

}
