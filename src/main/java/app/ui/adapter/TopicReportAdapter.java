/*
 * Shows TopicReport rows with the topic name, the duration and counts of prayer requests,
 * questions and decisions. Name and duration fall back to the dash string when they are null or
 * the text "null" in any case, while the three counts are always written as text. Binding errors
 * are printed and swallowed, and rows have no click handlers.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.TopicReport;
import app.common.UiHelper;

import com.fenredor.androidapp.R;

import java.util.ArrayList;

public class TopicReportAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList<TopicReport> reports = new ArrayList<>();

    public TopicReportAdapter(Activity activity, ArrayList<TopicReport> reports) {
        this.activity = activity;
        this.reports = reports;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflate(parent, R.layout.row_topicreport, parent, false);
        return new TopicReportViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicReportViewHolder vh = (TopicReportViewHolder) holder;
        final TopicReport report = reports.get(position);
        try {

            // For example, a name of "Null" shows the dash, the same as a real null.
            if (report.name != null && !report.name.equalsIgnoreCase("null")) {
                vh.nameText.setText(report.name);
            } else {
                vh.nameText.setText(activity.getResources().getString(R.string.dash));
            }
            if (report.duration != null && !report.duration.equalsIgnoreCase("null")) {
                vh.durationText.setText(report.duration);
            } else {
                vh.durationText.setText(activity.getResources().getString(R.string.dash));
            }
            // The "" prefix turns each count into text and avoids the setText overload that takes
            // a resource id; for example, 0 shows as "0".
            vh.prayerRequestText.setText("" + report.prayerRequests);
            vh.questionText.setText("" + report.questions);
            vh.decisionText.setText("" + report.decisions);
        } catch (Exception e) {
            // A failure here leaves the later fields showing the recycled row's old values.
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not tied to a particular report.
        return position;
    }

    @Override
    public int getItemCount() {
        return reports.size();

    }


    /**
     * Looks up the five text views once per holder so that binding only sets their text.
     */
    public class TopicReportViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView durationText;
        public TextView prayerRequestText;
        public TextView questionText;
        public TextView decisionText;

        public TopicReportViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.txtTopicReportName);
            durationText = (TextView) v.findViewById(R.id.txtTopicReportDuration);
            prayerRequestText = (TextView) v.findViewById(R.id.txtTopicReportPrayerRequest);
            questionText = (TextView) v.findViewById(R.id.txtTopicReportQuestion);
            decisionText = (TextView) v.findViewById(R.id.txtTopicReportDecision);
        }
    }
}
