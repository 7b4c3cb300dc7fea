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
import app.common.StringUtils;

import com.fenredor.androidapp.R;

import java.util.ArrayList;

/**
 * Branch list with letter avatars. The color generator is shared, and a new color is picked on
 * each bind.
 */
public class CategoryAdapter2 extends RecyclerView.Adapter {
    public ArrayList<BranchModel> categories = new ArrayList<>();
    public CategoryListener listener;
    public ColorGenerator imageBuilder = ColorGenerator.MATERIAL;

    public CategoryAdapter2(Activity activity, ArrayList<BranchModel> categories) {
        this.categories = categories;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = StringUtils.inflate(parent, R.layout.row_category_list, parent, false);
        CategoryViewHolder vh = new CategoryViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CategoryViewHolder vh = (CategoryViewHolder) holder;
        final BranchModel category = categories.get(position);
        vh.nameText.setText(category.name);
        final int color = imageBuilder.getRandomColor();
        TextDrawable.IShapeBuilder letterFactory = TextDrawable.builder();
        // An empty or null name throws here, and with no try/catch the exception propagates to
        // RecyclerView.
        String initial = String.valueOf(category.name.charAt(0)).toUpperCase();
        TextDrawable letterDrawable = ((TextDrawable.Builder) letterFactory).buildRound(initial, color);
        vh.photoImage.setImageDrawable(letterDrawable);
        // The holder is passed instead of the position so that a click resolves the current
        // position.
        vh.selectLayout.setOnClickListener(new CategoryItemClickListener(this, vh));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return categories.size();

    }

    public interface CategoryListener {
        void onItemClick(int position, View v, int action);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView photoImage;
        public LinearLayout selectLayout;

        public CategoryViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.txtCategoryName);
            photoImage = (ImageView) v.findViewById(R.id.imgCategoryPhoto);
            selectLayout = (LinearLayout) v.findViewById(R.id.lvSelectCategory);

        }
    }
}
