package app.ui.adapter;

import android.view.View;

/**
 * Reads the holder's position at tap time, so it stays right after rows move.
 */
public class CategoryClickListener2 implements View.OnClickListener {
    public final CategoryAdapter3 adapter;
    public final CategoryAdapter3.CategoryHolder holder;

    @Override
    public void onClick(View v) {
        // Nothing happens unless a listener has been set.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(holder.getAdapterPosition(), v, 1);
        }
    }

    public CategoryClickListener2(CategoryAdapter3 adapter, CategoryAdapter3.CategoryHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
