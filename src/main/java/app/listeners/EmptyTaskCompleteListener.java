package app.listeners;

import com.fenredor.androidapp.Activity.MyProfileActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion callback that ignores the task result, success or failure alike.
 */
public class EmptyTaskCompleteListener implements OnCompleteListener<Void> {

    public EmptyTaskCompleteListener(MyProfileActivity activity) {
        // Constructor with an empty body
    }

    @Override
    public void onComplete(Task<Void> task) {
        // This method is called with an empty body
    }
}
