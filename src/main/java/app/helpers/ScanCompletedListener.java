package app.helpers;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Logs where the media scanner put a newly captured image.
 */
public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    /**
     * uri is null when the scan failed, and is then logged as "null".
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("ExternalStorage", "Scanned " + path + " -> uri=" + uri);
    }
}
