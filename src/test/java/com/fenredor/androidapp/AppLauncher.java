/*
 * Follows the app's own navigation from the splash screen. Each screen is built with Robolectric,
 * and the main looper is advanced until the screen starts another activity. The screen's visible
 * texts are then printed, and the started intent becomes the next screen.
 */
package com.fenredor.androidapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenredor.androidapp.Activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: opens SplashActivity under Robolectric against the stand-in backend, follows the
 * screens it opens by itself, and prints each screen's activity and visible texts.
 * Run with {@code mvn -q test -Dtest=AppLauncher}; its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        Intent intent = new Intent(TestSupport.context(), SplashActivity.class);
        // At most 10 screens are visited, and the walk ends at the first screen that starts
        // nothing within its wait.
        for (int screen = 0; screen < 10 && intent != null; screen++) {
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            Intent next = null;
            // Each screen gets up to 300 rounds of 100 ms of looper time, 30 simulated seconds in
            // all.
            for (int waited = 0; waited < 300 && next == null; waited++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(activity).getNextStartedActivity();
                // Rounds 0, 10, 20 and so on also let 100 ms of real time pass, which idleFor
                // alone does not, so work on other threads can finish.
                if (waited % 10 == 0) {
                    sleep();
                }
            }
            StringBuilder texts = new StringBuilder();
            visibleTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("== " + activity.getClass().getSimpleName() + texts);
            intent = next;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The started class must be on the test classpath; otherwise the run stops with
            // IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void visibleTexts(View view, StringBuilder texts) {
        // The whole subtree under a hidden view is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over hint: an empty field with hint "Email" prints as "[Email]".
            if (text.length() > 0) {
                texts.append("\n   ").append(text);
            } else if (hint != null && hint.length() > 0) {
                texts.append("\n   [").append(hint).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }
}
