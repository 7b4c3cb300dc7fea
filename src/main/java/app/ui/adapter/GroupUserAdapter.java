/*
 * Lists GroupMember rows with the full name, an "(Admin)" tag for members whose admin flag is "Y"
 * in any case, and a round badge holding the first letter of the name. Each bind puts an
 * ItemActionClickListener, built with the bind-time position, on the join-meeting text. Binding
 * errors are printed and swallowed, so a bad member leaves its row only partly bound.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.GroupMember;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import app.common.UiHelper;

import com.fenredor.androidapp.R;

import java.util.ArrayList;

public class GroupUserAdapter extends RecyclerView.Adapter
{
    /**
     * The list passed in replaces this default and is kept rather than copied, so it must not be
     * null, because getItemCount reads its size.
     */
    public ArrayList<GroupMember> groupUsers=new ArrayList<>();
    public GroupUserListener listener;
    public GroupUserAdapter(Activity activity, ArrayList<GroupMember>groupUsers)
    {
        this.groupUsers=groupUsers;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = UiHelper.inflate(parent, R.layout.row_groupuserlist, parent, false);
        return new GroupUserViewHolder(v);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        GroupUserViewHolder vh = (GroupUserViewHolder) holder;
        GroupMember groupMember= groupUsers.get(position);
        try
        {
            // A new random color is drawn per bind, so a member's badge color is not fixed.
            final ColorGenerator imageBuilder = ColorGenerator.MATERIAL;
            final int color = imageBuilder.getRandomColor();
            // First and last name are joined with one space; a null lastName prints as text, e.g.
            // "Ann" + " " + null gives "Ann null".
            vh.nameText.setText(groupMember.getName() + " " + groupMember.lastName);
            // A null adminFlag throws here; the catch then skips the badge and the click listener
            // for this row.
            if (groupMember.adminFlag.equalsIgnoreCase("Y"))
            {
                vh.typeText.setVisibility(View.VISIBLE);
                vh.typeText.setText("(Admin)");
            } else
            {
                // The else branch is needed because holders are recycled; without it a non-admin
                // row could keep the tag left by an admin row.
                vh.typeText.setVisibility(View.GONE);
            }
            TextDrawable.IShapeBuilder letterFactory = TextDrawable.builder();
            // An empty name throws StringIndexOutOfBoundsException, which is caught, so the old
            // badge stays and no new join listener is set.
            String initial = String.valueOf(groupMember.getName().charAt(0)).toUpperCase();
            TextDrawable letterDrawable = letterFactory.buildRound(initial, color);
            vh.shortNameImage.setImageDrawable(letterDrawable);

            // The listener keeps the bind-time position, which goes stale if rows move without a
            // rebind.
            vh.joinMeetingText.setOnClickListener(new ItemActionClickListener(this, position));


        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemCount()
    {
        return groupUsers.size();

    }


    public class GroupUserViewHolder extends RecyclerView.ViewHolder
    {

        public ImageView shortNameImage;
        public TextView nameText;
        public TextView typeText;
        public TextView joinMeetingText;
        public GroupUserViewHolder(View v)
        {
            super(v);
            nameText = (TextView) v.findViewById(R.id.txtGroupName);
            shortNameImage = (ImageView) v.findViewById(R.id.imgGroupShortName);
            typeText = (TextView) v.findViewById(R.id.txtGroupType);
            joinMeetingText = (TextView) v.findViewById(R.id.txtJoinGroupMeeting);
        }
    }

    public interface GroupUserListener
    {
        /**
         * ItemActionClickListener decides which action code is passed.
         */
        void onItemAction(int position, View view, int actionType);

    }

}
