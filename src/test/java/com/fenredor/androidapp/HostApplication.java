package com.fenredor.androidapp;

import android.app.Application;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;

/**
 * The host's side of starting the app: a device starts the content providers that the manifest
 * declares before the first screen opens; Robolectric does not, so this application starts them.
 */
public class HostApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.fenredor.androidapp.firebaseinitprovider");
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.fenredor.androidapp.FacebookInitProvider");
    }
}
