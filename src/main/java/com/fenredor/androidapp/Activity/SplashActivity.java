/*
 * Shows a splash screen, makes sure UI texts for a language are stored in preferences, then moves
 * on to the dashboard or the login screen. onCreate reads the saved language name. If it is set,
 * openNextScreen runs after splashDelay milliseconds. If it is empty and a network is available,
 * LanguageLoadTask fetches the English texts on a background thread, stores each one through
 * prefs, and then calls openNextScreen from onPostExecute. The activity fields prefs,
 * progressDialog, languageId and languageName are shared with the inner task. They must be set in
 * onCreate before the task runs, because the task reads them on both threads.
 */
package com.fenredor.androidapp.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;

import com.fenredor.androidapp.R;
import com.fenredor.androidapp.Utils.OnClearFromRecentService;

import androidx.appcompat.app.AppCompatActivity;
import common.ui.screen.setup.ActivityBinder;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * The activity is the app's entry screen and is finished as soon as it navigates, so it never
 * stays in the back stack.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Created in onCreate and used by openNextScreen and by every step of the download. Calling
     * openNextScreen before onCreate has run would hit a null field.
     */
    public AppHelper prefs;
    /**
     * Set up in onCreate as non-cancelable. It is shown in onPreExecute and dismissed in
     * onPostExecute, so it covers exactly the time the download runs.
     */
    public LoadingDialog progressDialog;
    /**
     * Wait in milliseconds before navigating. It is used only when a language was already saved,
     * so a first launch waits for the download instead.
     */
    public int splashDelay = 1000;
    /**
     * Both start empty and are set to "1" and "English" just before the task starts. fetchLanguage
     * puts languageId into the request path, and onPostExecute saves both values after a
     * successful download.
     */
    public String languageId = "", languageName = "";
    /**
     * Stays null unless onCreate took the download path, which is why onDestroy checks for null
     * before cancelling.
     */
    public LanguageLoadTask languageLoadTask;

    /**
     * Static and given the activity explicitly, so the delayed Runnable and the task's
     * onPostExecute can both call it with SplashActivity.this.
     */
    public static void openNextScreen(SplashActivity activity) {
        Intent in;
        // The "Verify" flag defaults to false when it was never stored, so a fresh install always
        // goes to LoginActivity. When the flag is true, DashboardActivity opens.
        if (activity.prefs.getFlag("Verify", false)) {

            // Logs the stored event id with a trailing underscore, so an empty value still shows
            // up visibly in the log.
            Log.e("Selected..", activity.prefs.getPreference("selected_event_id") + "_");

            if (activity.prefs.getPreference("selected_event_id").equals("0")) {
                in = new Intent(activity, DashboardActivity.class);
            } else {
                in = new Intent(activity, DashboardActivity.class);
            }
        } else {
            in = new Intent(activity, LoginActivity.class);
        }
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Starts the next screen before finishing this one, so the user never sees an empty task
        // between the two.
        activity.startActivity(in);
        // Finishing removes the splash from the back stack, so pressing Back on the next screen
        // does not return here and does not start another download.
        activity.finish();
        // Called right after startActivity and finish, which is when the platform applies a custom
        // transition. Here the new screen slides in from the right and the splash slides out to
        // the left.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ActivityBinder.bind, so the views it binds already
        // exist.
        setContentView(R.layout.activity_splash);
        ActivityBinder.bind(this);
        // prefs must exist before the preference lookup below and before any task or Runnable that
        // uses it.
        prefs = new AppHelper(SplashActivity.this);

        // The dialog is built here but only shown by LanguageLoadTask.onPreExecute, so the path
        // that already has a saved language never shows it.
        progressDialog = new LoadingDialog(SplashActivity.this);
        ProgressDrawable drawable = new ProgressDrawable(SplashActivity.this);
        // The spinner gets a single color, the app's primary color, taken from resources.
        drawable.setColors(new int[]{SplashActivity.this.getResources().getColor(R.color.colorPrimary)});
        // Non-cancelable, so Back or an outside tap cannot hide the spinner while the download
        // runs. It goes away only in onPostExecute.
        progressDialog.setCancelable(false);
        progressDialog.progressDrawable = drawable;
        // OnClearFromRecentService is started each time the splash is created, before the language
        // check, so it runs on both the download path and the delayed path.
        startService(new Intent(getBaseContext(), OnClearFromRecentService.class));
        try {
            getIntent().hasExtra("intent_type");
        }catch (Exception e){
            try {
                e.printStackTrace();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        // These settings come from the default shared preferences of the context held in prefs.context.
        // onPostExecute saves "SELECT_LANGUAGE_NAME" through prefs, so prefs must write to this
        // same file for the check below to see it.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(prefs.context);
        // An empty default means "no language saved yet". It also means "the last download
        // failed", because onPostExecute writes this key only when the download succeeds.
        String selectedLanguageName = settings.getString("SELECT_LANGUAGE_NAME", "");

        // An empty name sends the first launch, or a launch after a failed download, to the
        // download path. Any non-empty value skips the network entirely.
        if (selectedLanguageName.isEmpty()) {

            // When prefs.isNetworkAvailable() is false, a no-internet message is shown and nothing else happens. No
            // navigation is scheduled, so the splash screen stays open.
            if (prefs.isNetworkAvailable()) {
                // The id is hard-coded as 1 and turned into text, so the request path ends in
                // "/get-language/1".
                languageId = String.valueOf(1);
                languageName = "English";
                // A new task object is created for every start, because an AsyncTask instance can
                // run only once. The reference is kept so onDestroy can cancel it.
                languageLoadTask = new LanguageLoadTask();
                // execute runs onPreExecute on the main thread first, then fetchLanguage on a
                // background thread, then onPostExecute back on the main thread.
                languageLoadTask.execute();
            } else {
                prefs.showMessage(getString(R.string.no_internet));
            }
        } else {
            // The Handler is bound to the main looper, so openNextScreen, which starts an
            // activity, runs on the UI thread after splashDelay, for example 1000 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    openNextScreen(SplashActivity.this);
                }
            }, splashDelay);
        }


    }

    // Downloads the UI texts of the selected language and stores them in the preferences.
    public class LanguageLoadTask extends AsyncTask<String, String, String> {

        /**
         * Runs on the main thread before the background work starts, which makes it the right
         * place to show the dialog.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * The urls argument is ignored; the URL comes from languageId. The result is the downloaded
         * texts when every key was stored, else null.
         */
        @Override
        public String doInBackground(String... urls) {
            return fetchLanguage();
        }

        /**
         * Runs on the background thread and writes each text into prefs there. It returns the raw
         * response body only if the status is 200, the body parses, and every required key is
         * present. Every other case returns null.
         */
        public String fetchLanguage() {
            final String languageUrl;

            // languageId is read from the outer activity at the moment the request is built. With
            // the value set in onCreate, the path ends in "/get-language/1".
            languageUrl = "https://www.portal.example/api/get-language/" + languageId;

            String response = "";
            try {
                HttpGet request = new HttpGet(languageUrl);

                Log.e("strLangunagekeyValue ", languageUrl);

                // A new client is created for each call, and execute blocks this worker thread
                // until the server answers or an IOException is thrown.
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = httpClient.execute(request);

                // The body stream is taken before the status is checked, but it is only read when
                // the status is 200.
                InputStream content = httpResponse.getEntity().getContent();
                int statusCode = httpResponse.getStatusLine().getStatusCode();

                // Any status other than 200 skips parsing and falls through to return null, so
                // onPostExecute saves no language.
                if (statusCode == HttpStatus.SC_OK) {
                    try {
                        // Reads the whole body into one string. The same string is parsed below
                        // and returned as the success result.
                        response = AppHelper.readStream(content);

                        JSONObject jsonRootObject = new JSONObject(response);
                        // The texts must sit in an object under the root key "getlangauge",
                        // spelled exactly as it is here. If that key is missing, a JSONException
                        // goes to the catch below.
                        JSONObject jsonObject = jsonRootObject.getJSONObject("getlangauge");

                        // Each getString throws JSONException when its key is missing. Keys stored
                        // before the missing one stay in prefs, the keys after it are not written,
                        // and the method returns null.
                        prefs.put("app_name", jsonObject.getString("app_name"));
                        prefs.put("exit_app", jsonObject.getString("exit_app"));
                        prefs.put("exit_app_desc", jsonObject.getString("exit_app_desc"));
                        prefs.put("yes", jsonObject.getString("yes"));
                        prefs.put("no", jsonObject.getString("no"));
                        prefs.put("visitor", jsonObject.getString("visitor"));
                        prefs.put("organizationalmember", jsonObject.getString("organizationalmember"));
                        prefs.put("organizationalid", jsonObject.getString("organizationalid"));
                        prefs.put("select_branch", jsonObject.getString("select_branch"));
                        prefs.put("select_organizationalid", jsonObject.getString("select_organizationalid"));
                        prefs.put("search_organizationa_name", jsonObject.getString("search_organizationa_name"));
                        prefs.put("undefined", jsonObject.getString("undefined"));
                        prefs.put("member", jsonObject.getString("member"));
                        prefs.put("guest", jsonObject.getString("guest"));
                        prefs.put("member_msg", jsonObject.getString("member_msg"));
                        prefs.put("guest_msg", jsonObject.getString("guest_msg"));
                        prefs.put("invite", jsonObject.getString("invite"));
                        prefs.put("join_meeting", jsonObject.getString("join_meeting"));
                        prefs.put("view_member", jsonObject.getString("view_member"));
                        prefs.put("documents", jsonObject.getString("documents"));
                        prefs.put("no_internet", jsonObject.getString("no_internet"));
                        prefs.put("no_record", jsonObject.getString("no_record"));
                        prefs.put("select_options", jsonObject.getString("select_options"));
                        prefs.put("name", jsonObject.getString("name"));
                        prefs.put("user_profile", jsonObject.getString("user_profile"));
                        prefs.put("login_now", jsonObject.getString("login_now"));
                        prefs.put("signup", jsonObject.getString("signup"));
                        prefs.put("name_tag", jsonObject.getString("name_tag"));
                        prefs.put("type_address", jsonObject.getString("type_address"));
                        prefs.put("current_address", jsonObject.getString("current_address"));
                        prefs.put("selectfrommap", jsonObject.getString("selectfrommap"));
                        prefs.put("enter_org_id", jsonObject.getString("enter_org_id"));
                        prefs.put("enter_valid_org_id", jsonObject.getString("enter_valid_org_id"));
                        prefs.put("enter_valid_meeting_id", jsonObject.getString("enter_valid_meeting_id"));
                        prefs.put("enter_valid_meeting_passw", jsonObject.getString("enter_valid_meeting_passw"));
                        prefs.put("enter_email", jsonObject.getString("enter_email"));
                        prefs.put("enter_otp", jsonObject.getString("enter_otp"));
                        prefs.put("no_link", jsonObject.getString("no_link"));
                        prefs.put("forgot_password", jsonObject.getString("forgot_password"));
                        prefs.put("view", jsonObject.getString("view"));
                        prefs.put("received_via", jsonObject.getString("received_via"));
                        prefs.put("prefer_event", jsonObject.getString("prefer_event"));
                        prefs.put("topics", jsonObject.getString("topics"));
                        prefs.put("watchlive", jsonObject.getString("watchlive"));
                        prefs.put("questions", jsonObject.getString("questions"));
                        prefs.put("feedback", jsonObject.getString("feedback"));
                        prefs.put("prayerrequest", jsonObject.getString("prayerrequest"));
                        prefs.put("prayer_request", jsonObject.getString("prayer_request"));
                        prefs.put("speaker", jsonObject.getString("speaker"));
                        prefs.put("contact", jsonObject.getString("contact"));
                        prefs.put("mydecision", jsonObject.getString("mydecision"));
                        prefs.put("myprofile", jsonObject.getString("myprofile"));
                        prefs.put("announcements", jsonObject.getString("announcements"));
                        prefs.put("interecton", jsonObject.getString("interecton"));
                        prefs.put("event_updates", jsonObject.getString("event_updates"));
                        prefs.put("study", jsonObject.getString("study"));
                        prefs.put("progress", jsonObject.getString("progress"));
                        prefs.put("groups", jsonObject.getString("groups"));
                        prefs.put("sharenew", jsonObject.getString("sharenew"));
                        prefs.put("no_events", jsonObject.getString("no_events"));
                        prefs.put("groups_new", jsonObject.getString("groups_new"));
                        prefs.put("interecton_new", jsonObject.getString("interecton_new"));
                        prefs.put("social_media", jsonObject.getString("social_media"));
                        prefs.put("interectonfacebook", jsonObject.getString("interectonfacebook"));
                        prefs.put("facebook", jsonObject.getString("facebook"));
                        prefs.put("youtube", jsonObject.getString("youtube"));
                        prefs.put("zoom_meeting", jsonObject.getString("zoom_meeting"));
                        prefs.put("names", jsonObject.getString("names"));
                        prefs.put("sumittedby", jsonObject.getString("sumittedby"));
                        prefs.put("changeevent", jsonObject.getString("changeevent"));
                        prefs.put("contact_address", jsonObject.getString("contact_address"));
                        prefs.put("details", jsonObject.getString("details"));
                        prefs.put("message", jsonObject.getString("message"));
                        prefs.put("please_enter_Details", jsonObject.getString("please_enter_Details"));
                        prefs.put("bovi_broadcast", jsonObject.getString("bovi_broadcast"));
                        prefs.put("contact_phone", jsonObject.getString("contact_phone"));
                        prefs.put("contact_message", jsonObject.getString("contact_message"));
                        prefs.put("contact_email", jsonObject.getString("contact_email"));
                        prefs.put("forgotpassword", jsonObject.getString("forgotpassword"));
                        prefs.put("ask_que", jsonObject.getString("ask_que"));
                        prefs.put("ask_your_que", jsonObject.getString("ask_your_que"));
                        prefs.put("program_guide", jsonObject.getString("program_guide"));
                        prefs.put("verify", jsonObject.getString("verify"));
                        prefs.put("email_only", jsonObject.getString("email_only"));
                        prefs.put("contact_only", jsonObject.getString("contact_only"));
                        prefs.put("email", jsonObject.getString("email"));
                        prefs.put("email_optional", jsonObject.getString("email_optional"));
                        prefs.put("address_location", jsonObject.getString("address_location"));
                        prefs.put("home_address", jsonObject.getString("home_address"));
                        prefs.put("username", jsonObject.getString("username"));
                        prefs.put("password", jsonObject.getString("password"));
                        prefs.put("confirmpassword", jsonObject.getString("confirmpassword"));
                        prefs.put("login", jsonObject.getString("login"));
                        prefs.put("select_country", jsonObject.getString("select_country"));
                        prefs.put("select_state", jsonObject.getString("select_state"));
                        prefs.put("select_city", jsonObject.getString("select_city"));
                        prefs.put("select_code", jsonObject.getString("select_code"));
                        prefs.put("send_otp", jsonObject.getString("send_otp"));
                        prefs.put("firstname", jsonObject.getString("firstname"));
                        prefs.put("lastname", jsonObject.getString("lastname"));
                        prefs.put("phone", jsonObject.getString("phone"));
                        prefs.put("phone_only", jsonObject.getString("phone_only"));
                        prefs.put("please_enter_home", jsonObject.getString("please_enter_home"));
                        prefs.put("please_enter_question", jsonObject.getString("please_enter_question"));
                        prefs.put("location_not_available", jsonObject.getString("location_not_available"));
                        prefs.put("program_guide_full", jsonObject.getString("program_guide_full"));
                        prefs.put("signupcap", jsonObject.getString("signupcap"));
                        prefs.put("verification_code", jsonObject.getString("verification_code"));
                        prefs.put("newuser", jsonObject.getString("newuser"));
                        prefs.put("nonetwork", jsonObject.getString("nonetwork"));
                        prefs.put("logout", jsonObject.getString("logout"));
                        prefs.put("change_address", jsonObject.getString("change_address"));
                        prefs.put("signinas", jsonObject.getString("signinas"));
                        prefs.put("not_received", jsonObject.getString("not_received"));
                        prefs.put("resend", jsonObject.getString("resend"));
                        prefs.put("otp_instruction", jsonObject.getString("otp_instruction"));
                        prefs.put("otp_instruction_two", jsonObject.getString("otp_instruction_two"));
                        prefs.put("otp_instruction_four", jsonObject.getString("otp_instruction_four"));
                        prefs.put("forgot_instruction_two", jsonObject.getString("forgot_instruction_two"));
                        prefs.put("sign_up_ques", jsonObject.getString("sign_up_ques"));
                        prefs.put("select_address_type", jsonObject.getString("select_address_type"));
                        prefs.put("logout_message", jsonObject.getString("logout_message"));
                        prefs.put("live", jsonObject.getString("live"));

                        prefs.put("share", jsonObject.getString("share"));
                        prefs.put("update_address", jsonObject.getString("update_address"));
                        prefs.put("update", jsonObject.getString("update"));
                        prefs.put("forgot_password_small", jsonObject.getString("forgot_password_small"));
                        prefs.put("clickhere", jsonObject.getString("clickhere"));


                        prefs.put("topic_name", jsonObject.getString("topic_name"));
                        prefs.put("map_instruction", jsonObject.getString("map_instruction"));
                        prefs.put("submit", jsonObject.getString("submit"));


                        prefs.put("cancel", jsonObject.getString("cancel"));
                        prefs.put("confirm", jsonObject.getString("confirm"));
                        prefs.put("submit_small", jsonObject.getString("submit_small"));
                        prefs.put("name_text", jsonObject.getString("name_text"));
                        prefs.put("comment", jsonObject.getString("comment"));
                        prefs.put("address", jsonObject.getString("address"));


                        prefs.put("assign_to_visitor", jsonObject.getString("assign_to_visitor"));
                        prefs.put("confirm_add", jsonObject.getString("confirm_add"));
                        prefs.put("enter_name", jsonObject.getString("enter_name"));
                        prefs.put("enter_comment", jsonObject.getString("enter_comment"));
                        prefs.put("enter_address", jsonObject.getString("enter_address"));
                        prefs.put("select_visitor", jsonObject.getString("select_visitor"));


                        prefs.put("search_country", jsonObject.getString("search_country"));
                        prefs.put("search_state", jsonObject.getString("search_state"));
                        prefs.put("search_city", jsonObject.getString("search_city"));
                        prefs.put("google_maps_key", jsonObject.getString("google_maps_key"));
                        prefs.put("enter_meeting_id", jsonObject.getString("enter_meeting_id"));

                        prefs.put("enter_meeting_password", jsonObject.getString("enter_meeting_password"));
                        prefs.put("change_password", jsonObject.getString("change_password"));
                        prefs.put("enter_password", jsonObject.getString("enter_password"));
                        prefs.put("confirm_password", jsonObject.getString("confirm_password"));
                        prefs.put("enroll", jsonObject.getString("enroll"));
                        prefs.put("preview", jsonObject.getString("preview"));

                        prefs.put("video_share", jsonObject.getString("video_share"));
                        prefs.put("underdev", jsonObject.getString("underdev"));
                        prefs.put("share_app", jsonObject.getString("share_app"));
                        prefs.put("share_links", jsonObject.getString("share_links"));
                        prefs.put("annoucements", jsonObject.getString("annoucements"));

                        prefs.put("sharingstats", jsonObject.getString("sharingstats"));
                        prefs.put("enterpassword", jsonObject.getString("enterpassword"));
                        prefs.put("enterconfirmpassword", jsonObject.getString("enterconfirmpassword"));
                        prefs.put("select_country_code", jsonObject.getString("select_country_code"));
                        prefs.put("enter_phone_number", jsonObject.getString("enter_phone_number"));
                        prefs.put("valid_phone_number", jsonObject.getString("valid_phone_number"));
                        prefs.put("select_verification_code", jsonObject.getString("select_verification_code"));
                        prefs.put("correctcode", jsonObject.getString("correctcode"));
                        prefs.put("not_match", jsonObject.getString("not_match"));
                        prefs.put("chooseaddress", jsonObject.getString("chooseaddress"));
                        prefs.put("contactDetails", jsonObject.getString("contactDetails"));
                        prefs.put("meeting", jsonObject.getString("meeting"));
                        prefs.put("groupmembers", jsonObject.getString("groupmembers"));
                        prefs.put("my_decision", jsonObject.getString("my_decision"));
                        prefs.put("selecttopic", jsonObject.getString("selecttopic"));
                        prefs.put("speakerprofile", jsonObject.getString("speakerprofile"));
                        prefs.put("sharing_cente", jsonObject.getString("sharing_cente"));
                        prefs.put("speaker_list", jsonObject.getString("speaker_list"));
                        prefs.put("courses", jsonObject.getString("courses"));
                        prefs.put("feedback_new", jsonObject.getString("feedback_new"));
                        prefs.put("topic_new", jsonObject.getString("topic_new"));
                        prefs.put("presentations", jsonObject.getString("presentations"));
                        prefs.put("progress_details", jsonObject.getString("progress_details"));
                        // "sharing_stats" is optional. When it is absent an empty string is
                        // stored, so readers get a defined value instead of whatever an earlier
                        // download left.
                        if (jsonObject.has("sharing_stats")) {
                            prefs.put("sharing_stats", jsonObject.getString("sharing_stats"));
                        } else {
                            prefs.put("sharing_stats", "");
                        }
                        prefs.put("enrollment_details", jsonObject.getString("enrollment_details"));
                        prefs.put("total_clicks", jsonObject.getString("total_clicks"));
                        prefs.put("enrolled", jsonObject.getString("enrolled"));
                        prefs.put("date_created", jsonObject.getString("date_created"));
                        prefs.put("sharing_link", jsonObject.getString("sharing_link"));
                        prefs.put("search_branch", jsonObject.getString("search_branch"));
                        prefs.put("enter_first_name", jsonObject.getString("enter_first_name"));
                        // "enter_last_name" is optional under either of two spellings. If neither
                        // is present nothing is written, and any earlier value for that key
                        // remains.
                        if (jsonObject.has("enter_last_name")) {
                            Log.e("aaa1aa", jsonObject.getString("enter_last_name"));
                            prefs.put("enter_last_name", jsonObject.getString("enter_last_name"));
                        } else if (jsonObject.has("enter_last_name[")) {
                            Log.e("aaa2aa", jsonObject.getString("enter_last_name["));
                            // A key spelled "enter_last_name[" is stored here too, under
                            // "enter_last_name".
                            prefs.put("enter_last_name", jsonObject.getString("enter_last_name["));
                        }
                        prefs.put("select_option", jsonObject.getString("select_option"));
                        prefs.put("submit_feedback", jsonObject.getString("submit_feedback"));
                        prefs.put("no_video_available", jsonObject.getString("no_video_available"));
                        prefs.put("enter_meeting_detail", jsonObject.getString("enter_meeting_detail"));
                        prefs.put("search_languange", jsonObject.getString("search_languange"));
                        prefs.put("select_language", jsonObject.getString("select_language"));
                        prefs.put("filter", jsonObject.getString("filter"));
                        prefs.put("please_select_option", jsonObject.getString("please_select_option"));
                        prefs.put("new_version", jsonObject.getString("new_version"));
                        prefs.put("new_version_detail", jsonObject.getString("new_version_detail"));
                        prefs.put("later", jsonObject.getString("later"));
                        prefs.put("datetime", jsonObject.getString("datetime"));
                        prefs.put("venue", jsonObject.getString("venue"));
                        prefs.put("joinuslink", jsonObject.getString("joinuslink"));
                        prefs.put("thankyou", jsonObject.getString("thankyou"));
                        prefs.put("tosignup", jsonObject.getString("tosignup"));
                        prefs.put("enjoylearning", jsonObject.getString("enjoylearning"));
                        prefs.put("thanks", jsonObject.getString("thanks"));
                        prefs.put("interest", jsonObject.getString("interest"));
                        prefs.put("appplink", jsonObject.getString("appplink"));

                        // The stream is closed here, after the last key has been stored and just
                        // before the success return.
                        content.close();
                        // A non-null return is how onPostExecute tells success from failure. Here
                        // it is the full JSON text.
                        return response;
                    } catch (final Exception er) {
                        Log.e("Cause", er.getMessage() + "_");
                        response = "Error occured: " + er.toString();
                    }
                }

            } catch (Exception e) {
                response = "Error occured" + e.toString();
            }
            // Reached after any error and after a status other than 200, so onPostExecute receives
            // null and leaves SELECT_LANGUAGE_NAME unset.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before navigating, so it is no longer showing when this
            // activity finishes.
            progressDialog.dismiss();

            // The language is saved only when the download worked. onCreate checks only this
            // key, so a failed download is tried again on the next launch.
            if (result != null) {
                prefs.put("SELECT_LANGUAGE_NAME", languageName);
                prefs.put("SELECT_LANGUAGE_ID", languageId);
            }

            // This navigates even when no texts were stored.
            openNextScreen(SplashActivity.this);
        }
    }

    // A download still running when the splash is destroyed is cancelled, so it neither closes
    // nor leaves this screen; a recreated splash starts its own.
    @Override
    public void onDestroy() {
        // The task exists only on the download path, so the null check covers launches that used
        // the delayed Runnable instead.
        if (languageLoadTask != null) languageLoadTask.cancel(true);
        super.onDestroy();
    }

}
