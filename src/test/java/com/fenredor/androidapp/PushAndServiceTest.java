/*
 * Runs the push-message service and the clear-from-recents service under Robolectric, and checks
 * what each incoming data message posts and which screen its notification opens. setUp creates the
 * service and fetches the notification manager. deliver builds a RemoteMessage from a title, a
 * body and a JSON data string, and returns the one notification that message added. tapped unwraps
 * that notification's PendingIntent into the Intent it would launch. Most tests first store the
 * "Verify" flag through TestSupport, because a logged-out user is sent to login whatever the
 * message. The last test chains the splash screen, a topic video borrowed from TopicsTest and the
 * task-removed callback.
 */
package com.fenredor.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fenredor.androidapp.Activity.AnnoucementListActivity;
import com.fenredor.androidapp.Activity.CmCenterDecisionActivity;
import com.fenredor.androidapp.Activity.CmCenterPrayerRequestActivity;
import com.fenredor.androidapp.Activity.CmCenterQuestionActivity;
import com.fenredor.androidapp.Activity.CmCenterVisitationActivity;
import com.fenredor.androidapp.Activity.DashboardActivity;
import com.fenredor.androidapp.Activity.LoginActivity;
import com.fenredor.androidapp.Activity.MyDecisionFormActivity;
import com.fenredor.androidapp.Activity.SplashActivity;
import com.fenredor.androidapp.Activity.TopicListActivity;
import com.fenredor.androidapp.FCM.MyFirebaseMessagingService;
import com.fenredor.androidapp.Utils.OnClearFromRecentService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class PushAndServiceTest {

    private MyFirebaseMessagingService service;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        // Built through Robolectric's service controller, so onCreate has already run before any
        // message is delivered.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The Robolectric shadow of this manager is what deliver uses to count and look up posted
        // notifications.
        notifications = (NotificationManager) TestSupport.context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Hands the service the data message Firebase delivers; returns the notification it posts (null if none). */
    private Notification deliver(String title, String body, String data) {
        // The count is taken before delivery so that a message which posts nothing can be told
        // apart and returned as null.
        int before = shadowOf(notifications).size();
        // The lookup id is read before delivery, so the new notification is expected under the
        // stored "noticount" value, or under 0 when nothing is stored yet. For example, a stored
        // "4" means getNotification(4).
        String id = TestSupport.stored("noticount");
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", title).addData("body", body).addData("data", data).build());
        // The count did not change, so nothing was posted. A caller that passes this null on to
        // tapped fails with a NullPointerException.
        if (shadowOf(notifications).size() == before) {
            return null;
        }
        // Each message must add exactly one notification, never several.
        assertEquals(before + 1, shadowOf(notifications).size());
        return shadowOf(notifications).getNotification(id == null ? 0 : Integer.parseInt(id));
    }

    private static Intent tapped(Notification notification) {
        // The shadow returns the Intent the PendingIntent was made from without launching
        // anything, so tests can inspect its component, action and extras.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void newTokenIsStored() {
        // A refreshed Firebase token must be persisted under "user_token".
        service.onNewToken("token-2");
        assertEquals("token-2", TestSupport.stored("user_token"));
    }

    @Test
    public void eachAdminMessageAddsANotificationOnTheChannelThatOpensItsScreen() {
        // With the user marked as logged in, each message type opens its own screen rather than
        // login.
        TestSupport.store("Verify", true);
        // The two arrays are parallel: the type at index i must open the screen at the same index.
        String[] types = {"topic_video", "new_prayer_request", "new_question", "new_decision", "new_visitor"};
        Class<?>[] screens = {TopicListActivity.class, CmCenterPrayerRequestActivity.class,
                CmCenterQuestionActivity.class, CmCenterDecisionActivity.class, CmCenterVisitationActivity.class};
        for (int i = 0; i < types.length; i++) {
            // Title and body carry the loop index, so a notification left over from an earlier
            // round would fail the text checks.
            Notification notification = deliver("New " + i, "Body " + i, "{\"type\":\"" + types[i] + "\"}");
            assertEquals("New " + i, notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Body " + i, notification.extras.getString(Notification.EXTRA_TEXT));
            // Every admin message goes on the channel whose id is the topic_name string resource.
            assertEquals(service.getString(R.string.topic_name), notification.getChannelId());
            assertEquals(screens[i].getName(), tapped(notification).getComponent().getClassName());
        }
        // This is checked after the loop because the channel only exists once a notification has
        // been posted on it.
        assertEquals(NotificationManager.IMPORTANCE_HIGH,
                notifications.getNotificationChannel(service.getString(R.string.topic_name)).getImportance());
    }

    @Test
    public void announcementOpensTheListShowingItsTitleAndText() {
        TestSupport.store("Verify", true);
        Intent tap = tapped(deliver("Retreat", "Saturday at nine", "{\"type\":\"annoucement\"}"));
        // The list screen opened with nothing but the tapped intent must show the message's title
        // and body.
        AnnoucementListActivity screen = TestSupport.open(AnnoucementListActivity.class, tap);
        assertEquals("Retreat", ((TextView) screen.findViewById(R.id.txtAnnocemntName)).getText().toString());
        assertEquals("Saturday at nine", ((TextView) screen.findViewById(R.id.txtAnnocemntDescription)).getText().toString());
    }

    @Test
    public void decisionOpensTheFormForItsTopicAndSelectsTheEvent() {
        TestSupport.store("Verify", true);
        // topic_id arrives as the JSON string "7" but must reach the intent as the int 7. event_id
        // is not expected in the intent at all; it is stored instead.
        Intent tap = tapped(deliver("Decide", "Topic 7", "{\"type\":\"decision\",\"topic_id\":\"7\",\"event_id\":\"3\"}"));
        assertEquals(MyDecisionFormActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("notification", tap.getStringExtra("intent_type"));
        // The default of 0 makes this assertion fail if the extra is missing or was stored as a
        // string.
        assertEquals(7, tap.getIntExtra("topic_id", 0));
        assertEquals("3", TestSupport.stored("selected_event_id"));
    }

    @Test
    public void linksOpenTheBrowserOrTheShareSheet() {
        TestSupport.store("Verify", true);
        // An external_link message opens the browser: the tap is an ACTION_VIEW whose data is the
        // link.
        Intent view = tapped(deliver("Site", "Visit", "{\"type\":\"external_link\",\"externallink\":\"https://www.example.org/a\"}"));
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.org/a", view.getDataString());

        // For sharing_center, TestSupport.shared unwraps the tapped intent into the share request
        // itself. Its text joins title, body and link with blank lines between them.
        Intent share = TestSupport.shared(tapped(deliver("Share", "Pass it on", "{\"type\":\"sharing_center\",\"externallink\":\"https://www.example.org/b\"}")));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Share\n\nPass it on\n\nhttps://www.example.org/b", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void messageWithoutAKnownTypeStillNotifiesAndOpensTheDashboard() {
        TestSupport.store("Verify", true);
        // "[]" is a JSON array, not an object, so there is no type to read; it still notifies and
        // opens the dashboard. An unknown type such as "general" does the same.
        assertEquals(DashboardActivity.class.getName(), tapped(deliver("Hello", "No data", "[]")).getComponent().getClassName());
        assertEquals(DashboardActivity.class.getName(), tapped(deliver("News", "Plain", "{\"type\":\"general\"}")).getComponent().getClassName());
    }

    @Test
    public void userNotLoggedInIsSentToLoginWhateverTheMessage() {
        // Verify is false, so even a decision message with a topic id sends the tap to login.
        TestSupport.store("Verify", false);
        assertEquals(LoginActivity.class.getName(), tapped(deliver("Hello", "No data", "[]")).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(),
                tapped(deliver("Decide", "Topic 7", "{\"type\":\"decision\",\"topic_id\":\"7\"}")).getComponent().getClassName());
    }

    @Test
    public void removingTheAppFromRecentsClosesTheFloatingVideo() {
        SplashActivity splash = TestSupport.open(SplashActivity.class, new Intent());
        // Opening the splash screen must start OnClearFromRecentService; the recorded intent is
        // reused to build the real service.
        Intent started = shadowOf(splash).getNextStartedService();
        assertEquals(OnClearFromRecentService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1, so the service is running before the
        // task is removed.
        OnClearFromRecentService cleaner = Robolectric.buildService(OnClearFromRecentService.class, started)
                .create().startCommand(0, 1).get();

        // the user watches a topic's YouTube video in the floating player
        ShadowSettings.setCanDrawOverlays(true);
        // Overlay permission is granted above so the floating player can show. Login, the topic
        // list and the row's YouTube option are driven through TopicsTest's helpers.
        new TopicsTest().login();
        TopicListActivity topics = TopicsTest.topics();
        TopicsTest.tap(TopicsTest.dialogAfter(TopicsTest.row(topics, 0).liveLayout), R.id.lvTopicYoutube);
        assertTrue(TopicListActivity.floatingWidget.isShow());

        // Removing the task must hide the floating player and make the service stop itself.
        cleaner.onTaskRemoved(new Intent());
        assertFalse(TopicListActivity.floatingWidget.isShow());
        assertTrue(shadowOf(cleaner).isStoppedBySelf());
    }
}
