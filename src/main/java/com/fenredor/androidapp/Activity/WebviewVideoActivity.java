/*
 * Opens the address passed in the "bovi_video_url" extra in a WebView, with JavaScript and DOM
 * storage enabled and media allowed to play without a user gesture. A WebViewClient shows the
 * loading dialog when a page starts and dismisses it when the page finishes, and both are guarded
 * by isShowing checks. Back navigation, from the button or the toolbar home arrow, finishes the
 * screen with a slide animation.
 */
package com.fenredor.androidapp.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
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

/**
 * Plays a shared file's video page in a WebView.
 */
public class WebviewVideoActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public LoadingDialog progressDialog;
    public WebView wvVideo;
    public AppHelper helper;
    /**
     * Empty by default; an extras bundle without the key makes getString store null here.
     */
    public String videoUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviewvideo);
        ActivityBinder.bind(this);
        helper = new AppHelper(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoUrl = extras.getString("bovi_video_url");
        }

        setupToolbar();

        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        // Non-cancelable, so only onPageFinished closes the dialog once a page load has started.
        progressDialog.setCancelable(false);

        wvVideo = (WebView) findViewById(R.id.wvVideo);
        WebSettings settings = wvVideo.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets the page start video playback without the user tapping first.
        settings.setMediaPlaybackRequiresUserGesture(false);
        wvVideo.setWebChromeClient(new WebChromeClient());
        wvVideo.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // onPageStarted can fire more than once for one load, for example on redirects, so
                // the check stops a second show.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The guard makes a finish without a matching start, or a repeated finish, a
                // no-op.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        // Loading happens after both clients are attached, so the first page's start and finish
        // callbacks drive the dialog.
        wvVideo.loadUrl(videoUrl);
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView txtToolbarTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("video", ""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes through onBackPressed, so it gets the same slide animation as the
        // back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
}
