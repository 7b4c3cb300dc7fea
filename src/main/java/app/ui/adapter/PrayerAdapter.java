/*
 * Shows PrayerItem records as rows with a speaker name and a rounded photo that Glide loads from
 * the item's image URL, using the splash icon while loading and on failure. A "view" label read
 * from default preferences is set once per holder. Each bind attaches a PrayerClickListener to
 * that label, which reports the row index to the PrayerListener field.
 */
package app.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenredor.androidapp.R;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.util.ArrayList;

import app.common.UiHelper;
import app.model.PrayerItem;
import app.ui.util.AppHelper;

public class PrayerAdapter extends RecyclerView.Adapter {

    public ArrayList<PrayerItem> items = new ArrayList<>();
    /**
     * Used while binding both to scope Glide requests and to look up the splash drawable.
     */
    public Activity activity;
    /**
     * Built in the constructor; holder constructors read helper.context to reach the preferences.
     */
    public AppHelper helper;
    public PrayerListener listener;

    public class PrayerHolder extends RecyclerView.ViewHolder {
        public TextView speakerView, speakerNameView;
        public RoundedImageView photoView;

        /**
         * The label comes from the preference key "view", is blank when that key is missing, and
         * is not refreshed when the holder is reused.
         */
        public PrayerHolder(View view) {
            super(view);
            speakerView = (TextView) view.findViewById(R.id.txtSpeakerView);
            speakerNameView = (TextView) view.findViewById(R.id.txtSpeakerName);

            photoView = (RoundedImageView) view.findViewById(R.id.imgPrayerFirstChar);

            speakerView.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("view", ""));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = UiHelper.inflate(viewGroup, R.layout.row_prayer, viewGroup, false);
        return new PrayerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PrayerHolder holder = (PrayerHolder) viewHolder;
        PrayerItem item = items.get(i);
        try {
            holder.speakerNameView.setText(item.getSpeakerName());

            // Glide.with on the activity ties the request to that activity's lifecycle rather than
            // to this row.
            RequestBuilder<Drawable> request = Glide.with(activity).load(item.getImageUrl());
            request.thumbnail(0.1f);
            // DiskCacheStrategy.DATA caches the fetched source data on disk, not the decoded,
            // resized result.
            request.apply(
                new RequestOptions()
                    .placeholder(activity.getResources()
                        .getDrawable(R.drawable.ic_splash_icon))
                    .error(activity.getResources()
                        .getDrawable(R.drawable.ic_splash_icon))
                    .diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(holder.photoView);

            // Only the label is clickable, and the index is fixed at bind time.
            holder.speakerView.setOnClickListener(new PrayerClickListener(this, i));
        } catch (Exception ex) {
            // A failure is printed; the row keeps any text or image it already had.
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

    public PrayerAdapter(Activity activity, ArrayList<PrayerItem> items) {
        this.activity = activity;
        this.items = items;
        helper = new AppHelper(activity);
    }

    public interface PrayerListener {
        void onItemAction(int position, View view, int actionType);
    }
}
