/*
 * Handles a share tap on a file row: it raises the file's share count, shows the new value and
 * asks the adapter to rebind. It then reports the row to the adapter's listener with action id 1.
 */
package app.ui.adapter;

import android.view.View;

import app.models.ShareFile;

public class ShareFileClickListener implements View.OnClickListener {

    public final ShareFilesAdapter adapter;
    public final ShareFilesAdapter.ShareFileViewHolder holder;
    public final ShareFile item;
    /**
     * The row index is captured at bind time and passed to the listener.
     */
    public final int position;

    public ShareFileClickListener(ShareFilesAdapter adapter, ShareFilesAdapter.ShareFileViewHolder holder, ShareFile item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // With no listener nothing changes.
        if (adapter.listener != null) {
            // For example, a shareCount of 4 shows 5, and the rebind keeps it.
            holder.shareCountText.setText(String.valueOf(++item.shareCount));
            // The rebind is requested before the listener is called, and the share count has
            // already been stored on the item.
            adapter.notifyDataSetChanged();
            adapter.listener.onItemClick(position, view, 1);
        }
    }

}
