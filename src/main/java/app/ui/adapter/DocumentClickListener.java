/*
 * Opens a shared file in FileViewerActivity when its row is tapped, with a slide transition. It
 * reaches the hosting activity through the adapter's listener, which it casts to
 * GroupDocumentListener.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import app.listeners.GroupDocumentListener;
import app.models.ShareFile;

import com.fenredor.androidapp.Activity.FileViewerActivity;
import com.fenredor.androidapp.R;

public class DocumentClickListener implements View.OnClickListener {
    public final GroupDocumentAdapter adapter;
    /**
     * Fixed when the row is bound. It indexes the activity's documents list, not the adapter's
     * items.
     */
    public final int position;

    public DocumentClickListener(GroupDocumentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            // Opens the selected file in the viewer screen of the hosting activity.
            GroupDocumentListener documentListener = (GroupDocumentListener) adapter.listener;
            ShareFile shareFile = documentListener.task.activity.documents.get(position);
            Intent intent = new Intent(documentListener.task.activity, FileViewerActivity.class);
            intent.putExtra("shareFileListModel", shareFile);
            intent.putExtra("groupType", documentListener.task.activity.groupType);
            documentListener.task.activity.startActivity(intent);
            // This must follow startActivity so that the slide animation replaces the default
            // transition for that launch.
            documentListener.task.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
