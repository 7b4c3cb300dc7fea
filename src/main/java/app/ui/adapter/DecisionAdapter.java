/*
 * Binds Decision records to rows that show date, topic, visitor name, question, comment and
 * response, with field labels taken from default shared preferences. Each text value falls back to
 * the dash string resource when it is null or the literal text "null" in any case. Clicks on the
 * visitor name and its label go to DecisionVisitorClickListener and
 * DecisionVisitorLabelClickListener, both built with the bind-time position. Any exception during
 * binding is printed and swallowed.
 */
package app.ui.adapter;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Decision;
import app.ui.util.AppHelper;
import app.common.UiHelper;

import com.fenredor.androidapp.R;

import java.util.ArrayList;

public class DecisionAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList<Decision> decisions = new ArrayList<>();
    public AppHelper session;
    public DecisionListener decisionListener;

    public DecisionAdapter(Activity activity, ArrayList<Decision> decisions) {
        this.activity = activity;
        this.decisions = decisions;
        // Created once per adapter; every view holder reads its context field to reach shared
        // preferences, so it must exist before the first holder is created.
        session = new AppHelper(this.activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflate(parent, R.layout.row_cmcenter_decision_list, parent, false);
        return new DecisionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DecisionViewHolder vh = (DecisionViewHolder) holder;
        final Decision decision = decisions.get(position);
        try {
            // A value such as "NULL" or "Null" counts as missing, the same as a real null, and the
            // row shows the dash instead.
            if (decision.date != null && !decision.date.equalsIgnoreCase("null")) {
                vh.dateText.setText(decision.date);
            } else {
                vh.dateText.setText(activity.getResources().getString(R.string.dash));
            }
            if (decision.topic != null && !decision.topic.equalsIgnoreCase("null")) {
                vh.topicText.setText(decision.topic);
            } else {
                vh.topicText.setText(activity.getResources().getString(R.string.dash));
            }
            if (decision.visitorName != null && !decision.visitorName.equalsIgnoreCase("null")) {
                vh.visitorNameText.setText(decision.visitorName);
            } else {
                vh.visitorNameText.setText(activity.getResources().getString(R.string.dash));
            }
            if (decision.question != null && !decision.question.equalsIgnoreCase("null")) {
                vh.questionText.setText(decision.question);
            } else {
                vh.questionText.setText(activity.getResources().getString(R.string.dash));
            }
            if (decision.comment != null && !decision.comment.equalsIgnoreCase("null")) {
                vh.commentText.setText(decision.comment);
            } else {
                vh.commentText.setText(activity.getResources().getString(R.string.dash));
            }


            // Both listeners keep the bind-time position, so if items move without a rebind, a
            // click reports the old index.
            vh.visitorNameText.setOnClickListener(new DecisionVisitorClickListener(this, position));
            vh.visitorNameLabel.setOnClickListener(new DecisionVisitorLabelClickListener(this, position));
            if (decision.response != null && !decision.response.equalsIgnoreCase("null")) {
                vh.responseText.setText(decision.response);
            } else {
                vh.responseText.setText(activity.getResources().getString(R.string.dash));
            }

        } catch (Exception e) {
            // A throw partway through leaves the fields set before it updated, while later fields
            // keep whatever text the recycled view last showed.
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not tied to a particular decision.
        return position;
    }

    @Override
    public int getItemCount() {
        return decisions.size();

    }


    /**
     * Inner class, so its constructor can use the adapter's session; labels are filled once here,
     * not on each bind.
     */
    public class DecisionViewHolder extends RecyclerView.ViewHolder {

        public TextView dateText;
        public TextView topicText;
        public TextView visitorNameText;
        public TextView visitorNameLabel;
        public TextView questionText;
        public TextView responseText;
        /**
         * Filled only with a preference label, never with row data.
         */
        public TextView topicNameText;
        public TextView commentText;
        public TextView questionLabel;
        public TextView responseLabel;
        public TextView commentLabel;

        public DecisionViewHolder(View v) {
            super(v);
            dateText = (TextView) v.findViewById(R.id.txtDecisionDate);
            topicText = (TextView) v.findViewById(R.id.txtDecisionTopic);
            visitorNameText = (TextView) v.findViewById(R.id.txtDecisionName);
            visitorNameLabel = (TextView) v.findViewById(R.id.txtDecisionNameText);
            questionText = (TextView) v.findViewById(R.id.txtDecisionQuestion);
            commentText = (TextView) v.findViewById(R.id.txtDecisionComment);
            responseText = (TextView) v.findViewById(R.id.txtDecisionResponse);
            topicNameText = (TextView) v.findViewById(R.id.txtTopicNameText);
            questionLabel = (TextView) v.findViewById(R.id.txtQuestionText);
            responseLabel = (TextView) v.findViewById(R.id.txtResponseText);
            commentLabel = (TextView) v.findViewById(R.id.txtCommenttext);
            // Keys such as "name_dot" default to an empty string when absent; they are read at
            // holder creation, so a later preference change appears only in newly created holders.
            visitorNameLabel.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("name_dot", ""));
            topicNameText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("topic_name_dot", ""));
            questionLabel.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("question_dot", ""));
            responseLabel.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("response_dot", ""));
            commentLabel.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("comment_dot", ""));
        }
    }

    public interface DecisionListener {
        /**
         * The action code is chosen by the caller; nothing in this adapter calls this method
         * directly.
         */
        void onItemAction(int position, View view, int actionType);


    }
}
