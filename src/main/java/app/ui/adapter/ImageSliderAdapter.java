package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.fenredor.androidapp.R;

import java.util.ArrayList;

import app.ui.model.Announcement;

/**
 * Slider pages for announcements, each showing one image.
 */
public class ImageSliderAdapter extends b.k.a.h_2 {

    public ArrayList<Announcement> items = new ArrayList<>();
    public SliderListener listener;

    public class SliderHolder extends b.k.a.h_2.a {
        public ImageView imageView;
        public View rootView;

        /**
         * The listener argument is not used; clicks are set up at bind time instead.
         */
        public SliderHolder(View view, SliderClickListener listener) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_auto_image_slider);
            rootView = view;
        }
    }

    @Override
    public int a() {
        return items.size();
    }

    @Override
    public void a(b.k.a.h_2.a tempHolder, int position) {
        SliderHolder holder = (SliderHolder) tempHolder;
        try {
            Announcement announcement = items.get(position);

            b.e.a.j_2<Drawable> request = b.e.a.b_2.a(holder.rootView).a(announcement.imageUrl);
            // Shows a reduced preview of the image while the full one loads.
            request.b(0.1f);
            // The default announce image stands in while loading and on failure.
            request.a(
                ((b.e.a.s.f_2) new b.e.a.s.f_2().b(R.drawable.ic_annouce_default))
                    .a(R.drawable.ic_annouce_default))
                .a(holder.imageView);
            holder.imageView.setOnClickListener(new SliderClickListener(this, position));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ImageSliderAdapter(Context context, ArrayList<Announcement> items) {
        this.items = items;
    }

    public interface SliderListener {

    }
}
