/*
 * Binds Organization records to rows of the category layout, showing each name and a round badge
 * with its first letter in upper case on a random Material colour. A tap on the row's select area
 * goes through an OrganizationClickListener that holds the holder itself, so the reported position
 * is read when the tap happens rather than when the row was bound.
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

import app.ui.model.Organization;
import app.common.UiHelper;

/**
 * Lists organizations, each row with a coloured letter image.
 */
public class OrganizationAdapter extends RecyclerView.Adapter {


    /**
     * Replaced by the constructor argument and kept by reference.
     */
    public ArrayList<Organization> items = new ArrayList<>();

    public OrganizationListener listener;

    public class OrganizationHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView photoView;
        public LinearLayout selectLayout;

        public OrganizationHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.txtCategoryName);
            photoView = (ImageView) view.findViewById(R.id.imgCategoryPhoto);
            selectLayout = (LinearLayout) view.findViewById(R.id.lvSelectCategory);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = UiHelper.inflate(viewGroup, R.layout.row_category_list, viewGroup, false);
        return new OrganizationHolder(view);
    }

    /**
     * Shared Material palette; getRandomColor picks again on every bind, so badge colours do not
     * stay with a given organization.
     */
    public ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        OrganizationHolder holder = (OrganizationHolder) viewHolder;
        Organization item = items.get(i);

        // This bind has no try block, so any exception here reaches RecyclerView.
        holder.nameView.setText(item.name);

        int color = colorGenerator.getRandomColor();
        // For a name "grace chapel" the badge text is "G".
        TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(item.name.charAt(0)).toUpperCase(), color);
        holder.photoView.setImageDrawable(drawable);
        // The holder is passed instead of an index so that the listener can ask for the current
        // position at tap time; each bind attaches a new listener.
        holder.selectLayout.setOnClickListener(new OrganizationClickListener(this, holder));

    }

    @Override
    public long getItemId(int position) {
        // Ids equal row indices.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public OrganizationAdapter(Activity activity, ArrayList<Organization> items) {
        this.items = items;
    }

    public interface OrganizationListener {
        void onItemClick(int position, View v, int i);
    }

}
