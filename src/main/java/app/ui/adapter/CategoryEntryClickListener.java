/*
 * Passes a tap on a category row to the CategoryPickerAdapter's listener with action id 1, and
 * does nothing when no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class CategoryEntryClickListener implements View.OnClickListener {

    public final CategoryPickerAdapter adapter;
    public final CategoryPickerAdapter.CategoryPickerHolder holder;

    public CategoryEntryClickListener(CategoryPickerAdapter adapter, CategoryPickerAdapter.CategoryPickerHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Reading the holder's adapter position here, rather than storing it at bind time, gives
        // the row's current index.
        if (adapter.listener != null) adapter.listener.onItemAction(holder.getAdapterPosition(), view, 1);
    }


}
