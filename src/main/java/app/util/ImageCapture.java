package app.util;

/**
 * Holds the callback an image upload reports its progress to.
 */
public class ImageCapture {

    public interface TimeListener {
        void onTime(long value);
    }
}
