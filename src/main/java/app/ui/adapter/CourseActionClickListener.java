/*
 * Passes a click on a category row to the CategoryListAdapter listener as action code 1, along
 * with the row's adapter position.
 */
package app.ui.adapter;

import android.view.View;

public class CourseActionClickListener implements View.OnClickListener {

    public final CategoryListAdapter adapter;

    public final CategoryListAdapter.CategoryViewHolder holder;

    public CourseActionClickListener(CategoryListAdapter adapter, CategoryListAdapter.CategoryViewHolder holder) {
        this.adapter = adapter;

        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // The position is read at click time, not at bind, so it follows rows that moved; it
            // is -1 (NO_POSITION) while the row has no current position.
            adapter.listener.onItemClick(holder.getAdapterPosition(), v, 1);
        }
    }
}
