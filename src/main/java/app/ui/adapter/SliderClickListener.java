package app.ui.adapter;

import android.view.View;

/**
 * Passes a slider page tap to the ImageSliderAdapter's listener as onItemAction with the bind-time
 * page index and action 1, and does nothing without a listener.
 */
public class SliderClickListener implements View.OnClickListener {
    public final ImageSliderAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemAction(position, v, 1);
        }
    }

    public SliderClickListener(ImageSliderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
