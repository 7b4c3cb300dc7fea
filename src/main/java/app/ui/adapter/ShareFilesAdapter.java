/*
 * Binds ShareFile rows that show the name, the share count and a thumbnail. When the file has a
 * non-empty thumbnail URL, Glide loads it with the splash icon as the placeholder and error image;
 * otherwise an icon is chosen from the file extension. The share area and the thumbnail each get a
 * new click listener on every bind, and any binding error is printed and swallowed.
 */
package app.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.ShareFile;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.common.UiHelper;

import com.fenredor.androidapp.R;

import java.util.ArrayList;

public class ShareFilesAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList<ShareFile> files = new ArrayList<>();
    public ShareFileListener listener;

    public ShareFilesAdapter(Activity activity, ArrayList<ShareFile> files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflate(parent, R.layout.row_sharefiles, parent, false);
        return new ShareFileViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareFileViewHolder vh = (ShareFileViewHolder) holder;
        final ShareFile file = files.get(position);
        try {
            vh.fileNameText.setText(file.name);
            // Concatenating with "" turns the count into text, so setText does not treat the
            // number as a resource id.
            vh.shareCountText.setText(file.getShareCount() + "");

            // An empty URL takes the extension branch; a null URL throws, and the catch then skips
            // the rest of the bind.
            if (!file.getThumbnailUrl().isEmpty()) {
                RequestBuilder<Drawable> thRequestBuilder = Glide.with(activity)
                        .load(file.getThumbnailUrl());
                // Asks Glide to load a copy at one tenth of the target size as a quick preview
                // before the full image.
                thRequestBuilder.thumbnail(0.1F);
                // Placeholder and error use the same icon, so a failed load looks the same as one
                // still pending; DATA caches the fetched source bytes on disk, not resized
                // results.
                thRequestBuilder.apply(new RequestOptions()
                        .placeholder(this.activity.getResources().getDrawable(R.drawable.ic_splash_icon))
                        .error(this.activity.getResources().getDrawable(R.drawable.ic_splash_icon))
                        .diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(vh.thumbnailImage);

            } else {
                // Matching ignores case. A null extension throws.
                if (file.extension.equalsIgnoreCase("pdf")) {
                    // For example, "PDF" also matches because the comparison ignores case.
                    vh.thumbnailImage.setImageResource(R.drawable.ic_pdf_files);
                } else if (file.extension.equalsIgnoreCase("png") || file.extension.equalsIgnoreCase("jpg") || file.extension.equalsIgnoreCase("jpeg")) {
                    // "png", "jpg" and "jpeg" in any case get the image icon.
                    vh.thumbnailImage.setImageResource(R.drawable.ic_image_files);
                } else {
                    // Any other extension, including an empty one such as "gif" or "mp4", falls
                    // through to this icon.
                    vh.thumbnailImage.setImageResource(R.drawable.ic_video_wall);
                }
            }
            // The share area goes through ShareFileClickListener, and the thumbnail goes through
            // ShareFileThumbnailClickListener with action 2.
            vh.shareLayout.setOnClickListener(new ShareFileClickListener(this, vh, file, position));
            // The thumbnail listener keeps the bind-time position, which goes stale if rows move
            // without a rebind.
            vh.thumbnailImage.setOnClickListener(new ShareFileThumbnailClickListener(this, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not tied to a particular file.
        return position;
    }

    @Override
    public int getItemCount() {
        return files.size();

    }

    public interface ShareFileListener {
        /**
         * The thumbnail listener passes type 2; other values come from other listeners.
         */
        void onItemClick(int position, View view, int type);
    }

    public class ShareFileViewHolder extends RecyclerView.ViewHolder {

        public TextView fileNameText;
        public ImageView thumbnailImage;
        public TextView shareCountText;
        /**
         * Click target for the share listener set on each bind.
         */
        public RelativeLayout shareLayout;
        public ShareFileViewHolder(View v) {
            super(v);
            fileNameText = (TextView) v.findViewById(R.id.txtFileName);
            thumbnailImage = (ImageView) v.findViewById(R.id.imgpdthumbnail);
            TextView fileSizeText = (TextView) v.findViewById(R.id.txtFileSize);
            shareCountText = (TextView) v.findViewById(R.id.txtFileShareCount);
            shareLayout = (RelativeLayout) v.findViewById(R.id.relShareFile);

        }
    }
}
