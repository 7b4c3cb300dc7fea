package app.ui.adapter;

import android.util.Log;
import android.view.View;

import app.models.SurveyItem;

/**
 * Marks a survey option as selected and stores its value on the item at the holder's current
 * position, clearing the option chosen before.
 */
public class SurveyOptionClickListener implements View.OnClickListener {
    public final SurveyQuestionAdapter adapter;
    public final SurveyQuestionAdapter.SurveyOptionViewHolder holder;
    public final SurveyItem option;

    public SurveyOptionClickListener(
        SurveyQuestionAdapter adapter,
        SurveyQuestionAdapter.SurveyOptionViewHolder holder,
        SurveyItem option
    ) {
        this.adapter = adapter;
        this.holder = holder;
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        // If the holder is detached this becomes -1, and the items.get below throws.
        adapter.selectedPosition = holder.getAdapterPosition();
        Log.e("111", option.optionValue + "_");
        // One answer per question: the option tapped before is cleared.
        for (SurveyItem item : adapter.items) {
            item.selectedOptionId = 0;
        }
        adapter.items.get(holder.getAdapterPosition()).selectedOptionId = option.optionValue;
        // Rebinds every row so only the selected radio stays checked.
        adapter.notifyDataSetChanged();
    }
}
