package media.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files for camera captures: a time-stamped JPEG in the app's folder under the shared Pictures
 * directory, and the content Uri the camera app may write it through.
 */
public class MediaFileUtils {

    /**
     * Null until init runs. getOutputMediaFile needs init first.
     */
    private static Context appContext;

    /**
     * Keeps the application context, whose name is the folder the captures go to.
     */
    public static void init(Activity activity) {
        appContext = activity.getApplicationContext();
    }

    /**
     * Returns null for a type other than an image or when the folder cannot be made.
     */
    public static File getOutputMediaFile(int type) {
        // Only type 1 yields a file.
        if (type != 1) {
            return null;
        }
        // The folder is named after the app's label.
        String folder = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        // The exists check comes first because mkdirs returns false for a folder that is already
        // there.
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.e("MediaFileUtils", "failed to create directory " + mediaStorageDir);
            return null;
        }
        // The name has one-second resolution, so two captures in the same second get the same
        // IMG_yyyyMMdd_HHmmss.jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // Only the path is returned, and the file itself is not created here.
        return new File(mediaStorageDir, "IMG_" + timeStamp + ".jpg");
    }

    public static Uri getUriForFile(Context context, File file) {
        // The authority must match the provider declared for the app, and the file must lie under
        // a path that provider serves.
        return FileProvider.getUriForFile(context, "com.fenredor.androidapp.provider", file);
    }
}
