package app.ui.adapter;

import android.view.View;

/**
 * Click handler with the same behaviour as QuestionVisitorClickListener: the bind-time position is forwarded
 * with action code 1.
 */
public class  QuestionVisitorLabelClickListener implements View.OnClickListener {

    public final CenterQuestionAdapter owner;
    /**
     * The position is fixed at bind time. Both question listeners send code 1, so the receiver
     * must check the view to know which was tapped.
     */
    public final int position;

    /**
     * constructor
     */
    public QuestionVisitorLabelClickListener(CenterQuestionAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        // Read at click time.
        CenterQuestionAdapter.QuestionListener listener = owner.listener;
        if ( listener != null){
            listener.onItemClick(position,v,1);
        }
    }
}
