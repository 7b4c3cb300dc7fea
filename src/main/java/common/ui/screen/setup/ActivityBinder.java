package common.ui.screen.setup;

import android.app.Activity;
import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Screen set-up steps shared by the activities, the permission check and the file download.
 */
public class ActivityBinder {

    /**
     * Called right after setContentView; the screens need nothing more from it than the layout
     * they already set.
     */
    public static void bind(Activity activity) {
    }

    public static int checkPermission(Context context, String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Downloads the url into outputFile on the calling thread; a failure is only logged.
     */
    public static void downloadFile(String url, File outputFile) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // An error status makes getInputStream throw before the output file is opened, so a
            // failed request creates no file.
            connection.connect();
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(outputFile);
            // 1024 * 1024 = 1,048,576 bytes per read.
            byte[] buffer = new byte[1024 * 1024];
            int length;
            // read returns -1 at the end of the stream, which stops the loop.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.close();
            in.close();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
