/*
 * Document click listener for the group document list that only holds the document-loading task it
 * was created with and adds no behavior of its own.
 */
package app.listeners;

import app.ui.adapter.GroupDocumentAdapter;

import com.fenredor.androidapp.Activity.GroupDocumentActivity;

public class GroupDocumentListener implements GroupDocumentAdapter.OnDocumentClickListener {

    public final GroupDocumentActivity.LoadDocumentsTask task;

    public GroupDocumentListener(GroupDocumentActivity.LoadDocumentsTask task) {
        this.task = task;
    }

}
