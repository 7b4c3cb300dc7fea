/*
 * Robolectric tests that drive the group list, group members, group meeting, group documents and
 * viewer, sharing center, video list and video preview screens through their real views. Each test
 * opens a screen with TestSupport.open, waits until its list is filled, clicks a control in a row
 * or a menu item, and then checks the result: the intent the screen started, the latest toast or
 * dialog, or the WebView and VideoView shadows. Robolectric keeps the latest toast, the latest
 * dialog and the main looper for the whole test, so the helpers read whatever was recorded most
 * recently. Calls must therefore follow the click they depend on. The player helper drives the
 * YouTube page's script bridge by hand, and only after that does a player screen load its video.
 */
package com.fenredor.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.Activity.FileViewerActivity;
import com.fenredor.androidapp.Activity.GroupDocumentActivity;
import com.fenredor.androidapp.Activity.GroupListActivity;
import com.fenredor.androidapp.Activity.GroupMeetingActivity;
import com.fenredor.androidapp.Activity.GroupUserListActivity;
import com.fenredor.androidapp.Activity.PlayNormalVideoActivity;
import com.fenredor.androidapp.Activity.PlayVideoActivity;
import com.fenredor.androidapp.Activity.ShareFilesListActivity;
import com.fenredor.androidapp.Activity.VideoListActivity;
import com.fenredor.androidapp.Activity.VideoPreviewActivity;
import com.fenredor.androidapp.Activity.WebviewVideoActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Robolectric runner simulates the Android framework, so activities, dialogs, toasts and
 * WebViews are backed by shadows that the test can read and drive.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsFilesVideosTest {

    /**
     * Runs before every test, so each test starts as the same signed-in member. A test that needs
     * another identity overwrites one key afterwards, for example user_id 99 or login_user_type
     * visitor. The tests compare toasts with the last two stored texts, "No internet" and "Enter
     * password".
     */
    @Before
    public void signedInAsMary() {
        // what the login and event screens store for mary@example.org (user 1 of organisation 1)
        TestSupport.store("user_id", 1);
        TestSupport.store("login_organization_id", 1);
        TestSupport.store("selected_organization_id", 1);
        TestSupport.store("login_user_type", "member");
        TestSupport.store("selected_event_name", "Hope Seminar");
        TestSupport.store("no_internet", "No internet");
        TestSupport.store("enter_password", "Enter password");
    }

    /** The row view at a list position, once the screen's load has filled the list. */
    private static View row(Activity screen, int listId, int position) {
        // The list fills only after the screen's load finishes. Until the holder for that position
        // is bound, findViewHolderForAdapterPosition returns null, so the wait condition and the
        // returned lookup use the same call. If the list never binds the position, the condition
        // stays false.
        RecyclerView list = screen.findViewById(listId);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Casts the found view to TextView, so the id must name a text view inside the given row.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads the adapter's count at once, without waiting. The tests call row first, so the load
     * has already filled the list, as groupListShowsTheOrganisationsGroups does for positions 0
     * and 1 before it asserts 2.
     */
    private static int count(Activity screen, int listId) {
        return ((RecyclerView) screen.findViewById(listId)).getAdapter().getItemCount();
    }

    private static void enterPassword(String password) {
        // Works on the dialog Robolectric recorded most recently, so it must follow the click that
        // shows the password dialog. It types the text and clicks submit, and the screen does the
        // checking. An empty string is passed as it is, to reach the empty-password toast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtEnterPassword)).setText(password);
        dialog.findViewById(R.id.txtSumitDetails).performClick();
    }

    private static void waitForToast(String text) {
        // Compares only with the latest toast, so an earlier toast with the same text would
        // already satisfy it. The tests call ShadowToast.reset between two waits for one message
        // so that the second wait needs a new toast.
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static File saved(String name) {
        // Builds only a File handle and checks nothing. For example, "Reading plan.pdf" becomes
        // the external storage directory, then Bible Seminars, then Reading plan.pdf. The download
        // tests read this path after the screen has saved its file there.
        return new File(Environment.getExternalStorageDirectory(), "Bible Seminars/" + name);
    }

    private static android.view.MenuItem menuItem(Activity screen, int id) {
        // Idles the main looper first, so any work posted to the main thread has run before the
        // toolbar menu is read. findItem returns null when the menu lacks the item, which is
        // exactly what the private-document and visitor tests assert.
        shadowOf(Looper.getMainLooper()).idle();
        return ((androidx.appcompat.widget.Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static GroupListActivity groups() {
        // The intent carries no extras. Tests change what the list shows only through the stored
        // values, for example user_id 99 for a refused user.
        return TestSupport.open(GroupListActivity.class, new Intent());
    }

    /** The player page's script, which cannot run on the JVM, reports the player ready. */
    private static void playerReady(View playerView) {
        // the system's connectivity broadcast, which starts the player's page
        TestSupport.context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast and runs what it posts, so the page's WebView exists
        // before the search for it.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = findWebView(playerView);
        // The shadow returns the object the player registered for the page's script under this
        // name, so the test can call the methods the script would call.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge");
        // The two calls play the page's API-ready and player-ready reports, in that order.
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        // Idles again, so the callbacks these reports post, such as the screen's request to load
        // its video, reach the WebView before the caller reads its last loaded URL.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first, visiting each view before its children. A WebView is returned as it
     * is; otherwise the children are searched in index order and the first hit wins. A leaf that
     * is not a WebView, or a group with none inside it, gives null.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---------------------------------- groups ----------------------------------

    @Test
    public void groupListShowsTheOrganisationsGroups() {
        GroupListActivity screen = groups();
        View circle = row(screen, R.id.rvGroupList, 0);
        View leaders = row(screen, R.id.rvGroupList, 1);
        // The count is read after both rows were awaited, so the list is already loaded.
        assertEquals(2, count(screen, R.id.rvGroupList));
        assertEquals("Tuesday Bible Circle", text(circle, R.id.txtGroupName));
        assertEquals("A small group that reads together.", text(circle, R.id.txtGroupDesc));
        assertEquals("private", text(leaders, R.id.txtGroupType));
        // The invite control shows on the first row and is hidden on the second row, whose type
        // reads private.
        assertEquals(View.VISIBLE, circle.findViewById(R.id.txtInviteMember).getVisibility());
        assertEquals(View.GONE, leaders.findViewById(R.id.txtInviteMember).getVisibility());
    }

    @Test
    public void privateGroupOpensMembersAndDocumentsAfterItsPassword() {
        GroupListActivity screen = groups();
        // Position 1 is the private group. Clicking members opens the password dialog instead of a
        // screen.
        row(screen, R.id.rvGroupList, 1).findViewById(R.id.txtViewGroupMember).performClick();
        enterPassword("lead2");
        // With the right password, the list starts the member screen with that group's id, 2.
        Intent members = TestSupport.opens(screen, GroupUserListActivity.class);
        assertEquals(2, members.getIntExtra("groupid", 0));

        // The password is asked again for documents. The group type travels in the intent, and the
        // viewer later reads it to decide whether sharing is offered.
        row(screen, R.id.rvGroupList, 1).findViewById(R.id.txtDocuments).performClick();
        enterPassword("lead2");
        Intent documents = TestSupport.opens(screen, GroupDocumentActivity.class);
        assertEquals(2, documents.getIntExtra("groupid", 0));
        assertEquals("private", documents.getStringExtra("groupType"));
    }

    @Test
    public void passwordDialogNeedsAPasswordTheRightOneAndTheNetwork() {
        GroupListActivity screen = groups();
        row(screen, R.id.rvGroupList, 1).findViewById(R.id.txtDocuments).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty password shows the "Enter password" toast and keeps the dialog open.
        enterPassword("");
        assertEquals("Enter password", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // A wrong password closes the dialog. The test then waits for the progress dialog to hide
        // before checking that no screen was started.
        enterPassword("guess");
        assertFalse(dialog.isShowing());
        TestSupport.waitFor(() -> !screen.progressDialog.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        row(screen, R.id.rvGroupList, 1).findViewById(R.id.txtViewGroupMember).performClick();
        // The network is cut after the dialog is shown and before submitting. The screen checks
        // connectivity on submit, shows "No internet" and leaves the dialog showing.
        TestSupport.offline();
        enterPassword("lead2");
        assertEquals("No internet", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void participateOpensTheGroupsJoinLink() {
        GroupListActivity screen = groups();
        // The public group's join control needs no password and starts a VIEW intent for that
        // group's join link.
        row(screen, R.id.rvGroupList, 0).findViewById(R.id.txtJoinGroupMeeting).performClick();
        Intent tab = TestSupport.nextScreen(screen);
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://www.service.example/join/g1", tab.getDataString());
    }

    @Test
    public void inviteSharesTheGroupsInvitation() {
        GroupListActivity screen = groups();
        // The invitation starts with the event name, group name and description, separated by
        // blank lines. It also holds the schedule and branch, and a portal link after a space.
        row(screen, R.id.rvGroupList, 0).findViewById(R.id.txtInviteMember).performClick();
        String invitation = TestSupport.shared(TestSupport.nextScreen(screen)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(invitation, invitation.startsWith("Hope Seminar\n\nTuesday Bible Circle\n\nA small group that reads together."));
        assertTrue(invitation, invitation.contains("Tuesday 7:00 pm") && invitation.contains("Main Branch"));
        assertTrue(invitation, invitation.contains(" https://www.portal.example/s/"));
    }

    @Test
    public void participateAndInviteShowTheServersRefusal() {
        // With user_id 99, the join and invite requests come back refused. Both show the refusal
        // as a toast and start nothing.
        TestSupport.store("user_id", 99);
        GroupListActivity screen = groups();
        row(screen, R.id.rvGroupList, 0).findViewById(R.id.txtJoinGroupMeeting).performClick();
        waitForToast("Unknown user or group");
        // Clears the recorded toast, so the second wait has to see a new toast from the invite
        // click.
        ShadowToast.reset();
        row(screen, R.id.rvGroupList, 0).findViewById(R.id.txtInviteMember).performClick();
        waitForToast("Unknown user or group");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void groupMembersAreListedAndJoinOpensAMembersMeetingLink() {
        GroupListActivity list = groups();
        row(list, R.id.rvGroupList, 0).findViewById(R.id.txtViewGroupMember).performClick();
        // The intent the list started is fed straight into the member screen, whose list reuses
        // the rvGroupList id.
        GroupUserListActivity screen = TestSupport.open(GroupUserListActivity.class, TestSupport.nextScreen(list));
        assertEquals("Mary Miller", text(row(screen, R.id.rvGroupList, 0), R.id.txtGroupName));
        assertEquals("Victor Vance", text(row(screen, R.id.rvGroupList, 1), R.id.txtGroupName));
        // Joining from row 1 opens a meeting link that carries that member's agent number, 2, and
        // the intent is addressed to Chrome's package.
        row(screen, R.id.rvGroupList, 1).findViewById(R.id.txtJoinGroupMeeting).performClick();
        Intent tab = TestSupport.nextScreen(screen);
        assertEquals("https://www.service.example/meet/g1?agent=2", tab.getDataString());
        assertEquals("com.android.chrome", tab.getPackage());
    }

    @Test
    public void privateGroupMeetingOpensInTheMeetingWebView() {
        GroupListActivity list = groups();
        row(list, R.id.rvGroupList, 1).findViewById(R.id.txtJoinGroupMeeting).performClick();
        enterPassword("lead2");
        // After the password, the list starts the meeting screen. Its WebView loads the agent URL
        // with JavaScript enabled.
        GroupMeetingActivity screen = TestSupport.open(GroupMeetingActivity.class, TestSupport.opens(list, GroupMeetingActivity.class));
        WebView web = screen.findViewById(R.id.wvGroupMeeting);
        assertEquals("https://www.service.example/meet/g2?agent", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // the page redirects while it is still loading: the redirect is followed
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.service.example/meet/g2?agent", null);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.service.example/meet/g2/room");
        assertEquals("https://www.service.example/meet/g2/room", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void meetingGrantsCameraAndMicrophoneOnlyToTheMeetingsOrigin() {
        // The meeting screen is started directly, with only the groupAgentUrl extra set.
        Intent meeting = new Intent(TestSupport.context(), GroupMeetingActivity.class).putExtra("groupAgentUrl", "https://www.service.example/meet/g2?agent");
        GroupMeetingActivity screen = TestSupport.open(GroupMeetingActivity.class, meeting);
        WebView web = screen.findViewById(R.id.wvGroupMeeting);
        // A one-element array lets the local class record an outcome, and each request overwrites
        // the previous one.
        String[] granted = new String[1];
        // A minimal request for video capture from a chosen origin. It records grant or deny
        // together with the origin text.
        class Ask extends PermissionRequest {
            final Uri origin;
            Ask(String origin) { this.origin = Uri.parse(origin); }
            @Override public Uri getOrigin() { return origin; }
            @Override public String[] getResources() { return new String[] {RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { granted[0] = origin + " granted"; }
            @Override public void deny() { granted[0] = origin + " denied"; }
        }
        // Worked cases: the meeting URL's own scheme and host is granted, and a different host is
        // denied. The same host on port 8443 is denied too, so the port counts as part of the
        // origin.
        shadowOf(web).getWebChromeClient().onPermissionRequest(new Ask("https://www.service.example/"));
        assertEquals("https://www.service.example/ granted", granted[0]);
        shadowOf(web).getWebChromeClient().onPermissionRequest(new Ask("https://other.example/"));
        assertEquals("https://other.example/ denied", granted[0]);
        shadowOf(web).getWebChromeClient().onPermissionRequest(new Ask("https://www.service.example:8443/"));
        assertEquals("https://www.service.example:8443/ denied", granted[0]);
    }

    // ---------------------------------- group documents ----------------------------------

    /** The viewer intent the documents screen makes for a document of the public group (0: the reading plan). */
    private static Intent document(int position) {
        // Opens the public group's documents and checks two entries, with "Reading plan" first. It
        // then clicks the given row's control.
        GroupListActivity list = groups();
        row(list, R.id.rvGroupList, 0).findViewById(R.id.txtDocuments).performClick();
        GroupDocumentActivity screen = TestSupport.open(GroupDocumentActivity.class, TestSupport.nextScreen(list));
        assertEquals("Reading plan", text(row(screen, R.id.rvGroupDocument, 0), R.id.txtFileName));
        assertEquals(2, count(screen, R.id.rvGroupDocument));
        // On this screen the relShareFile control opens the viewer rather than sharing.
        row(screen, R.id.rvGroupDocument, position).findViewById(R.id.relShareFile).performClick();
        return TestSupport.opens(screen, FileViewerActivity.class);
    }

    @Test
    public void groupDocumentsAreListedAndATapOpensTheViewer() {
        Intent viewer = document(0);
        assertEquals("public", viewer.getStringExtra("groupType"));
        // The viewer receives the serialized ShareFile, and its fileUrl is the uploaded PDF.
        assertEquals("https://www.portal.example/uploads/plan.pdf",
                ((app.models.ShareFile) viewer.getSerializableExtra("shareFileListModel")).fileUrl);
    }

    @Test
    public void pdfDocumentIsDownloadedIntoTheViewAndSharedAsTheSavedFile() throws Exception {
        // Grants storage permission so the viewer can save the download under the external storage
        // directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileViewerActivity screen = TestSupport.open(FileViewerActivity.class, document(0));
        File pdf = saved("Reading plan.pdf");
        TestSupport.waitFor(() -> !screen.progressDialog.isShowing());
        // The bytes are read as ISO-8859-1 so that each byte maps to one character. A PDF must
        // begin with "%PDF".
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pdfView).getVisibility());
        // the view opened the saved file and handed it to pdfium, whose native part the JVM lacks
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("PDFView").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("PDFView").get(0).throwable instanceof UnsatisfiedLinkError);

        // Sharing sends the saved file through the app's provider authority with type
        // application/pdf. The URI ends in the saved file name.
        shadowOf(screen).clickMenuItem(R.id.menu_share_file);
        Intent share = TestSupport.shared(TestSupport.nextScreen(screen));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("application/pdf", share.getType());
        assertEquals("Reading plan.pdf", stream.getLastPathSegment());
        assertEquals("com.fenredor.androidapp.provider", stream.getAuthority());
    }

    @Test
    public void jpgDocumentIsShownInTheImageView() {
        // Position 1 is the JPG. The image view shows and the PDF view stays hidden, and no
        // storage permission is granted here.
        FileViewerActivity screen = TestSupport.open(FileViewerActivity.class, document(1));
        TestSupport.waitFor(() -> !screen.progressDialog.isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgGroupDocument).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.pdfView).getVisibility());
    }

    @Test
    public void jpgDocumentThatFailsToLoadReleasesTheScreen() {
        Intent viewer = document(1);
        app.models.ShareFile jpg = (app.models.ShareFile) viewer.getSerializableExtra("shareFileListModel");
        // The model's fileUrl is pointed at a removed upload and put back into the intent. Passing
        // needs the progress dialog to hide on the failure path too.
        jpg.fileUrl = "https://www.portal.example/uploads/removed.jpg";
        FileViewerActivity screen = TestSupport.open(FileViewerActivity.class, viewer.putExtra("shareFileListModel", jpg));
        TestSupport.waitFor(() -> !screen.progressDialog.isShowing());
    }

    @Test
    public void privateGroupDocumentsCannotBeShared() {
        // Only the group type is overridden to private on the same intent, and that alone removes
        // the share item.
        Intent viewer = document(0).putExtra("groupType", "private");
        FileViewerActivity screen = TestSupport.open(FileViewerActivity.class, viewer);
        assertNull(menuItem(screen, R.id.menu_share_file));
    }

    // ---------------------------------- sharing center ----------------------------------

    @Test
    public void sharingCenterBrowsesFoldersAndSharesAFileCountingTheShare() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShareFilesListActivity screen = TestSupport.open(ShareFilesListActivity.class, new Intent());
        // The root of the sharing center lists the Videos folder first. Clicking it loads that
        // folder's files, and the back control returns to the root files, where the flyer comes
        // first.
        View folder = row(screen, R.id.rvShareFolderList, 0);
        assertEquals("Videos", text(folder, R.id.txtFolderName));
        folder.performClick();
        TestSupport.waitFor(() -> !screen.progressDialog.isShowing());
        assertEquals("Hope for Today (video)", text(row(screen, R.id.rvShareFileList, 0), R.id.txtFileName));
        screen.findViewById(R.id.imgFolderBack).performClick();
        TestSupport.waitFor(() -> !screen.progressDialog.isShowing());
        View flyer = row(screen, R.id.rvShareFileList, 0);
        assertEquals("Seminar flyer", text(flyer, R.id.txtFileName));

        // The share count is read before sharing. After one share, the row shows one more, for
        // example 4 becomes 5.
        int before = Integer.parseInt(text(flyer, R.id.txtFileShareCount));
        flyer.findViewById(R.id.relShareFile).performClick();
        Intent share = TestSupport.shared(TestSupport.nextScreen(screen));
        assertEquals(String.valueOf(before + 1), text(row(screen, R.id.rvShareFileList, 0), R.id.txtFileShareCount));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("Seminar flyer.pdf", stream.getLastPathSegment());
        assertTrue(saved("Seminar flyer.pdf").length() > 0);

        // A fresh screen loads again and still shows the incremented count. So the count comes
        // from the load, not only from the row updated in place.
        ShareFilesListActivity again = TestSupport.open(ShareFilesListActivity.class, new Intent());
        assertEquals(String.valueOf(before + 1), text(row(again, R.id.rvShareFileList, 0), R.id.txtFileShareCount));
    }

    @Test
    public void sharingAYoutubeItemSharesItsWatchLinkAndOfflineOnlyTellsSo() {
        ShareFilesListActivity screen = TestSupport.open(ShareFilesListActivity.class, new Intent());
        row(screen, R.id.rvShareFolderList, 0).performClick();
        TestSupport.waitFor(() -> !screen.progressDialog.isShowing());
        // The first item in Videos shares its YouTube watch link.
        row(screen, R.id.rvShareFileList, 0).findViewById(R.id.relShareFile).performClick();
        String text = TestSupport.shared(TestSupport.nextScreen(screen)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("https://www.youtube.com/watch?v=M7lc1UVf-VE"));
        // an item with only its YouTube URL shares the id taken from that URL
        row(screen, R.id.rvShareFileList, 1).findViewById(R.id.relShareFile).performClick();
        text = TestSupport.shared(TestSupport.nextScreen(screen)).getStringExtra(Intent.EXTRA_TEXT);
        // Requiring the newline right after the id checks that nothing else from the stored URL
        // follows it in the text.
        assertTrue(text, text.contains("https://www.youtube.com/watch?v=aqz-KE-bpKQ\n"));

        // Offline, the share shows "No internet" and the progress dialog is not left showing.
        TestSupport.offline();
        row(screen, R.id.rvShareFileList, 0).findViewById(R.id.relShareFile).performClick();
        assertEquals("No internet", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void sharedVideosPlayInTheirScreens() {
        ShareFilesListActivity screen = TestSupport.open(ShareFilesListActivity.class, new Intent());
        // A thumbnail at the root opens the plain video player. Its VideoView gets the item's file
        // URL.
        row(screen, R.id.rvShareFileList, 0).findViewById(R.id.imgpdthumbnail).performClick();
        PlayNormalVideoActivity normal = TestSupport.open(PlayNormalVideoActivity.class, TestSupport.opens(screen, PlayNormalVideoActivity.class));
        assertEquals("https://www.portal.example/uploads/plan.pdf", shadowOf((VideoView) normal.findViewById(R.id.videoView)).getVideoURIString());

        row(screen, R.id.rvShareFolderList, 0).performClick();
        TestSupport.waitFor(() -> !screen.progressDialog.isShowing());
        row(screen, R.id.rvShareFileList, 0).findViewById(R.id.imgpdthumbnail).performClick();
        // A thumbnail in Videos starts the YouTube player with the item's id as youtube_id.
        Intent youtube = TestSupport.nextScreen(screen);
        assertEquals("M7lc1UVf-VE", youtube.getStringExtra("youtube_id"));
        PlayVideoActivity player = TestSupport.open(PlayVideoActivity.class, youtube);
        View playerView = player.findViewById(R.id.youtubePlayerView);
        playerReady(playerView);
        // Only once the page reports ready does the player load the id through a loadVideo script
        // call.
        assertTrue(shadowOf(findWebView(playerView)).getLastLoadedUrl().startsWith("javascript:loadVideo('M7lc1UVf-VE'"));
        // Fullscreen asks for landscape orientation and hides the toolbar.
        playerView.findViewById(com.pierfrancescosoffritti.androidyoutubeplayer.R.id.fullscreen_button).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(View.GONE, player.findViewById(R.id.toolbar).getVisibility());

        // The web video screen is opened directly with bovi_video_url and loads that URL as it
        // stands.
        Intent web = new Intent(screen, WebviewVideoActivity.class).putExtra("bovi_video_url", "https://www.media-hub.example/watch/2");
        WebviewVideoActivity page = TestSupport.open(WebviewVideoActivity.class, web);
        assertEquals("https://www.media-hub.example/watch/2", shadowOf((WebView) page.findViewById(R.id.wvVideo)).getLastLoadedUrl());
    }

    @Test
    public void uploadMenuOpensTheUploadPageButNotForVisitors() {
        ShareFilesListActivity screen = TestSupport.open(ShareFilesListActivity.class, new Intent());
        shadowOf(screen).clickMenuItem(R.id.menu_upload_file);
        // For a member, the upload item opens the upload page with bsm_id=1.
        assertEquals("https://www.uploads.example/upload-video?bsm_id=1", TestSupport.nextScreen(screen).getDataString());

        // The user type is read when a screen is opened. The earlier member screen keeps its
        // upload item, while the screen opened as visitor has none.
        TestSupport.store("login_user_type", "visitor");
        ShareFilesListActivity visitor = TestSupport.open(ShareFilesListActivity.class, new Intent());
        assertNotNull(menuItem(screen, R.id.menu_upload_file));
        assertNull(menuItem(visitor, R.id.menu_upload_file));
    }

    // ---------------------------------- videos ----------------------------------

    @Test
    public void videoListShowsVideosAndLoadsMoreOnceOnScroll() {
        VideoListActivity screen = TestSupport.open(VideoListActivity.class, new Intent());
        // The newest video comes first, with its title and duration.
        View newest = row(screen, R.id.rvCmCenterReport, 0);
        assertEquals("Hope for Today", text(newest, R.id.txtVideoTitle));
        assertEquals("45:00", text(newest, R.id.txtVideoDuration));
        assertEquals(2, count(screen, R.id.rvCmCenterReport));

        // Clears the log, so only the requests that follow the scrolls are counted.
        ShadowLog.clear();
        RecyclerView list = screen.findViewById(R.id.rvCmCenterReport);
        // Two scrolls in a row ask for more. The test counts logged request URLs ending in
        // &latest_offset=1 and expects exactly one, so the second scroll does not request that
        // page again.
        list.scrollBy(0, 10);
        list.scrollBy(0, 10);
        TestSupport.waitFor(() -> !screen.loadingDialog.isShowing());
        long pages = ShadowLog.getLogsForTag("strVideoList").stream().filter(l -> l.msg.endsWith("&latest_offset=1")).count();
        assertEquals(1, pages);
        // The count stays 2, so the next page added no items.
        assertEquals(2, count(screen, R.id.rvCmCenterReport));
    }

    /** The preview intent the video list makes for its newest video. */
    private static Intent newestVideo() {
        VideoListActivity list = TestSupport.open(VideoListActivity.class, new Intent());
        // Clicking the newest row starts the preview screen, and its intent is returned for the
        // tests to open or change.
        row(list, R.id.rvCmCenterReport, 0).performClick();
        return TestSupport.opens(list, VideoPreviewActivity.class);
    }

    @Test
    public void videoPreviewPlaysTheVideoAndSharesItsLink() {
        VideoPreviewActivity screen = TestSupport.open(VideoPreviewActivity.class, newestVideo());
        assertEquals("Hope for Today", ((TextView) screen.findViewById(R.id.txtVideoTitle)).getText().toString());
        View playerView = screen.findViewById(R.id.youtubePlayerView);
        playerReady(playerView);
        // After the ready reports, the preview loads the newest video's id into the player page.
        assertTrue(shadowOf(findWebView(playerView)).getLastLoadedUrl().startsWith("javascript:loadVideo('hV2b'"));

        shadowOf(screen).clickMenuItem(R.id.menu_share_file);
        Intent share = TestSupport.shared(TestSupport.nextScreen(screen));
        // The shared text is only the video's watch link, with no title added.
        assertEquals("https://www.media-hub.example/watch/2", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void videoShareRefusedOrOfflineShowsTheMessage() {
        // Replacing strSessionId with "expired" gets the share refused. The refusal shows as a
        // toast and no share screen starts.
        Intent preview = newestVideo().putExtra("strSessionId", "expired");
        VideoPreviewActivity screen = TestSupport.open(VideoPreviewActivity.class, preview);
        shadowOf(screen).clickMenuItem(R.id.menu_share_file);
        waitForToast("Unknown video or session");
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Offline, the share toasts at once, so no wait is needed.
        TestSupport.offline();
        shadowOf(screen).clickMenuItem(R.id.menu_share_file);
        assertEquals("No internet", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------- offline ----------------------------------

    @Test
    public void listScreensOfflineShowTheNoInternetMessage() {
        // Every list screen checks the network when it opens and toasts. The first check compares
        // with the app's string resource, the later ones with the stored text.
        TestSupport.offline();
        TestSupport.open(GroupListActivity.class, new Intent());
        assertEquals(TestSupport.context().getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        TestSupport.open(GroupUserListActivity.class, new Intent().putExtra("groupid", 1));
        assertEquals("No internet", ShadowToast.getTextOfLatestToast());
        // Clears the recorded toast, so the next assertion reads a toast raised by the screen
        // opened after it.
        ShadowToast.reset();
        TestSupport.open(GroupDocumentActivity.class, new Intent().putExtra("groupid", 1));
        assertEquals("No internet", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        TestSupport.open(ShareFilesListActivity.class, new Intent());
        assertEquals("No internet", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        TestSupport.open(VideoListActivity.class, new Intent());
        assertEquals("No internet", ShadowToast.getTextOfLatestToast());
    }
}
