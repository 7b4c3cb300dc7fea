/*
 * Shows a list of Category entries in a RecyclerView, one row per category with its name and a
 * round badge of the name's first letter in upper case. onCreateViewHolder inflates a row, and
 * CategoryPickerHolder finds its views once. onBindViewHolder fills those views for an index and
 * attaches a CategoryEntryClickListener to the row. That listener reports taps through the
 * listener field, which the caller assigns after construction.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.fenredor.androidapp.R;

import java.util.ArrayList;

import app.models.Category;
import app.common.UiHelper;

public class CategoryPickerAdapter extends RecyclerView.Adapter{


    /**
     * The constructor replaces this list with the caller's list, so the adapter works on that same
     * list rather than a copy.
     */
    public ArrayList<Category> categories = new ArrayList<Category>();
    public ColorGenerator colorGenerator;

    public interface CategoryPickerListener {
        void onItemAction(int position, View view, int actionId);
    }
    /**
     * A listener which informs call back
     */
    public CategoryPickerListener listener;

    public CategoryPickerAdapter(Activity activity, ArrayList<Category> categories) {
        this.colorGenerator = ColorGenerator.MATERIAL;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are row positions, so an id follows the slot rather than the category.
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        CategoryPickerHolder holder = (CategoryPickerHolder)viewHolder;
        Category category = categories.get(index);
        holder.nameView.setText(category.name);

        // A random color is picked on each bind, so the badge color may differ each time a row is
        // bound.
        int color = colorGenerator.getRandomColor();
        // The category name must be non-empty, because its first character is taken for the badge.
        TextDrawable iconDrawable = TextDrawable.builder().buildRound(String.valueOf(category.name.charAt(0)).toUpperCase(), color);
        holder.iconView.setImageDrawable(iconDrawable);
        // Each bind makes a fresh listener tied to this holder, replacing the one left from the
        // row's previous use.
        holder.rowView.setOnClickListener(new CategoryEntryClickListener(this, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = UiHelper.inflate(viewGroup, R.layout.row_category_list, viewGroup, false);
        return new CategoryPickerHolder(v);
    }

    public class CategoryPickerHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public LinearLayout rowView;
        public CategoryPickerHolder(View v) {
            super(v);
            nameView = (TextView)v.findViewById(R.id.txtCategoryName);
            iconView = (ImageView) v.findViewById(R.id.imgCategoryPhoto);
            rowView = (LinearLayout)v.findViewById(R.id.lvSelectCategory);
        }
    }

}
