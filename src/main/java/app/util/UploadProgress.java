package app.util;

/**
 * Holds the callback an image upload reports its progress to.
 */
public class UploadProgress {

    /**
     * bytesWritten is a long, so counts beyond the int range still fit.
     */
    public interface ProgressListener {
        void onProgress(long bytesWritten);
    }
}
