/*
 * Handles a tap on a question row: with flag 1 it stores the tapped question as the owning task's
 * activity's selected question, then starts a VisitorContactTask when the network is available, or
 * shows the "no_internet" preference text when it is not.
 */
package app.listeners;

import android.preference.PreferenceManager;
import android.view.View;

import app.ui.adapter.CenterQuestionAdapter;

import com.fenredor.androidapp.Activity.CmCenterQuestionActivity;

public class CmCenterQuestionItemListener implements CenterQuestionAdapter.QuestionListener {

    private final CmCenterQuestionActivity.QuestionReportTask owner;

    public CmCenterQuestionItemListener(CmCenterQuestionActivity.QuestionReportTask  owner) {
        this.owner = owner;
    }
 @Override
    public void onItemClick(int position, View v, int flag) {
        // Only flag 1 acts; any other flag value leaves the tap with no effect.
        if (flag == 1){
            owner.activity.selectedQuestion = owner.activity.questions.get(position);
            if(owner.activity.utils.isNetworkAvailable()) {
                owner.activity.new VisitorContactTask().execute();
            }else{
                owner.activity.utils.showMessage(PreferenceManager.getDefaultSharedPreferences(owner.activity.utils.context).getString("no_internet",""));
            }
        }
    }
}
