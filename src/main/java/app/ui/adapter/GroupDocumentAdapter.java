/*
 * Shows shared files in row_groupdocument rows: the file name and an icon chosen from its
 * extension. Each bind attaches a DocumentClickListener holding the row position, and that
 * listener opens the file through the adapter's listener. If the listener field is null, taps do
 * nothing. Bind errors are printed, and the rest of that row's setup is skipped.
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

import app.models.ShareFile;
import app.common.UiHelper;

import java.util.ArrayList;

public class GroupDocumentAdapter extends RecyclerView.Adapter{
    public ArrayList<ShareFile> items = new ArrayList<>();

    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public RelativeLayout shareLayout;
        public ImageView thumbnail;

        public DocumentViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.txtFileName);
            thumbnail = (ImageView) v.findViewById(R.id.imgpdthumbnail);
            TextView sizeText = (TextView)v.findViewById(R.id.txtFileSize);
            shareLayout = (RelativeLayout)v.findViewById(R.id.relShareFile);
        }
    }

    public OnDocumentClickListener listener;

    /**
     * This interface has no methods and only types the listener field. DocumentClickListener casts
     * that field to GroupDocumentListener.
     */
    public interface OnDocumentClickListener {
    }

    public GroupDocumentAdapter(Activity activity, ArrayList<ShareFile> items) {

        // The activity is not kept. The caller's list is stored by reference.
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflate(parent, R.layout.row_groupdocument, parent, false);
        return new DocumentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        DocumentViewHolder vh = (DocumentViewHolder) viewholder;
        ShareFile data = items.get(position);
        try{
            vh.nameText.setText(data.name);
            // The match is exact and case-sensitive. "pdf" gets the PDF icon and "png" or "jpg"
            // the image icon, while "PDF" or "jpeg" get the generic icon. A null extension throws,
            // so the click listener is not attached.
            if(data.extension.equals("pdf"))
                vh.thumbnail.setImageResource(R.drawable.ic_pdf_files);
            else if(data.extension.equals("png") || data.extension.equals("jpg"))
                vh.thumbnail.setImageResource(R.drawable.ic_image_files);
            else
                vh.thumbnail.setImageResource(R.drawable.ic_files);
            // The position is fixed at bind time and later used to index the activity's documents
            // list.
            vh.shareLayout.setOnClickListener(new DocumentClickListener( this, position));
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
