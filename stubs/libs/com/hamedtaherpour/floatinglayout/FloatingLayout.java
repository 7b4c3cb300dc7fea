// Stand-in for HamedTaherpour's floating-layout-android (not served): a layout floating over other apps, dragged by touch.
package com.hamedtaherpour.floatinglayout;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class FloatingLayout {

    private final Context context;
    private final int layoutRes;
    private final CallBack callBack;
    private WindowManager windowManager;
    private View view;

    public FloatingLayout(Context context, int layoutRes, CallBack callBack) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.callBack = callBack;
    }

    public boolean isShow() {
        return view != null;
    }

    public void create() {
        if (view != null) {
            return;
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        view = LayoutInflater.from(context).inflate(layoutRes, null);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(view, params);
        bindClicks(view);
        view.setOnTouchListener(new View.OnTouchListener() {
            private int startX, startY;
            private float touchX, touchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = params.x;
                        startY = params.y;
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        params.x = startX + (int) (event.getRawX() - touchX);
                        params.y = startY + (int) (event.getRawY() - touchY);
                        windowManager.updateViewLayout(view, params);
                        return true;
                    default:
                        return false;
                }
            }
        });
        if (callBack != null) {
            callBack.onCreateListener(view);
        }
    }

    public void close() {
        if (view == null) {
            return;
        }
        windowManager.removeView(view);
        view = null;
        if (callBack != null) {
            callBack.onCloseListener();
        }
    }

    // views tagged "Click" report their id to the callback
    private void bindClicks(View v) {
        if ("Click".equals(v.getTag())) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (callBack != null) {
                        callBack.onClickListener(clicked.getId());
                    }
                }
            });
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindClicks(group.getChildAt(i));
            }
        }
    }

    public interface CallBack {
        void onClickListener(int resourceId);

        void onCreateListener(View view);

        void onCloseListener();
    }
}
