/*
 * Handles taps on group members. For action type 1 it opens the member's URL in a Custom Tab whose
 * toolbar uses the app's primary color, or shows the stored "no_record" text when the URL is
 * empty.
 */
package app.listeners;

import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import app.ui.adapter.GroupUserAdapter;

import app.model.GroupMember;

import com.fenredor.androidapp.Activity.GroupUserListActivity;
import com.fenredor.androidapp.R;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

public class GroupUserItemClickListener implements GroupUserAdapter.GroupUserListener {
    public final GroupUserListActivity.FetchGroupMembersTask task;

    public GroupUserItemClickListener(GroupUserListActivity.FetchGroupMembersTask task) {
        this.task = task;
    }

    @Override
    public void onItemAction(int position, View view, int actionType) {
        if (actionType == 1) {
            GroupMember model = task.activity.members.get(position);
            // Only an empty string triggers the message; any non-empty text, even whitespace, is
            // parsed and opened.
            if (model.url.isEmpty()) {
                task.activity.apiClient.showMessage(PreferenceManager.getDefaultSharedPreferences(task.activity.apiClient.context).getString("no_record", ""));
            } else {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                int color = ContextCompat.getColor(task.activity, R.color.colorPrimary);
                builder.setToolbarColor(color);
                CustomTabsIntent intent = builder.build();
                // setPackage limits the view intent to that single browser package rather than
                // letting the system pick any browser.
                intent.intent.setPackage("com.android.chrome");
                intent.launchUrl(task.activity, Uri.parse(model.url));
            }
        }
    }
}
