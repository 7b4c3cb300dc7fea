/*
 * Shows enrollment records in row_enrollmentdetails rows: the learner's name with a round initial
 * badge, the course name, a percentage, and contact buttons for email, call, WhatsApp and sharing.
 * The constructor creates an AppHelper from the activity. Each holder made after that reads the
 * helper's context to fill its progress and details labels from the default shared preferences.
 * Binding fills the row, hides contact buttons for missing email or phone, and attaches five
 * action listeners, each built from the adapter and holder. Any exception while binding is
 * printed, and the remaining steps for that row are skipped.
 */
package app.ui.adapter;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.fenredor.androidapp.R;

import app.models.Enrollment;
import app.ui.util.AppHelper;
import app.common.UiHelper;

import java.util.ArrayList;

public class EnrollmentDetailsAdapter extends RecyclerView.Adapter{
    public ArrayList<Enrollment> items = new ArrayList<>();
    /**
     * Set in the constructor. Holders read its context, so it must exist before RecyclerView
     * creates any holder.
     */
    public AppHelper sessionManager;

    public class EnrollmentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, courseText, percentText, envDetailsText, progressText;
        public ImageView avatarImage;
        public RelativeLayout emailLayout, whatsAppLayout, callLayout, shareLayout;

        public EnrollmentViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.txtUserName);
            avatarImage = (ImageView) v.findViewById(R.id.imgAnnouFirstCharacter);
            percentText = (TextView) v.findViewById(R.id.txtPercentage);
            courseText = (TextView) v.findViewById(R.id.txtCourseName);
            envDetailsText = (TextView) v.findViewById(R.id.txtEnvDetails);
            progressText = (TextView) v.findViewById(R.id.txtProgress);
            // Preference values are read once, when the holder is created, not on each bind. A
            // recycled row keeps the text read at creation, and a missing key shows an empty
            // string.
            progressText.setText(PreferenceManager.getDefaultSharedPreferences(sessionManager.context).getString("progress", ""));
            envDetailsText.setText(PreferenceManager.getDefaultSharedPreferences(sessionManager.context).getString("details", ""));
            whatsAppLayout = (RelativeLayout) v.findViewById(R.id.relEnrollWhatsApp);
            callLayout = (RelativeLayout) v.findViewById(R.id.relEnrollCall);
            emailLayout = (RelativeLayout) v.findViewById(R.id.relEnrollEmail);
            shareLayout = (RelativeLayout) v.findViewById(R.id.relShareDetails);
        }
    }

    public OnEnrollmentClickListener listener;

    public interface OnEnrollmentClickListener {

    }

    public EnrollmentDetailsAdapter(Activity activity, ArrayList<Enrollment> items) {

        this.items = items;
        // This must stay in the constructor, because EnrollmentViewHolder dereferences
        // sessionManager as soon as a holder is built.
        sessionManager = new AppHelper(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflate(parent, R.layout.row_enrollmentdetails, parent, false);
        return new EnrollmentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        EnrollmentViewHolder vh = (EnrollmentViewHolder) viewholder;
        Enrollment data = items.get(position);
        try {
            // A fresh random color is drawn on each bind, so the badge color can change when the
            // row is rebound.
            int color = ColorGenerator.MATERIAL.getRandomColor();
            vh.nameText.setText(data.getName());
            vh.courseText.setText(data.courseName);
            // Example: a percentage of 75 is shown as "75%".
            vh.percentText.setText(data.percentage + "%");

            TextDrawable.IShapeBuilder builder = TextDrawable.builder();
            // An empty name throws here. The catch below then logs it, and the contact visibility
            // and click listeners are not set for this row.
            TextDrawable drawable = builder.buildRound(String.valueOf(data.getName().charAt(0)).toUpperCase(), color);
            vh.avatarImage.setImageDrawable(drawable);
            // email and phone must be non-null, since null throws NullPointerException and is
            // handled the same way. A non-empty phone shows both call and WhatsApp, and an empty
            // one hides both.
            if (!data.email.isEmpty())
                vh.emailLayout.setVisibility(View.VISIBLE);
            else{
                vh.emailLayout.setVisibility(View.GONE);
            }

            if (!data.phone.isEmpty()) {
                vh.callLayout.setVisibility(View.VISIBLE);
                vh.whatsAppLayout.setVisibility(View.VISIBLE);
            } else {
                vh.callLayout.setVisibility(View.GONE);
                vh.whatsAppLayout.setVisibility(View.GONE);
            }
            // New listener objects are created on every bind. Each receives this adapter and the
            // holder of the row being bound.
            vh.envDetailsText.setOnClickListener(new EnrollmentActionOneListener(this, vh));
            vh.whatsAppLayout.setOnClickListener(new EnrollmentActionTwoListener(this, vh));
            vh.callLayout.setOnClickListener(new EnrollmentActionThreeListener(this, vh));
            vh.emailLayout.setOnClickListener(new EnrollmentActionFourListener(this, vh));
            vh.shareLayout.setOnClickListener(new EnrollmentActionFiveListener(this, vh));
        } catch (Exception e) {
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
