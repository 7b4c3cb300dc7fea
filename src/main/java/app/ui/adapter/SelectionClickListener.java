/*
 * Passes a tap to GroupAdapter's listener through onItemAction as action 1, with the position
 * given at construction. The tap is ignored when no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class SelectionClickListener implements View.OnClickListener {
  public final GroupAdapter adapter;
  public final int position;

  public SelectionClickListener(GroupAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    if (adapter.listener != null) {
      adapter.listener.onItemAction(position, v, 1);
    }
  }
}
