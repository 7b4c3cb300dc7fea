package app.ui.adapter;

import android.view.View;

/**
 * Forwards group category taps as action 1 with the holder's current position.
 */
public class CategoryClickListener3 implements View.OnClickListener {
    public final GroupCategoryAdapter adapter;
    public final GroupCategoryAdapter.GroupCategoryViewHolder holder;

    public CategoryClickListener3(
        GroupCategoryAdapter adapter,
        GroupCategoryAdapter.GroupCategoryViewHolder holder
    ) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing until a listener is set.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(
                holder.getAdapterPosition(),
                view,
                1
            );
        }
    }
}
