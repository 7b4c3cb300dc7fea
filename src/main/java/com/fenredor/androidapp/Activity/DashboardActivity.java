/*
 * Runs a home screen that sends taps on its tiles to other screens, to a help-desk Custom Tab or
 * to an organization-id dialog, and lets the user pick an event and open that event's dashboard.
 * onCreate binds the views and fills most labels from strings kept in default shared preferences.
 * It hides four tiles for the "visitor" user type and, when the network is up, starts two
 * background tasks: one loads the shared events list and one loads link options into urlItems.
 * Picking an event saves its id, name and organization id through helper. openEventDashboard then
 * posts the user and event ids and opens EventDashboardActivity only when the reply reports
 * success 1.
 */
package com.fenredor.androidapp.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.EventAdapter;
import app.listeners.DashboardErrorListener;
import app.listeners.DashboardRequest;
import app.listeners.DashboardResponseListener;
import app.models.Event;
import app.model.InteractOption;
import app.ui.util.AppHelper;
import com.fenredor.androidapp.Utils.VolleyProvider;
import app.common.UiHelper;
import common.ui.screen.setup.ActivityBinder;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenredor.androidapp.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {
    public RelativeLayout eventRootLayout;
    /**
     * The tile containers. onCreate registers this activity as the click listener of each one, so
     * every tap is routed through onClick by view id.
     */
    public LinearLayout videosLayout, communitiesLayout, howtosLayout, notificationLayout,organizationLayout,bibleStudyLayout,myImpactLayout,myProfileLayout;
    /**
     * The shared progress dialog. It is created in onCreate, so showOrganizationDialog and both
     * fetch tasks must only run after onCreate has set it.
     */
    public LoadingDialog progressDialog;
    /**
     * FetchUrlsTask clears this list on the main thread, then adds to it from its worker thread.
     */
    public ArrayList<InteractOption> urlItems = new ArrayList<>();
    public TextView eventNameText,settingLineText,loginUserNameText,welcomeUserText,chooseEventText,watchLearnText,inspirationText,videoText,communitiesText,howTosText,
    notificationText,myImpactText,bibleStudiesText,organizationText,myProfileText;
    /**
     * FetchEventsTask clears this list before its request and refills it in onPostExecute.
     * showEventSelector builds its adapter over this same list, and the more-options image opens
     * the selector only while it is non-empty.
     */
    public ArrayList<Event> events = new ArrayList<>();
    public EventAdapter adapter;
    public int selectedIndex = 0;
    public ImageView moreEventOptionImage;
    public LinearLayoutManager layoutManager;
    public AppHelper helper;
    public int successCode;
    /**
     * Builds a title-less dialog. The close layout comes from UiHelper.findInflatedView, given the
     * dialog, a soft-input mode and the layout and view ids. The other views are then looked up on
     * the dialog itself, so they must exist in that same layout.
     */
    public void showOrganizationDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout closeLayout= (RelativeLayout) UiHelper.findInflatedView(dialog, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN, R.layout.dialog_enter_password, R.id.relCloseDialog);
        TextView tvDialogTitle = (TextView)dialog.findViewById(R.id.tvDialogTitle);
        EditText orgIdField = (EditText) dialog.findViewById(R.id.edtEnterPassword);
        TextView txtSumitDetails = dialog.findViewById(R.id.txtSumitDetails);
        UiHelper.setLocalizedText(this.helper.context, "enter_org_id", "", tvDialogTitle);
        // The button label is read from the "submit" preference key. When the key is absent, the
        // empty default leaves the button with no text.
        txtSumitDetails.setText(PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("submit", ""));


        txtSumitDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is taken exactly as typed, with no trimming, so a value made only of
                // spaces passes the emptiness check below.
                String organizationUid = orgIdField.getText().toString();
                if (!organizationUid.isEmpty()) {
                    if(helper.isNetworkAvailable()){
                        // The dialog closes only after the id is non-empty and the network check
                        // passes, so either failure leaves it open for another try.
                        dialog.dismiss();
                        if (helper.isNetworkAvailable()) {
                            // Hiding progressDialog afterwards is left to the response and error
                            // listeners built with this activity.
                            progressDialog.show();
                            RequestQueue queue = VolleyProvider.getInstance(DashboardActivity.this).getRequestQueue();
                            DashboardErrorListener errorListener = new DashboardErrorListener(DashboardActivity.this);
                            // Uri.encode keeps characters such as spaces or '&' inside the query
                            // value; for example "a b&c" is sent as "a%20b%26c".
                            String url = "https://www.app-service.example/api/" + "validate-organizationid?organization_uid="+Uri.encode(organizationUid);
                            queue.add(new DashboardRequest(DashboardActivity.this, url, null, new DashboardResponseListener(DashboardActivity.this), errorListener));
                        } else {
                            helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("nonetwork", ""));
                        }
                    }else {
                        helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("no_internet", ""));
                    }
                }else{
                    helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("enter_valid_org_id", ""));
                }
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    /**
     * Each call inflates a fresh view, builds a new adapter over the shared events list and
     * replaces the adapter and layoutManager fields. builder.show() both creates and displays the
     * dialog, and its return value is kept so that both click handlers can dismiss it.
     */
    public final void showEventSelector() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_select_event, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.show();
        RecyclerView rvEvents= (RecyclerView) dialogView.findViewById(R.id.rvEventList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvEvents.setLayoutManager(layoutManager);
        rvEvents.setHasFixedSize(true);
        adapter = new EventAdapter(this, events);
        rvEvents.setAdapter(adapter);
        // Only buttonIndex 1 acts; any other index leaves the dialog open and changes nothing.
        adapter.listener = new EventAdapter.OnEventClickListener() {
            @Override
            public void onItemClick(int position, View view, int buttonIndex) {
                if (buttonIndex == 1) {
                    dialog.dismiss();
                    // position indexes events directly, so this relies on the list still matching
                    // what the adapter showed.
                    Event event = events.get(position);
                    // The selection is saved before the network check, so it is kept even when
                    // offline and the dashboard is not opened. openEventDashboard later reads the
                    // event id back through helper.getPreference.
                    helper.put("selected_event_id", Integer.valueOf(event.id));
                    helper.put("selected_event_name", event.name);
                    helper.put("selected_organization_id", Integer.valueOf(event.organizationId));
                    if (helper.isNetworkAvailable()) {
                        openEventDashboard();
                    } else {
                        helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("nonetwork", ""));
                    }
                }
            }
        };
        ImageView imgClose= (ImageView) dialogView.findViewById(R.id.imgCloseDialog);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Shows its own non-cancelable LoadingDialog, separate from progressDialog, then posts the
     * user id and selected event id as JSON. Both the response path and the error path dismiss
     * that dialog before doing anything else.
     */
    public final void openEventDashboard() {
        final LoadingDialog pd = new LoadingDialog(this);
        final ProgressDrawable drawable = new ProgressDrawable(this);
        drawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        pd.progressDrawable = drawable;
        pd.setCancelable(false);
        pd.show();
        RequestQueue queue = VolleyProvider.getInstance(this).getRequestQueue();
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // A NoConnectionError shows the localized "nonetwork" text. Any other VolleyError
                // is shown through its toString.
                if (error instanceof NoConnectionError) {
                    helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("nonetwork", ""));
                } else {
                    helper.showMessage(error.toString());
                }
            }
        };
        String url = "https://www.app-service.example/api/" + "user_event";
        JSONObject jsonBody = new JSONObject();
        try {
            // Both ids are sent as JSON strings rather than numbers; String.valueOf turns a stored
            // 42 into "42".
            jsonBody.put("user_id", String.valueOf(helper.getPreference("user_id")));
            jsonBody.put("event_id", String.valueOf(helper.getPreference("selected_event_id")));
        } catch (JSONException e) {
            // If a put fails, the request still goes out with whichever fields were set before the
            // failure.
            e.printStackTrace();
        }

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pd.dismiss();
                try {
                    Log.e("response", response.toString()+"_");
                    // A missing "success" or "message" key throws JSONException. That skips the
                    // navigation below, so a reply without them never opens EventDashboardActivity;
                    // a refused request shows its message instead.
                    int success = response.getInt("success");
                    String message = response.getString("message");
                    if (success == 1) {
                        Intent intent = new Intent(DashboardActivity.this, EventDashboardActivity.class);
                        startActivity(intent);
                        // The slide animation is applied right after startActivity, and onClick
                        // uses the same pair for its screens.
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        helper.showMessage(message);
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }
        };
        // getMethod is overridden, so the request goes out as POST whatever method the constructor
        // chose.
        JsonObjectRequest postRequest = new JsonObjectRequest(url, jsonBody, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                // A new map is built on each call and returned in place of Volley's default header
                // map.
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                params.put("Content-Type", "application/json");

                return params;
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }
        };
        queue.add(postRequest);
    }
    @Override
    public void onBackPressed() {
        try {
            AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
            exitDialog.setTitle(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("exit_app", ""));
            exitDialog.setMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("exit_app_desc", ""));
            exitDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // floatingWidget is a static field on TopicListActivity. It is closed only
                    // when it is set and currently showing.
                    if (TopicListActivity.floatingWidget != null) {
                        if (TopicListActivity.floatingWidget.isShow()) {
                            TopicListActivity.floatingWidget.close();
                        }
                    } else {
                        Log.e("floatingLayout", "is nulll");
                    }
                    // Finishing first and then launching the home screen as a new task sends the
                    // user to the launcher rather than to an earlier screen.
                    finish();
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            exitDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            exitDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View view) {
        // intent stays null for branches that start something themselves (Custom Tab, profile) or
        // only show a dialog. relNotification is registered as a click target but has no case, so a
        // click on it does nothing.
        Intent intent=null;
        String url;
        switch (view.getId()) {
            case R.id.relEventRoot:
                intent = new Intent(this, EventListActivity.class);
                break;
            case R.id.relVideos:
                 intent = new Intent(this, VideoListActivity.class);
                break;
            case R.id.relCommunities:
                 intent = new Intent(this, GroupListActivity.class);
                break;
            case R.id.relHowtos:
                // The help-desk address comes from a string resource and opens in a Custom Tab
                // with the builder's default options. The tab's start animation bundle is passed
                // along to startActivity.
                url = getString(R.string.help_desk);
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                Uri uri = Uri.parse(url);
                customTabsIntent.intent.setData(uri);
                ContextCompat.startActivity(this, customTabsIntent.intent, customTabsIntent.startAnimationBundle);
                break;
            case R.id.relBibleStudy:
                intent = new Intent(this, StudyListActivity.class);
                break;
            case R.id.relMyimpact:
                intent = new Intent(this, MyImpactActivity.class);
                break;
            case R.id.relMyProfile:
               // The profile screen is started here with the slide animation, and this activity
               // then finishes, so it is no longer on the back stack behind the profile.
               Intent profileIntent=new Intent(this, MyProfileActivity.class);
                startActivity(profileIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
               this.finish();
                break;
            case R.id.relOrganization:
                showOrganizationDialog();
                break;
        }
        // A single start-and-animate step serves every case that only set intent.
        if(intent!=null){
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.helper = new AppHelper(this);
        setContentView(R.layout.activity_homescreen);
        ActivityBinder.bind(DashboardActivity.this);
        try {
            // progressDialog is built before any task can show it. It is tinted with colorPrimary
            // and made non-cancelable, so the user cannot dismiss it while loading.
            progressDialog = new LoadingDialog(this);
            final ProgressDrawable drawable = new ProgressDrawable(this);
            drawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
            progressDialog.progressDrawable = drawable;
            progressDialog.setCancelable(false);

            settingLineText = (TextView) findViewById(R.id.txtSettingLine);
            welcomeUserText = (TextView) findViewById(R.id.txtWelcomeUser);
            loginUserNameText = (TextView) findViewById(R.id.txtLoginuserName);
            eventNameText= (TextView) findViewById(R.id.txtEventName);
            moreEventOptionImage= (ImageView) findViewById(R.id.imgMoreEventOption);
            eventRootLayout= (RelativeLayout) findViewById(R.id.relEventRoot);

            videosLayout = (LinearLayout) findViewById(R.id.relVideos);
            communitiesLayout  = (LinearLayout) findViewById(R.id.relCommunities);
            howtosLayout  = (LinearLayout) findViewById(R.id.relHowtos);
            notificationLayout =(LinearLayout) findViewById(R.id.relNotification);
            organizationLayout =(LinearLayout) findViewById(R.id.relOrganization);
            bibleStudyLayout=(LinearLayout) findViewById(R.id.relBibleStudy);
            myImpactLayout = (LinearLayout) findViewById(R.id.relMyimpact);
            myProfileLayout=(LinearLayout) findViewById(R.id.relMyProfile);

            // All nine containers share this activity as their listener; onClick tells them apart
            // by view id.
            eventRootLayout.setOnClickListener(this);
            videosLayout.setOnClickListener(this);
            communitiesLayout.setOnClickListener(this);
            howtosLayout.setOnClickListener(this);
            notificationLayout.setOnClickListener(this);
            organizationLayout.setOnClickListener(this);
            bibleStudyLayout.setOnClickListener(this);
            myImpactLayout.setOnClickListener(this);
            myProfileLayout.setOnClickListener(this);

            chooseEventText=(TextView) findViewById(R.id.txtChooseEvent);
            // Each label reads a preference key with an empty default, so a key that was never
            // stored leaves that label blank.
            chooseEventText.setText(PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("choose_your_preferred_eve", ""));
            watchLearnText=(TextView) findViewById(R.id.txtWatchLearn);
            watchLearnText.setText(PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("watch_learn_mingle", ""));
            inspirationText=(TextView) findViewById(R.id.txtInspiration);
            inspirationText.setText(PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("inspirational_informative", ""));
            videoText=(TextView) findViewById(R.id.txtVideoText);
            videoText.setText(PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("video", ""));
            communitiesText =(TextView) findViewById(R.id.txtCommunities);
            communitiesText.setText(PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("communities", ""));

            howTosText =(TextView) findViewById(R.id.txtHowTos);
            howTosText.setText(PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("how_tos", ""));

            notificationText =(TextView) findViewById(R.id.txtNotification);
            notificationText.setText(PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("notifications", ""));

            myImpactText =(TextView) findViewById(R.id.txtMyImpact);
            myImpactText.setText(PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("my_impact", ""));

            bibleStudiesText =(TextView) findViewById(R.id.txtBibleStudies);
            bibleStudiesText.setText(PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("bible_studies", ""));

            organizationText =(TextView) findViewById(R.id.txtOrganization);
            organizationText.setText(PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("organization", ""));
            myProfileText=(TextView) findViewById(R.id.txtMyProfileText);
            myProfileText.setText(PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("my_profile", ""));

            // This test ignores case, but FetchEventsTask compares with equals. A stored "Visitor"
            // therefore hides the tiles here yet matches neither URL branch in that task.
            if(PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("login_user_type","").equalsIgnoreCase("visitor")){
                howtosLayout.setVisibility(View.GONE);
                notificationLayout.setVisibility(View.GONE);
                myImpactLayout.setVisibility(View.GONE);
                bibleStudyLayout.setVisibility(View.GONE);
                // Visitors get the setting line from a string resource; every other user type gets
                // it from the "review_your_digital_missionary" preference.
                settingLineText.setText(getString(R.string.welcome_detail_visitor));
            }
            else{
                howtosLayout.setVisibility(View.VISIBLE);
                notificationLayout.setVisibility(View.VISIBLE);
                myImpactLayout.setVisibility(View.VISIBLE);
                bibleStudyLayout.setVisibility(View.VISIBLE);
                settingLineText.setText(PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("review_your_digital_missionary", ""));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // Both greetings join the welcome string with the first and last name. Only the first ends
        // in "!", and with an empty last name the text ends in a space before the "!".
        loginUserNameText.setText(getString(R.string.welcome)+" "+PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("user_firstname", "")+" "+PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("user_lastname", "")+"!");
        welcomeUserText.setText(getString(R.string.welcome)+" "+PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("user_firstname", "")+" "+PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("user_lastname", ""));
        // Both tasks use execute, which runs on the default serial executor. The URL fetch's
        // background work therefore starts only after the events fetch's work ends, though both
        // onPreExecute steps run at once on the main thread.
        if (helper.isNetworkAvailable()) {
            FetchEventsTask fetchEventsTask = new FetchEventsTask();
            fetchEventsTask.execute(new String[0]);
        } else {
            helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("nonetwork", ""));
        }

        Log.e("User_Id.",   helper.getPreference("user_id")+"_");
        if (helper.isNetworkAvailable()) {
            FetchUrlsTask fetchUrlsTask = new FetchUrlsTask();
            fetchUrlsTask.execute(new String[0]);
        } else {
            helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("no_internet", ""));
        }
            // Shows the saved event name when one exists, and otherwise the "select_an_event"
            // text.
            eventNameText.setText(!PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("selected_event_name", "").isEmpty()?PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("selected_event_name", ""):PreferenceManager.getDefaultSharedPreferences(this.helper.context).getString("select_an_event", ""));
        eventNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the dashboard only once an event name has been saved; otherwise it
                // does nothing.
                if (!PreferenceManager.getDefaultSharedPreferences(helper.context).getString("selected_event_name", "").isEmpty()) {
                    if (helper.isNetworkAvailable()) {
                        openEventDashboard();
                    } else {
                        helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("nonetwork", ""));
                    }
                }

            }
        });
        moreEventOptionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // events is filled asynchronously, so a tap before FetchEventsTask finishes shows
                // the no_events message instead of the selector.
                if (events.size() > 0)
                {
                    showEventSelector();
                }
                else
                    helper.showMessage(getString(R.string.no_events));
            }
        });
    }

    /**
     * Fetches the link options for the selected event with a GET request on a worker thread and
     * parses each entry into an InteractOption in urlItems. The shared progress dialog is shown
     * before the request and dismissed after it.
     */
    public class FetchUrlsTask extends AsyncTask {
        public int success;
        public String url = "";

        public FetchUrlsTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clearing happens on the main thread before the request starts.
            urlItems.clear();
            progressDialog.show();
        }


        @Override
        public Object doInBackground(Object... params) {

            String result = null;
            try {
                // The event id comes from prefs. If no event has been chosen, whatever getPreference
                // returns for the missing key is appended to the URL.
                url = "https://www.app-service.example/api/urls/" + helper.getPreference("selected_event_id");
                // A new Apache DefaultHttpClient is created for each run.
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse responseGet = client.execute(get);
                HttpEntity resEntityGet = responseGet.getEntity();
                InputStream inputStream = resEntityGet.getContent();
                try {
                    result = AppHelper.readStream(inputStream);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Entries are parsed only when success is 1. A missing name, icon or url
                        // key throws and ends the loop, keeping the items added before it.
                        success = jsonObject.getInt("success");
                        if (success == 1) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            if (data != null) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject object = data.getJSONObject(i);
                                    InteractOption urlItem = new InteractOption();
                                    urlItem.name = object.getString("name");
                                    urlItem.icon = object.getString("icon");
                                    urlItem.url = object.getString("url");
                                    if (object.has("youtube_id") && !object.isNull("youtube_id")) {
                                        object.getString("youtube_id");
                                    }
                                    urlItems.add(urlItem);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are printed, and the stream is still closed afterwards.
                        e.printStackTrace();
                    }
                    inputStream.close();
                } catch (Exception e) {
                    // Any failure while reading the stream or running the request ends in these
                    // catches with no message to the user; onPostExecute still runs and hides the
                    // dialog.
                    String errorMessage = "Error occured: " + e.toString();
                }
            } catch (Exception e) {
                String error = getResources().getString(R.string.app_name);
            }

            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            // This dismisses the shared dialog whether or not any items were loaded.
            progressDialog.dismiss();

        }
    }
    /**
     * Loads the events list shown in the selector. It clears the shared events list before the
     * request and fills it on the UI thread when the request ends.
     */
    public class FetchEventsTask extends AsyncTask {
        public int success;
        public String url = "";
        // Filled on the worker thread and moved into events on the main thread.
        public ArrayList<Event> rows = new ArrayList<>();

        public FetchEventsTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // events stays empty from here until onPostExecute copies the parsed rows in.
            events.clear();
            progressDialog.show();
        }


        @Override
        public Object doInBackground(Object... params) {

            String result = null;

            try {
                // The URL depends on the user type. "visitor" sends event_type=visitor, and
                // "member" also adds organization_id from the login_organization_id preference.
                // Any other value leaves url empty, so the request fails into the outer catch and
                // no events load.
                if(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("login_user_type","").equals("visitor")){
                    url = "https://www.app-service.example/api/" + "events" + "?event_type="+PreferenceManager.getDefaultSharedPreferences(helper.context).getString("login_user_type","");
                }else if(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("login_user_type","").equals("member")) {
                    url = "https://www.app-service.example/api/" + "events" + "?event_type="+PreferenceManager.getDefaultSharedPreferences(helper.context).getString("login_user_type","")+"&organization_id="+ helper.getPreference("login_organization_id");
                }

                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse responseGet = client.execute(get);
                HttpEntity resEntityGet = responseGet.getEntity();
                InputStream inputStream = resEntityGet.getContent();
                try {
                    result = AppHelper.readStream(inputStream);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        success = jsonObject.getInt("success");
                        if (success == 1) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            if (data != null) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject object = data.getJSONObject(i);
                                    Event event = new Event();
                                    // id and organization_id must be integers, or getInt throws.
                                    // Each key read with getString must also be present even when
                                    // its value is not stored, because a missing key throws and
                                    // stops the loop, keeping only the rows parsed before it.
                                    event.id = object.getInt("id");
                                    object.getString("event_id");
                                    event.organizationId = object.getInt("organization_id");
                                    event.name = object.getString("event_name");
                                    event.startDate = object.getString("start_date");
                                    object.getString("end_date");
                                    event.description = object.getString("description");
                                    object.getString("status");
                                    object.getString("created_at");
                                    object.getString("updated_at");
                                    // Rows collect on the worker thread; events itself is only
                                    // changed on the main thread.
                                    rows.add(event);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    inputStream.close();
                } catch (Exception e) {
                    String errorMessage = "Error occured: " + e.toString();
                }
            } catch (Exception e) {
                String error = getResources().getString(R.string.app_name);
            }

            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The copy runs on the main thread, so the adapter's list is updated on the UI thread.
            events.addAll(rows);
            // progressDialog is handed to UiHelper.dismissAndNewBuilder. The builder it returns is
            // then used to log the size of events under the "Eventtt" tag.
            StringBuilder builder = UiHelper.dismissAndNewBuilder(progressDialog);
            UiHelper.logListSize(events, builder, "_", "Eventtt");
            events.size();

        }
    }


}
