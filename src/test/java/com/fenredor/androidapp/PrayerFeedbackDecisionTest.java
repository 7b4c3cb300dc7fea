/*
 * Robolectric tests for prayer requests, speaker profiles, feedback surveys, decision cards and
 * the about-us tile, checking toasts, whether a screen finishes, shared text and the screens
 * started. session stores the user, organisation 1 and event 1, and the user id selects the
 * server's answer: 99 is refused and 0 gets no share link. Unlike the home tests, row here waits
 * until the adapter is set and the holder exists instead of forcing a layout, so it also serves as
 * the wait for a list to load. Nested row calls reach an option row inside a question row. Network
 * failures are set with offline or serverDown just before the action under test.
 */
package com.fenredor.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.Activity.ContactActivity;
import com.fenredor.androidapp.Activity.DashboardActivity;
import com.fenredor.androidapp.Activity.EventDashboardActivity;
import com.fenredor.androidapp.Activity.MyDecisionFormActivity;
import com.fenredor.androidapp.Activity.MyDecisionTopicActivity;
import com.fenredor.androidapp.Activity.PrayerListActivity;
import com.fenredor.androidapp.Activity.PrayerRequestActivity;
import com.fenredor.androidapp.Activity.SurveyListActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * RobolectricTestRunner runs each test on the JVM with shadowed Android classes, so toasts,
 * dialogs, started intents and log lines can be read back.
 */
@RunWith(RobolectricTestRunner.class)
public class PrayerFeedbackDecisionTest {

    /** The session the login and event choice store: user (seed id), organisation 1, event 1. */
    private static void session(int userId) {
        // Each test picks the user id, which decides what the server returns; organisation and
        // event are always 1 unless a test overrides one afterwards.
        TestSupport.store("user_id", userId);
        TestSupport.store("selected_organization_id", 1);
        TestSupport.store("selected_event_id", 1);
    }

    /** The row at the position, once the list has been filled and laid out. */
    private static View row(RecyclerView list, int position) {
        // The list fills only after a request, so both the adapter and the holder at the position
        // must exist. Waiting for position 1 therefore waits until at least two rows are shown.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View row(View parent, int listId, int position) {
        return row((RecyclerView) parent.findViewById(listId), position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String sharedText(Activity screen) {
        // The text is read as EXTRA_TEXT from what shared returns for the started intent, so a
        // share must have been started.
        return TestSupport.shared(TestSupport.nextScreen(screen)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static Intent decisionCard(int topicId, String type) {
        // Carries the same topic_id and intent_type extras that the topic list sends, as
        // choosingATopicOpensItsDecisionCard asserts.
        return new Intent(TestSupport.context(), MyDecisionFormActivity.class).putExtra("topic_id", topicId).putExtra("intent_type", type);
    }

    private static int optionIcon(Activity form, int question, int option) {
        // Reaches the option row inside the question row and returns the drawable resource the
        // status icon was created from, which tells a filled circle from an empty one.
        View icon = row(row(form.findViewById(R.id.rvTopicQuestion), question), R.id.rvTopicQuestionOptions, option).findViewById(R.id.imgOptionsStatus);
        return shadowOf(((ImageView) icon).getDrawable()).getCreatedFromResId();
    }

    private static void chooseFirstOptions(Activity form) {
        RecyclerView questions = form.findViewById(R.id.rvTopicQuestion);
        // Clicks option 0 of every question; row waits for each question's holder before the
        // click.
        for (int q = 0; q < questions.getAdapter().getItemCount(); q++) {
            row(row(questions, q), R.id.rvTopicQuestionOptions, 0).findViewById(R.id.imgOptionsStatus).performClick();
        }
    }

    @Test
    public void prayerRequestIsSentAndTheFormCloses() {
        session(2);
        PrayerRequestActivity screen = TestSupport.open(PrayerRequestActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.edtDetails)).setText("Pray for my mother's health");
        ((EditText) screen.findViewById(R.id.edtSubmittedby)).setText("Victor");
        screen.findViewById(R.id.txtSumitDetails).performClick();
        // A successful send closes the form, so the test waits for finishing before it reads the
        // toast.
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("Your prayer request has been submitted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void prayerRequestNeedsDetailsAndANetwork() {
        session(2);
        // Stored text for the validation and network toasts.
        TestSupport.store("please_enter_Details", "Please enter details");
        TestSupport.store("no_internet", "No internet connection");
        PrayerRequestActivity screen = TestSupport.open(PrayerRequestActivity.class, new Intent());
        // With empty details the form shows the validation toast without sending.
        screen.findViewById(R.id.txtSumitDetails).performClick();
        assertEquals("Please enter details", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edtDetails)).setText("Pray for peace");
        // Goes offline only after details are entered, so the next click passes validation and
        // fails on the network check.
        TestSupport.offline();
        screen.findViewById(R.id.txtSumitDetails).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aRefusedPrayerRequestShowsTheServersMessageAndKeepsTheForm() {
        // The server refuses user 99; the form shows its message and stays open.
        session(99);
        PrayerRequestActivity screen = TestSupport.open(PrayerRequestActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.edtDetails)).setText("Pray for peace");
        screen.findViewById(R.id.txtSumitDetails).performClick();
        TestSupport.waitFor(() -> "Unknown user".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void prayerPageLinkIsShared() {
        session(2);
        PrayerRequestActivity screen = TestSupport.open(PrayerRequestActivity.class, new Intent());
        screen.findViewById(R.id.imgSharePrayerRequest).performClick();
        String text = sharedText(screen);
        // The shared text is the resource string, two newlines and a link beginning with http; the
        // text is passed as the failure message so a mismatch shows it.
        assertTrue(text, text.startsWith(screen.getString(R.string.prayer_request_share) + "\n\nhttp"));
    }

    @Test
    public void aRefusedShareLinkStillOpensTheShareSheetWithoutLink() {
        // For user 0 the link request is refused, yet the share still starts, with the two
        // newlines and no link.
        session(0);
        PrayerRequestActivity screen = TestSupport.open(PrayerRequestActivity.class, new Intent());
        screen.findViewById(R.id.imgSharePrayerRequest).performClick();
        assertEquals(screen.getString(R.string.prayer_request_share) + "\n\n", sharedText(screen));
    }

    @Test
    public void speakerProfilesAreListedAndOneOpensItsDetails() {
        session(2);
        PrayerListActivity screen = TestSupport.open(PrayerListActivity.class, new Intent());
        View first = row(screen.findViewById(R.id.rvPrayerList), 0);
        assertEquals("Dr. Sam Reed", text(first, R.id.txtSpeakerName));
        // The view control opens a details dialog instead of a new screen.
        first.findViewById(R.id.txtSpeakerView).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        // The dialog's content view is searched because the details are inside the dialog, not the
        // activity.
        assertEquals("Dr. Sam Reed", text(details.findViewById(android.R.id.content), R.id.txtSpeakerNameDetail));
        assertEquals("Pastor and health educator.", text(details.findViewById(android.R.id.content), R.id.txtSpeakerWork));
    }

    @Test
    public void noSpeakersShowsTheNoRecordTextAndOfflineTheMessage() {
        session(2);
        // Organisation 2 has no speakers, so the list is hidden and the no-record text shows.
        TestSupport.store("selected_organization_id", 2);
        PrayerListActivity screen = TestSupport.open(PrayerListActivity.class, new Intent());
        TestSupport.waitFor(() -> screen.findViewById(R.id.txtNoRecord).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.rvPrayerList).getVisibility());

        TestSupport.store("no_internet", "No internet connection");
        TestSupport.offline();
        // Reopens while offline, so only the toast is expected.
        TestSupport.open(PrayerListActivity.class, new Intent());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsAnsweredCommentedAndSentWithTheLastChoiceOnly() throws JSONException {
        session(3);
        SurveyListActivity screen = TestSupport.open(SurveyListActivity.class, new Intent());
        RecyclerView questions = screen.findViewById(R.id.rvTopicList);
        View ask = row(questions, 0).findViewById(R.id.relAskQuestion);
        // Records the count so the reopened list can be shown to be one shorter.
        int before = questions.getAdapter().getItemCount();
        ask.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicks option 0, then option 1; only the later choice may be sent.
        row(dialog.findViewById(R.id.rvSurveyQuestion), 0).findViewById(R.id.rbSurveyOptions).performClick();
        // the user changes their mind
        row(dialog.findViewById(R.id.rvSurveyQuestion), 1).findViewById(R.id.rbSurveyOptions).performClick();
        ((EditText) dialog.findViewById(R.id.edtEnterComment)).setText("Very helpful");
        dialog.findViewById(R.id.txtSumitSurvey).performClick();
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        // Reads the first line logged under the Submitt tag; its response array must hold exactly
        // one entry, with option id 2, so the second click replaced the first instead of being
        // added.
        JSONArray sent = new JSONObject(ShadowLog.getLogsForTag("Submitt").get(0).msg).getJSONArray("response");
        assertEquals(1, sent.length());
        assertEquals(2, sent.getJSONObject(0).getInt("option_id"));

        // the answered question is no longer asked
        SurveyListActivity again = TestSupport.open(SurveyListActivity.class, new Intent());
        RecyclerView left = again.findViewById(R.id.rvTopicList);
        // Waits for the reopened list to load before reading its count.
        row(left, 0);
        // The question just answered is left out, so the count drops by one.
        assertEquals(before - 1, left.getAdapter().getItemCount());
    }

    @Test
    public void feedbackWithoutAChoiceAsksForAnswersEvenAfterAnEarlierChoice() {
        session(2);
        TestSupport.store("no_internet", "No internet connection");
        SurveyListActivity screen = TestSupport.open(SurveyListActivity.class, new Intent());
        View ask = row(screen.findViewById(R.id.rvTopicList), 0).findViewById(R.id.relAskQuestion);
        ask.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Nothing has been chosen, so submitting asks for all answers.
        dialog.findViewById(R.id.txtSumitSurvey).performClick();
        assertEquals("Please fill all the answers", ShadowToast.getTextOfLatestToast());

        row(dialog.findViewById(R.id.rvSurveyQuestion), 0).findViewById(R.id.rbSurveyOptions).performClick();
        // Chooses an option and then goes offline, so the next submit passes validation and stops
        // on the network check, leaving the dialog open.
        TestSupport.offline();
        dialog.findViewById(R.id.txtSumitSurvey).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Closing and reopening the dialog forgets the choice made before, so submitting again
        // asks for answers.
        dialog.findViewById(R.id.relCloseDialog).performClick();
        ask.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtSumitSurvey).performClick();
        assertEquals("Please fill all the answers", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingATopicOpensItsDecisionCard() {
        session(2);
        MyDecisionTopicActivity screen = TestSupport.open(MyDecisionTopicActivity.class, new Intent());
        View first = row(screen.findViewById(R.id.rvTopicList), 0);
        assertEquals("Hope for Today", text(first, R.id.txtTopicName));
        first.findViewById(R.id.relSelectTopic).performClick();
        Intent next = TestSupport.opens(screen, MyDecisionFormActivity.class);
        // The topic card is opened with topic id 1 and the regular intent type.
        assertEquals(1, next.getIntExtra("topic_id", 0));
        assertEquals("regular", next.getStringExtra("intent_type"));
    }

    @Test
    public void decisionTopicsThatCannotBeLoadedSaySo() {
        session(2);
        TestSupport.store("no_internet", "No internet connection");
        // The request fails while the network check still passes; the screen still shows the
        // no-internet text.
        TestSupport.serverDown();
        TestSupport.open(MyDecisionTopicActivity.class, new Intent());
        TestSupport.waitFor(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void decisionCardIsSentAndItsAnswersShowWhenReopened() {
        session(3);
        // Topic 2 for user 3; waiting for question row 0 means the topic name is filled before it
        // is read.
        MyDecisionFormActivity form = TestSupport.open(MyDecisionFormActivity.class, decisionCard(2, "regular"));
        row(form.findViewById(R.id.rvTopicQuestion), 0);
        assertEquals("Health and Rest", text(form.findViewById(android.R.id.content), R.id.txtTopicName));
        // Chooses option 1 of question 0.
        row(row(form.findViewById(R.id.rvTopicQuestion), 0), R.id.rvTopicQuestionOptions, 1).findViewById(R.id.imgOptionsStatus).performClick();
        ((EditText) form.findViewById(R.id.edtComment)).setText("Starting this week");
        form.findViewById(R.id.txtSubmit).performClick();
        TestSupport.waitFor(form::isFinishing);
        assertEquals("Your decision has been saved", ShadowToast.getTextOfLatestToast());

        // Reopening shows the saved answer: option 1 filled and option 0 empty.
        MyDecisionFormActivity again = TestSupport.open(MyDecisionFormActivity.class, decisionCard(2, "regular"));
        assertEquals(R.drawable.ic_circle_fill, optionIcon(again, 0, 1));
        assertEquals(R.drawable.ic_circle_empty, optionIcon(again, 0, 0));
    }

    @Test
    public void decisionCardNeedsEveryAnswerAndANetwork() {
        session(1);
        TestSupport.store("no_internet", "No internet connection");
        MyDecisionFormActivity form = TestSupport.open(MyDecisionFormActivity.class, decisionCard(1, "regular"));
        // Answers question 0 only, then waits for question 1 to exist, so the submit meets an
        // unanswered question.
        row(row(form.findViewById(R.id.rvTopicQuestion), 0), R.id.rvTopicQuestionOptions, 0).findViewById(R.id.imgOptionsStatus).performClick();
        row(form.findViewById(R.id.rvTopicQuestion), 1);
        form.findViewById(R.id.txtSubmit).performClick();
        assertEquals("Please fill all the answers", ShadowToast.getTextOfLatestToast());

        // Answers every question before going offline, so the next submit fails only on the
        // network.
        chooseFirstOptions(form);
        TestSupport.offline();
        form.findViewById(R.id.txtSubmit).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void refusedDecisionKeepsTheFormAndAFailedLoadShowsTheServerMessage() {
        session(99);
        MyDecisionFormActivity form = TestSupport.open(MyDecisionFormActivity.class, decisionCard(1, "regular"));
        // Waits for both questions so chooseFirstOptions answers each of them.
        row(form.findViewById(R.id.rvTopicQuestion), 1);
        chooseFirstOptions(form);
        form.findViewById(R.id.txtSubmit).performClick();
        TestSupport.waitFor(() -> "Unknown user".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the progress dialog is closed and the form stays open.
        assertFalse(form.progressDialog.isShowing());
        assertFalse(form.isFinishing());

        // opened from a notification for a topic without cards; back leads to the dashboard
        MyDecisionFormActivity notified = TestSupport.open(MyDecisionFormActivity.class, decisionCard(99, "notification"));
        TestSupport.waitFor(() -> notified.findViewById(R.id.txtNoRecord).getVisibility() == View.VISIBLE);
        assertEquals("No decision cards for this topic", text(notified.findViewById(android.R.id.content), R.id.txtNoRecord));
        assertEquals(View.GONE, notified.findViewById(R.id.lvBottom).getVisibility());
        notified.onBackPressed();
        TestSupport.opens(notified, DashboardActivity.class);
    }

    @Test
    public void decisionLinkIsShared() {
        session(2);
        MyDecisionFormActivity form = TestSupport.open(MyDecisionFormActivity.class, decisionCard(1, "regular"));
        row(form.findViewById(R.id.rvTopicQuestion), 0);
        // Sharing is reached from the options menu, not a view.
        shadowOf(form).clickMenuItem(R.id.menu_share_file);
        String text = sharedText(form);
        // The text is the share string, the topic name, two newlines and a link, and it ends with
        // two newlines and a second share string.
        assertTrue(text, text.startsWith(form.getString(R.string.decision_share) + " Hope for Today\n\nhttp"));
        assertTrue(text, text.endsWith("\n\n" + form.getString(R.string.decision_share_one)));
    }

    @Test
    public void aboutUsTileOpensTheContactDetails() {
        session(2);
        // The toolbar title and the email label are read from these stored values.
        TestSupport.store("contactDetails", "Contact details");
        TestSupport.store("contact_email", "Contact email");
        EventDashboardActivity dashboard = TestSupport.open(EventDashboardActivity.class, new Intent());
        dashboard.findViewById(R.id.relAboutUs).performClick();
        ContactActivity contact = TestSupport.open(ContactActivity.class, TestSupport.opens(dashboard, ContactActivity.class));
        assertEquals("Contact details", text(contact.findViewById(R.id.toolbar), R.id.txtToolbarTitle));
        assertEquals("Contact email", text(contact.findViewById(android.R.id.content), R.id.txtContactEmail));
    }
}
