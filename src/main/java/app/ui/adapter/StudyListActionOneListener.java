/*
 * Passes a tap on a course row's enroll area to the StudyListAdapter listener as action code 1,
 * with the position captured at bind time.
 */
package app.ui.adapter;

import android.view.View;

import com.fenredor.androidapp.Activity.StudyListActivity;

public class StudyListActionOneListener implements View.OnClickListener {
    public final StudyListAdapter adapter;

    public final int position;

    public StudyListActionOneListener(StudyListAdapter adapter, int position) {
        this.adapter = adapter;

        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // There is no try block here, so a listener that does not implement
        // StudyListActivity.ItemActionListener makes the cast throw.
        if (adapter.listener != null) {
            ((StudyListActivity.ItemActionListener) adapter.listener).onItemAction(this.position, v, 1);
        }
    }
}
