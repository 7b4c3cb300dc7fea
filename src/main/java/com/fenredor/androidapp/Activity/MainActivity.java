/*
 * Builds the home screen of the event app. onCreate picks a layout from the stored login user type
 * and fills the tile labels from default shared preferences. It wires each tile to open another
 * screen, asks Play for an immediate update, and starts two background fetches when appHelper
 * reports a network. FetchUrlsTask fills interactOptions, which showInteractDialog shows as a
 * two-column grid whose items open links in a custom tab. FetchAnnouncementsTask fills
 * announcements, and the first entry is passed to the announcement list screen. Tiles read these
 * shared lists when tapped, so they show whatever has loaded by then.
 */
package com.fenredor.androidapp.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.MainGroupClickListener;
import app.listeners.MainShareFilesClickListener;
import app.listeners.OpenCmCenterListener;
import app.model.Announcement;
import app.model.InteractOption;
import app.ui.adapter.InteractAdapter;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.hamedtaherpour.floatinglayout.FloatingLayout;
import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Labels looked up in onCreate. Most get their text from preference keys rather than string
     * resources, so a key that was never stored leaves the label blank.
     */
    public TextView eventNameLabel, shareText, groupsLabel, studyText, prayerRequestText, speakerText, topicText, myDecisionText, feedbackLabel, socialMediaLabel, eventUpdateLabel, contactLabel,
    myProfileLabel, changeEventLabel;
    /**
     * Tile layouts looked up in onCreate. groupsLayout and shareLayout are assigned for every
     * user, but they get click listeners only when the user type is not visitor.
     */
    public LinearLayout topicLayout, watchLiveLayout, groupsLayout, shareLayout, speakerListLayout, myDecisionLayout, announcementLayout, cmCenterLayout, prayerRequestLayout, contactLayout,
    askQuestionLayout, myProfileLayout, studyLayout;
    public RelativeLayout changeEventLayout;
    /**
     * Created in onCreate with a primary-coloured drawable and made non-cancelable. FetchUrlsTask
     * shows it before its request and dismisses it afterwards.
     */
    public LoadingDialog progressDialog;
    public AppHelper appHelper;

    /**
     * Created in onCreate and reused by onResume. The lifecycle runs onCreate before onResume, so
     * the field is set by the time onResume reads it.
     */
    public AppUpdateManager appUpdateManager;
    /**
     * The same request code is passed to both startUpdateFlowForResult calls, so both update flows
     * report back under one code.
     */
    public int requestCode = 1;

    /**
     * Shared between FetchUrlsTask, which clears and refills it, and showInteractDialog, whose
     * adapter and click handler index it by the clicked position.
     */
    public ArrayList<InteractOption> interactOptions = new ArrayList<InteractOption>();
    /**
     * Replaced as a whole in FetchAnnouncementsTask.onPostExecute. It stays empty when there is no
     * network, so the announcement tile then opens its screen without extras.
     */
    public ArrayList<Announcement> announcements = new ArrayList<Announcement>();

    /**
     * Adds a three-argument onItemClick to the adapter's listener type. showInteractDialog assigns
     * an instance to the adapter's itemListener, and its handler uses only the position.
     */
    public interface MenuItemListener extends InteractAdapter.InteractListener {
        void onItemClick(int position, View v, int result);
    }

    @Override
    public void onBackPressed() {
        // Back no longer leaves directly: a confirmation dialog is shown, titled and worded from
        // the "exit_app" and "exit_app_desc" preferences. Any exception while building it is only
        // printed, and back then does nothing.
        try {
            AlertDialog.Builder exitDialog = new AlertDialog.Builder(MainActivity.this);
            String exitTitle=PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("exit_app", "");
            exitDialog.setTitle(exitTitle).setMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("exit_app_desc", ""));
            exitDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    //close floating widget if open
                    FloatingLayout floatingWidget=TopicListActivity.floatingWidget;
                    if (floatingWidget != null) {
                        // The widget is closed only when it is showing, and is left alone
                        // otherwise.
                        if (floatingWidget.isShow()) {
                            floatingWidget.close();
                        }
                    } else {
                        Log.e("floatingLayout", "is nulll");
                    }
                    // Finishing removes this screen, and the HOME intent with NEW_TASK brings the
                    // launcher forward. Without that intent, the system would show whatever
                    // activity lies below this one in the task.
                    MainActivity.this.finish();
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            exitDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            exitDialog.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created first because its context backs every preference read below, including the
        // layout choice on the next line.
        appHelper=new AppHelper(MainActivity.this);


        // The comparison ignores case, so "visitor" or "Visitor" picks activity_main_visitor. Any
        // other value, including the empty default when nothing is stored, picks activity_main.
        int layoutId = (PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("login_user_type", "").equalsIgnoreCase("visitor")) ? R.layout.activity_main_visitor : R.layout.activity_main;
        setContentView(layoutId);
        ActivityBinder.bind(MainActivity.this);

        // Only Resources.NotFoundException is caught here, as getColor can throw it for a missing
        // colour. When it is thrown, the remaining lookups and label texts in this block are
        // skipped.
        try {
            progressDialog = new LoadingDialog(MainActivity.this);
            ProgressDrawable drawable = new ProgressDrawable(MainActivity.this);
            // A one-element array, so the progress drawable animates in the primary colour alone.
            int[] colors = { getResources().getColor(R.color.colorPrimary) };
            drawable.setColors(colors);
            progressDialog.progressDrawable = drawable;
            // Not cancelable, so back cannot close it. It closes only when FetchUrlsTask reaches
            // onPostExecute.
            progressDialog.setCancelable(false);


            eventNameLabel=(TextView)findViewById(R.id.txtHomeEventName);
            // Shows the name stored for the selected event, or an empty label when none is stored.
            eventNameLabel.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("selected_event_name", ""));

            topicLayout=(LinearLayout)findViewById(R.id.lvTopic);
            watchLiveLayout=(LinearLayout)findViewById(R.id.lvWatchLive);
            prayerRequestLayout=(LinearLayout)findViewById(R.id.lvPrayerRequest);
            contactLayout=(LinearLayout)findViewById(R.id.lvContact);
            askQuestionLayout=(LinearLayout)findViewById(R.id.lvAskQuestion);
            speakerListLayout=(LinearLayout)findViewById(R.id.lvSpeakerList);
            myDecisionLayout=(LinearLayout)findViewById(R.id.lvMyDecision);
            announcementLayout=(LinearLayout)findViewById(R.id.lvAnnoucement);
            myProfileLayout=(LinearLayout)findViewById(R.id.lvMyProfile);
            changeEventLayout=(RelativeLayout)findViewById(R.id.relChangeEvent);
            studyLayout=(LinearLayout)findViewById(R.id.lvStudy);
            // The CM activity and CM center texts and the activity tile are locals, because only
            // onCreate touches them.
            LinearLayout cmActivityLayout = (LinearLayout) findViewById(R.id.lvCMActivity);
            cmCenterLayout=(LinearLayout)findViewById(R.id.lvCMCenter);
            TextView cmActivityText = (TextView) findViewById(R.id.txtCMActivity);
            TextView cmCenterText = (TextView) findViewById(R.id.txtCmCenter);


            //labels
            shareText=(TextView)findViewById(R.id.txtShare);
            groupsLabel=(TextView)findViewById(R.id.txtGroup);
            studyText=(TextView)findViewById(R.id.txtStudy);
            prayerRequestText=(TextView)findViewById(R.id.txtPreyerRequest);
            speakerText=(TextView)findViewById(R.id.txtSpeaker);
            topicText=(TextView)findViewById(R.id.txtTopic);
            myDecisionText=(TextView)findViewById(R.id.txtMyDecision);
            feedbackLabel=(TextView)findViewById(R.id.txtFeedback);
            socialMediaLabel=(TextView)findViewById(R.id.txtSocialMedia);
            eventUpdateLabel=(TextView)findViewById(R.id.txtEventUpdate);
            contactLabel=(TextView)findViewById(R.id.txtContact);
            myProfileLabel=(TextView)findViewById(R.id.txtMyProfile);
            changeEventLabel=(TextView)findViewById(R.id.txtChangeEvent);


            //localization
            studyText.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("study", ""));
            prayerRequestText.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("prayerrequest", ""));
            speakerText.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("speaker", ""));
            topicText.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("topics", ""));
            myDecisionText.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("mydecision", ""));
            feedbackLabel.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("feedback", ""));
            socialMediaLabel.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("social_media", ""));
            eventUpdateLabel.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("event_updates", ""));
            contactLabel.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("contact", ""));
            myProfileLabel.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("myprofile", ""));
            changeEventLabel.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("changeevent", ""));
            cmActivityText.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("cm_activity", ""));
            cmCenterText.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("cm_center", ""));

            // The CM activity tile is wired for every user type, while the CM center tile below is
            // wired only for non-visitors.
            cmActivityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, CMActivity_Activity.class);
                    MainActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });

            groupsLayout=(LinearLayout)findViewById(R.id.lvGroups);
            shareLayout=(LinearLayout)findViewById(R.id.lvShare);

            //groups, share and CM center are only wired up for non-visitors
            if(!PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("login_user_type", "").equalsIgnoreCase("visitor")){

                // These two labels are set only in this branch, so in the visitor layout they keep
                // whatever text the layout gives them.
                shareText.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("sharenew", ""));
                groupsLabel.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("groups", ""));

                // Each listener receives this activity. In the visitor case the three tiles get no
                // listener, so tapping them does nothing.
                groupsLayout.setOnClickListener(new MainGroupClickListener(MainActivity.this));
                shareLayout.setOnClickListener(new MainShareFilesClickListener(MainActivity.this));
                cmCenterLayout.setOnClickListener(new OpenCmCenterListener(MainActivity.this));

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        //check for updates
        appUpdateManager = AppUpdateManagerFactory.create(MainActivity.this);
        // The lookup completes asynchronously. The raw OnSuccessListener delivers its result as
        // Object, hence the cast inside.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object result) {
                AppUpdateInfo appUpdateInfo = (AppUpdateInfo) result;
                // UPDATE_AVAILABLE is the one status this check acts on; only
                // then is the update flow started.
                boolean updateAvailable = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE;
                if (updateAvailable) {
                    // The flow is started only when the info allows an IMMEDIATE update,
                    // the same type passed to the start call below.
                    boolean isUpdateAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE));
                    if (isUpdateAllowed) {
                        try {
                            // An IMMEDIATE flow hands the screen to Play's blocking update UI, and
                            // the outcome is reported back to this activity under requestCode. A
                            // failure to send the intent is only printed.
                            appUpdateManager.startUpdateFlowForResult(
                                    appUpdateInfo,
                                    AppUpdateType.IMMEDIATE,
                                    MainActivity.this,
                                    requestCode);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });

        // Both fetches start only when appHelper reports a network. Otherwise the "no_internet"
        // message is shown and both lists stay empty, so the interact dialog has no options and
        // the announcement tile sends no extras.
        if (appHelper.isNetworkAvailable()) {
            FetchUrlsTask fetchTask=new FetchUrlsTask();
            fetchTask.execute();
            // Runs alongside FetchUrlsTask without the progress dialog; only the URL task shows
            // and dismisses it.
            new FetchAnnouncementsTask().execute();
        }
        else {
            appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_internet", ""));
        }

//Button Listeners
        topicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TopicListActivity.class);
                MainActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        watchLiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the static openInteractDialog, which only calls showInteractDialog
                // on the given activity.
                openInteractDialog(MainActivity.this);
            }
        });

        prayerRequestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, PrayerRequestActivity.class);
                MainActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        askQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SurveyListActivity.class);
                MainActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ContactActivity.class);
                MainActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        speakerListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The speaker tile starts PrayerListActivity.
                Intent intent = new Intent(MainActivity.this, PrayerListActivity.class);
                MainActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        myDecisionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MyDecisionTopicActivity.class);
                MainActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        announcementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AnnoucementListActivity.class);
                // Only the first announcement is passed, under "annTitle" and "annDesc". With an
                // empty list the intent carries no extras.
                if (announcements.size() > 0) {
                    intent.putExtra("annTitle", announcements.get(0).title);
                    intent.putExtra("annDesc", announcements.get(0).description);
                }
                MainActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        myProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MyProfileActivity.class);
                MainActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                // Unlike the other tiles, this one also finishes the home screen, so it is not
                // left in the back stack beneath the profile screen.
                finish();

            }
        });

        changeEventLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, EventListActivity.class);
                MainActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        studyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, StudyListActivity.class);
                MainActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


    }

    /**
     * Inflates dialog_interact_options and lists interactOptions in a two-column grid, with the
     * instruction text taken from the "interecton" preference. An item tap dismisses the dialog
     * and either opens that item's url in a custom tab or shows the "no_link" message.
     */
    public final void showInteractDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_interact_options, null);
        dialogBuilder.setView(dialogView);

        // show() returns the created dialog. It is kept final so the item handler and the close
        // button can both dismiss it.
        final AlertDialog dialog = dialogBuilder.show();

        RecyclerView interactionList = (RecyclerView) dialogView.findViewById(R.id.rvInteractWithUsList);
        TextView instructionsLabel = (TextView) dialogView. findViewById(R.id.txtinstruction);

        instructionsLabel.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("interecton", ""));

        // A span count of 2 lays out the options two per row; for example, five options fill three
        // rows with one cell left empty.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        interactionList.setLayoutManager(manager);
        // Declares that content changes do not resize the RecyclerView, which lets it skip a full
        // relayout when items change.
        interactionList.setHasFixedSize(true);

        InteractAdapter interactAdapter = new InteractAdapter(MainActivity.this, interactOptions);
        interactionList.setAdapter(interactAdapter);

        interactAdapter.itemListener = new MenuItemListener() {
            @Override
            public void onItemClick(int position, View v, int result) {
                try {
                    // The dialog is dismissed before the item is looked up. Any exception from the
                    // lookup or the launch is only printed, so the tap then just closes the
                    // dialog.
                    dialog.dismiss();
                    InteractOption item = interactOptions.get(position);

                    // A non-empty url opens in a custom tab; an empty url shows the "no_link"
                    // message instead.
                    if(!item.url.isEmpty()){
                        //open in chrome custom tabs
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        builder.setToolbarColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));

                        CustomTabsIntent customTabsIntent = builder.build();
                        // Pinning the intent to the Chrome package means launchUrl throws when
                        // Chrome is absent. The catch below only prints that exception.
                        customTabsIntent.intent.setPackage("com.android.chrome");
                        customTabsIntent.launchUrl(MainActivity.this, Uri.parse(item.url));
                    } else {
                        appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_link", ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };

        // The close icon dismisses the same dialog instance that the item handler closes.
        ImageView closeBtn = (ImageView) dialogView. findViewById(R.id.imgCloseDialog);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A static entry point that takes the activity explicitly; the watch-live tile calls it with
     * this activity.
     */
    public static void openInteractDialog(MainActivity activity) {
        activity.showInteractDialog();
    }

    //resume an update that is already in progress
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate. That onCreate check acts
        // only on UPDATE_AVAILABLE and this one only on an in-progress update, so one status never
        // triggers both.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object result) {
                AppUpdateInfo appUpdateInfo = (AppUpdateInfo) result;
                // DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS is checked on every resume so an update flow that was already
                // running is started again after the user comes back.
                boolean updateInProgress = appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
                if (updateInProgress) {
                    try {
                        // The flow is restarted as IMMEDIATE, the same type that onCreate starts.
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.IMMEDIATE,
                                MainActivity.this,
                                requestCode);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Loads the interaction options for the selected event. onPreExecute clears the list and shows
     * progress, doInBackground requests and parses the JSON on a worker thread, and onPostExecute
     * dismisses progress and reports a failed request. The String result is always null.
     */
    public class FetchUrlsTask extends AsyncTask<String, Void, String> {
        /**
         * Holds the URL built in doInBackground, which appends the value stored under
         * "selected_event_id".
         */
        public String requestUrl = "";
        /**
         * Starts at 0. It takes the server's "success" value once parsed, or -1 when the request
         * or read throws. Only -1 makes onPostExecute show the no-internet message.
         */
        public int successCode;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            //clear first the list then download
            interactOptions.clear();
            progressDialog.show();

        }

        @Override
        public String doInBackground(String... args) {
            try {
                // The event id is appended as read; if no event is selected, the request goes to
                // the base path with whatever getPreference returns.
                requestUrl = "https://www.eventportal.example/api/urls/" + appHelper.getPreference("selected_event_id");

                InputStream content = null;
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet(requestUrl);
                    HttpResponse httpResponse = client.execute(httpGet);
                    content = httpResponse.getEntity().getContent();

                    String response = AppHelper.readStream(content);

                    try {
                        // The body must be a JSON object with an integer "success", and only 1
                        // leads to reading "data". For example,
                        // {"success":1,"data":[{"name":"A","icon":"i","url":"u"}]} adds one
                        // option.
                        JSONObject json = new JSONObject(response);
                        successCode = json.getInt("success");
                        if (successCode == 1) {
                            JSONArray data = json.getJSONArray("data");

                            if (data != null) {

                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject row = data.getJSONObject(i);
                                    InteractOption item = new InteractOption();
                                    // "name", "icon" and "url" are required. A row missing one
                                    // throws into the catch below, which ends the loop with the
                                    // earlier rows already added.
                                    item.name= row.getString("name");
                                    item.icon= row.getString("icon");
                                    item.url= row.getString("url");
                                    if(row.has("youtube_id")) {
                                        if(!row.isNull("youtube_id")) {
                                            String youtubeId = row.getString("youtube_id");
                                        }
                                    }

                                    interactOptions.add(item);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    content.close();

                } catch (Exception e) {
                // Error occured while fetching url source code
                String msg = "Error occured: "+ e.toString();
                // This -1 is what onPostExecute checks before showing the "no_internet" message.
                successCode = -1;
                }

            } catch (Exception e) {
                getResources().getString(R.string.app_name);
            }
            // Callers read successCode and interactOptions rather than this return value.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed whether the fetch succeeded or failed, because
            // every error is caught inside doInBackground; a failed request also shows the
            // no-internet message.
            progressDialog.dismiss();
            if (successCode == -1)
                appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_internet", ""));
        }
    }

    /**
     * Loads the selected event's announcements; the announcement tile opens the first one.
     */
    public class FetchAnnouncementsTask extends AsyncTask<String, Void, String> {
        /**
         * Filled on the worker thread and copied into announcements in onPostExecute, so the
         * shared list is changed only on the main thread.
         */
        public ArrayList<Announcement> loaded = new ArrayList<Announcement>();

        @Override
        public String doInBackground(String... args) {
            try {
                // The selected event id is sent as the event_id query parameter.
                HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpGet("https://www.eventportal.example/api/v1/getannouncement?event_id=" + appHelper.getPreference("selected_event_id")));
                InputStream content = httpResponse.getEntity().getContent();
                JSONObject json = new JSONObject(AppHelper.readStream(content));
                content.close();
                // Only a "success" of 1 reads rows. Any exception from the network, JSON or a row
                // lacking "title" or "description" is printed, and rows parsed before it stay in
                // loaded.
                if (json.getInt("success") == 1) {
                    JSONArray data = json.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        Announcement announcement = new Announcement();
                        announcement.title = data.getJSONObject(i).getString("title");
                        announcement.description = data.getJSONObject(i).getString("description");
                        loaded.add(announcement);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Clearing first means the list is replaced rather than appended to. A fetch that
            // loaded nothing leaves announcements empty.
            announcements.clear();
            announcements.addAll(loaded);
        }
    }


}
