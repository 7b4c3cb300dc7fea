/*
 * Forwards a VideoAdapter row click to the adapter's itemListener with action code 1. Both the
 * listener and the holder's position are read when the click happens. If no listener is set, the
 * click does nothing.
 */
package app.ui.adapter;

import android.view.View;

public class VideoClickListener implements View.OnClickListener {

    //    instantise global var
    public final VideoAdapter owner;
    public final VideoAdapter.VideoViewHolder holder;

    /**
     * constructor
     */
    public VideoClickListener(VideoAdapter videoAdapter, VideoAdapter.VideoViewHolder myHolder) {
        this.owner = videoAdapter;
        this.holder = myHolder;

    }

    @Override
    public void onClick(View v) {
        VideoAdapter.VideoListener listener = owner.itemListener;
        if ( listener != null){
            // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while the holder is not bound
            // to a live position, e.g. during removal. That value is passed on as is.
            int position = holder.getAdapterPosition();
            listener.onItemAction(position,v,1);
        }
    }
}
