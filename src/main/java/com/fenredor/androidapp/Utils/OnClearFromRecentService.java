package com.fenredor.androidapp.Utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenredor.androidapp.Activity.TopicListActivity;

/**
 * Runs while the app is open so that swiping the app away from the recent tasks also closes the
 * floating video widget, which would otherwise stay on screen.
 */
public class OnClearFromRecentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After the process is killed the service is not recreated.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // floatingWidget is static and is null when no widget was made.
        if (TopicListActivity.floatingWidget != null && TopicListActivity.floatingWidget.isShow()) {
            TopicListActivity.floatingWidget.close();
        }
        // Stops once the task is gone, so the service does not outlive it.
        stopSelf();
    }
}
