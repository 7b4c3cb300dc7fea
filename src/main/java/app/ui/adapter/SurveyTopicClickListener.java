/*
 * Reports a tap on a survey row's ask button to SurveyListAdapter's listener as action 1, with the
 * position fixed at bind time. Nothing happens without a listener.
 */
package app.ui.adapter;

import android.view.View;

public class SurveyTopicClickListener implements View.OnClickListener {
    public final SurveyListAdapter adapter;
    public final int position;

    public SurveyTopicClickListener(SurveyListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemAction(
                position,
                view,
                1
            );
        }
    }
}
