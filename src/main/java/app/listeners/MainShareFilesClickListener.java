/*
 * Click handler that starts ShareFilesListActivity from MainActivity with no extras, using the
 * slide-in-right, slide-out-left animation pair.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.fenredor.androidapp.Activity.MainActivity;
import com.fenredor.androidapp.Activity.ShareFilesListActivity;
import com.fenredor.androidapp.R;

public class MainShareFilesClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public MainShareFilesClickListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent shareFiles = new Intent(activity, ShareFilesListActivity.class);
        activity.startActivity(shareFiles);
        // This must follow startActivity so that the slide animation applies to this launch
        // instead of the default one.
        activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
    }
}
