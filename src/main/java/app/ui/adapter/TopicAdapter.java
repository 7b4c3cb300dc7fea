/*
 * Lists topics with a name, date, description and a round badge of the name's first letter, plus
 * four action areas: share, ask, guide and live. TopicHolder sets the action label texts once,
 * from default shared preferences. onBindViewHolder fills in the topic data and attaches one click
 * listener per area, each carrying the row index. Guide reports action id 3 and live reports 4;
 * share and ask use TopicShareClickListener and SecondaryActionClickListener.
 */
package app.ui.adapter;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import java.util.ArrayList;

import app.model.Topic;
import app.common.UiHelper;
import app.ui.util.AppHelper;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

public class TopicAdapter extends RecyclerView.Adapter{


    public ArrayList<Topic> topics = new ArrayList<Topic>();
    /**
     * actionType identifies which of the four action areas was tapped.
     */
    public interface TopicListener { void onItemAction(int position, View view, int actionType); }

    /**
     * A listener which informs call back
     */
    public TopicListener listener;
    /**
     * TopicHolder reads only this object's context, to load the label texts.
     */
    public AppHelper preferences;

    public TopicAdapter(Activity activity, ArrayList<Topic> topics) {
        this.topics = topics;
        // This must be created before any holder exists, because TopicHolder's constructor reads
        // its context.
        preferences = new AppHelper(activity);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        TopicHolder holder = (TopicHolder)viewHolder;
        Topic topic = topics.get(index);
        // Any failure is only logged, and the row may stay partly bound from earlier data.
        try {
            // A new random badge color is drawn on each bind, so a topic's color may change
            // whenever its row is bound again.
            int color = ColorGenerator.MATERIAL.getRandomColor();
            holder.titleView.setText(topic.topicName);
            holder.dateView.setText(topic.topicDate);
            holder.descriptionView.setText(topic.description);
            // An empty topic name gives a blank badge; a null name throws here and is caught
            // below.
            TextDrawable avatarIcon = TextDrawable.builder().buildRound(topic.topicName.isEmpty() ? "" : String.valueOf(topic.topicName.charAt(0)).toUpperCase(), color);
            holder.avatarView.setImageDrawable(avatarIcon);
            // The listeners are recreated on every bind so that the captured index matches the row
            // now shown.
            holder.shareLayout.setOnClickListener(new TopicShareClickListener(this, index));
            holder.askLayout.setOnClickListener(new SecondaryActionClickListener(this, index));
            holder.guideLayout.setOnClickListener(new TopicGuideClickListener(this, index));
            holder.liveLayout.setOnClickListener(new TopicLiveClickListener(this, index));
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = UiHelper.inflate(viewGroup, R.layout.row_topic, viewGroup, false);
        return new TopicHolder(v);
    }

    public class TopicHolder extends RecyclerView.ViewHolder {
        public TextView titleView, dateView, descriptionView;
        public RelativeLayout shareLayout, askLayout, guideLayout, liveLayout;
        public TextView shareText, askText, guideText, liveText;
        public ImageView avatarView;
        public TopicHolder(View v) {
            super(v);
            titleView = (TextView)v.findViewById(R.id.txtTopicName);
            avatarView = (ImageView) v.findViewById(R.id.imgTopicFirstChar);
            dateView = (TextView)v.findViewById(R.id.txtTopicDate);
            TextView titleShare = (TextView)v.findViewById(R.id.txtTopicShare);
            descriptionView = (TextView)v.findViewById(R.id.txtEventDescription);
            ImageView iconShare = (ImageView) v.findViewById(R.id.imgShareTopic);
            ImageView iconQuestion = (ImageView) v.findViewById(R.id.imgTopicQuestion);
            shareLayout = (RelativeLayout)v.findViewById(R.id.relShareTopic);
            askLayout = (RelativeLayout)v.findViewById(R.id.relAskQueTopic);
            guideLayout = (RelativeLayout)v.findViewById(R.id.relProgramGuide);
            liveLayout = (RelativeLayout)v.findViewById(R.id.relProgramBroadCastLive);
            shareText = (TextView)v.findViewById(R.id.txtShare);
            askText = (TextView)v.findViewById(R.id.txtAskQuestion);
            guideText = (TextView)v.findViewById(R.id.txtGuide);
            liveText = (TextView)v.findViewById(R.id.txtLive);

            // The keys share, ask_que, program_guide and live fall back to an empty label when
            // they are absent. They are set once per holder because they are the same for every
            // topic.
            shareText.setText(PreferenceManager.getDefaultSharedPreferences(preferences.context).getString("share", ""));
            askText.setText(PreferenceManager.getDefaultSharedPreferences(preferences.context).getString("ask_que", ""));
            guideText.setText(PreferenceManager.getDefaultSharedPreferences(preferences.context).getString("program_guide", ""));
            liveText.setText(PreferenceManager.getDefaultSharedPreferences(preferences.context).getString("live", ""));
        }
    }

}
