/*
 * Feeds a RecyclerView with one row per Topic from the list given to the constructor. Each row is
 * inflated from row_mydecisiontopic and shows the topic name, its date and a round badge with the
 * name's first letter in upper case. Tapping a row's select area builds a TopicClickListener for
 * that position, which passes the position to itemListener with action code 1, but only if a
 * listener is set at click time. Any exception while binding is printed, and the row keeps
 * whatever had been set up to that point.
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

import app.common.UiHelper;
import app.model.Topic;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;

public class DecisionTopicAdapter  extends RecyclerView.Adapter{
   //    instansiate class global variables
    public ArrayList<Topic> items = new ArrayList<Topic>();
    /**
     * The constructor leaves this null and the caller assigns it. TopicClickListener reads it on
     * every click, so clicks made while it is null do nothing.
     */
    public TopicListener itemListener;


    //    set click listener globally
    public interface TopicListener {
        void onItemAction(int position, View view, int actionType);
    }
    /**
     * constructor
     */
    public DecisionTopicAdapter(Activity activity, ArrayList<Topic> items) {
        this.items = items;
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
//        declare class variables
        public RelativeLayout selectTopicView;
        public ImageView firstCharView;
        public TextView topicNameView, topicDateView;

        public TopicViewHolder(View itemView) {
            super(itemView);

            // inflate views from the xml car
            topicNameView = (TextView) itemView.findViewById(R.id.txtTopicName);
            firstCharView = (ImageView) itemView.findViewById(R.id.imgTopicFirstChar);
            topicDateView = (TextView) itemView.findViewById(R.id.txtTopicDate);
            TextView topicShareView = (TextView) itemView.findViewById(R.id.txtTopicShare);
            selectTopicView = (RelativeLayout) itemView.findViewById(R.id.relSelectTopic);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move whenever items are inserted or removed.
        return position;
    }

    /**
     * Inflate the view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflate(parent, R.layout.row_mydecisiontopic, parent, false);
        return new DecisionTopicAdapter.TopicViewHolder(v);
    }

    /**
     * Bind the data to view
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
//        declare variables
        DecisionTopicAdapter.TopicViewHolder myHolder = (DecisionTopicAdapter.TopicViewHolder) holder;
        Topic obj = items.get(position);

//        check all exceptions
        try{
//            draw letter
            int backgroundColor = ColorGenerator.MATERIAL.getRandomColor();
            myHolder.topicNameView.setText(obj.topicName);
            myHolder.topicDateView.setText(obj.topicDate);

//            get letter drawable instance
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound(String.valueOf(obj.topicName.charAt(0))
                            .toUpperCase(), backgroundColor);

            myHolder.firstCharView.setImageDrawable(drawable);

//            send click listener
            myHolder.selectTopicView.setOnClickListener(new TopicClickListener(this,position));

        }catch(Exception ex){
//            print stack trace
            ex.printStackTrace();
        }
    }
}
