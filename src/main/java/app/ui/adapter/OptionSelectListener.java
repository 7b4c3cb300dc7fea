/*
 * Records the tapped option as the answer to one question, looking it up in the option list that
 * was handed in.
 */
package app.ui.adapter;

import android.view.View;

import java.util.ArrayList;

import app.model.Question;
import app.model.QuestionOption;

/**
 * Stores the selected option's id as a string in question.response; only action id 1 is handled.
 */
public class OptionSelectListener implements QuestionOptionsAdapter.OptionSelectListener {

    public final ArrayList options;
    public final Question question;

    public OptionSelectListener(QuestionAdapter questionAdapter, ArrayList options, Question question) {
        this.options = options;
        this.question = question;
    }

    @Override
    public void onOptionSelected(int position, View view, int id) {
        if (id==1){
            // position indexes options, so this must be the same list the options adapter
            // displays. For example, optionId 7 is stored as the string "7".
            QuestionOption option = (QuestionOption)options.get(position);
            question.response = String.valueOf(option.optionId);
        }
    }
}
