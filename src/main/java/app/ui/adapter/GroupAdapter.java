/*
 * Lists groups in a RecyclerView, each row showing the name, type, description and a round badge
 * of the name's first letter, plus four action labels. GroupHolder sets the label texts once when
 * a row is created, using default shared preferences and a string resource. onBindViewHolder fills
 * in the group data and attaches one click listener per action, each holding the row index. Those
 * listeners call the listener field with their own action id: 2 for join, 4 for invite and 3 for
 * documents. View members uses SelectionClickListener.
 */
package app.ui.adapter;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.fenredor.androidapp.R;

import java.util.ArrayList;

import app.common.UiHelper;
import app.model.GroupItem;
import app.ui.util.AppHelper;

public class GroupAdapter extends RecyclerView.Adapter{


    public ArrayList<GroupItem> groups = new ArrayList<GroupItem>();
    /**
     * actionType carries the id chosen by whichever click listener fired, telling the receiver
     * which label was tapped.
     */
    public interface GroupListener { void onItemAction(int position, View view, int actionType); }

    /**
     * A listener which informs call back
     */
    public GroupListener listener;
    /**
     * GroupHolder reads this object's context to reach the default shared preferences for the
     * label texts.
     */
    public AppHelper preferences;
    /**
     * GroupHolder uses this field to load the participate string resource.
     */
    public Activity activity;

    public GroupAdapter(Activity activity, ArrayList<GroupItem> groups) {
        this.activity = activity;
        this.groups = groups;
        // Both fields must be set before any holder is created, because GroupHolder's constructor
        // reads them.
        preferences = new AppHelper(activity);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        GroupHolder holder = (GroupHolder)viewHolder;
        GroupItem group = groups.get(index);
        // Any failure, such as a null type, is only logged and leaves the row partly bound.
        try {
            int color = ColorGenerator.MATERIAL.getRandomColor();
            holder.nameView.setText(group.getName());
            holder.typeView.setText(group.groupType);
            holder.descView.setText(group.groupDescription);
            // An empty name gives an empty badge text instead of failing on charAt(0).
            TextDrawable avatarIcon = TextDrawable.builder().buildRound(group.getName().isEmpty() ? "" : String.valueOf(group.getName().charAt(0)).toUpperCase(), color);
            holder.avatarView.setImageDrawable(avatarIcon);
            // The invite label is hidden for groups of type private, in any letter case, and shown
            // for all other types. Both branches set visibility because a reused holder may still
            // carry the previous row's state.
            if (group.groupType.equalsIgnoreCase("private")) {
                holder.inviteView.setVisibility(View.GONE);
            } else {
                holder.inviteView.setVisibility(View.VISIBLE);
            }
            // The listeners are rebuilt on each bind so that they carry this row's index.
            holder.viewMembersView.setOnClickListener(new SelectionClickListener(this, index));
            holder.joinView.setOnClickListener(new GroupActionClickListener(this, index ));
            holder.documentsView.setOnClickListener(new GroupDocumentsClickListener(this, index));
            holder.inviteView.setOnClickListener(new GroupInviteClickListener(this, index));
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = UiHelper.inflate(viewGroup, R.layout.row_grouplist, viewGroup, false);
        return new GroupHolder(v);
    }

    public class GroupHolder extends RecyclerView.ViewHolder {
        public TextView nameView, typeView, descView;
        public TextView viewMembersView, documentsView, inviteView, joinView;
        public ImageView avatarView;
        public GroupHolder(View v) {
            super(v);
            nameView = (TextView)v.findViewById(R.id.txtGroupName);
            avatarView = (ImageView) v.findViewById(R.id.imgGroupShortName);
            typeView = (TextView)v.findViewById(R.id.txtGroupType);
            descView = (TextView)v.findViewById(R.id.txtGroupDesc);
            joinView = (TextView)v.findViewById(R.id.txtJoinGroupMeeting);
            viewMembersView = (TextView)v.findViewById(R.id.txtViewGroupMember);
            documentsView = (TextView)v.findViewById(R.id.txtDocuments);
            inviteView = (TextView)v.findViewById(R.id.txtInviteMember);

            // Label texts come from default shared preferences, with an empty string when a key is
            // missing. They are set once per holder because they do not depend on the row.
            inviteView.setText(PreferenceManager.getDefaultSharedPreferences(preferences.context).getString("invite", ""));
            joinView.setText(activity.getString(R.string.participate));
            viewMembersView.setText(PreferenceManager.getDefaultSharedPreferences(preferences.context).getString("view_member", ""));
            documentsView.setText(PreferenceManager.getDefaultSharedPreferences(preferences.context).getString("documents", ""));
        }
    }

}
