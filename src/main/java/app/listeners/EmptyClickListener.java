/*
 * A click handler whose onClick is empty, so a tap has no effect.
 */
package app.listeners;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
