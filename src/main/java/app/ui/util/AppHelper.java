/*
 * Wraps one Context to read and write the default shared preferences, check connectivity and show
 * short toasts. Static helpers read a stream into text, hide the keyboard, decode a downscaled
 * image and clear the sign-in values. put and getPreference work as a pair: put stores Integer and
 * Boolean values natively and everything else as text, and getPreference reads any of these back
 * as a string.
 */
package app.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Session helper: the app's default shared preferences, the network check and toast messages.
 */
public class AppHelper {

    /**
     * Every instance method goes through this context. When it is an Activity, that activity stays
     * reachable for as long as the helper does.
     */
    public Context context;

    public AppHelper(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        // getSystemService can return null; that case counts as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network also reads as offline, and so does a network that is still connecting.
        return info != null && info.isConnected();
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the stored value as text; ids are stored as int, and a missing key reads as "0".
     */
    public String getPreference(String key) {
        // getAll() looks the key up whatever type it was stored as, so an int 42 comes back as
        // "42" and a boolean as "true", with no ClassCastException.
        Object value = PreferenceManager.getDefaultSharedPreferences(context).getAll().get(key);
        // A missing key yields "0", which callers building query strings then send as id 0.
        return value == null ? "0" : String.valueOf(value);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The runtime type decides the storage. Integer 5 goes to putInt and true to putBoolean. A
        // Long 5L becomes the string "5", so getPreference still reads "5" but getInt on that key
        // would throw.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value reaches putString(key, null), which SharedPreferences treats as
            // removing the key; getPreference then returns "0".
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        editor.apply();
    }

    public void setFlag(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public boolean getFlag(String key, boolean defaultValue) {
        // Unlike getPreference, this throws ClassCastException when the key holds a value that is
        // not a boolean.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static String readStream(InputStream in) {
        StringBuilder builder = new StringBuilder();
        try {
            // Decodes as UTF-8 one line at a time. readLine drops the line ends and each line gets
            // a '\n', so "a\r\nb" becomes "a\nb\n".
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, a new unattached View is used so the call below never dereferences
        // null.
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Doubles while both halved sides still reach the request. For 3000x4000 with 500x500
        // requested, it goes 1 to 2 to 4, then stops because 3000/8=375 is below 500, giving about
        // 750x1000.
        while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        // The second pass decodes the real pixels at that power-of-two sample size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Drops the values a sign-in stores. The screen texts, the language, the name typed for a social
     * sign-up and the organisation and branch being picked stay.
     */
    public static void clearSession(Context context) {
        // Only these keys are removed; any key not listed, such as the screen texts, survives
        // sign-out.
        String[] keys = {"Verify", "user_id", "user_user_id", "user_token", "user_role", "user_fullname",
                "user_email", "user_phone_number", "user_avatar", "login_user_type", "selected_organization_id",
                "selected_event_id", "selected_event_name", "country_id", "state_id", "city_id",
                "staff_member_status", "IS_BRANCH_USER"};
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // All removals are queued on one editor and applied together.
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
