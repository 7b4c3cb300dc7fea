/*
 * Shows DecisionItem records in a RecyclerView, one row per item with date, visitor name, topic
 * and question. Each row's label texts come from default SharedPreferences once, when its holder
 * is created, while item values are filled on every bind. Absent values are replaced by the dash
 * string resource. Each bind also attaches new click listeners to the visitor name and its label,
 * each carrying this adapter and the row index.
 */
package app.ui.adapter;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import java.util.ArrayList;

import app.ui.model.DecisionItem;
import app.ui.util.AppHelper;
import app.common.UiHelper;

/**
 * this is to show listing questions from center
 */
public class CenterQuestionAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by the list given to the constructor, which is kept by reference, so later changes
     * to the caller's list appear once RecyclerView is notified.
     */
    public ArrayList<DecisionItem> items = new ArrayList<>();

    public QuestionListener listener;
    public Activity activity;
    /**
     * Built from the activity in the constructor; every holder constructor reads helper.context to
     * open the default preferences.
     */
    public AppHelper helper;

    public class QuestionHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public TextView visitorNameView, visitorNameTextView;
        public TextView topicNameTextView;
        public TextView topicNameView;
        public TextView questionTextView;
        public TextView questionView;

        /**
         * The three labels are set only here, so a reused holder keeps the texts it was created
         * with. A key missing from preferences gives an empty label.
         */
        public QuestionHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(R.id.txtDecisionDate);
            visitorNameView = (TextView) view.findViewById(R.id.txtDecisionVisitorName);
            topicNameView = (TextView) view.findViewById(R.id.txtDecisionTopicName);
            visitorNameTextView = (TextView) view.findViewById(R.id.txtDecisionVisitorNameText);
            questionView = (TextView) view.findViewById(R.id.txtDecisionQuestion);

            visitorNameTextView = (TextView) view.findViewById(R.id.txtDecisionVisitorNameText);
            visitorNameTextView.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("visitor_name_dot", ""));

            topicNameTextView = (TextView) view.findViewById(R.id.txtTopicNameText);
            topicNameTextView.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("topic_name_dot", ""));

            questionTextView = (TextView) view.findViewById(R.id.txtQuestionText);
            questionTextView.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("question_dot", ""));


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = UiHelper.inflate(viewGroup, R.layout.row_cmcenter_question, viewGroup, false);
        return new QuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder builds only QuestionHolder.
        QuestionHolder holder = (QuestionHolder) viewHolder;
        DecisionItem item = items.get(i);
        try {
            // A value counts as absent when it is null or equals the text "null" in any letter
            // case; for example, a date of "NULL" shows the dash string.
            if (item.date != null && !item.date.equalsIgnoreCase("null")) {
                holder.dateView.setText(item.date);
            } else {
                holder.dateView.setText(activity.getResources().getString(R.string.dash));
            }
            if (item.visitorName != null && !item.visitorName.equalsIgnoreCase("null")) {
                holder.visitorNameView.setText(item.visitorName);
            } else {
                holder.visitorNameView.setText(activity.getResources().getString(R.string.dash));
            }
            if (item.topicName != null && !item.topicName.equalsIgnoreCase("null")) {
                holder.topicNameView.setText(item.topicName);
            } else {
                holder.topicNameView.setText(activity.getResources().getString(R.string.dash));
            }
            if (item.question != null && !item.question.equalsIgnoreCase("null")) {
                holder.questionView.setText(item.question);
            } else {
                holder.questionView.setText(activity.getResources().getString(R.string.dash));
            }

            // New listeners replace those left from this holder's previous row, and each captures
            // index i as it was at bind time.
            holder.visitorNameView.setOnClickListener(new QuestionVisitorClickListener(this, i));
            holder.visitorNameTextView.setOnClickListener(new QuestionVisitorLabelClickListener(this, i));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal row indices, so an item's id changes when rows shift.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public CenterQuestionAdapter(Activity activity, ArrayList<DecisionItem> items) {
        this.activity = activity;
        this.items = items;
        helper = new AppHelper(activity);
    }

    public interface QuestionListener {
        void onItemClick(int position, View v, int flag);

    }
}
