/*
 * Shows VideoItem entries in row_video_list rows with a title, category tag, duration, view count
 * and a Glide-loaded thumbnail. The title, tag and duration fall back to the dash string when null
 * or "null". The view count is followed by a label read from the default SharedPreferences on
 * every bind. Each bind attaches a VideoClickListener that holds the view holder rather than a
 * position, so the listener reads the current adapter position at click time and passes it to
 * itemListener.
 */
package app.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import app.common.UiHelper;
import app.model.VideoItem;
import app.ui.util.AppHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter {
    //    instansiate class global variables
    public Activity activity;
    public ArrayList<VideoItem> items = new ArrayList<>();
    public VideoListener itemListener;
    /**
     * Its context is read on every bind to fetch the "view" label.
     */
    public AppHelper session;


    //    set click listener globally
    public interface VideoListener {
        void onItemAction(int position, View view, int actionType);
    }
    public VideoAdapter(Activity activity, ArrayList<VideoItem> items) {
        this.activity = activity;
        this.items = items;
//        get instance of apphelper
        session = new AppHelper(activity);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        //        declare class variables
        public LinearLayout rootView;
        public TextView tagView, durationView, totalViewsView,titleView;
        public ImageView thumbView;


        public VideoViewHolder(View itemView) {
            super(itemView);
            tagView = (TextView)itemView.findViewById(R.id.txtVideoTag);
            durationView = (TextView)itemView.findViewById(R.id.txtVideoDuration);
            totalViewsView = (TextView)itemView.findViewById(R.id.txtVideoTotalViews);
            thumbView = (ImageView)itemView.findViewById(R.id.imgVideoThumb);
            titleView  = (TextView)itemView.findViewById(R.id.txtVideoTitle);

            rootView = (LinearLayout) itemView.findViewById(R.id.lvVideoRoot);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position.
        return position;
    }

    /**
     * Inflate the view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflate(parent, R.layout.row_video_list, parent, false);
        return new VideoAdapter.VideoViewHolder(v);
    }

    /**
     * Bind the data to view
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
//        declare variables
        VideoAdapter.VideoViewHolder myHolder = (VideoAdapter.VideoViewHolder) holder;
        // This lookup runs outside the try, so a bad position throws out of the bind.
        VideoItem obj = items.get(position);

//        check all exceptions
        try{
//            assign perametr values to declared variables.
            myHolder.titleView.setText((obj.title != null && !obj.title.equalsIgnoreCase("null")) ? obj.title : activity.getResources().getString(R.string.dash));
            // The label is looked up on each bind. For example, 120 views with a stored "view"
            // label of "views" shows "120 views", and a missing key shows "120 " with a trailing
            // space.
            myHolder.totalViewsView.setText(obj.getViews()+" "+ PreferenceManager.getDefaultSharedPreferences(session.context).getString("view", ""));
            myHolder.tagView.setText((obj.categoryName != null && !obj.categoryName.equalsIgnoreCase("null")) ? obj.categoryName : activity.getResources().getString(R.string.dash));
            myHolder.durationView.setText((obj.duration != null && !obj.duration.equalsIgnoreCase("null")) ? obj.duration : activity.getResources().getString(R.string.dash));

//            load thumb image
            RequestBuilder<Drawable> request = Glide.with(activity).load(obj.thumbnail);
            request.thumbnail(0.1f);
            request.apply(new RequestOptions()
                    .placeholder(R.drawable.ic_user_avatar)
                    .error(R.drawable.ic_user_avatar))
                    .into(myHolder.thumbView);


//            send click listener
            myHolder.rootView.setOnClickListener(new VideoClickListener(this,myHolder));

        }catch(Exception ex){
//            print stack trace
            ex.printStackTrace();
        }
    }
}
