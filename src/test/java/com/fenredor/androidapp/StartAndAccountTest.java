package com.fenredor.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.fenredor.androidapp.Activity.DashboardActivity;
import com.fenredor.androidapp.Activity.LoginActivity;
import com.fenredor.androidapp.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {

    @Test
    public void launchDownloadsTheTextsAndOpensLogin() {
        SplashActivity splash = Jobs.open(SplashActivity.class, new Intent());
        Intent next = Jobs.nextScreen(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("English", Jobs.stored("SELECT_LANGUAGE_NAME"));
        assertFalse(Jobs.stored("login_now").isEmpty());
    }

    @Test
    public void laterLaunchOfAVerifiedUserOpensTheDashboard() {
        Jobs.store("SELECT_LANGUAGE_NAME", "English");
        Jobs.store("Verify", true);
        SplashActivity splash = Jobs.open(SplashActivity.class, new Intent());
        assertEquals(DashboardActivity.class.getName(), Jobs.nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void firstLaunchOfflineShowsTheNoInternetMessageAndStays() {
        ConnectivityManager manager = (ConnectivityManager) Jobs.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = Jobs.open(SplashActivity.class, new Intent());
        assertEquals(splash.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
