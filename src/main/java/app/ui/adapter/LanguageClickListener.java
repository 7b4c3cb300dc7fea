/*
 * Forwards a tap on a language row to LanguageAdapter's listener as click action 1. The tap is
 * skipped when no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class LanguageClickListener implements View.OnClickListener {
    public final LanguageAdapter adapter;
    public final LanguageAdapter.LanguageViewHolder holder;

    public LanguageClickListener(
        LanguageAdapter adapter,
        LanguageAdapter.LanguageViewHolder holder
    ) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            // The position is read at click time. It is NO_POSITION (-1) while the holder is
            // detached from the adapter.
            adapter.listener.onItemClick(
                holder.getAdapterPosition(),
                view,
                1
            );
        }
    }
}
