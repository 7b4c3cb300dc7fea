package app.listeners;

import android.content.Intent;
import android.view.View;

import app.model.Announcement;
import app.ui.adapter.ImageSliderAdapter;

import com.fenredor.androidapp.Activity.AnnoucementListActivity;
import com.fenredor.androidapp.Activity.EventDashboardActivity;
import com.fenredor.androidapp.R;

/**
 * Opens the announcement screen for a tapped slide, passing its title and description; only action
 * code 1 acts.
 */
public class EventDashboardAnnouncementClickListener implements ImageSliderAdapter.SliderListener {
    public final EventDashboardActivity.AnnouncementLoader holder;

    public EventDashboardAnnouncementClickListener(EventDashboardActivity.AnnouncementLoader holder) {
        this.holder = holder;
    }

    @Override
    public void onItemAction(int position, View view1, int task) {
        if (task == 1) {
            Announcement ann = holder.activity.announcements.get(position);
            Intent intent = new Intent(holder.activity, AnnoucementListActivity.class);
            intent.putExtra("annTitle", ann.title);
            intent.putExtra("annDesc", ann.description);
            holder.activity.startActivity(intent);
            holder.activity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
    }
}
