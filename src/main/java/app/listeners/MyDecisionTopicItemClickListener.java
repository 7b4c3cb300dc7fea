/*
 * Responds to taps in the decision topic list. Action type 1 opens the decision form for the
 * tapped topic, marked as a "regular" entry. Other action types do nothing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.model.Topic;
import app.ui.adapter.DecisionTopicAdapter;

import com.fenredor.androidapp.Activity.MyDecisionFormActivity;
import com.fenredor.androidapp.Activity.MyDecisionTopicActivity;
import com.fenredor.androidapp.R;

public class MyDecisionTopicItemClickListener implements DecisionTopicAdapter.TopicListener {

    public final MyDecisionTopicActivity.TopicsLoadTask task;

    public MyDecisionTopicItemClickListener(MyDecisionTopicActivity.TopicsLoadTask task) {
        this.task = task;
    }

    @Override
    public void onItemAction(int position, View view, int actionType) {
        if (actionType == 1) {
            // Topics are reached through the loader task's activity, so position must be a valid
            // index into that activity's topics list.
            final Topic selectedTopic = task.activity.topics.get(position);
            Intent intent = new Intent(task.activity, MyDecisionFormActivity.class);
            intent.putExtra("topic_id", selectedTopic.id);
            // "regular" is a fixed marker sent with every launch from this list, so the form
            // always receives the same intent_type value from here.
            intent.putExtra("intent_type", "regular");
            task.activity.startActivity(intent);
            task.activity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
    }
}
