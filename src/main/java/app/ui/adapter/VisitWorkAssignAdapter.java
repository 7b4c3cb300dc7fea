/*
 * Displays AssignedWorker records as read-only rows that pair a visitor name with the assigned
 * worker name taken from bibleWorkerName. No click handling is attached, and the list passed to
 * the constructor is used directly as the data source.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import java.util.ArrayList;

import app.ui.model.AssignedWorker;
import app.common.UiHelper;

public class VisitWorkAssignAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by the constructor argument, so the caller's list and this adapter share one list.
     */
    public ArrayList<AssignedWorker> items = new ArrayList<>();

    public class VisitWorkAssignHolder extends RecyclerView.ViewHolder {
        public TextView visitorNameView, workerNameView;

        public VisitWorkAssignHolder(View view) {
            super(view);

            visitorNameView = (TextView) view.findViewById(R.id.txtVisitorName);
            workerNameView = (TextView) view.findViewById(R.id.txtWorkerName);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = UiHelper.inflate(viewGroup, R.layout.row_visit_work_assign, viewGroup, false);
        return new VisitWorkAssignHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VisitWorkAssignHolder holder = (VisitWorkAssignHolder) viewHolder;
        AssignedWorker item = items.get(i);
        try {
            holder.visitorNameView.setText(item.visitorName);
            // A null name leaves the TextView empty.
            holder.workerNameView.setText(item.bibleWorkerName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal row indices.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public VisitWorkAssignAdapter(Activity activity, ArrayList<AssignedWorker> items) {
        this.items = items;
    }
}
