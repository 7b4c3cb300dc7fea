package app.ui.adapter;

import android.view.View;

import com.fenredor.androidapp.Activity.MyDecisionFormActivity;

/**
 * Passes visitor taps to the activity's VisitorClickHandler, which must be the listener that was
 * set.
 */
public class VisitorClickListener implements View.OnClickListener {
    public final VisitorAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        // A tap is skipped while the listener is null.
        if (adapter.listener != null) {
            ((MyDecisionFormActivity.VisitorClickHandler) adapter.listener).onItemClick(position, v, 1);
        }
    }

    public VisitorClickListener(VisitorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
