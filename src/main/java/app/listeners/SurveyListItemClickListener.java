package app.listeners;

import android.view.View;

import app.models.SurveyItem;
import app.ui.adapter.SurveyListAdapter;

import com.fenredor.androidapp.Activity.SurveyListActivity;

/**
 * Opens the survey dialog for a tapped row; only action code 1 does anything.
 */
public class SurveyListItemClickListener implements SurveyListAdapter.OnSurveyTopicClickListener {
    public final SurveyListActivity.SurveyLoader holder;

    public SurveyListItemClickListener(SurveyListActivity.SurveyLoader holder) {
        this.holder = holder;
    }

    @Override
    public void onItemAction(int position, View view1, int task) {
        if (task == 1) {
            final SurveyItem selectedSurvey = holder.surveyList.get(position);
            // Earlier answers are cleared so a new survey starts empty.
            holder.activity.answers.clear();
            holder.activity.showSurveyDialog(selectedSurvey);
        }
    }
}
