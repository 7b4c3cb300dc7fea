/*
 * Robolectric tests that drive the home dashboard, event dashboard, event home and event list
 * screens through their views, then check the text shown, the screens started, the toasts and the
 * stored selection. Each test seeds the stored values that a sign-in and an event choice leave
 * (member, chosenEvent), opens a screen through TestSupport, waits for its progress dialog to
 * close and then clicks views. The helpers share no state. row forces a measure and layout so
 * RecyclerView creates its view holders before they are looked up, and tiles walks a flat array of
 * id and screen pairs. Outcomes depend on the server data behind the seeded ids: user 99 is
 * refused, and organisation 2 has no events.
 */
package com.fenredor.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.Activity.AnnoucementListActivity;
import com.fenredor.androidapp.Activity.CMActivity_Activity;
import com.fenredor.androidapp.Activity.CMCenter_Activity;
import com.fenredor.androidapp.Activity.DashboardActivity;
import com.fenredor.androidapp.Activity.EventDashboardActivity;
import com.fenredor.androidapp.Activity.EventListActivity;
import com.fenredor.androidapp.Activity.GroupListActivity;
import com.fenredor.androidapp.Activity.MainActivity;
import com.fenredor.androidapp.Activity.MyDecisionTopicActivity;
import com.fenredor.androidapp.Activity.MyImpactActivity;
import com.fenredor.androidapp.Activity.PrayerListActivity;
import com.fenredor.androidapp.Activity.ShareFilesListActivity;
import com.fenredor.androidapp.Activity.StudyListActivity;
import com.fenredor.androidapp.Activity.SurveyListActivity;
import com.fenredor.androidapp.Activity.TopicListActivity;
import com.fenredor.androidapp.Activity.VideoListActivity;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * RobolectricTestRunner runs each test on the JVM against a simulated Android framework, so
 * started activities, dialogs and toasts are recorded by shadows and can be inspected after each
 * click.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAndEventsTest {

    /** What a member's sign-in leaves in the preferences (seed user mary, organisation 1). */
    private static void member(String type, int userId) {
        TestSupport.store("Verify", true);
        TestSupport.store("user_id", userId);
        TestSupport.store("user_firstname", "Mary");
        // The type is stored exactly as passed; the tests pass "member" or "visitor", and
        // visitorsSeeVisitorEventsAndFewerTiles shows that the visitor value hides dashboard tiles
        // and changes which events are listed.
        TestSupport.store("login_user_type", type);
        TestSupport.store("login_organization_id", 1);
    }

    /**
     * Stores the same three selection keys that picking an event on the dashboard writes. The name
     * is fixed whatever the id, so chosenEvent(2) pairs event 2 with the first event's name.
     */
    private static void chosenEvent(int id) {
        TestSupport.store("selected_event_id", id);
        TestSupport.store("selected_event_name", "Spring Seminar");
        TestSupport.store("selected_organization_id", 1);
    }

    /** Lays out the list and returns the view with the id in the given row. */
    private static View row(RecyclerView list, int position, int id) {
        // An exact 1000 by 1000 spec gives the list a size to lay rows into. Without this measure
        // and layout no view holders are attached, findViewHolderForAdapterPosition returns null,
        // and the lookup below throws.
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 1000, 1000);
        // Only rows that fit in the laid-out 1000 pixel height get holders, so the position must
        // be one of the first rows shown.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(View root, int id) {
        // The id must name a TextView or a subclass; an id that is not in the tree gives null and
        // a NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps each view and checks the screen it starts. */
    private static void tiles(Activity screen, Object... idAndScreen) {
        // Steps by two, because even indexes hold a view id and the following odd index holds the
        // activity class that click should start; an odd-length array fails on its last id.
        for (int i = 0; i < idAndScreen.length; i += 2) {
            screen.findViewById((Integer) idAndScreen[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own start and not an earlier one; a click that starts nothing returns
            // null and fails on getComponent.
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(((Class<?>) idAndScreen[i + 1]).getName(), next.getComponent().getClassName());
        }
    }

    private static void loaded(Dialog progress) {
        // The tests treat the progress dialog closing as the sign that the screen's request has
        // finished and its views are filled.
        TestSupport.waitFor(() -> !progress.isShowing());
    }

    private static void enterOrgId(Activity screen, int tile, String id) {
        screen.findViewById(tile).performClick();
        // The click is expected to show the organisation id dialog, which is taken to be the
        // latest shown dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtEnterPassword)).setText(id);
        // Submits whatever was typed, including the empty string some tests use to reach the
        // validation toast.
        dialog.findViewById(R.id.txtSumitDetails).performClick();
    }

    @Test
    public void dashboardPicksThePreferredEventAndOpensItsSections() {
        member("member", 1);
        // The screen reads these labels from stored values, and the assertions below compare
        // against the same strings.
        TestSupport.store("notifications", "Notifications");
        TestSupport.store("my_impact", "My impact");
        DashboardActivity home = TestSupport.open(DashboardActivity.class, new Intent());
        loaded(home.progressDialog);
        // The welcome line is the resource string, a space, the stored first name and a trailing
        // space.
        assertEquals(home.getString(R.string.welcome) + " Mary ", text(home.getWindow().getDecorView(), R.id.txtWelcomeUser));
        assertEquals("My impact", text(home.getWindow().getDecorView(), R.id.txtMyImpact));
        tiles(home, R.id.relVideos, VideoListActivity.class, R.id.relCommunities, GroupListActivity.class,
                R.id.relBibleStudy, StudyListActivity.class, R.id.relMyimpact, MyImpactActivity.class);
        // The more-events icon opens a dialog that holds the event list; for user 1, row 0 is the
        // event the test expects to be offered first.
        home.findViewById(R.id.imgMoreEventOption).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rvEventList);
        View picked = row(list, 0, R.id.relSelectEvent);
        assertEquals("Spring Seminar", text(picked, R.id.txtEventName));
        assertEquals("(2024-04-01)", text(picked, R.id.txtEventStartDate));
        // Picking a row writes the selection and starts the event dashboard; stored reads the
        // values back as strings, so the int 1 compares as "1".
        picked.performClick();
        TestSupport.opens(home, EventDashboardActivity.class);
        assertEquals("1", TestSupport.stored("selected_event_id"));
        assertEquals("Spring Seminar", TestSupport.stored("selected_event_name"));
        assertEquals("1", TestSupport.stored("selected_organization_id"));
    }

    @Test
    public void organisationIdSwitchReloadsTheEvents() {
        member("member", 1);
        // Overrides the organisation member() stored, so the dashboard first loads organisation 2,
        // which returns no events.
        TestSupport.store("login_organization_id", 2);
        DashboardActivity home = TestSupport.open(DashboardActivity.class, new Intent());
        loaded(home.progressDialog);
        assertTrue(home.events.isEmpty());
        // The entered id resolves to organisation 1. The test waits for the stored organisation to
        // change before it waits on the progress dialog, because the reload may not have shown the
        // dialog yet, and loaded would then return at once.
        enterOrgId(home, R.id.relOrganization, "ORG-DEMO");
        TestSupport.waitFor(() -> "1".equals(TestSupport.stored("login_organization_id")));
        loaded(home.progressDialog);
        home.findViewById(R.id.imgMoreEventOption).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rvEventList);
        assertEquals("Spring Seminar", text(row(list, 0, R.id.relSelectEvent), R.id.txtEventName));
    }

    @Test
    public void organisationIdIsCheckedOnBothScreens() {
        member("member", 1);
        // Stored text for the empty-id toast.
        TestSupport.store("enter_valid_org_id", "Enter a valid organization ID");
        DashboardActivity home = TestSupport.open(DashboardActivity.class, new Intent());
        loaded(home.progressDialog);
        // An empty id is rejected without a request, so its toast can be asserted at once; the
        // unknown id needs a server answer, which is why the next check waits.
        enterOrgId(home, R.id.relOrganization, "");
        assertEquals("Enter a valid organization ID", ShadowToast.getTextOfLatestToast());
        enterOrgId(home, R.id.relOrganization, "ORG-NONE");
        TestSupport.waitFor(() -> "Invalid organization ID".equals(ShadowToast.getTextOfLatestToast()));
        // The event list screen offers the same organisation dialog, reached through its
        // change-organisation icon.
        EventListActivity events = TestSupport.open(EventListActivity.class, new Intent());
        loaded(events.progressDialog);
        enterOrgId(events, R.id.imgChangeOrg, "");
        assertEquals("Enter a valid organization ID", ShadowToast.getTextOfLatestToast());
        // This id resolves to organisation 2, which has no events, so after the reload the
        // no-events text is visible.
        enterOrgId(events, R.id.imgChangeOrg, "ORG-CITY");
        TestSupport.waitFor(() -> "2".equals(TestSupport.stored("login_organization_id")));
        loaded(events.progressDialog);
        assertEquals(View.VISIBLE, events.findViewById(R.id.txtNoEvents).getVisibility());
    }

    @Test
    public void eventDashboardShowsTheAnnouncementsAndOpensTheSections() {
        member("member", 1);
        chosenEvent(1);
        EventDashboardActivity event = TestSupport.open(EventDashboardActivity.class, new Intent());
        loaded(event.progressDialog);
        assertEquals("Spring Seminar", text(event.getWindow().getDecorView(), R.id.txtSelectedEventName));
        // Event 1 has one announcement, so the card shows, the empty image is gone and the slider
        // holds a single page.
        assertEquals(View.VISIBLE, event.findViewById(R.id.cardNotification).getVisibility());
        assertEquals(View.GONE, event.findViewById(R.id.imgNoNotification).getVisibility());
        assertEquals(1, event.sliderAdapter.getCount());
        // The tile names and the screens differ: the speaker tile starts PrayerListActivity and
        // the feedback tile starts SurveyListActivity.
        tiles(event, R.id.relTopics, TopicListActivity.class, R.id.relSpeaker, PrayerListActivity.class,
                R.id.relMyDecision, MyDecisionTopicActivity.class, R.id.relCmCenter, CMCenter_Activity.class,
                R.id.relFeedback, SurveyListActivity.class);
    }

    @Test
    public void anAnnouncementOpensWithItsTitleAndText() {
        member("member", 1);
        chosenEvent(1);
        EventDashboardActivity event = TestSupport.open(EventDashboardActivity.class, new Intent());
        loaded(event.progressDialog);
        // Clicking the slider image starts the announcement screen; nextScreen takes the started
        // intent so that screen can be opened with the extras it was given.
        event.findViewById(R.id.sliderView).findViewById(R.id.iv_auto_image_slider).performClick();
        AnnoucementListActivity read = TestSupport.open(AnnoucementListActivity.class, TestSupport.nextScreen(event));
        assertEquals("Week two starts", read.nameView.getText().toString());
        assertEquals("Join us on Tuesday at 7 pm.", read.descriptionView.getText().toString());

        MainActivity main = TestSupport.open(MainActivity.class, new Intent());
        // On the event home the announcements load without a progress wait, so the list must be
        // non-empty before its row is clicked.
        TestSupport.waitFor(() -> main.announcements.size() > 0);
        main.findViewById(R.id.lvAnnoucement).performClick();
        read = TestSupport.open(AnnoucementListActivity.class, TestSupport.nextScreen(main));
        assertEquals("Week two starts", read.nameView.getText().toString());
        assertEquals("Join us on Tuesday at 7 pm.", read.descriptionView.getText().toString());
    }

    @Test
    public void eventWithoutAnnouncementsShowsTheEmptyImage() {
        member("member", 1);
        // Event 2 has no announcements, so the empty image shows in place of the card.
        chosenEvent(2);
        EventDashboardActivity event = TestSupport.open(EventDashboardActivity.class, new Intent());
        loaded(event.progressDialog);
        assertEquals(View.VISIBLE, event.findViewById(R.id.imgNoNotification).getVisibility());
        assertEquals(View.GONE, event.findViewById(R.id.cardNotification).getVisibility());
    }

    @Test
    public void eventHomeOpensTheInteractLinksAndItsTiles() {
        member("member", 1);
        chosenEvent(1);
        TestSupport.store("cm_activity", "CM Activity");
        TestSupport.store("cm_center", "CM Center");
        MainActivity main = TestSupport.open(MainActivity.class, new Intent());
        loaded(main.progressDialog);
        assertEquals("CM Activity", text(main.findViewById(R.id.lvCMActivity), R.id.txtCMActivity));
        assertEquals("CM Center", text(main.findViewById(R.id.lvCMCenter), R.id.txtCmCenter));
        main.findViewById(R.id.lvWatchLive).performClick();
        // The watch-live tile opens a dialog listing the interact links, and row 1 of that list is
        // the chat room.
        RecyclerView links = ShadowDialog.getLatestDialog().findViewById(R.id.rvInteractWithUsList);
        View chat = row(links, 1, R.id.lvInteractWithUs);
        assertEquals("Chat room", text(chat, R.id.txtInteractWithUsName));
        chat.performClick();
        // The chat link starts a VIEW intent with the chat URL, aimed at a fixed browser package,
        // not at a screen of the app.
        Intent tab = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://www.eventportal.example/chat/1", tab.getDataString());
        assertEquals("com.android.chrome", tab.getPackage());
        // After the link check, tiles reads started intents afresh, so the browser intent above
        // does not affect these checks.
        tiles(main, R.id.lvShare, ShareFilesListActivity.class, R.id.lvGroups, GroupListActivity.class,
                R.id.lvCMCenter, CMCenter_Activity.class, R.id.lvCMActivity, CMActivity_Activity.class, R.id.lvTopic, TopicListActivity.class,
                R.id.lvAskQuestion, SurveyListActivity.class, R.id.relChangeEvent, EventListActivity.class);
    }

    @Test
    public void eventHomeSaysSoWhenTheInteractLinksCannotBeFetched() {
        member("member", 1);
        chosenEvent(1);
        TestSupport.store("no_internet", "No internet");
        // Unlike offline(), the network check still passes here and the links request itself
        // fails; the screen still reports the stored no-internet text.
        TestSupport.serverDown();
        MainActivity main = TestSupport.open(MainActivity.class, new Intent());
        loaded(main.progressDialog);
        assertEquals("No internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventHomeResumesAnUpdateInProgress() {
        member("member", 1);
        chosenEvent(1);
        // setup() runs create, start and resume with the screen's own update manager, so only the
        // later resume uses the fake.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // A one-element array, because the anonymous class can only capture effectively final
        // locals; its single slot still changes.
        int[] flows = {0};
        FakeAppUpdateManager store = new FakeAppUpdateManager(main) {
            @Override
            public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) {
                // An immediate flow adds 1 and any other type adds 100, so a total of exactly 1
                // means one immediate flow and no flexible one.
                flows[0] += type == AppUpdateType.IMMEDIATE ? 1 : 100;
                return super.startUpdateFlowForResult(info, type, activity, requestCode);
            }
        };
        // an immediate update the user accepted is still being installed when the user comes back
        store.setUpdateAvailable(2);
        // Starts and accepts an immediate update for version 2, leaving the fake with an update
        // that is still installing.
        store.startUpdateFlowForResult(store.getAppUpdateInfo().getResult(), AppUpdateType.IMMEDIATE, main, 1);
        store.userAcceptsUpdate();
        main.appUpdateManager = store;
        // Clears the count from the start call above, so only flows that the resume starts are
        // counted.
        flows[0] = 0;
        // Pausing and resuming makes the screen check the update state again; it must restart the
        // immediate flow once.
        screen.pause().resume();
        TestSupport.waitFor(() -> flows[0] == 1);
    }

    @Test
    public void eventListIsReachedFromTheHomeRefreshedAndPicked() {
        member("member", 1);
        DashboardActivity home = TestSupport.open(DashboardActivity.class, new Intent());
        loaded(home.progressDialog);
        // opens is given the intent the event tile started, and the event list is opened with that
        // intent.
        home.findViewById(R.id.relEventRoot).performClick();
        EventListActivity events = TestSupport.open(EventListActivity.class, TestSupport.opens(home, EventListActivity.class));
        loaded(events.progressDialog);
        // Refresh loads the list again, so the test waits on the progress dialog a second time.
        events.findViewById(R.id.imgRefresh).performClick();
        loaded(events.progressDialog);
        RecyclerView list = events.findViewById(R.id.rvEventList);
        View picked = row(list, 0, R.id.relSelectEvent);
        assertEquals("(2024-04-01)", text(picked, R.id.txtEventStartDate));
        picked.performClick();
        // Picking from the event list starts the event home (MainActivity), not the event
        // dashboard that the home dialog starts.
        TestSupport.opens(events, MainActivity.class);
        assertEquals("1", TestSupport.stored("selected_event_id"));
        assertEquals("Spring Seminar", TestSupport.stored("selected_event_name"));
    }

    @Test
    public void eventTheServerRefusesShowsItsMessageAndStaysOnTheList() {
        // The server refuses user 99 for the event, so picking shows its message and starts
        // nothing.
        member("member", 99);
        DashboardActivity home = TestSupport.open(DashboardActivity.class, new Intent());
        loaded(home.progressDialog);
        home.findViewById(R.id.imgMoreEventOption).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rvEventList), 0, R.id.relSelectEvent).performClick();
        TestSupport.waitFor(() -> "Unknown user or event".equals(ShadowToast.getTextOfLatestToast()));
        // null means the refused pick started no screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        // Clears the recorded toasts, so the check below cannot pass on the home screen's toast.
        ShadowToast.reset();
        EventListActivity events = TestSupport.open(EventListActivity.class, new Intent());
        loaded(events.progressDialog);
        row(events.findViewById(R.id.rvEventList), 0, R.id.relSelectEvent).performClick();
        TestSupport.waitFor(() -> "Unknown user or event".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(events).getNextStartedActivity());
    }

    @Test
    public void visitorsSeeVisitorEventsAndFewerTiles() {
        member("visitor", 2);
        DashboardActivity home = TestSupport.open(DashboardActivity.class, new Intent());
        loaded(home.progressDialog);
        // A visitor's dashboard hides these four tiles.
        for (int tile : new int[] {R.id.relHowtos, R.id.relNotification, R.id.relMyimpact, R.id.relBibleStudy}) {
            assertEquals(View.GONE, home.findViewById(tile).getVisibility());
        }
        home.findViewById(R.id.imgMoreEventOption).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rvEventList);
        // A visitor is offered the visitor event instead of the member event.
        assertEquals("Open Night", text(row(list, 0, R.id.relSelectEvent), R.id.txtEventName));
        EventListActivity events = TestSupport.open(EventListActivity.class, new Intent());
        // A visitor cannot change the organisation from the event list.
        assertEquals(View.GONE, events.findViewById(R.id.imgChangeOrg).getVisibility());
    }

    @Test
    public void offlineScreensSayThereIsNoNetwork() {
        member("member", 1);
        chosenEvent(1);
        TestSupport.store("nonetwork", "No network");
        TestSupport.store("no_internet", "No internet");
        // From here no network is reported; each screen below shows a stored message, without
        // requests.
        TestSupport.offline();
        TestSupport.open(EventDashboardActivity.class, new Intent());
        // The event dashboard uses the no_internet text, while the event list and the home use
        // nonetwork.
        assertEquals("No internet", ShadowToast.getTextOfLatestToast());
        EventListActivity events = TestSupport.open(EventListActivity.class, new Intent());
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
        // Clears the opening toast so the refresh click has to produce its own toast.
        ShadowToast.reset();
        events.findViewById(R.id.imgRefresh).performClick();
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
        DashboardActivity home = TestSupport.open(DashboardActivity.class, new Intent());
        // On the home without a network, tapping the event name only shows the toast and starts no
        // screen.
        home.findViewById(R.id.txtEventName).performClick();
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
