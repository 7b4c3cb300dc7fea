/*
 * Lists survey answer options as radio buttons in row_surveyquestion rows, with at most one of
 * them checked. The checked row is the one whose position equals selectedPosition.
 * SurveyOptionClickListener sets that field, writes the chosen option value onto the items, and
 * calls notifyDataSetChanged so every row rebinds.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import app.models.SurveyItem;
import app.common.UiHelper;

import java.util.ArrayList;

public class SurveyQuestionAdapter extends RecyclerView.Adapter{
    public ArrayList<SurveyItem> items = new ArrayList<>();
    /**
     * -1 means no option is checked yet. Positions start at 0, so no row matches it.
     */
    public int selectedPosition = -1;

    public class SurveyOptionViewHolder extends RecyclerView.ViewHolder {
        public RadioButton optionRadio;

        public SurveyOptionViewHolder(View v) {
            super(v);
            optionRadio = (RadioButton)v.findViewById(R.id.rbSurveyOptions);
        }
    }

    public SurveyQuestionAdapter(Activity activity, ArrayList<SurveyItem> items) {

        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflate(parent, R.layout.row_surveyquestion, parent, false);
        return new SurveyOptionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        SurveyOptionViewHolder vh = (SurveyOptionViewHolder) viewholder;
        SurveyItem data = items.get(position);
        try {
            vh.optionRadio.setText(data.optionText);
            // This is set on every bind, so a recycled RadioButton drops a check left over from
            // another row. Example: with selectedPosition at 2, only the row at position 2 is
            // checked.
            vh.optionRadio.setChecked(selectedPosition == position);
            // The listener gets the holder, for the position at click time, and this row's item,
            // whose optionValue it records.
            vh.optionRadio.setOnClickListener(new SurveyOptionClickListener(this, vh, data));

        } catch (Exception e) {
            e.printStackTrace();
        }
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
