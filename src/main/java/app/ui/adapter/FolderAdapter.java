/*
 * Shows Folder items from the caller's list in a RecyclerView, one row_sharefolder row per folder,
 * displaying the folder name. Each bind attaches a ShareFilesClickListener built from this adapter
 * and the bound position. itemListener is public and the caller assigns it after construction.
 * Exceptions thrown while binding are printed, not thrown.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import app.common.UiHelper;
import app.main.core.model.Folder;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter {
    //    create class global variables
    public ArrayList<Folder> items = new ArrayList<>();
    /**
     * Stays null until the caller assigns it.
     */
    public FolderListener itemListener;

    //    create click listeners globally
    public interface FolderListener{
        void onItemClick(int position, View view, int type);
    }

    //    create class constructor
    public FolderAdapter(Activity activity, ArrayList<Folder> items) {
        this.items = items;
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        //        declare class global variables
        public TextView folderNameView;
        public LinearLayout rootView;

        public FolderViewHolder(View itemView) {
            super(itemView);

//            inlfate the controls from the xml fie
            folderNameView = (TextView) itemView.findViewById(R.id.txtFolderName);
            rootView = (LinearLayout) itemView.findViewById(R.id.lvShareFolderRoot);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position stands in as the id, so ids change when the list order changes.
        return position;
    }

    /**
     * Inflate the view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflate(parent, R.layout.row_sharefolder, parent, false);
        return new FolderAdapter.FolderViewHolder(v);
    }

    /**
     * Bind the data to view
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //        declare variables
        FolderAdapter.FolderViewHolder myHolder = (FolderAdapter.FolderViewHolder) holder;

//        try catch exception
        try{

            // This lookup sits inside the try, so an index past the end, for example after the
            // list shrank without a notify, is printed instead of crashing the bind.
            Folder obj = items.get(position);

            myHolder.folderNameView.setText(obj.folderName);
//            send click listener
            myHolder.rootView.setOnClickListener(new ShareFilesClickListener(this,position));
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
