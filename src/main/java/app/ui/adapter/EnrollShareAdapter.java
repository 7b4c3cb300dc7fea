/*
 * Lists Topic records in a RecyclerView, each row showing name, date, description and a round
 * first-letter badge, plus a share area whose label is read from default preferences. A tap on the
 * share area runs an EnrollShareClickListener built with the row index. EnrollShareListener
 * declares no methods, so that click listener casts the listener field to EnrollTopicItemListener
 * before it uses it.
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

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.fenredor.androidapp.R;

import java.util.ArrayList;

import app.model.Topic;
import app.common.UiHelper;
import app.ui.util.AppHelper;

public class EnrollShareAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by the constructor argument and kept by reference.
     */
    public ArrayList<Topic> items = new ArrayList<>();
    public EnrollShareListener listener;
    /**
     * Read by every holder constructor through helper.context, so the constructor sets it before
     * any holder can exist.
     */
    public AppHelper helper;

    public class EnrollShareHolder extends RecyclerView.ViewHolder {
        public TextView topicNameView, descriptionView;
        public TextView dateView, shareView;
        public RelativeLayout shareLayout;
        public ImageView firstCharView;

        /**
         * The share label is set once per holder from the preference key "share", and is blank
         * when that key is missing.
         */
        public EnrollShareHolder(View view) {
            super(view);

            topicNameView = (TextView) view.findViewById(R.id.txtTopicName);
            firstCharView = (ImageView) view.findViewById(R.id.imgTopicFirstChar);
            dateView = (TextView) view.findViewById(R.id.txtTopicDate);
            descriptionView = (TextView) view.findViewById(R.id.txtEventDescription);

            ImageView shareImgView = (ImageView) view.findViewById(R.id.imgShareTopic);
            ImageView questionImgView = (ImageView) view.findViewById(R.id.imgTopicQuestion);
            shareLayout = (RelativeLayout) view.findViewById(R.id.relShareTopic);
            shareView = (TextView)view.findViewById(R.id.txtShare);
            shareView.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("share", ""));


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = UiHelper.inflate(viewGroup, R.layout.row_enrollshare, viewGroup, false);
        return new EnrollShareHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        EnrollShareHolder holder = (EnrollShareHolder) viewHolder;
        Topic item = items.get(i);
        try {
            // A new random Material colour is picked on each bind, so a row's badge colour can
            // change whenever the row scrolls back into view.
            int color = ColorGenerator.MATERIAL.getRandomColor();
            holder.topicNameView.setText(item.topicName);
            holder.dateView.setText(item.topicDate);
            holder.descriptionView.setText(item.description);

            // An empty name gets a circle without a letter.
            TextDrawable drawable = TextDrawable.builder().buildRound(item.topicName.isEmpty() ? "" : String.valueOf(item.topicName.charAt(0)).toUpperCase(), color);
            // The badge shows the name's first character in upper case; a topic named "psalms"
            // gets a "P" badge.
            holder.firstCharView.setImageDrawable(drawable);
            // The listener captures index i at bind time, and EnrollShareClickListener applies it
            // to the activity's topic list.
            holder.shareLayout.setOnClickListener(new EnrollShareClickListener(this, i));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public EnrollShareAdapter(Activity activity, ArrayList<Topic> items) {
        this.items = items;
        helper = new AppHelper(activity);
    }

    /**
     * EnrollShareClickListener casts whatever is assigned to listener to EnrollTopicItemListener,
     * so any other implementation makes that cast fail.
     */
    public interface EnrollShareListener {

    }

}
