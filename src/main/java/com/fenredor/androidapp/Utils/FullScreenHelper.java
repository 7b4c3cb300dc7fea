/*
 * Switches an activity between immersive fullscreen and its normal layout. enterFullScreen sets
 * the decor view's system UI flags and hides every view given to the constructor, and
 * exitFullScreen shows them again.
 */
package com.fenredor.androidapp.Utils;

import android.app.Activity;
import android.view.View;

/**
 * Hides the system bars and the given views while the video player is in fullscreen, and shows them
 * again when it leaves fullscreen.
 */
public class FullScreenHelper {

    private final Activity context;
    private final View[] views;

    public FullScreenHelper(Activity context, View... views) {
        this.context = context;
        this.views = views;
    }

    public void enterFullScreen() {
        View decorView = context.getWindow().getDecorView();
        // The LAYOUT flags lay the content out as if the bars were already hidden, so it does not
        // jump when they go; IMMERSIVE_STICKY lets a swipe show the bars briefly without leaving
        // fullscreen.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    public void exitFullScreen() {
        View decorView = context.getWindow().getDecorView();
        // SYSTEM_UI_FLAG_VISIBLE is zero, so every flag set on entry is cleared at once.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
