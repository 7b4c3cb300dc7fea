/*
 * Lists InteractOption entries as rows from row_inreractwithus, each with a name and an icon
 * loaded through Glide. The constructor keeps the activity, which serves as the Glide context, and
 * keeps the caller's list. Each bind attaches a MainMenuClickListener built from this adapter and
 * the row position. InteractListener declares no methods. Exceptions inside the bind are printed.
 */
package app.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import app.common.UiHelper;
import app.model.InteractOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class InteractAdapter extends RecyclerView.Adapter {
    //    instansiate class global variables
    public Activity activity;
    public ArrayList<InteractOption> items = new ArrayList<>();
    public InteractListener itemListener;


    //    set click listener globally
    public interface InteractListener {

    }
    public InteractAdapter(Activity activity, ArrayList<InteractOption> items) {
        this.activity = activity;
        this.items = items;
    }

    public class InteractViewHolder extends RecyclerView.ViewHolder {

        //        declare class variables
        public LinearLayout rootView;
        public ImageView iconView;
        public TextView nameView;


        public InteractViewHolder(View itemView) {
            super(itemView);

            // inflate views from the xml car
            rootView = (LinearLayout) itemView.findViewById(R.id.lvInteractWithUs);
            iconView = (ImageView) itemView.findViewById(R.id.imgInteractWithUsIcon);
            nameView = (TextView) itemView.findViewById(R.id.txtInteractWithUsName);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position and is not tied to the item.
        return position;
    }

    /**
     * Inflate the view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflate(parent, R.layout.row_inreractwithus, parent, false);
        return new InteractAdapter.InteractViewHolder(v);
    }

    /**
     * Bind the data to view
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
//        declare variables
        InteractAdapter.InteractViewHolder myHolder = (InteractAdapter.InteractViewHolder) holder;
        // This lookup runs before the try, so an out-of-range position throws out of
        // onBindViewHolder and is not caught.
        InteractOption obj = items.get(position);

//        check all exceptions
        try{
//            assign perametr values to declared variables.
            myHolder.nameView.setText(obj.name);

//            load thumb image
            RequestBuilder<Drawable> request = Glide.with(activity).load(obj.icon);
            request.thumbnail(0.1f);
            // ic_user_avatar serves as both the placeholder and the error image, so a row shows it
            // while loading and when the load fails. into() on a recycled ImageView replaces the
            // request it had before.
            request.apply(new RequestOptions()
                    .placeholder(R.drawable.ic_user_avatar)
                    .error(R.drawable.ic_user_avatar))
                    .into(myHolder.iconView);

//            send click listener
            myHolder.rootView.setOnClickListener(new MainMenuClickListener(this,position));

        }catch(Exception ex){
//            print stack trace
            ex.printStackTrace();
        }
    }
}
