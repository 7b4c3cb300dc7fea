/*
 * Click handler that opens GroupListActivity from MainActivity with a right-to-left slide
 * animation; it passes no extras.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.fenredor.androidapp.Activity.GroupListActivity;
import com.fenredor.androidapp.Activity.MainActivity;
import com.fenredor.androidapp.R;

public class MainGroupClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public MainGroupClickListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent groups = new Intent(activity, GroupListActivity.class);
        activity.startActivity(groups);
        // overridePendingTransition is called right after startActivity so the custom slide
        // replaces the default transition for this launch.
        activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
    }
}
