/*
 * Shows Language records in the same row_category_list layout the category adapters use: the
 * language name beside a round first-letter badge in a random color. Each bind attaches a
 * LanguageClickListener to the row container. That listener reports the tap to this adapter's
 * listener field as click action 1, using the holder's position at the moment of the tap.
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

import app.model.Language;
import app.common.UiHelper;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter{
    public ArrayList<Language> items = new ArrayList<>();
    /**
     * Shared palette. A new random color is drawn on each bind, so badge colors can change as rows
     * are recycled.
     */
    public ColorGenerator theme = ColorGenerator.MATERIAL;

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView iconImage;
        public LinearLayout container;

        public LanguageViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.txtCategoryName);
            iconImage = (ImageView) v.findViewById(R.id.imgCategoryPhoto);
            container = (LinearLayout)v.findViewById(R.id.lvSelectCategory);
        }
    }

    public OnLanguageClickListener listener;

    public interface OnLanguageClickListener {
        void onItemClick(int position, View view, int clickAction);
    }

    public LanguageAdapter(Activity activity, ArrayList<Language> items) {

        // The caller's list is kept by reference. Changes to it appear only after a notify call.
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflate(parent, R.layout.row_category_list, parent, false);
        return new LanguageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        LanguageViewHolder vh = (LanguageViewHolder) viewholder;
        Language data = items.get(position);
        vh.titleText.setText(data.name);
        int color = theme.getRandomColor();

        TextDrawable.IShapeBuilder builder = TextDrawable.builder();
        // Example: "english" gives "E". An empty name throws here, and it is not caught in this
        // method.
        TextDrawable drawable = builder.buildRound(String.valueOf(data.name.charAt(0)).toUpperCase(), color);
        vh.iconImage.setImageDrawable(drawable);
        // The holder is passed instead of the position, so clicks still report the right row after
        // items move.
        vh.container.setOnClickListener(new LanguageClickListener( this, vh));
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
