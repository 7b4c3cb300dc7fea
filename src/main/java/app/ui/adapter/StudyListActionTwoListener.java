/*
 * Passes a tap on a course row's share area to the StudyListAdapter listener as action code 2,
 * with the position fixed when the row was bound.
 */
package app.ui.adapter;

import android.view.View;

import com.fenredor.androidapp.Activity.StudyListActivity;

public class StudyListActionTwoListener implements View.OnClickListener {
    public final StudyListAdapter adapter;

    /**
     * Captured at bind time, so it is not updated if rows move before the click.
     */
    public final int position;

    public StudyListActionTwoListener(StudyListAdapter adapter, int position) {
        this.adapter = adapter;

        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            // The listener must also implement StudyListActivity.ItemActionListener for the cast
            // below. A failed cast or any other exception is printed and dropped.
            if (adapter.listener != null) {
                ((StudyListActivity.ItemActionListener) adapter.listener).onItemAction(this.position, v, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
