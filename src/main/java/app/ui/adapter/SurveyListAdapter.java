/*
 * Lists survey questions in row_surveylist rows, each showing the question text with a round
 * first-letter badge in a random color. Each bind attaches a SurveyTopicClickListener to the row's
 * ask button, holding the bind-time position. That listener reports the tap to this adapter's
 * listener as action 1. Any exception while binding is printed, and the rest of that row's setup
 * is skipped.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import app.models.SurveyItem;
import app.common.UiHelper;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;

public class SurveyListAdapter extends RecyclerView.Adapter{
    public ArrayList<SurveyItem> items = new ArrayList<>();

    public class SurveyTopicViewHolder extends RecyclerView.ViewHolder {
        public TextView topicNameText;
        public ImageView topicImage;
        public RelativeLayout askButton;

        public SurveyTopicViewHolder(View v) {
            super(v);
            topicNameText = (TextView) v.findViewById(R.id.txtTopicName);
            topicImage = (ImageView) v.findViewById(R.id.imgTopicFirstChar);
            TextView topicDateText = (TextView)v.findViewById(R.id.txtTopicDate);
            askButton = (RelativeLayout) v.findViewById(R.id.relAskQuestion);
        }
    }

    public OnSurveyTopicClickListener listener;

    public interface OnSurveyTopicClickListener {
        /**
         * actionType is always 1 for taps from SurveyTopicClickListener, and position is the value
         * captured when the row was bound.
         */
        void onItemAction(int position, View view, int actionType);
    }

    public SurveyListAdapter(Activity activity, ArrayList<SurveyItem> items) {

        // The caller's list is stored by reference, so changes need a notify call.
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflate(parent, R.layout.row_surveylist, parent, false);
        return new SurveyTopicViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        SurveyTopicViewHolder vh = (SurveyTopicViewHolder) viewholder;
        SurveyItem data = items.get(position);
        try {
            // The question text fills the row's name label and also supplies the badge letter
            // below.
            vh.topicNameText.setText(data.question);
            int color = ColorGenerator.MATERIAL.getRandomColor();

            TextDrawable.IShapeBuilder builder = TextDrawable.builder();
            // Example: "how often…" gives "H". An empty or null question throws, and the catch
            // skips attaching the ask listener.
            TextDrawable drawable = builder.buildRound(String.valueOf(data.question.charAt(0)).toUpperCase(), color);
            vh.topicImage.setImageDrawable(drawable);
            // The position is captured at bind time. A later shift in items without a rebind makes
            // the click report the old index.
            vh.askButton.setOnClickListener(new SurveyTopicClickListener(this, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
