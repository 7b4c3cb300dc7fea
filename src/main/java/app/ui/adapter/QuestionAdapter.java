/*
 * Shows a list of questions, each with its serial number, its text and a nested RecyclerView of
 * answer options. onBindViewHolder parses the question's options JSON into QuestionOption objects
 * and builds a QuestionOptionsAdapter for them. It marks the option whose id matches the stored
 * response, then attaches an OptionSelectListener that writes the chosen id back into
 * question.response. That stored response is what restores the selection the next time the row is
 * bound.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.Question;
import app.model.QuestionOption;
import app.common.UiHelper;

public class QuestionAdapter extends RecyclerView.Adapter{

    public ArrayList<Question> questions = new ArrayList<Question>();
    public Activity activity;

    public QuestionAdapter(Activity activity, ArrayList<Question> questions) {
        this.activity = activity;
        this.questions = questions;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        QuestionHolder holder = (QuestionHolder)viewHolder;
        try {
            // Marking the holder as not recyclable stops RecyclerView from handing it to a
            // different question.
            holder.setIsRecyclable(false);
            Question question = questions.get(holder.getAdapterPosition());
            ArrayList<QuestionOption> optionList = new ArrayList<>();

            // Concatenating with an empty string turns the int into text; passing a bare int to
            // setText would be read as a resource id.
            holder.serialView.setText("" + question.number);
            holder.questionView.setText(question.getName());
            // options holds a JSON array of objects, each with an int option_id and a string
            // option. Bad JSON or a missing key throws, is caught below, and leaves the row partly
            // bound.
            JSONArray options = new JSONArray(question.options);
            for (int opt = 0; opt < options.length(); opt++) {
                QuestionOption option = new QuestionOption();
                JSONObject opJson = options.getJSONObject(opt);
                option.optionId = opJson.getInt("option_id");
                option.text = opJson.getString("option");
                optionList.add(option);
            }
            // A new options adapter is built on every bind; the question's response marks its option.
            QuestionOptionsAdapter optionsAdapter = new QuestionOptionsAdapter(activity, optionList);
            // Each option id is compared as a string with the response, so id 3 matches response
            // "3". When nothing matches, selectedPosition is not set here.
            for (int opt = 0; opt < optionList.size(); opt++) {
                if (String.valueOf(optionList.get(opt).optionId).equals(question.response)) optionsAdapter.selectedPosition = opt;
            }
            holder.optionsList.setAdapter(optionsAdapter);
            // Selecting an option stores its id as the question's answer
            optionsAdapter.listener = new OptionSelectListener(this, optionList, question);
        } catch (Exception e) {e.printStackTrace(); }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = UiHelper.inflate(viewGroup, R.layout.row_topicquesion, viewGroup, false);
        return new QuestionHolder(v);
    }

    public class QuestionHolder extends RecyclerView.ViewHolder {
        public TextView serialView, questionView;
        public RecyclerView optionsList;
        public QuestionHolder(View v) {
            super(v);
            optionsList = (RecyclerView) v.findViewById(R.id.rvTopicQuestionOptions);
            // The nested list lays its options out vertically, using the activity as its context.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            optionsList.setLayoutManager(linearLayoutManager);
            optionsList.setHasFixedSize(true);

            serialView = (TextView)v.findViewById(R.id.txtQuestionSerial);
            questionView = (TextView)v.findViewById(R.id.txtQuestion);
            RadioButton yesOption = (RadioButton)v.findViewById(R.id.rbOptionYes);
            RadioButton noOption = (RadioButton)v.findViewById(R.id.rbOptionNo);
            RadioButton undefinedOption = (RadioButton)v.findViewById(R.id.rbOptionUndefined);
        }
    }
}
