/*
 * Shows details for a tapped speaker. On action type 1 it inflates the prayer details layout into
 * a new bottom sheet, fills in the speaker's name and description, loads the profile image with
 * Glide, and makes the close area dismiss the sheet.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.adapter.PrayerAdapter;

import app.model.PrayerItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.fenredor.androidapp.Activity.PrayerListActivity;
import com.fenredor.androidapp.R;
import com.github.siyamed.shapeimageview.RoundedImageView;

public class PrayerListItemClickListener implements PrayerAdapter.PrayerListener {

    public final PrayerListActivity.FetchSpeakersTask task;

    public PrayerListItemClickListener(PrayerListActivity.FetchSpeakersTask task) {
        this.task = task;
    }

    @Override
    public void onItemAction(int position, View view, int actionType) {
        if (actionType == 1) {
            PrayerItem model = task.activity.speakers.get(position);
            // The layout is inflated with a null parent because it is attached later, as the
            // sheet's content view.
            View dview = task.activity.getLayoutInflater().inflate(R.layout.dialog_prayer_details, null);
            BottomSheetDialog dialog = new BottomSheetDialog(task.activity);

            RelativeLayout relCloseDialog = dview.findViewById(R.id.relCloseDialog);
            RoundedImageView imgSpeakerProfileDetail = dview.findViewById(R.id.imgSpeakerProfileDetail);
            TextView txtSpeakerNameDetail = dview.findViewById(R.id.txtSpeakerNameDetail);
            TextView txtSpeakerWork = dview.findViewById(R.id.txtSpeakerWork);
            RequestBuilder<Drawable> thumbnail = Glide.with(task.activity).load(model.imageUrl);
            thumbnail.thumbnail(0.1f);

            // The avatar drawable serves as the placeholder while loading and as the fallback on
            // error. DATA disk caching keeps the fetched source data, not resized results.
            RequestOptions options = new RequestOptions().placeholder(task.activity.getResources().getDrawable(R.drawable.ic_user_avatar))
                    .error(task.activity.getResources().getDrawable(R.drawable.ic_user_avatar))
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            thumbnail.apply(options)
                    .into(imgSpeakerProfileDetail);

            txtSpeakerNameDetail.setText(model.speakerName);
            txtSpeakerWork.setText(model.description);

            // The lambda captures the dialog created above, so each close area dismisses only its
            // own sheet.
            relCloseDialog.setOnClickListener(v -> dialog.dismiss());

            // The content view is set only after every child view is filled, and then the sheet is
            // shown; a new sheet is built on each tap.
            dialog.setContentView(dview);
            dialog.show();
        }
    }

}
