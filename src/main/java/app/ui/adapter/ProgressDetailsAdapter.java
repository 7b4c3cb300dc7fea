/*
 * Shows one row per course, each with a nested list of that course's section contents. Each map
 * entry pairs a course name with a JSON array string. onBindViewHolder picks the entry for its
 * position, parses the array into CourseTopic objects and gives them to a new
 * ProgressSectionAdapter on the row's inner RecyclerView. The row count equals the map size, and
 * row order follows the HashMap's iteration order.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.UiHelper;
import app.ui.model.CourseTopic;

public class ProgressDetailsAdapter extends RecyclerView.Adapter {

    public Activity activity;

    /**
     * The key is the course name shown as the row title. The value is JSON array text whose
     * objects carry sectionname, sectioncontentname and sectioncontentstatus.
     */
    public HashMap<String, String> courseSections = new HashMap<>();


    /**
     * The map is kept as given, not copied.
     */
    public ProgressDetailsAdapter(Activity activity, HashMap<String, String> courseSections) {
        this.activity = activity;
        this.courseSections = courseSections;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = UiHelper.inflate(parent, R.layout.row_progressdetails, parent, false);

        return new ProgressDetailsAdapter.CourseViewHolder(itemView);
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {

        public TextView courseName;
        public RecyclerView sectionsList;

        public CourseViewHolder(View view) {
            super(view);

            courseName = (TextView) view.findViewById(R.id.txtCourseName);

            ImageView courseStatus = (ImageView)view.findViewById(R.id.imgCourseStatus);
            sectionsList = (RecyclerView)view.findViewById(R.id.rvCourseSection);

            // Each row's inner list gets its own vertical LinearLayoutManager built from the
            // activity. setHasFixedSize tells RecyclerView that changes to the inner adapter's
            // contents do not change the inner list's size.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            sectionsList.setLayoutManager(linearLayoutManager);
            sectionsList.setHasFixedSize(true);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ProgressDetailsAdapter.CourseViewHolder holder = (ProgressDetailsAdapter.CourseViewHolder) viewHolder;
        try {
            // Copying the entry set into a list and taking subList(position, position + 1) leaves
            // only the entry for this row, so the loop below runs once. For example, with three
            // courses, position 1 is the second entry in iteration order.
            Iterator it = new ArrayList<>(courseSections.entrySet()).subList(position, position + 1).iterator();
            ArrayList<CourseTopic> sections =  new ArrayList<>();

            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                holder.courseName.setText(pair.getKey()+"");

                // A value that is not a valid JSON array throws JSONException. That exception is
                // caught below, which skips setting the inner adapter for this bind.
                JSONArray sectionArray = new JSONArray(pair.getValue().toString());

                for (int i=0; i<sectionArray.length(); i++) {
                    JSONObject sectionObj = sectionArray.getJSONObject(i);

                    CourseTopic section = new CourseTopic();

                    // getString throws if any of these keys is missing, which abandons the whole
                    // row's bind.
                    String sectionTitle = sectionObj.getString("sectionname");
                    String sectionName = sectionObj.getString("sectioncontentname");
                    String sectionStatus = sectionObj.getString("sectioncontentstatus");

                    section.contentName = sectionName;
                    section.contentStatus = sectionStatus;

                    sections.add(section);
                }

            }

            // A new adapter is built on every bind and replaces the one from any earlier bind of
            // this recycled row.
            ProgressSectionAdapter sectionAdapter = new ProgressSectionAdapter(activity,sections);
            holder.sectionsList.setAdapter(sectionAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return courseSections.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they change when rows shift.
        return i;
    }


}
