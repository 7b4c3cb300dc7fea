package com.fenredor.androidapp.Utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports when the soft keyboard opens or closes over an activity.
 */
public class KeyboardVisibility {

    public interface KeyboardVisibilityCallback {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * The keyboard counts as open while it hides more than 15% of the content view's height.
     */
    public static void observe(Activity activity, final KeyboardVisibilityCallback callback) {
        final View root = activity.findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Reused on every layout pass instead of allocating a Rect each time.
            private final Rect visibleFrame = new Rect();
            // Starts false, so the callback first fires only when the keyboard opens.
            private boolean wasVisible;

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(visibleFrame);
                int screenHeight = root.getRootView().getHeight();
                // Example: a root view 2000 px tall gives a threshold of 300 px. A visible frame
                // of 1400 px hides 600 px, so the keyboard counts as open.
                boolean visible = screenHeight - visibleFrame.height() > screenHeight * 0.15;
                // The callback fires only on a change, not on every layout pass.
                if (visible != wasVisible) {
                    wasVisible = visible;
                    callback.onVisibilityChanged(visible);
                }
            }
        });
    }
}
