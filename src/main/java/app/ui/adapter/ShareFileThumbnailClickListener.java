/*
 * Sends a thumbnail click from ShareFilesAdapter to its listener as type 2, using the position
 * stored when the listener was made; nothing happens when no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class ShareFileThumbnailClickListener implements View.OnClickListener {


    public final ShareFilesAdapter adapter;
    public final int position;

    public ShareFileThumbnailClickListener(ShareFilesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        if (this.adapter.listener != null) {
            // Type 2 lets the receiver tell a thumbnail tap apart from other row clicks.
            this.adapter.listener.onItemClick(this.position, view, 2);
        }
    }
}
