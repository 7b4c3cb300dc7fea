package app.ui.adapter;

import android.view.View;

import com.fenredor.androidapp.Activity.ShareFilesListActivity;

/**
 * Folder row click from FolderAdapter, forwarded with action 1 and the bind-time position.
 */
public class ShareFilesClickListener implements View.OnClickListener {


    public final FolderAdapter adapter;
    public final int position;
    public ShareFilesClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // The cast requires the adapter's itemListener to implement FolderItemListener.
        if(this.adapter.itemListener!=null) {
            ((ShareFilesListActivity.FolderItemListener) this.adapter.itemListener).onItemClick(this.position, view,1);
        }
    }
}
