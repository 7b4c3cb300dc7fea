/*
 * Displays a list of students. Each row shows name, email, country, progress, enrollment date and
 * enroller. The captions for these fields come from the default SharedPreferences and are read
 * once when each view holder is built. The values come from the Student at the bound position. A
 * tap on a row's info area is handled by an ActionClickListener created with this adapter and the
 * bound position.
 */
package app.ui.adapter;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import java.util.ArrayList;

import app.common.UiHelper;
import app.ui.model.Student;
import app.ui.util.AppHelper;

public class StudentListAdapter extends RecyclerView.Adapter {

    public ArrayList<Student> students = new ArrayList<>();
    /**
     * Created from the activity in the constructor. Its context is used to read the caption
     * strings.
     */
    public AppHelper session;
    /**
     * The constructor leaves this null, so the caller must assign it.
     */
    public StudentListAdapter.StudentClickListener listener;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = UiHelper.inflate(parent, R.layout.row_studentlist, parent, false);

        return new StudentListAdapter.StudentViewHolder(itemView);
    }

    /**
     * The student list is kept as passed, not copied, so the caller's later edits show once the
     * adapter is notified.
     */
    public StudentListAdapter(Activity activity, ArrayList<Student> students) {

        this.students = students;
        session = new AppHelper(activity);
    }

    public class StudentViewHolder extends RecyclerView.ViewHolder {

        /**
         * The fields ending in TextView hold captions; the other four hold the per-student values.
         */
        public TextView nameView, emailView, countryTextView, progressTextView, enrollmentDateTextView, enrollmentByTextView;
        public TextView countryView, progressView, enrollmentDateView, enrollmentByView;
        public RelativeLayout infoLayout;

        public StudentViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.txtStudentName);
            emailView = (TextView) view.findViewById(R.id.txtStudentEmail);
            countryTextView = (TextView) view.findViewById(R.id.txtStudentCountryText);
            progressTextView = (TextView) view.findViewById(R.id.txtStudentProgressText);
            enrollmentDateTextView = (TextView) view.findViewById(R.id.txtStudentDateofEnrollmentText);
            enrollmentByTextView = (TextView) view.findViewById(R.id.txtStudentDateofEnrollmentBytext);
            countryView = (TextView) view.findViewById(R.id.txtStudentCountry);
            progressView = (TextView) view.findViewById(R.id.txtStudentProgress);
            enrollmentDateView = (TextView) view.findViewById(R.id.txtStudentDateofEnrollment);
            enrollmentByView = (TextView) view.findViewById(R.id.txtStudentDateofEnrollmentBy);
            infoLayout = (RelativeLayout)view.findViewById(R.id.relStudentInfo);

            // Captions use the keys country, progress, date_of_enrollment and enrolled_by, with an
            // empty string when a key is unset. They are read here rather than in bind, so a
            // changed caption appears only on holders created afterwards.
            countryTextView.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("country", ""));
            progressTextView.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("progress", ""));
            enrollmentDateTextView.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("date_of_enrollment", ""));
            enrollmentByTextView.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("enrolled_by", ""));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        StudentListAdapter.StudentViewHolder holder = (StudentListAdapter.StudentViewHolder) viewHolder;
        // students.get runs before the try block, so an index error here is not caught by it.
        Student student = students.get(position);

        try {
            holder.nameView.setText(student.getName());
            holder.emailView.setText(student.getEmail());
            holder.countryView.setText(student.getCountry());
            // Appending an empty string turns the value into a String, which selects the
            // CharSequence overload of setText. An int argument would be read as a string resource
            // id.
            holder.progressView.setText(student.courseCompleted+"");
            holder.enrollmentDateView.setText(student.enrolledDate);
            holder.enrollmentByView.setText(student.enrolledBy);

            // The listener captures the bind-time position. A new one replaces the old listener on
            // each bind.
            holder.infoLayout.setOnClickListener(new ActionClickListener(StudentListAdapter.this, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return students.size();
    }

    @Override
    public long getItemId(int i) {
        // Item ids mirror positions.
        return i;
    }

    public interface StudentClickListener {
        void onItemClick(int position, View v, int flag);
    }
}
