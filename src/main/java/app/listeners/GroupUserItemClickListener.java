package app.listeners;

import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import app.ui.adapter.GroupUserAdapter;

import app.model.GroupMember;

import com.fenredor.androidapp.Activity.GroupUserListActivity;
import com.fenredor.androidapp.R;

import d.d.b.b_2;
import d.i.f.a;

/**
 * Opens a member's link in a custom tab coloured with the primary colour.
 */
public class GroupUserItemClickListener implements GroupUserAdapter.GroupUserListener {
    public final GroupUserListActivity.FetchGroupMembersTask adapter;

    public GroupUserItemClickListener(GroupUserListActivity.FetchGroupMembersTask adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemAction(int position, View view, int actionType) {
        if (actionType == 1) {
            GroupMember model = adapter.activity.members.get(position);
            // An empty URL shows the "no_record" text; a null URL would throw here.
            if (model.url.isEmpty()) {
                adapter.activity.apiClient.showMessage(PreferenceManager.getDefaultSharedPreferences(adapter.activity.apiClient.context).getString("no_record", ""));
            } else {
                b_2.a builder = new b_2.a();
                int color = a.a(adapter.activity, R.color.colorPrimary);
                builder.b.a(color);
                b_2 intent = builder.a();
                // The tab is pinned to the Chrome package, so the link opens only in Chrome.
                intent.a_4.setPackage("com.android.chrome");
                intent.a(adapter.activity, Uri.parse(model.url));
            }
        }
    }
}
