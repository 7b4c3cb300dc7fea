package com.fenredor.androidapp;

import android.app.Application;

import androidx.core.content.FileProvider;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * The host's side of starting the app: a device starts the content providers that the manifest
 * declares before the first screen opens; Robolectric does not, so this application starts them
 * (Firebase, Facebook, Picasso).
 * Each test is a fresh start of the app, as a new process is: the file provider forgets the storage
 * roots it read in the last test (each test has its own external storage).
 */
public class HostApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The cache is a static field, so it outlives the application object from one test to
            // the next. Without clearing it, a provider would keep handing out paths under the
            // previous test's storage.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A missing field leaves every test that shares a file on wrong roots, so setup fails
            // outright instead of running on.
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.fenredor.androidapp.firebaseinitprovider");
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.fenredor.androidapp.FacebookInitProvider");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.fenredor.androidapp.com.squareup.picasso");
    }
}
