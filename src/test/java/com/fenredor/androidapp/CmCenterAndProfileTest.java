/*
 * Exercises the CM center screens, their report and progress screens, the visitor follow-up
 * screens and the profile screens under Robolectric. Each test first stores the signed-in state
 * and any screen texts through TestSupport, then opens a screen and drives its views as a user
 * would. It then waits for the server's answer and checks views, toasts, stored values and the
 * intents the screen starts. The helpers lay out list rows, find views in the latest dialog, and
 * play the camera and crop steps with real JPEG files. Tests that go offline or store an unknown
 * id reach the screens' error branches.
 */
package com.fenredor.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BranchModel;
import app.ui.model.VisitationItem;

import com.fenredor.androidapp.Activity.*;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CmCenterAndProfileTest {

    /** What the login listener stores for a seed user of organisation 1, branch 1, with event 1 picked. */
    private static void signIn(int userId) {
        // Only the user id differs between callers; 1, 2 and 3 are used below, and the screens
        // treat them differently, for example 2 is not a branch user.
        TestSupport.store("Verify", true);
        TestSupport.store("user_id", userId);
        for (String key : new String[] {"login_organization_id", "selected_organization_id", "login_branch_id", "selected_event_id"}) {
            TestSupport.store(key, 1);
        }
    }

    /** Stores screen texts as the language download does: key, text, key, text... */
    private static void texts(String... keysAndTexts) {
        // Entries are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        for (int i = 0; i < keysAndTexts.length; i += 2) {
            TestSupport.store(keysAndTexts[i], keysAndTexts[i + 1]);
        }
    }

    private static String toast() {
        // Only the latest toast is returned, so a check after an action that shows no toast still
        // sees the previous one.
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent screen(Class<?> screen) {
        return new Intent(TestSupport.context(), screen);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return TestSupport.open(screen, screen(screen));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static String text(View root, int id) {
        return text((TextView) root.findViewById(id));
    }

    /** The view of a list row, once the list holds it and has laid it out. */
    private static View row(RecyclerView list, int position) {
        // Waits until the adapter holds the row; for example, position 1 needs at least two items.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // RecyclerView makes view holders only during layout, so the list is measured and laid out
        // at 480 by 4000 pixels before the holder is looked up; rows outside that area would have
        // no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown; the view itself is null when the latest dialog does
        // not hold that id.
        return dialog == null ? null : dialog.findViewById(id);
    }

    /** Waits for a dialog holding this view to be showing, and returns the view. */
    private static View shownDialogView(int id) {
        // The latest dialog is looked up again on each check because a newer dialog may replace it
        // while the screen loads.
        TestSupport.waitFor(() -> dialogView(id) != null && ShadowDialog.getLatestDialog().isShowing());
        return dialogView(id);
    }

    private static void writeJpeg(File file, int width, int height) throws IOException {
        // The folders for the camera and crop files may not exist yet; the image written is a
        // black RGB picture of the given size.
        file.getParentFile().mkdirs();
        ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    /**
     * The user taps the edit-photo view, grants the permissions and takes a photo; the camera writes the
     * 80x50 file, then the crop screen writes its 36x36 output and answers as android-crop's CropImageActivity does.
     */
    private static void takeCroppedPhoto(Activity screen, View editPhoto, Supplier<String> cameraFile) throws IOException {
        // The camera file's path is read only after openCamera, because the screen sets it when it
        // launches the camera.
        Intent camera = openCamera(screen, editPhoto);
        writeJpeg(new File(cameraFile.get()), 80, 50);
        // No result data comes back, as with a camera given an output file, so the screen must
        // read the photo from its own path.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        ImageView preview = screen.findViewById(R.id.imgUserImage);
        // Kept so that the later assertNotSame shows the crop result replaced the preview.
        Drawable uncropped = preview.getDrawable();
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output is 36 wide rather than 80, so later width checks tell the cropped file
        // from the camera file.
        writeJpeg(new File(output.getPath()), 36, 36);
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        assertNotNull(preview.getDrawable());
        assertNotSame(uncropped, preview.getDrawable());
    }

    /** The user taps the edit-photo view, grants the permissions and picks "Take Photo"; returns the camera intent. */
    private static Intent openCamera(Activity screen, View editPhoto) {
        // the Pictures folder lies under the shared-storage root the file provider serves, as on a device
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Both permissions are granted up front, so the screen's permission check passes without a
        // system prompt.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        editPhoto.performClick();
        // Runs the click's posted work so the photo-source dialog is showing before its first
        // item, "Take Photo", is clicked.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The camera must be the next activity started for result; any other launch in between
        // makes the action check fail.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        return camera.intent;
    }

    // ---- CM center ----

    @Test
    public void cmCenterShowsTheBranchSectionsAndHandsTheBranchesToAdmin() {
        signIn(1);
        CMCenter_Activity center = open(CMCenter_Activity.class);
        // The center stores IS_BRANCH_USER only after the server answers, so the layouts are
        // checked only once it reads "yes".
        TestSupport.waitFor(() -> "yes".equals(TestSupport.stored("IS_BRANCH_USER")));
        assertEquals(View.VISIBLE, center.prayerRequestLayout.getVisibility());
        center.adminLayout.performClick();
        @SuppressWarnings("unchecked")
        ArrayList<BranchModel> branches = (ArrayList<BranchModel>) TestSupport.opens(center, CMAdmin_Activity.class).getSerializableExtra("userBranchListModelArrayList");
        // The branches arrive as a serializable extra in server order, Main before North.
        assertEquals(2, branches.size());
        assertEquals("Main Branch", branches.get(0).name);
        assertEquals("North Branch", branches.get(1).name);
    }

    @Test
    public void cmCenterOfAVisitorOffersOnlyActivityAndProgress() {
        signIn(2);
        CMCenter_Activity center = open(CMCenter_Activity.class);
        // Waiting for any value and then asserting "no" makes a wrong answer fail at once instead
        // of timing out.
        TestSupport.waitFor(() -> TestSupport.stored("IS_BRANCH_USER") != null);
        assertEquals("no", TestSupport.stored("IS_BRANCH_USER"));
        // A visitor sees neither the admin section nor the question section, yet the activity and
        // progress sections still open their screens.
        assertEquals(View.GONE, center.adminLayout.getVisibility());
        assertEquals(View.GONE, center.questionLayout.getVisibility());
        center.activityLayout.performClick();
        TestSupport.opens(center, CMActivity_Activity.class);
        center.progressLayout.performClick();
        TestSupport.opens(center, CMProgress_Activity.class);
    }

    // ---- CM activity ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the photo files as a device does
    public void recordsAMinistryActivityWithCategoryCommentAndCroppedPhoto() throws IOException {
        signIn(1);
        texts("cm_activity", "CM Activity");
        CMActivity_Activity form = open(CMActivity_Activity.class);
        assertEquals("CM Activity", text(form.toolbar, R.id.txtToolbarTitle));
        // The spinner gets an adapter only once the categories are in; four entries are expected.
        TestSupport.waitFor(() -> form.categorySpinner.getAdapter() != null);
        assertEquals(4, form.categorySpinner.getAdapter().getCount());
        takeCroppedPhoto(form, form.editProfileImage, () -> form.imagePath);
        // Position 2 of the four is "Bible study"; the selected category is set through the
        // spinner's listener on the looper, hence the wait.
        form.categorySpinner.setSelection(2);
        TestSupport.waitFor(() -> form.selectedCategory.equals("Bible study"));
        form.commentDetails.setText("Studied with a neighbour");
        form.individualImpactField.setText("3");
        TestSupport.store("user_id", 99); // a user the server does not know: it refuses the activity
        form.submitButton.performClick();
        // The toast alone is not enough: the progress dialog must also close before the form is
        // checked.
        TestSupport.waitFor(() -> "User not found".equals(toast()) && !form.progressDialog.isShowing());
        assertFalse(form.isFinishing());
        TestSupport.store("user_id", 1);
        form.submitButton.performClick();
        TestSupport.waitFor(form::isFinishing);
        assertEquals("Your activity has been recorded", toast());
        // The saved file is 36 pixels wide, so the cropped photo was used, not the 80-wide camera
        // file.
        assertEquals(36, ImageIO.read(form.imageFile).getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void activityFormChecksPhotoCategoryCommentIndividualsAndNetworkInTurn() throws IOException {
        signIn(1);
        texts("nonetwork", "Network error", "no_internet", "No internet connection");
        // The form is offline from the start, so opening it already toasts the network error.
        TestSupport.offline();
        CMActivity_Activity form = open(CMActivity_Activity.class);
        assertEquals("Network error", toast());
        // Each tap below shows the message of the first check still failing: photo, category,
        // comment, individuals, then network.
        form.submitButton.performClick();
        assertEquals(form.getString(R.string.cm_activity_image), toast());
        // A cancelled camera leaves no photo, so the same photo message comes back.
        shadowOf(form).receiveResult(openCamera(form, form.editProfileImage), Activity.RESULT_CANCELED, null);
        form.submitButton.performClick();
        assertEquals(form.getString(R.string.cm_activity_image), toast());
        takeCroppedPhoto(form, form.editProfileImage, () -> form.imagePath);
        // While offline, finishing the photo step itself shows the no-internet toast.
        assertEquals("No internet connection", toast());
        form.submitButton.performClick();
        assertEquals(form.getString(R.string.cm_activity_cetegories), toast());
        // The category is set on the field directly, without going through the spinner.
        form.selectedCategory = "Visit";
        form.submitButton.performClick();
        assertEquals(form.getString(R.string.cm_activity_comment), toast());
        form.commentDetails.setText("A visit");
        form.submitButton.performClick();
        assertEquals(form.getString(R.string.cm_activity_individual), toast());
        form.individualImpactField.setText("1");
        form.submitButton.performClick();
        // With every field filled, the network check is the only one left, and the form stays
        // open.
        assertEquals("No internet connection", toast());
        assertFalse(form.isFinishing());
    }

    // ---- progress tables ----

    @Test
    public void cmProgressShowsTheEventFiguresAndOpensTheStudentList() {
        signIn(1);
        TestSupport.store("IS_BRANCH_USER", "yes");
        CMProgress_Activity progress = open(CMProgress_Activity.class);
        // The figures come from the server; waiting for the goal value also waits out the load.
        TestSupport.waitFor(() -> text(progress.videoSharesGoal).equals("10"));
        assertEquals("1", text(progress.followMeBaptism));
        // The progress dialog is closed once the figures show.
        assertFalse(progress.progressDialog.isShowing());
        progress.studentListLayout.performClick();
        TestSupport.opens(progress, StudentListActivity.class);
    }

    @Test
    public void myImpactShowsTheUsersFiguresUnderItsOwnTitle() {
        signIn(1);
        texts("my_impact", "My impact", "cm_progress", "CM Progress");
        MyImpactActivity impact = open(MyImpactActivity.class);
        // Both titles are stored, so the assertion shows the screen uses "my_impact" and not
        // "cm_progress".
        assertEquals("My impact", text(impact.toolbar, R.id.txtToolbarTitle));
        TestSupport.waitFor(() -> text(impact.videoSharesGoalView).equals("10"));
        assertEquals("1", text(impact.baptismView));
    }

    @Test
    public void cmAdminShowsTheFirstBranchAndReloadsForThePickedOne() {
        signIn(1);
        CMCenter_Activity center = open(CMCenter_Activity.class);
        TestSupport.waitFor(() -> "yes".equals(TestSupport.stored("IS_BRANCH_USER")));
        center.adminLayout.performClick();
        // The admin screen gets exactly the intent the center started, so it receives the branch
        // list.
        CMAdmin_Activity admin = TestSupport.open(CMAdmin_Activity.class, TestSupport.opens(center, CMAdmin_Activity.class));
        assertEquals("Main Branch", text(admin.branchName));
        TestSupport.waitFor(() -> text(admin.videoSharesGoalView).equals("10"));
        // Cleared so that the next wait proves a reload for the picked branch rather than reading
        // the first branch's value.
        admin.videoSharesGoalView.setText("");
        admin.branchRoot.performClick();
        // Row 1 of the branch picker is North Branch, whose id is 2.
        row((RecyclerView) shownDialogView(R.id.rvCountryList), 1).findViewById(R.id.lvSelectCategory).performClick();
        assertEquals("North Branch", text(admin.branchName));
        assertEquals("2", admin.selectedBranchId);
        TestSupport.waitFor(() -> text(admin.videoSharesGoalView).equals("10"));
    }

    @Test
    public void cmAdminOpenedWithoutBranchesStaysOpenWithoutAPicker() {
        signIn(1);
        CMAdmin_Activity admin = open(CMAdmin_Activity.class);
        TestSupport.waitFor(() -> !admin.loadingDialog.isShowing());
        // Dialogs are counted before the tap; the same count afterwards means no picker opened.
        int dialogs = ShadowDialog.getShownDialogs().size();
        admin.branchRoot.performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(admin.isFinishing());
    }

    // ---- students ----

    @Test
    public void studentListShowsTheBranchStudentsAndTheirContactCount() {
        signIn(1);
        StudentListActivity students = open(StudentListActivity.class);
        View first = row(students.studentRecyclerView, 0);
        assertEquals("Victor Vance", text(first, R.id.txtStudentName));
        first.findViewById(R.id.relStudentInfo).performClick();
        // The row's dialog shows the student's contact count and email.
        assertEquals("2", text((TextView) shownDialogView(R.id.txtNumberofContacted)));
        assertEquals("victor@example.org", text((TextView) dialogView(R.id.txtStudentEmail)));
    }

    // ---- reports and the visitor contact dialog ----

    @Test
    public void visitationReportSearchesAndOpensTheVisitorsAssignedWorker() {
        signIn(1);
        CmCenterVisitationActivity report = open(CmCenterVisitationActivity.class);
        assertEquals("Victor Vance", text(row(report.recyclerView, 0), R.id.txtVisitationName));
        assertEquals("0:55", text(report.listeningTimeText));
        // An upper-case search still finds "Victor Vance", and his row is first in the filtered
        // list.
        report.searchEdit.setText("VIC");
        row(report.recyclerView, 0).findViewById(R.id.txtVisitationName).performClick();
        View worker = shownDialogView(R.id.txtBibleWorkAssign);
        assertEquals("+1 5550202", text((TextView) dialogView(R.id.txtVisitationPhone)));
        worker.performClick();
        // The worker list opens for the visitor's id, 2.
        assertEquals(2, TestSupport.opens(report, WorkAssignedListActivity.class).getIntExtra("visit_id", 0));
    }

    @Test
    public void visitationReportSortsTheDurationsByTheirMinutes() {
        signIn(1);
        CmCenterVisitationActivity report = open(CmCenterVisitationActivity.class);
        // Waiting for the server's rows first keeps the load from replacing the items set below.
        row(report.recyclerView, 0);
        // the report of a branch whose visitors listened 55, 65 and 9 minutes
        report.visitorAdapter.items.clear();
        for (String duration : new String[] {"55 min", "65 min", "9 min"}) {
            VisitationItem visitor = new VisitationItem();
            visitor.duration = duration;
            report.visitorAdapter.items.add(visitor);
        }
        Supplier<String> shown = () -> text(row(report.recyclerView, 0), R.id.txtVisitationDuration) + ", "
                + text(row(report.recyclerView, 1), R.id.txtVisitationDuration) + ", " + text(row(report.recyclerView, 2), R.id.txtVisitationDuration);
        // The first tap sorts ascending by minutes, giving 9, 55, 65; plain text order would give
        // "55 min", "65 min", "9 min".
        report.durationLabel.performClick();
        assertEquals("9 min, 55 min, 65 min", shown.get());
        // A second tap on the same label reverses the order.
        report.durationLabel.performClick();
        assertEquals("65 min, 55 min, 9 min", shown.get());
    }

    @Test
    public void visitationReportSortsTheTopicColumnWithARowWithoutTopic() {
        signIn(1);
        CmCenterVisitationActivity report = open(CmCenterVisitationActivity.class);
        row(report.recyclerView, 0);
        // visitors whose rows name the topics Hope, none and Faith
        report.visitorAdapter.items.clear();
        for (String topic : new String[] {"Hope", null, "Faith"}) {
            VisitationItem visitor = new VisitationItem();
            visitor.topicName = topic;
            report.visitorAdapter.items.add(visitor);
        }
        // Sorting by topic puts the row without a topic after Faith and Hope, where it shows as
        // "null".
        report.attendanceLabel.performClick();
        assertEquals("Faith, Hope, null", text(row(report.recyclerView, 0), R.id.txtVisitationTopicNameName) + ", "
                + text(row(report.recyclerView, 1), R.id.txtVisitationTopicNameName) + ", " + text(row(report.recyclerView, 2), R.id.txtVisitationTopicNameName));
    }

    @Test
    public void decisionReportOpensTheVisitorsVisitHistory() {
        signIn(1);
        CmCenterDecisionActivity report = open(CmCenterDecisionActivity.class);
        // The search is typed only after the list has loaded.
        row(report.reportList, 0);
        // The lower-case "vance" still matches the visitor.
        report.searchField.setText("vance");
        View first = row(report.reportList, 0);
        assertEquals("I would like to study the Bible.", text(first, R.id.txtDecisionQuestion));
        assertEquals("Yes", text(first, R.id.txtDecisionResponse));
        first.findViewById(R.id.txtDecisionName).performClick();
        // Waits for the dialog to show before reading its address and tapping its history link.
        View history = shownDialogView(R.id.txtVisitationhistory);
        assertEquals("7 Elm St, Springfield,United States,Illinois,Springfield", text((TextView) dialogView(R.id.txtVisitationAddress)));
        history.performClick();
        // The history opens for the visitor's id, 2.
        assertEquals(2, TestSupport.opens(report, VisitHistoryActivity.class).getIntExtra("visit_id", 0));
    }

    @Test
    public void prayerRequestReportOpensANewCallForTheVisitor() {
        signIn(1);
        CmCenterPrayerRequestActivity report = open(CmCenterPrayerRequestActivity.class);
        row(report.recyclerView, 0);
        report.searchField.setText("Victor");
        View first = row(report.recyclerView, 0);
        assertEquals("Please pray for my mother's health.", text(first, R.id.txtDecisionPrayerRequest));
        first.findViewById(R.id.txtDecisionVisitorName).performClick();
        // The dialog's add-visitation link starts a new call carrying the visitor's id and name.
        shownDialogView(R.id.txtAddVisitation).performClick();
        Intent next = TestSupport.opens(report, NewCallActivity.class);
        assertEquals(2, next.getIntExtra("visit_id", 0));
        assertEquals("Victor Vance", next.getStringExtra("visit_name"));
    }

    @Test
    public void questionReportOpensTheVisitorsAssignedWorker() {
        signIn(1);
        CmCenterQuestionActivity report = open(CmCenterQuestionActivity.class);
        View first = row(report.recyclerView, 0);
        // The row shows the question and the topic it was asked under.
        assertEquals("How can I find peace?", text(first, R.id.txtDecisionQuestion));
        assertEquals("Hope for Today", text(first, R.id.txtDecisionTopicName));
        first.findViewById(R.id.txtDecisionVisitorName).performClick();
        shownDialogView(R.id.txtBibleWorkAssign).performClick();
        assertEquals(2, TestSupport.opens(report, WorkAssignedListActivity.class).getIntExtra("visit_id", 0));
    }

    @Test
    public void reportsOfAnEventWithoutEntriesShowTheServersMessageAndOfflineTheNoInternetText() {
        signIn(1);
        // Event 2 has no entries, so each report shows the text the server sends with its empty
        // answer.
        TestSupport.store("selected_event_id", 2);
        CmCenterDecisionActivity decisions = open(CmCenterDecisionActivity.class);
        TestSupport.waitFor(() -> text(decisions.noRecordText).equals("No decisions yet"));
        // With nothing listed, the decision report also hides its search field.
        assertEquals(View.GONE, decisions.searchField.getVisibility());
        CmCenterPrayerRequestActivity prayers = open(CmCenterPrayerRequestActivity.class);
        TestSupport.waitFor(() -> text(prayers.noRecordText).equals("No prayer requests yet"));
        CmCenterQuestionActivity questions = open(CmCenterQuestionActivity.class);
        TestSupport.waitFor(() -> text(questions.noRecordText).equals("No questions yet"));
        CmCenterVisitationActivity visits = open(CmCenterVisitationActivity.class);
        // The visitation report has no server message to wait for, so the wait is on its empty
        // text becoming visible and its loading dialog closing; its impact card stays hidden.
        TestSupport.waitFor(() -> visits.noRecordText.getVisibility() == View.VISIBLE && !visits.loadingDialog.isShowing());
        assertEquals(View.GONE, visits.impactCard.getVisibility());
        texts("no_internet", "No internet connection");
        // Going offline only now shows that the network is checked when the screen opens.
        TestSupport.offline();
        open(CmCenterVisitationActivity.class);
        assertEquals("No internet connection", toast());
    }

    // ---- the visitor's worker, history and a new call ----

    @Test
    public void workAssignedListShowsTheVisitorsBibleWorker() {
        signIn(1);
        // The screen reads the visitor from the visit_id extra.
        WorkAssignedListActivity list = TestSupport.open(WorkAssignedListActivity.class, screen(WorkAssignedListActivity.class).putExtra("visit_id", 2));
        View first = row(list.recyclerView, 0);
        assertEquals("Beth Baker", text(first, R.id.txtWorkerName));
        assertEquals("Victor Vance", text(first, R.id.txtVisitorName));
    }

    @Test
    public void visitHistoryShowsTheVisitorsCalls() {
        signIn(1);
        VisitHistoryActivity history = TestSupport.open(VisitHistoryActivity.class, screen(VisitHistoryActivity.class).putExtra("visit_id", 2));
        View first = row(history.recyclerView, 0);
        assertEquals("Called to welcome Victor; he asked for a Bible study.", text(first, R.id.txtCallSummary));
        assertEquals("Beth Baker", text(first, R.id.txtVisitMainStaff));
    }

    @Test
    public void newCallIsStoredAndShowsInTheVisitHistory() {
        signIn(3);
        NewCallActivity call = TestSupport.open(NewCallActivity.class, screen(NewCallActivity.class).putExtra("visit_id", 2).putExtra("visit_name", "Victor Vance"));
        assertEquals("Victor Vance", text(call.visitorNameText));
        // The nanosecond clock makes the summary unique, so the last history row can only match
        // the call made here.
        String summary = "Phoned about the study " + System.nanoTime();
        call.callSummaryEdit.setText(summary);
        call.callDurationEdit.setText("20");
        call.submitButton.performClick();
        TestSupport.waitFor(call::isFinishing);
        assertEquals("The call has been recorded", toast());
        VisitHistoryActivity history = TestSupport.open(VisitHistoryActivity.class, screen(VisitHistoryActivity.class).putExtra("visit_id", 2));
        // The adapter is set only after the history loads, so the item count is read after that.
        TestSupport.waitFor(() -> history.adapter != null);
        // The new call is expected as the last row of the history.
        View last = row(history.recyclerView, history.historyItems.size() - 1);
        assertEquals(summary, text(last, R.id.txtCallSummary));
        assertEquals("Beth Baker", text(last, R.id.txtVisitMainStaff));
    }

    @Test
    public void newCallChecksItsFieldsTheNetworkAndTheServersAnswer() {
        signIn(3);
        texts("the_call_summary_field_is_required", "The call summary field is required",
                "the_duration_field_is_required", "The duration field is required", "no_internet", "No internet connection");
        // Visitor 99 is unknown to the server, which refuses the call once both fields are filled.
        NewCallActivity call = TestSupport.open(NewCallActivity.class, screen(NewCallActivity.class).putExtra("visit_id", 99).putExtra("visit_name", "Nobody"));
        // The checks come in order: summary, then duration, then the server's answer.
        call.submitButton.performClick();
        assertEquals("The call summary field is required", toast());
        call.callSummaryEdit.setText("Left a message");
        call.submitButton.performClick();
        assertEquals("The duration field is required", toast());
        call.callDurationEdit.setText("5");
        call.submitButton.performClick();
        TestSupport.waitFor(() -> "Visitor not found".equals(toast()));
        assertFalse(call.isFinishing());
        // Offline after the refusal, the submit is stopped by the network check, and its toast
        // shows at once, without a wait.
        TestSupport.offline();
        call.submitButton.performClick();
        assertEquals("No internet connection", toast());
    }

    // ---- profile ----

    @Test
    public void myProfileUpdatesTheTypedHomeAddress() {
        signIn(3);
        texts("user_fullname", "Beth Baker");
        MyProfileActivity profile = open(MyProfileActivity.class);
        // The name comes from the stored user_fullname text.
        assertEquals("Beth Baker", text(profile.nameText));
        profile.changeAddressText.performClick();
        assertEquals(View.VISIBLE, profile.addressCardView.getVisibility());
        profile.typeAddressRadio.performClick();
        profile.addressEditText.setText("9 Oak Ave, Springfield");
        profile.updateAddressText.performClick();
        // The address is stored only after the server accepts it, hence the wait before the
        // checks.
        TestSupport.waitFor(() -> "9 Oak Ave, Springfield".equals(TestSupport.stored("address")));
        assertEquals("9 Oak Ave, Springfield", text(profile.homeAddressText));
        assertEquals("Your address has been updated", toast());
        // A successful update closes the address card.
        assertEquals(View.GONE, profile.addressCardView.getVisibility());
    }

    @Test
    public void myProfileTakesTheAddressFromTheMapOrTheCurrentPositionAndAsksForOneWhenEmpty() {
        signIn(3);
        texts("please_enter_home", "Please enter your home address");
        MyProfileActivity profile = open(MyProfileActivity.class);
        profile.updateAddressText.performClick();
        // A tap with no address only asks for one.
        assertEquals("Please enter your home address", toast());
        profile.mapAddressRadio.performClick();
        // Choosing the map option opens the address chooser, marked as coming from the profile.
        assertEquals("myprofile", TestSupport.opens(profile, ChooseAddressActivity.class).getStringExtra("Activitytype"));

        // Plays the chooser's return: MyProfileActivity is started again with the picked address
        // in extras, under the key names the screen reads.
        Intent back = screen(MyProfileActivity.class).putExtra("aadressType", "MARKER_ADDRESS").putExtra("addressaaa", "1 Lake Rd")
                .putExtra("strSelectedCityCode", "Springfield").putExtra("strSelectedStateCode", "Illinois").putExtra("strSelectedCountryCode", "US");
        MyProfileActivity fromMap = TestSupport.open(MyProfileActivity.class, back);
        assertEquals(View.VISIBLE, fromMap.addressCardView.getVisibility());
        assertTrue(fromMap.mapAddressRadio.isChecked());
        assertEquals("1 Lake Rd", text(fromMap.addressEditText));
        assertEquals("Illinois", text(fromMap.selectStateText));
        // The screen opened from the map starts no other screen.
        assertNull(shadowOf(fromMap).getNextStartedActivity());

        // Places the device at these coordinates for the current-position option.
        TestSupport.locatedAt(39.78, -89.65);
        profile.currentAddressRadio.performClick();
        // Five simulated seconds let the location answer reach the screen, which keeps the
        // coordinates as strings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("39.78", profile.latitude);
        assertEquals("-89.65", profile.longitude);
    }

    @Test
    public void myProfileLogsOutToTheLoginScreen() {
        signIn(3);
        texts("login_branch_name", "North Branch", "login_organization_name", "Demo Church");
        MyProfileActivity profile = open(MyProfileActivity.class);
        profile.logoutText.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the logout dialog opens the login screen.
        TestSupport.opens(profile, LoginActivity.class);
        // Stored values read back as strings, so false and 0 come back as "false" and "0".
        assertEquals("false", TestSupport.stored("Verify"));
        assertEquals("0", TestSupport.stored("user_id"));
        // the next user to log in on this device starts with no branch
        assertEquals("0", TestSupport.stored("login_branch_id"));
        assertEquals("", TestSupport.stored("login_branch_name"));
        assertEquals("", TestSupport.stored("login_organization_name"));
        assertTrue(profile.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editProfileSavesThePickedBranchAndTheCroppedPhoto() throws IOException {
        signIn(3);
        // The user starts on branch 2, North Branch, so picking Main Branch is a change.
        TestSupport.store("login_branch_id", 2);
        texts("login_branch_name", "North Branch");
        MyProfileActivity profile = open(MyProfileActivity.class);
        profile.editProfileText.performClick();
        EditProfileActivity edit = TestSupport.open(EditProfileActivity.class, TestSupport.opens(profile, EditProfileActivity.class));
        assertEquals("North Branch", text(edit.branchNameText));
        // The branch section shows once the branch load closes the progress dialog.
        TestSupport.waitFor(() -> !edit.progressDialog.isShowing());
        assertEquals(View.VISIBLE, edit.branchDetailsLayout.getVisibility());
        edit.branchNameText.performClick();
        View first = row((RecyclerView) shownDialogView(R.id.rvCountryList), 0);
        assertEquals("Main Branch", text(first, R.id.txtCategoryName));
        first.findViewById(R.id.lvSelectCategory).performClick();
        // Picking the first row, Main Branch, sets the id "1".
        assertEquals("1", edit.selectedBranchId);
        takeCroppedPhoto(edit, edit.editImage, () -> edit.photoPath);
        edit.updateButton.performClick();
        // The stored branch name and id change only after the server answers "Profile updated".
        TestSupport.waitFor(() -> "Profile updated".equals(toast()));
        assertEquals("Main Branch", TestSupport.stored("login_branch_name"));
        assertEquals("1", TestSupport.stored("login_branch_id"));
        assertEquals("Main Branch", text(edit.branchNameText));
        // The avatar URL stored after the update points at the uploaded image, which must be the
        // 36-wide cropped photo.
        assertEquals(36, ImageIO.read(new URL(TestSupport.stored("user_avatar"))).getWidth());
    }

    @Test
    public void editProfileOfflineNamesTheMissingNetworkAndHasNoBranchesToPick() {
        signIn(3);
        texts("no_internet", "No internet connection", "no_record", "No record found");
        TestSupport.offline();
        // Offline, no branches load, so the later tap on the branch name finds none and says so.
        EditProfileActivity edit = open(EditProfileActivity.class);
        assertEquals("No internet connection", toast());
        edit.branchNameText.performClick();
        assertEquals("No record found", toast());
        // The update is also stopped by the network check.
        edit.updateButton.performClick();
        assertEquals("No internet connection", toast());
    }
}
