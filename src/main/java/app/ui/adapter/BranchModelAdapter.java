/*
 * Shows a list of BranchModel rows in a RecyclerView, each with the branch name and a round badge
 * holding the upper-cased first letter of that name. Each bind attaches a BranchModelClickListener
 * to the row's select area, and that listener reports clicks to the public listener field. The
 * adapter keeps the list it is given rather than a copy, so the caller must notify the adapter
 * after changing it.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.BranchModel;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import app.common.UiHelper;

import com.fenredor.androidapp.R;

import java.util.ArrayList;

public class BranchModelAdapter extends RecyclerView.Adapter {
    public ArrayList<BranchModel> branches = new ArrayList<>();
    public BranchListener listener;
    /**
     * Shared palette; a new random color is drawn on every bind, so a badge's color can change
     * when its row is rebound or scrolled back into view.
     */
    public ColorGenerator colorGenerator = ColorGenerator.MATERIAL;

    public BranchModelAdapter(Activity activity, ArrayList<BranchModel> branches) {
        this.branches = branches;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflate(parent, R.layout.row_category_list, parent, false);
        return new BranchViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BranchViewHolder vh = (BranchViewHolder) holder;
        final BranchModel branch = branches.get(position);
        vh.nameText.setText(branch.name);
        final int color = colorGenerator.getRandomColor();
        TextDrawable.IShapeBuilder letterFactory = TextDrawable.builder();
        // charAt(0) throws on an empty name and a null name throws too; nothing in this method
        // catches either.
        String initial = String.valueOf(branch.name.charAt(0)).toUpperCase();
        TextDrawable letterDrawable = letterFactory.buildRound(initial, color);
        vh.photoImage.setImageDrawable(letterDrawable);
        // A fresh listener is made per bind and keeps the holder rather than the position, so the
        // position is read at click time.
        vh.selectLayout.setOnClickListener(new BranchModelClickListener(this, vh));
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the slot, not the branch, when items move.
        return position;
    }

    @Override
    public int getItemCount() {
        return branches.size();

    }

    /**
     * BranchModelClickListener always passes 1 as the action.
     */
    public interface BranchListener {
        void onItemClick(int position, View v, int action);
    }

    public class BranchViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView photoImage;
        public LinearLayout selectLayout;

        public BranchViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.txtCategoryName);
            photoImage = (ImageView) v.findViewById(R.id.imgCategoryPhoto);
            selectLayout = (LinearLayout) v.findViewById(R.id.lvSelectCategory);

        }
    }
}
