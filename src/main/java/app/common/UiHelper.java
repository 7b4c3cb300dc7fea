/*
 * Static helpers with no state of their own. They inflate layouts, fill a TextView or a toast with
 * a text stored under a key in the default shared preferences, set up a dialog's content, and
 * build and log debug lines.
 */
package app.common;

import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import app.ui.util.AppHelper;

/**
 * Small shared steps: inflating rows, showing stored screen texts and starting log lines.
 */
public class UiHelper {

    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        // The inflater comes from parent's context, but the new view is attached to root, not to
        // parent, and only when attachToRoot is true.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    public static void setLocalizedText(Context context, String key, String defValue, TextView view) {
        // Screen texts live in the default preferences under keys; defValue is shown when the key
        // has never been stored.
        view.setText(PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue));
    }

    public static void showLocalizedMessage(Context context, String key, String defValue, AppHelper helper) {
        helper.showMessage(PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue));
    }

    public static View findInflatedView(Dialog dialog, int softInputMode, int layoutId, int viewId) {
        // The soft input mode is set before the content, and the content must be set before
        // findViewById can return the view for viewId.
        dialog.getWindow().setSoftInputMode(softInputMode);
        dialog.setContentView(layoutId);
        return dialog.findViewById(viewId);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * Dismisses the dialog and returns an empty builder for the log line that follows.
     */
    public static StringBuilder dismissAndNewBuilder(Dialog dialog) {
        dialog.dismiss();
        return new StringBuilder();
    }

    public static void logListSize(List<?> list, StringBuilder builder, String separator, String tag) {
        // Appends the count and separator, so a builder holding "rows " with three items and ", "
        // logs "rows 3, " at error level.
        builder.append(list.size()).append(separator);
        Log.e(tag, builder.toString());
    }

    public static String joinUrl(String base, String path) {
        return base + path;
    }
}
