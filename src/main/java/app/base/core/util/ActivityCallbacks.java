package app.base.core.util;

import android.view.View;

/**
 * Told when the floating widget's view has been made.
 */
public interface ActivityCallbacks {

    /**
     * Receives the view object itself once it exists, not an id.
     */
    void onCreateListener(View view);
}
