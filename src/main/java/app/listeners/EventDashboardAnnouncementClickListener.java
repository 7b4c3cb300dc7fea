/*
 * Handles actions on the dashboard's announcement slider. Action type 1 opens the announcement
 * list screen with the tapped item's title and description. Every other action type is ignored.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.model.Announcement;
import app.ui.adapter.ImageSliderAdapter;

import com.fenredor.androidapp.Activity.AnnoucementListActivity;
import com.fenredor.androidapp.Activity.EventDashboardActivity;
import com.fenredor.androidapp.R;

public class EventDashboardAnnouncementClickListener implements ImageSliderAdapter.SliderListener {
    /**
     * The loader task is the only route to the activity and its announcements list.
     */
    public final EventDashboardActivity.AnnouncementLoader task;

    public EventDashboardAnnouncementClickListener(EventDashboardActivity.AnnouncementLoader task) {
        this.task = task;
    }

    @Override
    public void onItemAction(int position, View view, int actionType) {
        if (actionType == 1) {
            // position indexes the activity's announcements list directly, so that list must match
            // what the slider shows; an index past its end throws.
            Announcement ann = task.activity.announcements.get(position);
            Intent intent = new Intent(task.activity, AnnoucementListActivity.class);
            intent.putExtra("annTitle", ann.title);
            intent.putExtra("annDesc", ann.description);
            task.activity.startActivity(intent);
            task.activity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
    }
}
