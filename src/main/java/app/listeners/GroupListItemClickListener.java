/*
 * Dispatches the actions on a group row. Each tap first looks up the group at the position and
 * stores its type on the activity. For a private group, action types 1 to 3 record a selection
 * type ("member", "group" or "document") and open the password dialog for that group instead of
 * acting. Public groups act at once: they open the member screen, run the participate task, or
 * open the document screen. Action type 4 runs the share-invite task for any group type.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.ui.adapter.GroupAdapter;

import app.model.GroupItem;

import com.fenredor.androidapp.Activity.GroupDocumentActivity;
import com.fenredor.androidapp.Activity.GroupListActivity;
import com.fenredor.androidapp.Activity.GroupUserListActivity;
import com.fenredor.androidapp.R;

/**
 * Handles the four actions on a group row: open members, join, open documents and share an invite.
 */
public class GroupListItemClickListener implements GroupAdapter.GroupListener {

    public final GroupListActivity.GroupListLoadTask task;

    public GroupListItemClickListener(GroupListActivity.GroupListLoadTask task) {
        this.task = task;
    }

    @Override
    public void onItemAction(int position, View view, int actionType) {
        GroupItem groupItem = task.activity.groups.get(position);
        // groupType is stored for every action, and action type 3 later passes it on as the
        // "groupType" extra.
        task.activity.groupType = groupItem.groupType;
        Intent intent;
        if (actionType == 1) {
            // The comparison ignores case, so "Private" also matches; any other value takes the
            // public path.
            if (groupItem.groupType.equalsIgnoreCase("private")) {
                task.activity.selectionType = "member";
                task.activity.showPasswordDialog(groupItem.groupId);
            } else {
                intent = new Intent(task.activity, GroupUserListActivity.class);
                intent.putExtra("groupid", groupItem.groupId);
                task.activity.startActivity(intent);
                task.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else if (actionType == 2) {
            Log.e("Here ", "Click 2");
            if (groupItem.groupType.equalsIgnoreCase("private")) {
                task.activity.selectionType = "group";
                // Only this branch also stores the agent URL, next to the selection type, before
                // asking for the password.
                task.activity.strSelectedAgentUrl = groupItem.agentUrl;
                task.activity.showPasswordDialog(groupItem.groupId);
            } else if (task.activity.api.isNetworkAvailable()) {
                task.activity.new ParticipateLinkTask(groupItem.groupId).execute();
            } else {
                task.activity.api.showMessage(task.activity.getResources().getString(R.string.no_internet));
            }
        } else if (actionType == 3) {
            if (groupItem.groupType.equalsIgnoreCase("private")) {
                task.activity.selectionType = "document";
                task.activity.showPasswordDialog(groupItem.groupId);
            } else {
                intent = new Intent(task.activity, GroupDocumentActivity.class);
                intent.putExtra("groupid", groupItem.groupId);
                intent.putExtra("groupType", task.activity.groupType);
                task.activity.startActivity(intent);
                task.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else if (actionType == 4) {
            Log.e("Here ", "Click 4");
            if (task.activity.api.isNetworkAvailable()) {
                // This runs for private and public groups alike, with no password step.
                task.activity.new ShareInviteTask(groupItem.groupId).execute();
            } else {
                task.activity.api.showMessage(task.activity.getResources().getString(R.string.no_internet));
            }
        }
    }
}
