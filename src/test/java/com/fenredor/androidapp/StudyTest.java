/*
 * Robolectric tests drive the course screens: each test stores preference values, opens an
 * activity, waits for its load to finish, then lays out RecyclerView rows and clicks views inside
 * them. It checks the texts, toasts, dialogs and started intents that follow. The before-method
 * seeds the language, organisation and message strings that every test relies on, and each test
 * then stores a user_id that picks which fixture answers its assertions expect. The helpers row,
 * text and tap keep row lookups uniform, while courses and chooseLanguage wrap opening the study
 * list and driving its language filter dialog.
 */
package com.fenredor.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.Activity.EnrollTopicListActivity;
import com.fenredor.androidapp.Activity.EnrollmentDetailsActivity;
import com.fenredor.androidapp.Activity.ProgressDetailsActivity;
import com.fenredor.androidapp.Activity.SharingStatsListActivity;
import com.fenredor.androidapp.Activity.StudyListActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Courses: the study list, enrolling, sharing, the progress menu, sharing stats, enrolment details and progress. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {

    /**
     * Runs before every test so the strings the screens show match the literals asserted later,
     * such as the toast "No network" and the button label "Enroll".
     */
    @Before
    public void texts() {
        // The language id is stored as a String and the organisation id as an int; one later test
        // overwrites selected_organization_id with 2 to reach a different topic list.
        TestSupport.store("SELECT_LANGUAGE_ID", "1");
        TestSupport.store("selected_organization_id", 1);
        TestSupport.store("enroll", "Enroll");
        TestSupport.store("nonetwork", "No network");
        TestSupport.store("please_select_option", "Please select an option");
    }

    /** Lays the list out and returns the row at that position (null while there is none). */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds no rows until it is measured and laid out, so each call forces an
        // exact 1080 by 6000 pass. Repeating the pass on every call also picks up adapter changes,
        // such as the label changing to Continue after enrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        // Positions that are not bound yet give null, which waitFor conditions use to poll until
        // the data has arrived.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Assumes the id belongs to a TextView inside the given view; any other view type fails the
     * cast.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * performClick runs the click listener at once, so the effects can be asserted right after
     * this returns.
     */
    private static void tap(View row, int id) {
        row.findViewById(id).performClick();
    }

    /**
     * The user id is stored before the activity opens, so the user is already in place when the
     * screen starts.
     */
    private static StudyListActivity courses(int userId) {
        TestSupport.store("user_id", userId);
        StudyListActivity screen = TestSupport.open(StudyListActivity.class, new Intent());
        // All three conditions are needed: three languages loaded, the progress dialog hidden and
        // the first course row bound. Waiting on only one of them could return before the list has
        // rows.
        TestSupport.waitFor(() -> screen.languages.size() == 3 && !screen.progressDialog.isShowing() && row(screen.courseList, 0) != null);
        return screen;
    }

    /**
     * The position is a row index in the filter dialog's language list; a negative value confirms
     * without selecting anything.
     */
    private static void chooseLanguage(StudyListActivity screen, int position) {
        shadowOf(screen).clickMenuItem(R.id.menu_filter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (position >= 0) {
            // Tapping the select icon marks that language; another test shows the mark survives
            // closing the dialog.
            tap(row((RecyclerView) dialog.findViewById(R.id.rvCountryList), position), R.id.imgSelectStatus);
        }
        // Confirms the filter, then waits for the reload's progress dialog to close before callers
        // read the list.
        dialog.findViewById(R.id.relSelectedLanguage).performClick();
        TestSupport.waitFor(() -> !screen.progressDialog.isShowing());
    }

    @Test
    public void coursesListInTheUsersLanguageAndFilterByChosenLanguages() {
        // User 1 starts with one course, listed in the stored language.
        StudyListActivity screen = courses(1);
        assertEquals(1, screen.courseList.getAdapter().getItemCount());
        assertEquals("Discover Hope", text(row(screen.courseList, 0), R.id.txtCourseName));

        // After picking the third language, the list holds one course with its translated title.
        chooseLanguage(screen, 2);
        assertEquals(1, screen.courseList.getAdapter().getItemCount());
        assertEquals("Descubre la esperanza", text(row(screen.courseList, 0), R.id.txtCourseName));

        // Picking the first language as well yields two courses, so the earlier choice is still
        // selected when the dialog reopens.
        chooseLanguage(screen, 0);
        assertEquals(2, screen.courseList.getAdapter().getItemCount());
    }

    @Test
    public void languageChosenThenLeftWithBackStillShowsAsChosen() {
        StudyListActivity screen = courses(1);
        shadowOf(screen).clickMenuItem(R.id.menu_filter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(row((RecyclerView) dialog.findViewById(R.id.rvCountryList), 2), R.id.imgSelectStatus);
        // Back leaves the dialog without confirming, yet the reopened dialog must still show row 2
        // as chosen and row 0 as not chosen.
        dialog.onBackPressed();
        shadowOf(screen).clickMenuItem(R.id.menu_filter);
        RecyclerView languages = ShadowDialog.getLatestDialog().findViewById(R.id.rvCountryList);
        // Drawables have no useful equality, so the check compares the resource id each icon was
        // created from.
        assertEquals(R.drawable.ic_select_green, shadowOf(((ImageView) row(languages, 2).findViewById(R.id.imgSelectStatus)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_unselect_gray, shadowOf(((ImageView) row(languages, 0).findViewById(R.id.imgSelectStatus)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void languageFilterWithNothingChosenAsksForAChoice() {
        StudyListActivity screen = courses(1);
        // Passing -1 skips every tap, so the confirm runs with nothing chosen; the dialog must
        // stay open after the toast.
        chooseLanguage(screen, -1);
        assertEquals("Please select an option", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void enrolOpensTheCourseThenContinueAndPreviewOpenIt() {
        // User 3's first course is not enrolled yet, so its button starts as "Enroll".
        StudyListActivity screen = courses(3);
        View course = row(screen.courseList, 0);
        assertEquals("Enroll", text(course, R.id.txtEnrollbuttontext));
        tap(course, R.id.relEnroll);
        // Enrolling starts a VIEW intent for the course page, aimed at a specific browser package,
        // and shows the enrolment toast with the course name.
        Intent tab = TestSupport.nextScreen(screen);
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("com.android.chrome", tab.getPackage());
        assertEquals("https://study-portal.example/course/1", tab.getDataString());
        assertEquals("You are enrolled in Discover Hope", ShadowToast.getTextOfLatestToast());

        // The row is fetched again after the rebind. Its label now reads Continue, and both
        // Continue and the preview open the same page.
        course = row(screen.courseList, 0);
        assertEquals("Continue", text(course, R.id.txtEnrollbuttontext));
        tap(course, R.id.relEnroll);
        assertEquals("https://study-portal.example/course/1", shadowOf(screen).getNextStartedActivity().getDataString());
        tap(course, R.id.relCoursePreview);
        assertEquals("https://study-portal.example/course/1", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void enrolOrShareRefusedByTheServerChangesNothing() {
        // User 99 is refused by the server. The test waits for the server's error toast, then
        // checks that the label is unchanged and no activity was started.
        StudyListActivity screen = courses(99);
        tap(row(screen.courseList, 0), R.id.relEnroll);
        TestSupport.waitFor(() -> "Unknown user or course".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Enroll", text(row(screen.courseList, 0), R.id.txtEnrollbuttontext));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Resetting the toasts makes the next count start at zero, so exactly one toast from
        // sharing means an error was shown and nothing was launched.
        ShadowToast.reset();
        tap(row(screen.courseList, 0), R.id.relShareCourse);
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void offlineTheStudyListOnlyShowsTheNoNetworkMessage() {
        StudyListActivity screen = courses(1);
        // Going offline after the list loaded means each tap gives only the no-network toast, with
        // no progress dialog and no started activity.
        TestSupport.offline();
        tap(row(screen.courseList, 0), R.id.relEnroll);
        tap(row(screen.courseList, 0), R.id.relShareCourse);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.progressDialog.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A screen opened while offline shows the same toast and leaves its adapter empty.
        StudyListActivity offline = TestSupport.open(StudyListActivity.class, new Intent());
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
        assertEquals(0, offline.courseList.getAdapter().getItemCount());
    }

    @Test
    public void shareSendsTheCoursesNewLink() {
        StudyListActivity screen = courses(1);
        tap(row(screen.courseList, 0), R.id.relShareCourse);
        // The started intent goes through TestSupport.shared before EXTRA_TEXT is read. The
        // message must hold the title, a blank line and the description, followed by a share link
        // checked only by its prefix.
        String message = TestSupport.shared(TestSupport.nextScreen(screen)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message, message.contains("Discover Hope\n\nThree short lessons about hope."));
        assertTrue(message, message.contains("https://www.portal.example/s/"));
    }

    @Test
    public void progressMenuOpensSharingStatsAndEnrolmentDetails() {
        StudyListActivity screen = courses(1);
        // The progress button opens a bottom sheet. Choosing an entry dismisses the sheet and
        // starts the matching activity with the course id.
        tap(row(screen.courseList, 0), R.id.relCourseProgress);
        BottomSheetDialog menu = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.lvSharingStats).performClick();
        assertFalse(menu.isShowing());
        // getIntExtra defaults to 0 here, so a missing courseId extra fails the assertion instead
        // of passing by chance.
        Intent stats = TestSupport.opens(screen, SharingStatsListActivity.class);
        assertEquals(1, stats.getIntExtra("courseId", 0));

        tap(row(screen.courseList, 0), R.id.relCourseProgress);
        ShadowDialog.getLatestDialog().findViewById(R.id.lvEnrollmentDetails).performClick();
        Intent details = TestSupport.opens(screen, EnrollmentDetailsActivity.class);
        assertEquals(1, details.getIntExtra("courseId", 0));
    }

    @Test
    public void sharingStatsListMyCourseLinks() {
        TestSupport.store("user_id", 1);
        SharingStatsListActivity screen = TestSupport.open(SharingStatsListActivity.class,
                new Intent(TestSupport.context(), SharingStatsListActivity.class).putExtra("courseId", 1));
        // A non-null adapter marks the end of the load; the click and enrolment counts are then
        // read from the first row as rendered strings.
        TestSupport.waitFor(() -> screen.adapter != null);
        View link = row(screen.recyclerView, 0);
        assertEquals("dm7k2q9x", text(link, R.id.txtSharingLink));
        assertEquals("2", text(link, R.id.txtTotalClicks));
        assertEquals("1", text(link, R.id.txtTotalEnrolled));
        assertEquals("2024-04-04", text(link, R.id.txtDateCreate));
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void enrolmentDetailsListEnrolleesAndContactThem() {
        TestSupport.store("user_id", 1);
        EnrollmentDetailsActivity screen = TestSupport.open(EnrollmentDetailsActivity.class,
                new Intent(TestSupport.context(), EnrollmentDetailsActivity.class).putExtra("courseId", 1));
        // Waits both for the progress dialog to close and for the first row to be bound, since
        // either can happen first.
        TestSupport.waitFor(() -> !screen.progressDialog.isShowing() && row(screen.enrollmentList, 0) != null);
        View victor = row(screen.enrollmentList, 0);
        assertEquals("Victor Vance", text(victor, R.id.txtUserName));
        assertEquals("Discover Hope", text(victor, R.id.txtCourseName));
        assertEquals("33%", text(victor, R.id.txtPercentage));

        tap(victor, R.id.txtEnvDetails);
        // Opening the details passes the course id, the user id, the mobile and the email under
        // the exact keys "courseId", "Userid", "UserMobile" and "UserEmail". The progress screen
        // test opens its activity with these same keys.
        Intent progress = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProgressDetailsActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals(1, progress.getIntExtra("courseId", 0));
        assertEquals(2, progress.getIntExtra("Userid", 0));
        assertEquals("5550202", progress.getStringExtra("UserMobile"));
        assertEquals("victor@example.org", progress.getStringExtra("UserEmail"));

        // The messaging button builds an smsto: URI from the mobile and targets a specific
        // package; the call button uses ACTION_DIAL, which opens the dialer without placing the
        // call.
        tap(victor, R.id.relEnrollWhatsApp);
        Intent whatsApp = shadowOf(screen).getNextStartedActivity();
        assertEquals("smsto:5550202", whatsApp.getDataString());
        assertEquals("com.whatsapp", whatsApp.getPackage());
        tap(victor, R.id.relEnrollCall);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:5550202", call.getDataString());
        tap(victor, R.id.relEnrollEmail);
        // The email intent also passes through TestSupport.shared; the address must be the first
        // entry of the EXTRA_EMAIL array.
        assertEquals("victor@example.org", TestSupport.shared(shadowOf(screen).getNextStartedActivity()).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        tap(victor, R.id.relShareDetails);
        assertEquals(EnrollTopicListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void courseTopicsEnrolInATopicAndPlayItsVideo() {
        TestSupport.store("user_id", 1);
        EnrollTopicListActivity screen = TestSupport.open(EnrollTopicListActivity.class, new Intent(TestSupport.context(), EnrollTopicListActivity.class));
        TestSupport.waitFor(() -> screen.adapter != null);
        View topic = row(screen.recyclerView, 0);
        assertEquals("Hope for Today", text(topic, R.id.txtTopicName));
        tap(topic, R.id.relShareTopic);
        // The video dialog appears asynchronously, so the test waits until a dialog holding the
        // player view exists before checking the toast and videoId.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.youtube_player_view) != null);
        assertEquals("You are enrolled in Hope for Today", ShadowToast.getTextOfLatestToast());
        assertEquals("M7lc1UVf-VE", screen.videoId);
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        // The close control dismisses the video dialog.
        video.findViewById(R.id.relCloseDialog).performClick();
        assertFalse(video.isShowing());
    }

    @Test
    public void topicWithoutANameCanStillBeEnrolledIn() {
        TestSupport.store("user_id", 1);
        // Organisation 2 gives a topic with no name, so the enrolment toast ends right after "in
        // ".
        TestSupport.store("selected_organization_id", 2);
        EnrollTopicListActivity screen = TestSupport.open(EnrollTopicListActivity.class, new Intent(TestSupport.context(), EnrollTopicListActivity.class));
        TestSupport.waitFor(() -> screen.adapter != null);
        tap(row(screen.recyclerView, 0), R.id.relShareTopic);
        // selectedTopic is set as soon as the tap happens, while the toast arrives later, which is
        // why only the toast is awaited.
        assertEquals(3, screen.selectedTopic.id);
        TestSupport.waitFor(() -> "You are enrolled in ".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void progressDetailsShowTheStudentsSectionsEachInItsOwnRow() {
        ProgressDetailsActivity screen = TestSupport.open(ProgressDetailsActivity.class,
                new Intent(TestSupport.context(), ProgressDetailsActivity.class).putExtra("courseId", 1).putExtra("Userid", 2)
                        .putExtra("UserMobile", "5550202").putExtra("UserEmail", "victor@example.org"));
        TestSupport.waitFor(() -> screen.adapter != null);
        assertFalse(screen.progressDialog.isShowing());
        assertEquals("Victor Vance", screen.userNameText.getText().toString());
        assertEquals("Discover Hope", screen.courseNameText.getText().toString());
        assertEquals("33%", screen.percentageText.getText().toString());

        // Sections are keyed by title, so the test does not depend on which row each section lands
        // in; both rows are read in the loop.
        Map<String, RecyclerView> sections = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            View section = row(screen.recyclerView, i);
            sections.put(text(section, R.id.txtCourseName), (RecyclerView) section.findViewById(R.id.rvCourseSection));
        }
        assertEquals(1, sections.get("Living it").getAdapter().getItemCount());
        RecyclerView intro = sections.get("Introduction");
        assertEquals(2, intro.getAdapter().getItemCount());
        // In the Introduction section, the first topic shows the green completed icon and the
        // second the gray one.
        View welcome = row(intro, 0);
        assertEquals("Welcome", text(welcome, R.id.txtTopicName));
        assertEquals(R.drawable.ic_select_green,
                shadowOf(((ImageView) welcome.findViewById(R.id.imgCourseStatus)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_unselect_gray,
                shadowOf(((ImageView) row(intro, 1).findViewById(R.id.imgCourseStatus)).getDrawable()).getCreatedFromResId());

        // The call layout dials the mobile number passed in the intent.
        screen.callLayout.performClick();
        assertEquals("tel:5550202", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void screensWithNothingToShowShowTheNoRecordText() {
        // All three screens open before a single waitFor, so their loads run side by side. User 3
        // with course 2 and empty contact strings should give no records and hidden contact
        // buttons.
        TestSupport.store("user_id", 3);
        SharingStatsListActivity stats = TestSupport.open(SharingStatsListActivity.class, new Intent().putExtra("courseId", 1));
        EnrollmentDetailsActivity details = TestSupport.open(EnrollmentDetailsActivity.class, new Intent().putExtra("courseId", 1));
        ProgressDetailsActivity progress = TestSupport.open(ProgressDetailsActivity.class, new Intent().putExtra("courseId", 2)
                .putExtra("Userid", 3).putExtra("UserMobile", "").putExtra("UserEmail", ""));
        TestSupport.waitFor(() -> !stats.progressDialog.isShowing() && !details.progressDialog.isShowing() && !progress.progressDialog.isShowing());
        assertEquals(View.VISIBLE, stats.noRecordText.getVisibility());
        assertEquals(View.GONE, stats.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, details.noRecordText.getVisibility());
        assertEquals(View.GONE, details.enrollmentList.getVisibility());
        assertEquals(View.VISIBLE, progress.noRecordText.getVisibility());
        // The progress screen leaves its adapter null when there is nothing to show, unlike the
        // other two screens, which hide their lists.
        assertNull(progress.adapter);
        assertEquals(View.GONE, progress.whatsAppLayout.getVisibility());
        assertEquals(View.GONE, progress.callLayout.getVisibility());
        assertEquals(View.GONE, progress.emailLayout.getVisibility());
    }
}
