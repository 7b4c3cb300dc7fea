/*
 * Lists VisitationItem records with visitor name, duration, topic and three counts: prayer
 * requests, questions and decisions. The visitor name and duration fall back to the dash resource
 * when they are absent, and the remaining fields are shown through string concatenation. Only the
 * visitor name is clickable, through a VisitationClickListener that holds this adapter and the row
 * index.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import java.util.ArrayList;

import app.ui.model.VisitationItem;
import app.common.UiHelper;

public class VisitationAdapter extends RecyclerView.Adapter {

    public ArrayList<VisitationItem> items = new ArrayList<>();

    public VisitationListener listener;
    /**
     * Needed while binding to look up the dash string.
     */
    public Activity activity;

    public class VisitationHolder extends RecyclerView.ViewHolder {
        public TextView visitorNameView, topicNameView, durationView;
        public TextView prayerRequestView, questionView, decisionView;

        public VisitationHolder(View view) {
            super(view);
            topicNameView = (TextView) view.findViewById(R.id.txtVisitationTopicNameName);
            visitorNameView = (TextView) view.findViewById(R.id.txtVisitationName);
            durationView = (TextView) view.findViewById(R.id.txtVisitationDuration);

            prayerRequestView = (TextView) view.findViewById(R.id.txtVisitationPrayerRequest);
            questionView = (TextView) view.findViewById(R.id.txtVisitationQuestion);
            decisionView = (TextView) view.findViewById(R.id.txtVisitationDecision);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = UiHelper.inflate(viewGroup, R.layout.row_visitation_list, viewGroup, false);
        return new VisitationHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VisitationHolder holder = (VisitationHolder) viewHolder;
        VisitationItem item = items.get(i);
        try {
            // A name that is null or the text "null" in any letter case, such as "Null", shows the
            // dash string.
            if (item.visitorName != null && !item.visitorName.equalsIgnoreCase("null")) {
                holder.visitorNameView.setText(item.visitorName);
            } else {
                holder.visitorNameView.setText(activity.getResources().getString(R.string.dash));
            }

            if (item.duration != null && !item.duration.equalsIgnoreCase("null")) {
                holder.durationView.setText(item.duration);
            } else {
                holder.durationView.setText(activity.getResources().getString(R.string.dash));
            }

            // Concatenating with an empty string turns each value into its text form, so setText
            // always receives a String; a count of 3 is shown as "3".
            holder.prayerRequestView.setText("" + item.prayerRequests);
            holder.questionView.setText("" + item.questions);
            holder.decisionView.setText("" + item.decisions);

            // The index is fixed at bind time.
            holder.visitorNameView.setOnClickListener(new VisitationClickListener(this, i));
            holder.topicNameView.setText("" + item.topicName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal row indices.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public VisitationAdapter(Activity activity, ArrayList<VisitationItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public interface VisitationListener {
        void onItemClick(int position, View v, int flag);

    }

}
