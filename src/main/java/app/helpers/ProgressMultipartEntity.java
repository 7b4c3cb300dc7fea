/*
 * A multipart request body whose writeTo wraps the target stream so that each write reports a
 * running byte total to the listener. The total is a local of each writeTo call, so writing the
 * body a second time counts from zero again.
 */
package app.helpers;

import app.util.UploadProgress;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Multipart body that tells its listener how many bytes have been written so far.
 */
public class ProgressMultipartEntity extends MultipartEntity {

    private final UploadProgress.ProgressListener listener;

    public ProgressMultipartEntity(UploadProgress.ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        super.writeTo(new FilterOutputStream(outstream) {
            private long transferred;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Forwards first, then counts, so the listener only hears of bytes already passed
                // on. Overriding the array write also avoids FilterOutputStream's default
                // byte-by-byte loop, which would report once per byte.
                out.write(b, off, len);
                transferred += len;
                listener.onProgress(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                transferred++;
                listener.onProgress(transferred);
            }
        });
    }
}
