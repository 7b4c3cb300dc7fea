package app.ui.adapter;

import android.view.View;

/**
 * Click handler that stores the position from bind time and forwards it with action code 1.
 */
public class QuestionVisitorClickListener implements View.OnClickListener {

    public final CenterQuestionAdapter owner;
    /**
     * Fixed at bind time. It is not refreshed if rows move before the next bind, unlike a position
     * read from the holder.
     */
    public final int position;

    /**
     * constructor
     */
    public QuestionVisitorClickListener(CenterQuestionAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        // Listener read at click time, so one set after binding still receives clicks.
        CenterQuestionAdapter.QuestionListener listener = owner.listener;
        if ( listener != null){
            listener.onItemClick(position,v,1);
        }
    }
}
