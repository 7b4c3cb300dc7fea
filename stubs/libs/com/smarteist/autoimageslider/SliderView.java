// Stand-in for the smarteist auto image slider (not served): shows its adapter's pages with a dot indicator and turns them on a timer.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class SliderView extends FrameLayout {

    public static final int AUTO_CYCLE_DIRECTION_RIGHT = 0;
    public static final int AUTO_CYCLE_DIRECTION_LEFT = 1;
    public static final int AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SliderViewAdapter<?> adapter;
    private IndicatorAnimations indicatorAnimation = IndicatorAnimations.WORM;
    private int autoCycleDirection = AUTO_CYCLE_DIRECTION_RIGHT;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;
    private int scrollTimeInSec = 2;
    private boolean autoCycle;
    private boolean forward = true;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            slideToNextPosition();
            if (autoCycle) {
                handler.postDelayed(this, scrollTimeInSec * 1000L);
            }
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(8);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
        forward = true;
        buildIndicator();
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
        indicatorAnimation = animation;
        updateIndicator(pager.getCurrentItem());
    }

    /**
     * The animation argument is ignored in this stub and no page transformer is set, so pages
     * always use the ViewPager's plain slide, unlike the library, which applies a transformer for
     * the chosen SliderAnimations value.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) {
        // the simple transformation is the pager's own slide
        pager.setPageTransformer(false, null);
    }

    public void setAutoCycleDirection(int direction) {
        autoCycleDirection = direction;
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
        updateIndicator(pager.getCurrentItem());
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
        updateIndicator(pager.getCurrentItem());
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void startAutoCycle() {
        handler.removeCallbacks(cycle);
        autoCycle = true;
        handler.postDelayed(cycle, scrollTimeInSec * 1000L);
    }

    private void slideToNextPosition() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2) {
            return;
        }
        int current = pager.getCurrentItem();
        int next;
        if (autoCycleDirection == AUTO_CYCLE_DIRECTION_BACK_AND_FORTH) {
            if (current >= count - 1) {
                forward = false;
            } else if (current <= 0) {
                forward = true;
            }
            next = forward ? current + 1 : current - 1;
        } else if (autoCycleDirection == AUTO_CYCLE_DIRECTION_LEFT) {
            next = current == 0 ? count - 1 : current - 1;
        } else {
            next = (current + 1) % count;
        }
        pager.setCurrentItem(next, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoCycle) {
            startAutoCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(size / 2f);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(dot, lp);
        }
        updateIndicator(pager.getCurrentItem());
    }

    /**
     * The selected dot is only recolored here, and for WORM widened to twice its size in one jump
     * with no motion between dots, whereas the library animates its indicator according to the
     * chosen IndicatorAnimations value.
     */
    private void updateIndicator(int position) {
        int size = dp(6);
        for (int i = 0; i < indicator.getChildCount(); i++) {
            View dot = indicator.getChildAt(i);
            ((GradientDrawable) dot.getBackground()).setColor(i == position ? selectedColor : unselectedColor);
            // the worm stretches over the selected dot
            int width = i == position && indicatorAnimation == IndicatorAnimations.WORM ? size * 2 : size;
            if (dot.getLayoutParams().width != width) {
                dot.getLayoutParams().width = width;
                dot.requestLayout();
            }
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
