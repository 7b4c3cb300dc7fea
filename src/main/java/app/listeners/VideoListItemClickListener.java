/*
 * Opens the preview screen for a tapped video. On action type 1 it passes the video item and the
 * list's session id as extras and slides the new screen in from the right.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.model.VideoItem;

import app.ui.adapter.VideoAdapter;

import com.fenredor.androidapp.Activity.VideoListActivity;
import com.fenredor.androidapp.Activity.VideoPreviewActivity;
import com.fenredor.androidapp.R;

public class VideoListItemClickListener implements VideoAdapter.VideoListener {
    public final VideoListActivity activity;

    public VideoListItemClickListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(int position, View view, int actionType) {
        if (actionType == 1) {
            VideoItem model = activity.videos.get(position);

            Intent intent = new Intent(activity, VideoPreviewActivity.class);
            // Putting the item in as an extra requires VideoItem to be Serializable or Parcelable.
            intent.putExtra("videoListModel", model);
            intent.putExtra("strSessionId", activity.sessionId);
            activity.startActivity(intent);

            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

}
