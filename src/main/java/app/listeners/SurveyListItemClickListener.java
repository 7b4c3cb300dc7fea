/*
 * Responds to taps in the survey list. Action type 1 opens the survey dialog for the tapped
 * survey. Other action types are ignored.
 */
package app.listeners;

import android.view.View;

import app.models.SurveyItem;
import app.ui.adapter.SurveyListAdapter;

import com.fenredor.androidapp.Activity.SurveyListActivity;

public class SurveyListItemClickListener implements SurveyListAdapter.OnSurveyTopicClickListener {
    public final SurveyListActivity.SurveyLoader task;

    public SurveyListItemClickListener(SurveyListActivity.SurveyLoader task) {
        this.task = task;
    }

    @Override
    public void onItemAction(int position, View view, int actionType) {
        if (actionType == 1) {
            // The index is taken from the loader task's surveyList, not from a list on the
            // activity.
            final SurveyItem selectedSurvey = task.surveyList.get(position);
            // Answers are cleared first, so none recorded for an earlier survey remain when the
            // new dialog opens.
            task.activity.answers.clear();
            task.activity.showSurveyDialog(selectedSurvey);
        }
    }
}
