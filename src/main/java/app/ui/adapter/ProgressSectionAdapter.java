/*
 * Lists a course's section contents, one row per CourseTopic, each showing its name and an icon
 * for its status. ProgressDetailsAdapter builds the topic list from JSON and passes it in. This
 * adapter only reads it by position.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import java.util.ArrayList;

import app.common.UiHelper;
import app.ui.model.CourseTopic;

public class ProgressSectionAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, as passed to the constructor.
     */
    public ArrayList<CourseTopic> sections = new ArrayList<>();


    public ProgressSectionAdapter(Activity activity, ArrayList<CourseTopic> sections) {
        this.sections = sections;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = UiHelper.inflate(parent, R.layout.row_progresssection, parent, false);

        return new ProgressSectionAdapter.SectionViewHolder(itemView);
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {



        public TextView titleView;
        public ImageView statusView;

        public SectionViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.txtTopicName);
            statusView = (ImageView)view.findViewById(R.id.imgCourseStatus);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ProgressSectionAdapter.SectionViewHolder holder = (ProgressSectionAdapter.SectionViewHolder) viewHolder;
        try {
            CourseTopic section = sections.get(position);
            holder.titleView.setText(section.contentName);
            // A status of N, in either case, gives the gray unselected icon. Any other value,
            // including an empty one, gives the green icon. A null status throws and is caught, so
            // the recycled view keeps the icon from its previous bind.
            if(section.contentStatus.equalsIgnoreCase("N")) {
                holder.statusView.setImageResource(R.drawable.ic_unselect_gray);
            }
            else {
                holder.statusView.setImageResource(R.drawable.ic_select_green);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions.
        return i;
    }


}
