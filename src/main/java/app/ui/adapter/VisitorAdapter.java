/*
 * Lists Visitor records as rows that show the visitor's name and a round badge with its first
 * letter on a random Material colour. The whole row root is clickable and reports the row index
 * through a VisitorClickListener to the VisitorListener field.
 */
package app.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import java.util.ArrayList;

import app.ui.model.Visitor;
import app.common.UiHelper;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

public class VisitorAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by the constructor argument and kept by reference.
     */
    public ArrayList<Visitor> items = new ArrayList<>();

    public VisitorListener listener;

    public class VisitorHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView firstCharView;
        public LinearLayout rootLayout;

        public VisitorHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.txtVisitorName);
            firstCharView = (ImageView) view.findViewById(R.id.imgVisitorFirstChar);
            rootLayout = (LinearLayout) view.findViewById(R.id.lvVisitorRoot);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = UiHelper.inflate(viewGroup, R.layout.row_visitorlist, viewGroup, false);
        return new VisitorHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VisitorHolder holder = (VisitorHolder) viewHolder;
        Visitor item = items.get(i);
        // An empty or null name gets a circle without a letter.
        try {
            holder.nameView.setText(item.name);

            // The colour is picked again on every bind, so a visitor's badge colour can change as
            // rows are reused.
            int color = ColorGenerator.MATERIAL.getRandomColor();
            // A name such as "ruth" gives the badge "R".
            TextDrawable drawable = TextDrawable.builder().buildRound(
                TextUtils.isEmpty(item.name) ? "" : String.valueOf(item.name.charAt(0)).toUpperCase(), color);
            holder.firstCharView.setImageDrawable(drawable);

            // The index captured here is the row's position at bind time.
            holder.rootLayout.setOnClickListener(new VisitorClickListener(this, i));
        } catch (Exception ex) {
            // A failure is printed, and the row may keep the name or badge of an earlier row.
            ex.printStackTrace();
        }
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

    public VisitorAdapter(Activity activity, ArrayList<Visitor> items) {
        this.items = items;
    }

    public interface VisitorListener {
        void onItemClick(int position, View v, int action);
    }
}
