/*
 * Opens the CM center screen from the main activity on tap, with no extras.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.fenredor.androidapp.Activity.CMCenter_Activity;
import com.fenredor.androidapp.Activity.MainActivity;
import com.fenredor.androidapp.R;

public class OpenCmCenterListener implements View.OnClickListener {

    public final MainActivity activity;

    public OpenCmCenterListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CMCenter_Activity.class);
        activity.startActivity(intent);
        // Must follow startActivity so the slide-in-right, slide-out-left animation applies to
        // this launch.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
