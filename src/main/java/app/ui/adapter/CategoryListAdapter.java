/*
 * Shows a list of Category records in a RecyclerView using the row_category_list layout. Each row
 * shows the category name beside a round badge holding the name's first letter. The adapter keeps
 * the list it is given and reads it by position on every bind. Each bind gives the row container a
 * CourseActionClickListener built from this adapter and the row's holder. The public listener
 * field is never assigned here.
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

import app.models.Category;
import app.common.UiHelper;

import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter{
    public ArrayList<Category> items = new ArrayList<>();
    /**
     * Shared palette. getRandomColor is called on every bind, so a row's badge can take a
     * different color each time it is rebound while scrolling.
     */
    public ColorGenerator theme = ColorGenerator.MATERIAL;

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView iconImage;
        public LinearLayout container;

        public CategoryViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.txtCategoryName);
            iconImage = (ImageView) v.findViewById(R.id.imgCategoryPhoto);
            container = (LinearLayout)v.findViewById(R.id.lvSelectCategory);
        }
    }

    public OnCategoryClickListener listener;

    public interface OnCategoryClickListener {
        void onItemClick(int position, View view, int clickAction);
    }

    /**
     * The activity is not kept. The list reference itself is stored, so later changes to that list
     * appear only after a notify call on this adapter.
     */
    public CategoryListAdapter(Activity activity, ArrayList<Category> items) {

        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflate(parent, R.layout.row_category_list, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        CategoryViewHolder vh = (CategoryViewHolder) viewholder;
        Category data = items.get(position);
        vh.titleText.setText(data.name);
        int color = theme.getRandomColor();

        TextDrawable.IShapeBuilder builder = TextDrawable.builder();
        // The badge letter is the upper-cased first character, e.g. "books" gives "B". An empty
        // name makes charAt throw, and nothing in this method catches it.
        TextDrawable drawable = builder.buildRound(String.valueOf(data.name.charAt(0)).toUpperCase(), color);
        vh.iconImage.setImageDrawable(drawable);
        // A new listener object is made on each bind and replaces the one from the row's previous
        // item.
        vh.container.setOnClickListener(new CourseActionClickListener(this, vh));
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
