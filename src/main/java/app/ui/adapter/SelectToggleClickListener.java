/*
 * Toggles one language's selected flag when its icon is tapped and updates that icon immediately,
 * without a rebind.
 */
package app.ui.adapter;

import android.view.View;

import com.fenredor.androidapp.R;

import app.model.Language;

public class SelectToggleClickListener implements View.OnClickListener {

    public final Language item;
    public final SelectLanguageAdapter.SelectLanguageHolder holder;

    public SelectToggleClickListener(SelectLanguageAdapter adapter, Language item, SelectLanguageAdapter.SelectLanguageHolder holder) {
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The Language object is the one bound to this row, so the change made here is what
        // getSelectedLanguages later reads.
        item.selected = !item.selected;
        if (item.selected)
            holder.iconView.setImageResource(R.drawable.ic_select_green);
        else
            holder.iconView.setImageResource(R.drawable.ic_unselect_gray);
    }
}
