/*
 * Shows a group meeting page in a WebView, loading the URL passed in the groupAgentUrl extra.
 * onCreate reads the extra, sets up the toolbar and a non-cancelable loading dialog, and
 * configures the WebView for JavaScript, DOM storage, a wide viewport and zoom. It then installs
 * two clients: a WebChromeClient that grants permission requests only to the meeting's own origin,
 * and a WebViewClient that shows the dialog while pages load and keeps links inside the view.
 * isMeetingOrigin compares each origin with agentUrl, so that field must hold the loaded URL
 * before any request arrives.
 */
package com.fenredor.androidapp.Activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ui.util.AppHelper;

import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

public class GroupMeetingActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public LoadingDialog progressDialog;
    public WebView wvGroupMeeting;
    public AppHelper api;
    /**
     * Stays empty if there are no extras. getString returns null when the key is absent, and
     * isMeetingOrigin then matches nothing.
     */
    public String agentUrl = "";

    public void setupToolbar(){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        TextView txtToolbarTitle = (TextView)toolbar.findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(PreferenceManager.getDefaultSharedPreferences(api.context).getString("meeting", ""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupmeeting);
        ActivityBinder.bind(GroupMeetingActivity.this);

        api = new AppHelper(GroupMeetingActivity.this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            agentUrl = extras.getString("groupAgentUrl");
        }
        Log.e("strSelectedAgentUrl", agentUrl + "_");

        setupToolbar();

        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        progressDialog.setCancelable(false);

        wvGroupMeeting = (WebView) findViewById(R.id.wvGroupMeeting);
        wvGroupMeeting = (WebView) findViewById(R.id.wvGroupMeeting);
        wvGroupMeeting.setClickable(true);
        wvGroupMeeting.setFocusableInTouchMode(true);
        final WebSettings settings = wvGroupMeeting.getSettings();
        settings.setJavaScriptEnabled(true);
        // A scale of 1 percent together with the wide viewport opens the page fully zoomed out to
        // its layout width.
        wvGroupMeeting.setInitialScale(1);
        wvGroupMeeting.getSettings().setJavaScriptEnabled(true);
        wvGroupMeeting.getSettings().setUseWideViewPort(true);
        wvGroupMeeting.getSettings().setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setDomStorageEnabled(true);

        wvGroupMeeting.getSettings().setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2049.0 Safari/537.36");

        // Lets page media start without a tap, so audio or video can play as soon as the page
        // loads.
        settings.setMediaPlaybackRequiresUserGesture(false);

        wvGroupMeeting.requestFocus();
        wvGroupMeeting.requestFocusFromTouch();

        wvGroupMeeting.setWebChromeClient(new WebChromeClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Grants every requested resource, such as camera or microphone, only when the
                // scheme, host and port match agentUrl. All other origins are denied.
                if (isMeetingOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });

        wvGroupMeeting.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The dialog is shown when a page starts and hidden when it finishes. The
                // isShowing checks keep redirects from showing it or dismissing it twice.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("MyCurrentUrl", url);
                // The spinner is shown only when none is already showing; the URL is loaded
                // either way. Returning true always stops the WebView's own loading.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                view.loadUrl(url);
                return true;
            }
        });

        wvGroupMeeting.loadUrl(agentUrl);
    }

    /**
     * An origin that omits its port reports -1 from getPort. It therefore matches only an agentUrl
     * that also omits its port, even when both imply the scheme's default port.
     */
    private boolean isMeetingOrigin(Uri origin) {
        if (origin == null || agentUrl == null) {
            return false;
        }
        Uri meeting = Uri.parse(agentUrl);
        return origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(meeting.getScheme())
                && origin.getHost() != null && origin.getHost().equalsIgnoreCase(meeting.getHost())
                && origin.getPort() == meeting.getPort();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Plays the slide-out-right exit, the reverse of the transition GroupListActivity uses to
        // open this screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
