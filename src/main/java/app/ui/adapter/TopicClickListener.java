package app.ui.adapter;

import android.view.View;

/**
 * Click handler for topic rows; stores the position from bind time and forwards it with action
 * code 1.
 */
public class TopicClickListener implements View.OnClickListener {

    public final DecisionTopicAdapter owner;
    public final int position;

    /**
     * constructor
     */
    public TopicClickListener(DecisionTopicAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        // Read when clicked, so a listener set or cleared after binding takes effect.
        DecisionTopicAdapter.TopicListener listener = owner.itemListener;
        if ( listener != null){
            listener.onItemAction(position,v,1);
        }
    }
}
