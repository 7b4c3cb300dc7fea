package app.ui.adapter;

import android.view.View;

import app.models.ShareFile;

/**
 * On tap, shows the share count plus one, then notifies the adapter's listener with action id 1.
 */
public class ShareFileClickListener implements View.OnClickListener {

    public final ShareFilesAdapter adapter;
    public final ShareFilesAdapter.ShareFileViewHolder holder;
    public final ShareFile item;
    public final int position;

    public ShareFileClickListener(ShareFilesAdapter adapter, ShareFilesAdapter.ShareFileViewHolder holder, ShareFile item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // With no listener nothing changes; the displayed count updates but item.shareCount itself
        // is not changed.
        if (adapter.listener != null) {
            // For example, a shareCount of 4 shows 5; the next rebind shows the model's value
            // again.
            holder.shareCountText.setText(String.valueOf(item.shareCount + 1));
            // This runs before the listener call, so a rebind can replace the text just set unless
            // the listener changes shareCount.
            adapter.notifyDataSetChanged();
            adapter.listener.onItemClick(position, view, 1);
        }
    }

}
