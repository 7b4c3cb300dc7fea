/*
 * Shows a list of Branch entries in a RecyclerView, one row per branch with its name and a round
 * badge holding the name's first letter in upper case. onCreateViewHolder inflates a row, and
 * BranchHolder looks up its three views once. onBindViewHolder then fills them for a position and
 * attaches a BranchClickListener to the row. That listener reports taps through the public
 * listener field, which the caller sets after construction.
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

import app.model.Branch;
import app.common.UiHelper;

public class BranchAdapter extends RecyclerView.Adapter{


    /**
     * The constructor replaces this list with the caller's own list, so the adapter reads that
     * list directly rather than a copy.
     */
    public ArrayList<Branch> branches = new ArrayList<Branch>();
    public ColorGenerator colorGenerator;

    public interface BranchListener {
        void onItemAction(int position, View view, int viewId);
    }

    /**
     * A listener which informs call back
     */
    public BranchListener listener;

    public BranchAdapter(Activity activity, ArrayList<Branch> branches) {
        this.colorGenerator = ColorGenerator.MATERIAL;
        this.branches = branches;
    }

    @Override
    public int getItemCount() {
        return branches.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are row positions, so an id belongs to the slot rather than to a particular branch.
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BranchHolder holder = (BranchHolder)viewHolder;
        Branch branch = branches.get(position);
        holder.nameView.setText(branch.name);

        // A new random color is drawn on every bind, so a row's badge color can change when the
        // row is bound again.
        int color = colorGenerator.getRandomColor();
        // The name must be non-empty, because its first character is read for the badge letter.
        TextDrawable photoDrawable = TextDrawable.builder().buildRound(String.valueOf(branch.name.charAt(0)).toUpperCase(), color);
        holder.photoView.setImageDrawable(photoDrawable);
        holder.rowView.setOnClickListener(new BranchClickListener(this, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = UiHelper.inflate(viewGroup, R.layout.row_category_list, viewGroup, false);
        return new BranchHolder(v);
    }

    public class BranchHolder extends RecyclerView.ViewHolder {
        public LinearLayout rowView;
        public TextView nameView;
        public ImageView photoView;
        public BranchHolder(View v) {
            super(v);
            nameView = (TextView)v.findViewById(R.id.txtCategoryName);
            photoView = (ImageView) v.findViewById(R.id.imgCategoryPhoto);
            rowView = (LinearLayout)v.findViewById(R.id.lvSelectCategory);
        }
    }

}
