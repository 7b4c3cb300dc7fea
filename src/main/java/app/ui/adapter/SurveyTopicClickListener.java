package app.ui.adapter;

import android.view.View;

import app.listeners.SurveyListItemClickListener;

/**
 * Forwards a tap on a survey topic's ask button as click action 1.
 */
public class SurveyTopicClickListener implements View.OnClickListener {
    public final SurveyListAdapter adapter;
    public final int position;

    public SurveyTopicClickListener(SurveyListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The listener must implement SurveyListItemClickListener, or the cast throws when tapped.
        if (adapter.listener != null) {
            ((SurveyListItemClickListener) adapter.listener).onItemAction(
                position,
                view,
                1
            );
        }
    }
}
