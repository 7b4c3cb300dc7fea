/*
 * Feeds Announcement images to an auto image slider, one page per item. Each bind loads the
 * announcement's imageUrl with Glide into the page's ImageView, showing the default announcement
 * drawable while loading and when loading fails. It then attaches a SliderClickListener that
 * passes the page index to the SliderListener field.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.fenredor.androidapp.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

import app.common.UiHelper;
import app.model.Announcement;

public class ImageSliderAdapter extends SliderViewAdapter {

    public ArrayList<Announcement> items = new ArrayList<>();
    public SliderListener listener;

    public class SliderHolder extends SliderViewAdapter.ViewHolder {
        public ImageView imageView;
        public View rootView;

        /**
         * rootView is kept so that binding can start the Glide request from this page's view.
         */
        public SliderHolder(View view, SliderClickListener listener) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_auto_image_slider);
            rootView = view;
        }
    }

    @Override
    public SliderHolder onCreateViewHolder(ViewGroup parent) {
        View v = UiHelper.inflate(parent, R.layout.image_slider_layout_item, parent, false);
        // No click listener is passed here; taps are wired on each bind instead.
        return new SliderHolder(v, null);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SliderViewAdapter.ViewHolder tempHolder, int position) {
        SliderHolder holder = (SliderHolder) tempHolder;
        try {
            Announcement announcement = items.get(position);

            // Glide.with on a view ties the request to the fragment or activity that hosts it, so
            // loading stops when that host is destroyed.
            RequestBuilder<Drawable> request = Glide.with(holder.rootView).load(announcement.imageUrl);
            request.thumbnail(0.1f);
            request.apply(
                new RequestOptions().placeholder(R.drawable.ic_annouce_default)
                    .error(R.drawable.ic_annouce_default))
                .into(holder.imageView);
            // The index captured here is the page position at bind time.
            holder.imageView.setOnClickListener(new SliderClickListener(this, position));
        } catch (Exception ex) {
            // A failed bind is only printed, and the page keeps whatever image it already had.
            ex.printStackTrace();
        }
    }

    public ImageSliderAdapter(Context context, ArrayList<Announcement> items) {
        this.items = items;
    }

    public interface SliderListener {
        void onItemAction(int position, View view, int actionType);
    }
}
