/*
 * Binds PrayerRequest items into row_cmcenter_prayer_list rows showing date, visitor name, request
 * text, submitter and status. Next to each value is a label whose text comes from the default
 * SharedPreferences. Those labels are read once when a view holder is created, through the context
 * held by the AppHelper that the constructor builds. Any value that is null or the text "null" is
 * shown as the dash string. Two listeners, one on the visitor name value and one on its label,
 * each receive this adapter and the bound position.
 */
package app.ui.adapter;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import app.common.UiHelper;
import app.ui.model.PrayerRequest;
import app.ui.util.AppHelper;

import java.util.ArrayList;

public class PrayerRequestAdapter extends RecyclerView.Adapter {
    //    instansiate class global variables
    public Activity activity;
    /**
     * The constructor replaces this with the caller's list reference.
     */
    public ArrayList<PrayerRequest> items = new ArrayList<PrayerRequest>();
    public OnItemClickListener itemListener;
    /**
     * Must be set before the first onCreateViewHolder, since the view holder constructor reads
     * session.context. The constructor sets it, so that order holds.
     */
    public AppHelper session;

    //    set click listener globally
    public interface OnItemClickListener {
        void onItemAction(int position, View view, int actionType);

    }

    //    constructor
    public PrayerRequestAdapter(Activity activity, ArrayList<PrayerRequest> items) {
        this.activity = activity;
        this.items = items;

        //        get session variable class
        session = new AppHelper(activity);
    }

    public class PrayerRequestViewHolder extends RecyclerView.ViewHolder {
//        declare class variables
        public TextView dateView, visitorNameTextView, prayerRequestTextView, submittedByTextView,statusView;
        public TextView visitorNameView, prayerRequestView, submittedByView,statusTextView;

        public PrayerRequestViewHolder(View itemView) {
            super(itemView);
            // inflate views from the xml car
            dateView = (TextView) itemView.findViewById(R.id.txtDecisionDate);
            visitorNameView  = (TextView) itemView.findViewById(R.id.txtDecisionVisitorName);
            prayerRequestView = (TextView) itemView.findViewById(R.id.txtDecisionPrayerRequest);
            submittedByView = (TextView) itemView.findViewById(R.id.txtDecisionSubmittedby);
            statusView = (TextView) itemView.findViewById(R.id.txtDecisionStatus);

            visitorNameTextView  = (TextView) itemView.findViewById(R.id.txtDecisionVisitorNameText);
            prayerRequestTextView = (TextView) itemView.findViewById(R.id.txtPrayerRequestTxt);
            submittedByTextView = (TextView) itemView.findViewById(R.id.txtSubmittedbyText);
            statusTextView = (TextView) itemView.findViewById(R.id.txtStatusText);

//            get session values
            visitorNameTextView.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("visitor_name_dot", ""));
            prayerRequestTextView.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("prayer_request_dot", ""));
            submittedByTextView.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("submitted_by_dot", ""));
            statusTextView.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("status_dot", ""));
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

    /**
     * Inflate the view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflate(parent, R.layout.row_cmcenter_prayer_list, parent, false);
        return new PrayerRequestAdapter.PrayerRequestViewHolder(v);
    }

    /**
     * Bind the data to view
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
//        declare variables
        PrayerRequestViewHolder myHolder = (PrayerRequestViewHolder) holder;
        // This lookup runs outside the try, so a bad position throws instead of being printed.
        PrayerRequest obj = items.get(position);

//        check all exceptions
        try{
//            assign perametr values to declared variables.
            myHolder.dateView.setText((obj.requestDate != null && !obj.requestDate.equalsIgnoreCase("null")) ? obj.requestDate : activity.getResources().getString(R.string.dash));
            myHolder.visitorNameView.setText((obj.visitorName != null && !obj.visitorName.equalsIgnoreCase("null")) ? obj.visitorName : activity.getResources().getString(R.string.dash));
            myHolder.prayerRequestView.setText((obj.prayerRequest != null && !obj.prayerRequest.equalsIgnoreCase("null")) ? obj.prayerRequest : activity.getResources().getString(R.string.dash));
            myHolder.submittedByView.setText((obj.submittedBy != null && !obj.submittedBy.equalsIgnoreCase("null")) ? obj.submittedBy : activity.getResources().getString(R.string.dash));
            myHolder.statusView.setText(obj.status != null && !obj.status.equalsIgnoreCase("null") ? obj.status : activity.getResources().getString(R.string.dash));

            //            send click listener
            myHolder.visitorNameView.setOnClickListener(new PrayerRequestVisitorClickListener(this,position));
            myHolder.visitorNameTextView.setOnClickListener(new PrayerRequestVisitorLabelClickListener(this,position));

        }catch(Exception ex){
//            print stack trace
            ex.printStackTrace();
        }
    }
}
