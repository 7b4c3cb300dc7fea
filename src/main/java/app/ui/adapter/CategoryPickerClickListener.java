/*
 * Forwards a tap on a category picker row to CategoryPickerAdapter2's listener as click action 1.
 * If no listener is set, the tap is ignored.
 */
package app.ui.adapter;

import android.view.View;

public class CategoryPickerClickListener implements View.OnClickListener {
    public final CategoryPickerAdapter2 adapter;
    public final CategoryPickerAdapter2.CategoryPickerViewHolder holder;

    public CategoryPickerClickListener(
        CategoryPickerAdapter2 adapter,
        CategoryPickerAdapter2.CategoryPickerViewHolder holder
    ) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            // The position is read at click time. It is RecyclerView.NO_POSITION (-1) when the
            // holder has no current adapter position.
            adapter.listener.onItemClick(
                holder.getAdapterPosition(),
                view,
                1
            );
        }
    }
}
