/*
 * Shows a list of courses with title, lecture count, level, author, a cover image and four
 * tappable areas. Button captions come from the default SharedPreferences when a holder is
 * created. On bind, the enroll caption is replaced by one that depends on the course's enroll
 * status. Each bind attaches four StudyListAction listeners, for enroll, share, progress and
 * preview, carrying the bound position and the codes 1 to 4. All four forward to the listener
 * field, which must also implement StudyListActivity.ItemActionListener.
 */
package app.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import app.common.UiHelper;
import app.model.Course;
import app.ui.util.AppHelper;

public class StudyListAdapter extends RecyclerView.Adapter {

    public ArrayList<Course> courses = new ArrayList<>();
    /**
     * Built from the activity in the constructor. Both the holder constructor and onBindViewHolder
     * read its context to fetch caption strings.
     */
    public AppHelper session;
    /**
     * Read by the four action listeners. While it is null, taps on the action areas do nothing.
     */
    public StudyListAdapter.StudyListClickListener listener;
    /**
     * Passed to Glide.with, so image loads follow this activity's lifecycle.
     */
    public Activity activity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = UiHelper.inflate(parent, R.layout.row_study, parent, false);

        return new StudyListAdapter.StudyViewHolder(itemView);
    }

    public class StudyViewHolder extends RecyclerView.ViewHolder {

        /**
         * previewView, shareView and progressView show captions. nameView, lecturesView,
         * authorView and levelView show course data. enrollButtonView is the caption of the enroll
         * area.
         */
        public TextView nameView, lecturesView, authorView, levelView, enrollButtonView, previewView, shareView, progressView;
        public ImageView  imageView;
        public RelativeLayout enrollLayout,shareLayout, progressLayout,previewLayout;

        public StudyViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.txtCourseName);
            imageView = (ImageView)view.findViewById(R.id.imgCourseImage);
            lecturesView = (TextView)view.findViewById(R.id.txtTotalLectures);
            levelView = (TextView) view.findViewById(R.id.txtCourseLevel);
            enrollButtonView = (TextView) view.findViewById(R.id.txtEnrollbuttontext);
            previewView = (TextView) view.findViewById(R.id.txtPreview);
            shareView = (TextView) view.findViewById(R.id.txtShare);
            progressView = (TextView) view.findViewById(R.id.txtProgress);

            // The enroll caption starts with the preview text and is overwritten in
            // onBindViewHolder once the enroll status is read. Captions use the keys preview,
            // share and progress, with an empty string when a key is unset.
            enrollButtonView.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("preview", ""));
            previewView.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("preview", ""));
            shareView.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("share", ""));
            progressView.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("progress", ""));
            authorView = (TextView)view.findViewById(R.id.txtCourseAuthor);
            ImageView  shareTopicImage = (ImageView)view.findViewById(R.id.imgShareTopic);
            ImageView  topicQuestionImage = (ImageView)view.findViewById(R.id.imgTopicQuestion);
            enrollLayout = (RelativeLayout)view.findViewById(R.id.relEnroll);
            shareLayout = (RelativeLayout) view.findViewById(R.id.relShareCourse);
            progressLayout = (RelativeLayout) view.findViewById(R.id.relCourseProgress);
            previewLayout = (RelativeLayout) view.findViewById(R.id.relCoursePreview);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        StudyListAdapter.StudyViewHolder holder = (StudyListAdapter.StudyViewHolder) viewHolder;
        // Fetched before the try block, so an out-of-range position is not caught there.
        Course course = courses.get(position);

        try {
            holder.nameView.setText(course.getTitle());
            // For example, a lecture value of 12 shows 12 Lectures.
            holder.lecturesView.setText(course.lecture+" Lectures");
            holder.levelView.setText(course.level);
            holder.authorView.setText("By. "+course.getByName());

            // A status of N, in either case, shows the stored enroll caption; any other value
            // shows the fixed text Continue. A null status throws and is printed, and this bind's
            // image load and click listeners are then skipped.
            String isEnroll = course.getEnrollStatus();
            if (isEnroll.equalsIgnoreCase("N")) {
                holder.enrollButtonView.setText(PreferenceManager.getDefaultSharedPreferences(this.session.context).getString("enroll", ""));
            } else {
                holder.enrollButtonView.setText("Continue");
            }

            // Glide loads course.image into the row image, and ic_bible_study is shown while
            // loading and when loading fails.
            RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(course.image);
            // 0.1f is the thumbnail size multiplier, a tenth of the full image size.
            requestBuilder.thumbnail(0.1f);
            requestBuilder.apply(new RequestOptions().placeholder(R.drawable.ic_bible_study).error(R.drawable.ic_bible_study)).into(holder.imageView);

            // New listeners replace those from any earlier bind of this recycled row. Each keeps
            // the bind-time position. The codes are 1 for enroll, 2 for share, 3 for progress and
            // 4 for preview.
            holder.enrollLayout.setOnClickListener(new StudyListActionOneListener(StudyListAdapter.this, position));
            holder.shareLayout.setOnClickListener(new StudyListActionTwoListener(StudyListAdapter.this, position));
            holder.progressLayout.setOnClickListener(new StudyListActionThreeListener(StudyListAdapter.this, position));
            holder.previewLayout.setOnClickListener(new StudyListActionFourListener(StudyListAdapter.this, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The course list is kept as passed, not copied. The session is created here before any holder
     * can read it.
     */
    public StudyListAdapter(Activity activity, ArrayList<Course> courses) {
        this.activity = activity;
        this.courses = courses;
        this.session = new AppHelper(activity);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so they shift along with the rows.
        return i;
    }

    /**
     * Declares no methods. The action listeners cast the listener to
     * StudyListActivity.ItemActionListener to call it.
     */
    public interface StudyListClickListener {
    }
}
