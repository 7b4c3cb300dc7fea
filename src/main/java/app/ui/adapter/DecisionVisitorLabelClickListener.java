/*
 * Reports a tap on a decision row's label to the DecisionAdapter's decisionListener with action id
 * 1, and returns early when no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class DecisionVisitorLabelClickListener implements View.OnClickListener {

    public final DecisionAdapter adapter;
    /**
     * The row index is captured at construction and passed unchanged to the listener.
     */
    public final int position;

    public DecisionVisitorLabelClickListener(DecisionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.decisionListener==null) return;
        adapter.decisionListener.onItemAction(position, view, 1);
    }
}
