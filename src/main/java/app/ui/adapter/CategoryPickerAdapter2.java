/*
 * Shows a list of Category records as picker rows, reusing the row_category_list layout: the name
 * plus a round first-letter badge. Each bind attaches a CategoryPickerClickListener to the row
 * container. That listener forwards the tap to this adapter's listener field as click action 1,
 * using the holder's position at the moment of the tap. The list passed in is read by position on
 * every bind.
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

public class CategoryPickerAdapter2 extends RecyclerView.Adapter{
    public ArrayList<Category> items = new ArrayList<>();
    /**
     * Shared palette. A new random color is drawn on every bind, so a badge's color can change
     * when its row is rebound.
     */
    public ColorGenerator theme = ColorGenerator.MATERIAL;

    public class CategoryPickerViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView iconImage;
        public LinearLayout container;

        public CategoryPickerViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.txtCategoryName);
            iconImage = (ImageView) v.findViewById(R.id.imgCategoryPhoto);
            container = (LinearLayout)v.findViewById(R.id.lvSelectCategory);
        }
    }

    public OnCategoryPickerClickListener listener;

    public interface OnCategoryPickerClickListener {
        void onItemClick(int position, View view, int clickAction);
    }

    /**
     * The activity argument is unused. The caller's list is kept by reference, so edits to it need
     * a notify call before they appear.
     */
    public CategoryPickerAdapter2(Activity activity, ArrayList<Category> items) {

        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflate(parent, R.layout.row_category_list, parent, false);
        return new CategoryPickerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        CategoryPickerViewHolder vh = (CategoryPickerViewHolder) viewholder;
        Category data = items.get(position);
        vh.titleText.setText(data.name);
        int color = theme.getRandomColor();

        TextDrawable.IShapeBuilder builder = TextDrawable.builder();
        // Example: "maths" gives the letter "M". An empty name throws
        // StringIndexOutOfBoundsException here, and the exception is not caught.
        TextDrawable drawable = builder.buildRound(String.valueOf(data.name.charAt(0)).toUpperCase(), color);
        vh.iconImage.setImageDrawable(drawable);
        // The listener gets the holder, not a fixed position, so a click reports where the row
        // sits at click time.
        vh.container.setOnClickListener(new CategoryPickerClickListener(this, vh));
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
