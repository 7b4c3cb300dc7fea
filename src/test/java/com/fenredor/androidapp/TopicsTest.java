package com.fenredor.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.TopicAdapter;

import com.fenredor.androidapp.Activity.GuestAttendanceActivity;
import com.fenredor.androidapp.Activity.SignUpUserListActivity;
import com.fenredor.androidapp.Activity.TopicListActivity;
import com.fenredor.androidapp.Activity.TopicReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Topics: the topic list and the screens and dialogs it opens, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    /** Mary's session as the login listener stores it, and the texts the screens read. */
    @Before
    public void login() {
        TestSupport.store("user_id", 1);
        TestSupport.store("selected_organization_id", 1);
        TestSupport.store("login_branch_id", 1);
        TestSupport.store("selected_event_id", 1);
        TestSupport.store("selected_event_name", "Spring Seminar");
        for (String key : new String[] {"no_internet", "nonetwork", "no_record", "please_enter_question", "enter_valid_meeting_id",
                "enter_meeting_password", "signup_details", "venue"})
            TestSupport.store(key, "[" + key + "]");
    }

    static TopicListActivity topics() {
        TopicListActivity list = TestSupport.open(TopicListActivity.class, new Intent());
        TestSupport.waitFor(() -> list.recyclerView.findViewHolderForAdapterPosition(1) != null);
        return list;
    }

    static TopicAdapter.TopicHolder row(TopicListActivity list, int position) {
        return (TopicAdapter.TopicHolder) list.recyclerView.findViewHolderForAdapterPosition(position);
    }

    static Dialog dialogAfter(View tapped) {
        Dialog before = ShadowDialog.getLatestDialog();
        tapped.performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static String text(Object owner, int id) {
        View v = owner instanceof Dialog ? ((Dialog) owner).findViewById(id) : ((Activity) owner).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String rowText(RecyclerView list, int position, int id) {
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void topicListShowsTheOrganisationsTopics() {
        TopicListActivity list = topics();
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        assertEquals("Hope for Today", row(list, 0).titleView.getText().toString());
        assertEquals("2024-04-09", row(list, 1).dateView.getText().toString());
        assertEquals(View.GONE, list.noRecordText.getVisibility());
    }

    @Test
    public void liveSheetOpensEachLink() {
        TopicListActivity list = topics();
        Dialog sheet = dialogAfter(row(list, 0).liveLayout);
        tap(sheet, R.id.lvTopicFacebook);
        Intent facebook = TestSupport.nextScreen(list);
        assertEquals("https://www.facebook.com/", facebook.getDataString());
        assertEquals("com.android.chrome", facebook.getPackage());

        tap(dialogAfter(row(list, 0).liveLayout), R.id.lvTopicbovibroadcast);
        assertEquals("https://www.media-hub.example/watch/1", TestSupport.nextScreen(list).getDataString());

        tap(dialogAfter(row(list, 0).liveLayout), R.id.lvZoomMetting);
        assertEquals("https://zoom.us/j/81234567890?pwd=hope24", TestSupport.nextScreen(list).getDataString());

        tap(dialogAfter(row(list, 0).liveLayout), R.id.lvTopicYoutube);
        Intent ask = TestSupport.nextScreen(list);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(list).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals("M7lc1UVf-VE", list.videoId);
        assertTrue(TopicListActivity.floatingWidget.isShow());
        TopicListActivity.floatingWidget.close();
    }

    @Test
    public void zoomWithoutStoredDetailsAsksForIdThenPassword() {
        TopicListActivity list = topics();
        Dialog sheet = dialogAfter(row(list, 1).liveLayout);
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.lvTopicFacebook).getVisibility());
        Dialog zoom = dialogAfter(sheet.findViewById(R.id.lvZoomMetting));
        tap(zoom, R.id.txtSumitDetails);
        assertEquals("[enter_valid_meeting_id]", toast());
        ((EditText) zoom.findViewById(R.id.edtEnterMeetingId)).setText("555");
        tap(zoom, R.id.txtSumitDetails);
        assertEquals("[enter_meeting_password]", toast());
        assertNull(shadowOf(list).getNextStartedActivity());
        ((EditText) zoom.findViewById(R.id.edtEnterPassword)).setText("p w");
        tap(zoom, R.id.txtSumitDetails);
        assertEquals("https://zoom.us/j/555?pwd=p%20w", TestSupport.nextScreen(list).getDataString());
    }

    @Test
    public void askAQuestionAndShareItsLink() {
        TopicListActivity list = topics();
        Dialog ask = dialogAfter(row(list, 0).askLayout);
        tap(ask, R.id.relShareQuestion);
        String text = TestSupport.shared(TestSupport.nextScreen(list)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Hope for Today") && text.contains("https://www.portal.example/s/"));

        ((EditText) ask.findViewById(R.id.edtEnterQuestion)).setText("Where is the hall?");
        tap(ask, R.id.txtSumitDetails);
        TestSupport.waitFor(list::isFinishing);
        assertEquals("Your question has been submitted", toast());
    }

    @Test
    public void questionRules() {
        TopicListActivity list = topics();
        Dialog ask = dialogAfter(row(list, 0).askLayout);
        tap(ask, R.id.txtSumitDetails);
        assertEquals("[please_enter_question]", toast());
        assertTrue(ask.isShowing());

        // a refused question (success 0) shows the server's message and keeps the screen
        ((EditText) ask.findViewById(R.id.edtEnterQuestion)).setText("   ");
        tap(ask, R.id.txtSumitDetails);
        TestSupport.waitFor(() -> !list.loadingDialog.isShowing());
        assertFalse(list.isFinishing());
        assertEquals("Please enter a question", toast());

        TestSupport.offline();
        Dialog again = dialogAfter(row(list, 0).askLayout);
        ((EditText) again.findViewById(R.id.edtEnterQuestion)).setText("Is it free?");
        tap(again, R.id.txtSumitDetails);
        assertEquals("[no_internet]", toast());
        assertTrue(again.isShowing());
    }

    @Test
    public void programGuideShowsTheTopicsGuide() {
        TopicListActivity list = topics();
        Dialog guide = dialogAfter(row(list, 0).guideLayout);
        assertEquals("7:00 Welcome\n7:10 Music\n7:30 Talk: Hope for Today", text(guide, R.id.txtProgramGuide));
    }

    @Test
    public void shareTopicCountsTheShareAndShowsItsStatistics() {
        TopicListActivity list = topics();
        Dialog stats = dialogAfter(row(list, 0).shareLayout);
        assertEquals("1", text(stats, R.id.txtTotalShare));
        assertEquals("0", text(stats, R.id.txtShareViewsStats));
        assertEquals("0", text(stats, R.id.txtSignUpDetails));
        tap(stats, R.id.lvShareNow);
        String text = TestSupport.shared(TestSupport.nextScreen(list)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Spring Seminar\n\nHope for Today\n\n"));
        assertTrue(text, text.contains("[venue] : 12 Main St, Springfield") && text.contains("https://www.portal.example/s/" + list.shareCode));
    }

    @Test
    public void refusedGuideAndShareLinkShowTheirMessages() {
        TopicListActivity list = topics();
        row(list, 1).guideLayout.performClick();
        TestSupport.waitFor(() -> "[no_record]".equals(toast()));
        TestSupport.store("user_id", 99);
        row(list, 0).shareLayout.performClick();
        TestSupport.waitFor(() -> "Unknown user or topic".equals(toast()));
        ShadowToast.reset();
        tap(dialogAfter(row(list, 0).askLayout), R.id.relShareQuestion);
        TestSupport.waitFor(() -> "Unknown user or topic".equals(toast()));
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void signUpDetailsListPeopleWhoSignedUpThroughMyLinks() {
        TopicListActivity list = topics();
        tap(dialogAfter(row(list, 0).shareLayout), R.id.lvSignUpDetails);
        SignUpUserListActivity people = TestSupport.open(SignUpUserListActivity.class, TestSupport.opens(list, SignUpUserListActivity.class));
        assertEquals("[signup_details]", text(people, R.id.txtToolbarTitle));
        assertEquals("Victor Vance", rowText(people.recyclerView, 0, R.id.txtSignUserName));
        assertEquals("5550202", rowText(people.recyclerView, 0, R.id.txtSignUserMobileNumber));
    }

    // The share dialog starts it with the topic id; its link there is hidden.
    @Test
    public void guestAttendanceListsTheTopicsGuests() {
        Intent intent = new Intent(TestSupport.context(), GuestAttendanceActivity.class).putExtra("topic_id", 1);
        GuestAttendanceActivity guests = TestSupport.open(GuestAttendanceActivity.class, intent);
        assertEquals("Victor Vance", rowText(guests.recyclerView, 0, R.id.txtGuestName));
        assertEquals("35 min", rowText(guests.recyclerView, 0, R.id.txtGuestDuration));
        assertEquals("1", rowText(guests.recyclerView, 0, R.id.txtGuestView));
        assertEquals("2024-04-02", rowText(guests.recyclerView, 0, R.id.txtGuestDate));
        assertEquals(View.VISIBLE, guests.headerLayout.getVisibility());
    }

    @Test
    public void topicReportFromTheMenuShowsTheBranchReport() {
        TopicListActivity list = topics();
        assertTrue(list.toolbar.getMenu().performIdentifierAction(R.id.menu_topic_report, 0));
        TopicReportActivity report = TestSupport.open(TopicReportActivity.class, TestSupport.opens(list, TopicReportActivity.class));
        assertEquals("Hope for Today", rowText(report.recyclerView, 0, R.id.txtTopicReportName));
        assertEquals("20 min", rowText(report.recyclerView, 1, R.id.txtTopicReportDuration));
        assertEquals("1", report.totalVisitorsText.getText().toString());
        assertEquals("0:55", report.totalListeningTimeText.getText().toString());
        assertEquals(View.VISIBLE, report.visitationCard.getVisibility());
    }

    @Test
    public void emptyRepliesShowTheNoRecordState() {
        TestSupport.store("user_id", 3);
        TestSupport.store("login_branch_id", 2);
        SignUpUserListActivity people = TestSupport.open(SignUpUserListActivity.class, new Intent());
        TestSupport.waitFor(() -> people.noRecordText.getVisibility() == View.VISIBLE);
        assertEquals("No record found", people.noRecordText.getText().toString());

        Intent intent = new Intent(TestSupport.context(), GuestAttendanceActivity.class).putExtra("topic_id", 99);
        GuestAttendanceActivity guests = TestSupport.open(GuestAttendanceActivity.class, intent);
        TestSupport.waitFor(() -> !guests.loadingDialog.isShowing());
        assertEquals(View.GONE, guests.headerLayout.getVisibility());
        assertEquals(View.VISIBLE, guests.emptyView.getVisibility());

        TopicReportActivity report = TestSupport.open(TopicReportActivity.class, new Intent());
        TestSupport.waitFor(() -> !report.progressDialog.isShowing());
        assertEquals(View.GONE, report.visitationCard.getVisibility());
        assertEquals("[no_record]", report.noRecordText.getText().toString());
    }

    @Test
    public void offlineScreensShowTheNoInternetMessage() {
        TopicListActivity list = topics();
        TestSupport.offline();
        row(list, 0).shareLayout.performClick();
        assertEquals("[no_internet]", toast());
        ShadowToast.reset();
        row(list, 0).guideLayout.performClick();
        assertEquals("[no_internet]", toast());

        TestSupport.open(TopicListActivity.class, new Intent());
        assertEquals("[no_internet]", toast());
        TestSupport.open(SignUpUserListActivity.class, new Intent());
        assertEquals("[nonetwork]", toast());
        ShadowToast.reset();
        TestSupport.open(GuestAttendanceActivity.class, new Intent());
        assertEquals("[no_internet]", toast());
        ShadowToast.reset();
        TestSupport.open(TopicReportActivity.class, new Intent());
        assertEquals("[no_internet]", toast());
    }
}
