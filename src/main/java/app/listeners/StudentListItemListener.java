/*
 * Handles a tap on a student row: for flag 1 it sets the tapped student as the activity's selected
 * student, then starts a VisitHistoryTask when the network is available; offline it shows the
 * "no_internet" preference text.
 */
package app.listeners;

import android.preference.PreferenceManager;
import android.view.View;

import app.ui.adapter.StudentListAdapter;

import com.fenredor.androidapp.Activity.StudentListActivity;

public class StudentListItemListener implements StudentListAdapter.StudentClickListener {
    private final StudentListActivity.StudentListTask owner;

    public StudentListItemListener(StudentListActivity.StudentListTask owner) {
       this.owner = owner;
    }

    @Override
    public void onItemClick(int position, View v, int flag) {
        // Taps with any flag other than 1 are ignored.
        if (flag == 1) {
            owner.activity.selectedStudent = owner.activity.students.get(position);
            if(owner.activity.appHelper.isNetworkAvailable()) {
                owner.activity.new VisitHistoryTask().execute();
            }else{
                owner.activity.appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(owner.activity.appHelper.context).getString("no_internet",""));
            }
        }
    }
}
