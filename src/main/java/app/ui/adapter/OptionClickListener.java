/*
 * Marks a tapped answer option as selected in QuestionOptionsAdapter, tells the adapter's
 * listener, then rebinds every row so that only this option shows the filled circle.
 */
package app.ui.adapter;

import android.view.View;

public class OptionClickListener implements View.OnClickListener {
    public final QuestionOptionsAdapter adapter;

    /**
     * Captured when the row was bound. The listener receives this value, while the selection uses
     * the holder's live position.
     */
    public final int position;

    public final QuestionOptionsAdapter.OptionViewHolder holder;

    public OptionClickListener(QuestionOptionsAdapter adapter, QuestionOptionsAdapter.OptionViewHolder holder, int position) {
        this.adapter = adapter;

        this.holder = holder;

        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            adapter.selectedPosition = holder.getAdapterPosition();
            if (adapter.listener != null) {
                adapter.listener.onOptionSelected(position, v, 1);
            }
            // A full rebind lets onBindViewHolder compare each row with the new selectedPosition
            // and swap the icons. It runs even when no listener is set.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
