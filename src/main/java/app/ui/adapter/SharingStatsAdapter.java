/*
 * Shows SharingStatItem entries in row_sharingstats rows: total clicks, enrolled count, creation
 * date and sharing link. Each value sits beside a label read from the default SharedPreferences.
 * The labels are read once, when a view holder is created, through the context of the AppHelper
 * the constructor builds. There is no click handling. Exceptions thrown while setting values are
 * printed.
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
import app.ui.model.SharingStatItem;
import app.ui.util.AppHelper;

import java.util.ArrayList;

public class SharingStatsAdapter extends RecyclerView.Adapter {
    //    instansiate class global variables
    public ArrayList<SharingStatItem> items = new ArrayList<SharingStatItem>();
    /**
     * The view holder constructor reads session.context, so this must be set before any holder
     * exists. The constructor sets it first.
     */
    public AppHelper session;


    public SharingStatsAdapter(Activity activity, ArrayList<SharingStatItem> items) {
        this.items = items;

//        get session variable class
        session = new AppHelper(activity);
    }

    public class SharingStatsViewHolder extends RecyclerView.ViewHolder {
//        declare class variables
        public TextView totalClicksView, totalEnrolledView,dateCreateView,sharingLinkView;
        public TextView clicksView, enrolledView,dateCreatedTextView,sharingLinkTextView;

        public SharingStatsViewHolder(View itemView) {
            super(itemView);

            // inflate views from the xml car
            totalClicksView = (TextView) itemView.findViewById(R.id.txtTotalClicks);
            totalEnrolledView = (TextView) itemView.findViewById(R.id.txtTotalEnrolled);
            dateCreateView = (TextView) itemView.findViewById(R.id.txtDateCreate);
            sharingLinkView = (TextView) itemView.findViewById(R.id.txtSharingLink);

            clicksView = (TextView) itemView.findViewById(R.id.txtClicks);
            enrolledView  = (TextView) itemView.findViewById(R.id.txtEnrolled);
            dateCreatedTextView = (TextView) itemView.findViewById(R.id.txtDateCreatedText);
            sharingLinkTextView = (TextView) itemView.findViewById(R.id.txtSharingLinkText);

//            get session values
            clicksView.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("total_clicks", ""));
            enrolledView.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("enrolled", ""));
            dateCreatedTextView.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("date_created", ""));
            sharingLinkTextView.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("sharing_link", ""));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    /**
     * Inflate the view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflate(parent, R.layout.row_sharingstats, parent, false);
        return new SharingStatsAdapter.SharingStatsViewHolder(v);
    }

    /**
     * Bind the data to view
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
//        declare variables
        SharingStatsAdapter.SharingStatsViewHolder myHolder = (SharingStatsAdapter.SharingStatsViewHolder) holder;
        // This lookup runs outside the try, so an out-of-range position is thrown, not printed.
        SharingStatItem obj = items.get(position);

//        check all exceptions
        try{
//            assign perametr values to declared variables.
            myHolder.totalClicksView.setText(obj.openToken + "");
            myHolder.totalEnrolledView.setText(obj.enrollUser + "");
            // The date and token are set unchanged, with no dash fallback like the other adapters
            // use.
            myHolder.dateCreateView.setText(obj.createDate);
            myHolder.sharingLinkView.setText(obj.token);

        }catch(Exception ex){
//            print stack trace
            ex.printStackTrace();
        }
    }
}
