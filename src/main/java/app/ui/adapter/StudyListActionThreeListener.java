/*
 * Passes a tap on a course row's progress area to the StudyListAdapter listener as action code 3,
 * with the position fixed when the row was bound.
 */
package app.ui.adapter;

import android.view.View;

import com.fenredor.androidapp.Activity.StudyListActivity;

public class StudyListActionThreeListener implements View.OnClickListener {
    public final StudyListAdapter adapter;

    /**
     * Captured at bind time, so it does not follow rows that move before the click.
     */
    public final int position;

    public StudyListActionThreeListener(StudyListAdapter adapter, int position) {
        this.adapter = adapter;

        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            // The listener must also implement StudyListActivity.ItemActionListener for the cast
            // below. A failed cast or any other exception is printed and ignored.
            if (adapter.listener != null) {
                ((StudyListActivity.ItemActionListener) adapter.listener).onItemAction(this.position, v, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
