/*
 * Shows VisitHistoryItem entries in row_visit_visit_history rows with visit date, call summary,
 * call duration and main staff. The values are set straight from each item, with no fallback text.
 * There is no click handling. Exceptions during the setText calls are printed.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import app.common.UiHelper;
import app.ui.model.VisitHistoryItem;

import java.util.ArrayList;

public class VisitHistoryAdapter extends RecyclerView.Adapter {
    //    instansiate class global variables
    public ArrayList<VisitHistoryItem> items = new ArrayList<VisitHistoryItem>();


    public VisitHistoryAdapter(Activity activity, ArrayList<VisitHistoryItem> items) {
        this.items = items;
    }

    public class VisitHistoryViewHolder extends RecyclerView.ViewHolder {
        //        declare class variables
        public TextView visitDateView, callSummaryView,callDurationView,mainStaffView;


        public VisitHistoryViewHolder(View itemView) {
            super(itemView);

            // inflate views from the xml car
            visitDateView = (TextView) itemView.findViewById(R.id.txtVisitDate);
            callSummaryView = (TextView) itemView.findViewById(R.id.txtCallSummary);
            callDurationView = (TextView) itemView.findViewById(R.id.txtCallDuration);
            mainStaffView = (TextView) itemView.findViewById(R.id.txtVisitMainStaff);

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position stands in as the id.
        return position;
    }

    /**
     * Inflate the view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflate(parent, R.layout.row_visit_visit_history, parent, false);
        return new VisitHistoryAdapter.VisitHistoryViewHolder(v);
    }

    /**
     * Bind the data to view
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
//        declare variables
        VisitHistoryAdapter.VisitHistoryViewHolder myHolder = (VisitHistoryAdapter.VisitHistoryViewHolder) holder;
        // This lookup runs outside the try, so an out-of-range position is thrown, not printed.
        VisitHistoryItem obj = items.get(position);

//        check all exceptions
        try{
//            assign perametr values to declared variables.
            myHolder.visitDateView.setText(obj.visitDate);
            myHolder.callSummaryView.setText(obj.callSummary);
            // Appending "" hands setText text, so a numeric duration is never taken as a resource
            // id.
            myHolder.callDurationView.setText(obj.callDuration + "");
            myHolder.mainStaffView.setText(obj.mainStaff);

        }catch(Exception ex){
//            print stack trace
            ex.printStackTrace();
        }
    }
}
