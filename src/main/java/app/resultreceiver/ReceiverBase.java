package app.resultreceiver;

import android.os.Bundle;
import android.os.Handler;

/**
 * Receives a result code and bundle sent through IResultReceiver, on handler's thread when a
 * handler is given.
 */
public class ReceiverBase {

    public Handler handler;

    /**
     * Does nothing by default; a subclass overrides it to act on results.
     */
    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    public static class ReceiverStub extends IResultReceiver.Stub {
        public ReceiverBase outer;
    }

    /**
     * An inner class, so run calls the outer instance's onReceiveResult with the stored code and
     * bundle.
     */
    public class ResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        public ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            onReceiveResult(resultCode, resultData);
        }
    }
}
