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

    public final GroupListActivity.GroupListLoadTask adapter;

    public GroupListItemClickListener(GroupListActivity.GroupListLoadTask adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemAction(int position, View view, int actionType) {
        // The group is read and its type stored before branching, whatever the action type.
        GroupItem groupItem = adapter.activity.groups.get(position);
        adapter.activity.groupType = groupItem.groupType;
        Intent intent;
        if (actionType == 1) {
            // A private group needs a password first; selectionType tells the dialog to open
            // members afterwards.
            if (groupItem.groupType.equalsIgnoreCase("private")) {
                adapter.activity.selectionType = "member";
                adapter.activity.showPasswordDialog(groupItem.groupId);
            } else {
                intent = new Intent(adapter.activity, GroupUserListActivity.class);
                intent.putExtra("groupid", groupItem.groupId);
                adapter.activity.startActivity(intent);
                adapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else if (actionType == 2) {
            Log.e("Here ", "Click 2");
            if (groupItem.groupType.equalsIgnoreCase("private")) {
                adapter.activity.selectionType = "group";
                adapter.activity.strSelectedAgentUrl = groupItem.agentUrl;
                adapter.activity.showPasswordDialog(groupItem.groupId);
            } else if (adapter.activity.api.isNetworkAvailable()) {
                adapter.activity.new ParticipateLinkTask(groupItem.groupId).execute();
            } else {
                adapter.activity.api.showMessage(adapter.activity.getResources().getString(R.string.no_internet));
            }
        } else if (actionType == 3) {
            if (groupItem.groupType.equalsIgnoreCase("private")) {
                // Same password step for private groups, but documents open after it.
                adapter.activity.selectionType = "document";
                adapter.activity.showPasswordDialog(groupItem.groupId);
            } else {
                intent = new Intent(adapter.activity, GroupDocumentActivity.class);
                intent.putExtra("groupid", groupItem.groupId);
                // The group type goes along so the documents screen knows how the group was
                // reached.
                intent.putExtra("groupType", adapter.activity.groupType);
                adapter.activity.startActivity(intent);
                adapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else if (actionType == 4) {
            Log.e("Here ", "Click 4");
            if (adapter.activity.api.isNetworkAvailable()) {
                adapter.activity.new ShareInviteTask(groupItem.groupId).execute();
            } else {
                adapter.activity.api.showMessage(adapter.activity.getResources().getString(R.string.no_internet));
            }
        }
    }
}
