/*
 * Forwards a click from a FolderAdapter item to that adapter's itemListener with the stored
 * position and action 1, and does nothing when no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class ShareFilesClickListener implements View.OnClickListener {


    public final FolderAdapter adapter;
    public final int position;
    public ShareFilesClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        if(this.adapter.itemListener!=null) {
            this.adapter.itemListener.onItemClick(this.position, view,1);
        }
    }
}
