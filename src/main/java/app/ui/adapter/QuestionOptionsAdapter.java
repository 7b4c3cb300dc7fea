/*
 * Shows a question's answer options as rows with a radio-style circle icon and tracks a single
 * selection. Tapping a row's icon runs OptionClickListener, which stores the row's position in
 * selectedPosition, calls the OptionSelectListener and triggers a full rebind. onBindViewHolder
 * then fills the icon only on the row whose position matches selectedPosition.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import java.util.ArrayList;

import app.common.UiHelper;
import app.model.QuestionOption;

public class QuestionOptionsAdapter extends RecyclerView.Adapter {

    public ArrayList<QuestionOption> options = new ArrayList<>();

    /**
     * -1 means nothing is chosen yet, so no row matches and every icon starts empty.
     */
    public int selectedPosition = -1;

    /**
     * Optional. When it is null, taps still change the selection, but no callback is made.
     */
    public OptionSelectListener listener;

    static {
        // the created list is never used
        new ArrayList<>();
    }


    public QuestionOptionsAdapter(Activity activity, ArrayList<QuestionOption> options) {
        this.options = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = UiHelper.inflate(parent, R.layout.row_quesionoptions, parent, false);

        return new QuestionOptionsAdapter.OptionViewHolder(itemView);
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {



        public TextView optionName;
        public ImageView  statusIcon;

        public OptionViewHolder(View view) {
            super(view);

            optionName = (TextView) view.findViewById(R.id.txtOptionName);
            statusIcon = (ImageView)view.findViewById(R.id.imgOptionsStatus);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        QuestionOptionsAdapter.OptionViewHolder holder = (QuestionOptionsAdapter.OptionViewHolder) viewHolder;
        try {

            // Marks the holder as not recyclable, so RecyclerView does not return it to the pool
            // for reuse at another position.
            holder.setIsRecyclable(false);

            // Reads by the holder's current adapter position rather than the bind argument. The
            // two are equal during a normal bind.
            QuestionOption questionOption = options.get(holder.getAdapterPosition());
            holder.optionName.setText(questionOption.text);

            // A new listener is attached on each bind. Only the circle icon reacts to taps, not
            // the whole row.
            holder.statusIcon.setOnClickListener(new OptionClickListener(QuestionOptionsAdapter.this, holder, position));

            if (selectedPosition == holder.getAdapterPosition()) {
                holder.statusIcon.setImageResource(R.drawable.ic_circle_fill);
            } else {
                holder.statusIcon.setImageResource(R.drawable.ic_circle_empty);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public interface OptionSelectListener {
        /**
         * OptionClickListener passes 1 as id and the bind-time position as position.
         */
        void onOptionSelected(int position, View view, int id);
    }

}
