/*
 * Displays GuestAttendance rows with the guest name, total duration, view count and date; rows
 * have no click handling. Values are shown as given, with no placeholder for missing data, and
 * there is no catch around binding.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.GuestAttendance;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import app.common.UiHelper;

import com.fenredor.androidapp.R;

import java.util.ArrayList;

public class GuestAdapter extends RecyclerView.Adapter {
    public ArrayList<GuestAttendance> attendances = new ArrayList<>();

    public GuestAdapter(Activity activity, ArrayList<GuestAttendance> attendances) {
        ColorGenerator imageBuilder = ColorGenerator.MATERIAL;
        this.attendances = attendances;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflate(parent, R.layout.row_guestatt, parent, false);
        return new GuestViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GuestViewHolder vh = (GuestViewHolder) holder;
        final GuestAttendance attendance = attendances.get(position);

        vh.nameText.setText(attendance.name);
        // TextView shows a null value as empty text, so a missing duration or date leaves a blank
        // field.
        vh.durationText.setText(attendance.totalDuration);
        // Concatenating with "" turns the count into text; if count is an int, passing it directly
        // would pick the setText overload that takes a resource id. For example, 3 shows as "3".
        vh.viewText.setText( attendance.count + "");
        vh.dateText.setText(attendance.date);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not identify a particular guest.
        return position;
    }

    @Override
    public int getItemCount() {
        return attendances.size();

    }


    /**
     * Looks up the four text views once per holder so that binding only sets their text.
     */
    public class GuestViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView durationText;
        public TextView viewText;
        public TextView dateText;

        public GuestViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.txtGuestName);
            durationText = (TextView) v.findViewById(R.id.txtGuestDuration);
            viewText = (TextView) v.findViewById(R.id.txtGuestView);
            dateText = (TextView)v.findViewById(R.id.txtGuestDate);
        }
    }
}
