package com.fenredor.androidapp.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import b.d.a.d.g_2;
import b.i.a.f_2;

import com.fenredor.androidapp.R;
import com.fenredor.androidapp.Utils.OnClearFromRecentService;

import d.b.k.m;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class SplashActivity extends m {
    public g_2 prefs;
    public f_2 progressDialog;
    /**
     * The delay is in milliseconds. It is used only when a language is already stored. On a first
     * run, the splash lasts as long as the download does.
     */
    public int splashDelay = 1000;
    /**
     * Both fields are filled in just before LanguageLoadTask runs. The task reads languageId to
     * build the URL, and onPostExecute saves both values.
     */
    public String languageId = "", languageName = "";

    /**
     * This picks the first real screen. If the "Verify" flag is stored, it goes to the dashboard;
     * otherwise it goes to login. Both "selected_event_id" branches open the same screen, so that
     * value only affects the log line.
     */
    public static void openNextScreen(SplashActivity activity) {
        Intent in;
        if (activity.prefs.a("Verify", false)) {

            Log.e("Selected..", activity.prefs.a("selected_event_id") + "_");

            // A stored value of zero and a nonzero value both lead to DashboardActivity.
            if (activity.prefs.a("selected_event_id") == 0) {
                in = new Intent(activity, DashboardActivity.class);
            } else {
                in = new Intent(activity, DashboardActivity.class);
            }
        } else {
            in = new Intent(activity, LoginActivity.class);
        }
        // CLEAR_TASK together with the new activity removes the splash and anything below it, so
        // pressing Back from the next screen does not return here.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(in);
        activity.finish();
        // The transition is overridden after startActivity and finish, so the slide animations
        // apply to this switch between screens.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        c.a.a.a.a.b(this);
        prefs = new g_2(SplashActivity.this);

        // The dialog is set up here, before any LanguageLoadTask runs, because onPreExecute shows
        // it and onPostExecute dismisses it.
        progressDialog = new f_2(SplashActivity.this);
        b.i.a.a drawable = new b.i.a.a(SplashActivity.this);
        drawable.a(new int[]{SplashActivity.this.getResources().getColor(R.color.colorPrimary)});
        progressDialog.setCancelable(false);
        progressDialog.d = drawable;
        // The service is started before any branch, so it runs on every launch, including the
        // no-internet branch.
        startService(new Intent(getBaseContext(), OnClearFromRecentService.class));
        try {
            // The result of hasExtra is thrown away, so this block has no effect on the flow.
            getIntent().hasExtra("intent_type");
        }catch (Exception e){
            try {
                e.printStackTrace();
            }catch (Exception i){
                i.printStackTrace();
            }
        }
        // These settings come from the default shared preferences of the context held in prefs.a.
        // onPostExecute saves "SELECT_LANGUAGE_NAME" through prefs, so prefs must write to this
        // same file for the check below to see it.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(prefs.a);
        String sel_language_name = settings.getString("SELECT_LANGUAGE_NAME", "");

        // An empty stored language name marks a first run, or a run where the language was never
        // saved. Only then is the language list downloaded. Otherwise the splash just waits
        // splashDelay milliseconds.
        if (sel_language_name.isEmpty()) {

            // When prefs.a() is false, a no-internet message is shown and nothing else happens. No
            // navigation is scheduled, so the splash screen stays open.
            if (prefs.a()) {
                // The first download always uses language id 1, named "English".
                languageId = String.valueOf(1);
                languageName = "English";
                new LanguageLoadTask().execute();
            } else {
                prefs.b(getString(R.string.no_internet));
            }
        } else {
            // The runnable is posted to the main looper so that startActivity and finish run on
            // the UI thread after the delay.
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
         * The dialog was made non-cancelable in onCreate, so the user cannot dismiss it while the
         * request runs. onPostExecute closes it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * The urls argument is ignored; the URL comes from languageId. The result is always null.
         */
        @Override
        public String doInBackground(String... urls) {
            fetchLanguage();
            return null;
        }

        /**
         * The request URL is the endpoint path followed by languageId. For example, languageId "1"
         * gives ".../get-language/1". It runs on the background thread and writes straight into
         * prefs.
         */
        public String fetchLanguage() {
            final String strLangunagekey;

            strLangunagekey = "https://www.portal.example/api/get-language/" + languageId;

            String response = "";
            try {
                HttpGet getFlowerRequest = new HttpGet(strLangunagekey);

                Log.e("strLangunagekeyValue ", strLangunagekey);

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse getFlowerResponse = httpClient.execute(getFlowerRequest);

                InputStream content = getFlowerResponse.getEntity().getContent();
                int statusCode = getFlowerResponse.getStatusLine().getStatusCode();

                // Any status other than 200 stores nothing and reports no error. Startup then
                // continues with whatever texts were stored before.
                if (statusCode == 200) {
                    try {
                        response = g_2.a(content);

                        JSONObject jsonRootObject = new JSONObject(response);
                        JSONObject jsonObject = jsonRootObject.getJSONObject("getlangauge");

                        // Each getString throws if its key is missing, which jumps to the catch
                        // below. Keys before the missing one stay stored, and every key after it
                        // keeps its old value. Keys that may be absent need a has() check like the
                        // ones further down.
                        prefs.a("app_name", jsonObject.getString("app_name"));
                        prefs.a("exit_app", jsonObject.getString("exit_app"));
                        prefs.a("exit_app_desc", jsonObject.getString("exit_app_desc"));
                        prefs.a("yes", jsonObject.getString("yes"));
                        prefs.a("no", jsonObject.getString("no"));
                        prefs.a("visitor", jsonObject.getString("visitor"));
                        prefs.a("organizationalmember", jsonObject.getString("organizationalmember"));
                        prefs.a("organizationalid", jsonObject.getString("organizationalid"));
                        prefs.a("select_branch", jsonObject.getString("select_branch"));
                        prefs.a("select_organizationalid", jsonObject.getString("select_organizationalid"));
                        prefs.a("search_organizationa_name", jsonObject.getString("search_organizationa_name"));
                        prefs.a("undefined", jsonObject.getString("undefined"));
                        prefs.a("member", jsonObject.getString("member"));
                        prefs.a("guest", jsonObject.getString("guest"));
                        prefs.a("member_msg", jsonObject.getString("member_msg"));
                        prefs.a("guest_msg", jsonObject.getString("guest_msg"));
                        prefs.a("invite", jsonObject.getString("invite"));
                        prefs.a("join_meeting", jsonObject.getString("join_meeting"));
                        prefs.a("view_member", jsonObject.getString("view_member"));
                        prefs.a("documents", jsonObject.getString("documents"));
                        prefs.a("no_internet", jsonObject.getString("no_internet"));
                        prefs.a("no_record", jsonObject.getString("no_record"));
                        prefs.a("select_options", jsonObject.getString("select_options"));
                        prefs.a("name", jsonObject.getString("name"));
                        prefs.a("user_profile", jsonObject.getString("user_profile"));
                        prefs.a("login_now", jsonObject.getString("login_now"));
                        prefs.a("signup", jsonObject.getString("signup"));
                        prefs.a("name_tag", jsonObject.getString("name_tag"));
                        prefs.a("type_address", jsonObject.getString("type_address"));
                        prefs.a("current_address", jsonObject.getString("current_address"));
                        prefs.a("selectfrommap", jsonObject.getString("selectfrommap"));
                        prefs.a("enter_org_id", jsonObject.getString("enter_org_id"));
                        prefs.a("enter_valid_org_id", jsonObject.getString("enter_valid_org_id"));
                        prefs.a("enter_valid_meeting_id", jsonObject.getString("enter_valid_meeting_id"));
                        prefs.a("enter_valid_meeting_passw", jsonObject.getString("enter_valid_meeting_passw"));
                        prefs.a("enter_email", jsonObject.getString("enter_email"));
                        prefs.a("enter_otp", jsonObject.getString("enter_otp"));
                        prefs.a("no_link", jsonObject.getString("no_link"));
                        prefs.a("forgot_password", jsonObject.getString("forgot_password"));
                        prefs.a("view", jsonObject.getString("view"));
                        prefs.a("received_via", jsonObject.getString("received_via"));
                        prefs.a("prefer_event", jsonObject.getString("prefer_event"));
                        prefs.a("topics", jsonObject.getString("topics"));
                        prefs.a("watchlive", jsonObject.getString("watchlive"));
                        prefs.a("questions", jsonObject.getString("questions"));
                        prefs.a("feedback", jsonObject.getString("feedback"));
                        prefs.a("prayerrequest", jsonObject.getString("prayerrequest"));
                        prefs.a("prayer_request", jsonObject.getString("prayer_request"));
                        prefs.a("speaker", jsonObject.getString("speaker"));
                        prefs.a("contact", jsonObject.getString("contact"));
                        prefs.a("mydecision", jsonObject.getString("mydecision"));
                        prefs.a("myprofile", jsonObject.getString("myprofile"));
                        prefs.a("announcements", jsonObject.getString("announcements"));
                        prefs.a("interecton", jsonObject.getString("interecton"));
                        prefs.a("event_updates", jsonObject.getString("event_updates"));
                        prefs.a("study", jsonObject.getString("study"));
                        prefs.a("progress", jsonObject.getString("progress"));
                        prefs.a("groups", jsonObject.getString("groups"));
                        prefs.a("sharenew", jsonObject.getString("sharenew"));
                        prefs.a("no_events", jsonObject.getString("no_events"));
                        prefs.a("groups_new", jsonObject.getString("groups_new"));
                        prefs.a("interecton_new", jsonObject.getString("interecton_new"));
                        prefs.a("social_media", jsonObject.getString("social_media"));
                        prefs.a("interectonfacebook", jsonObject.getString("interectonfacebook"));
                        prefs.a("facebook", jsonObject.getString("facebook"));
                        prefs.a("youtube", jsonObject.getString("youtube"));
                        prefs.a("zoom_meeting", jsonObject.getString("zoom_meeting"));
                        prefs.a("names", jsonObject.getString("names"));
                        prefs.a("sumittedby", jsonObject.getString("sumittedby"));
                        prefs.a("changeevent", jsonObject.getString("changeevent"));
                        prefs.a("contact_address", jsonObject.getString("contact_address"));
                        prefs.a("details", jsonObject.getString("details"));
                        prefs.a("message", jsonObject.getString("message"));
                        prefs.a("please_enter_Details", jsonObject.getString("please_enter_Details"));
                        prefs.a("bovi_broadcast", jsonObject.getString("bovi_broadcast"));
                        prefs.a("contact_phone", jsonObject.getString("contact_phone"));
                        prefs.a("contact_message", jsonObject.getString("contact_message"));
                        prefs.a("contact_email", jsonObject.getString("contact_email"));
                        prefs.a("forgotpassword", jsonObject.getString("forgotpassword"));
                        prefs.a("ask_que", jsonObject.getString("ask_que"));
                        prefs.a("ask_your_que", jsonObject.getString("ask_your_que"));
                        prefs.a("program_guide", jsonObject.getString("program_guide"));
                        prefs.a("verify", jsonObject.getString("verify"));
                        prefs.a("email_only", jsonObject.getString("email_only"));
                        prefs.a("contact_only", jsonObject.getString("contact_only"));
                        prefs.a("email", jsonObject.getString("email"));
                        prefs.a("email_optional", jsonObject.getString("email_optional"));
                        prefs.a("address_location", jsonObject.getString("address_location"));
                        prefs.a("home_address", jsonObject.getString("home_address"));
                        prefs.a("username", jsonObject.getString("username"));
                        prefs.a("password", jsonObject.getString("password"));
                        prefs.a("confirmpassword", jsonObject.getString("confirmpassword"));
                        prefs.a("login", jsonObject.getString("login"));
                        prefs.a("select_country", jsonObject.getString("select_country"));
                        prefs.a("select_state", jsonObject.getString("select_state"));
                        prefs.a("select_city", jsonObject.getString("select_city"));
                        prefs.a("select_code", jsonObject.getString("select_code"));
                        prefs.a("send_otp", jsonObject.getString("send_otp"));
                        prefs.a("firstname", jsonObject.getString("firstname"));
                        prefs.a("lastname", jsonObject.getString("lastname"));
                        prefs.a("phone", jsonObject.getString("phone"));
                        prefs.a("phone_only", jsonObject.getString("phone_only"));
                        prefs.a("please_enter_home", jsonObject.getString("please_enter_home"));
                        prefs.a("please_enter_question", jsonObject.getString("please_enter_question"));
                        prefs.a("location_not_available", jsonObject.getString("location_not_available"));
                        prefs.a("program_guide_full", jsonObject.getString("program_guide_full"));
                        prefs.a("signupcap", jsonObject.getString("signupcap"));
                        prefs.a("verification_code", jsonObject.getString("verification_code"));
                        prefs.a("newuser", jsonObject.getString("newuser"));
                        prefs.a("nonetwork", jsonObject.getString("nonetwork"));
                        prefs.a("logout", jsonObject.getString("logout"));
                        prefs.a("change_address", jsonObject.getString("change_address"));
                        prefs.a("signinas", jsonObject.getString("signinas"));
                        prefs.a("not_received", jsonObject.getString("not_received"));
                        prefs.a("resend", jsonObject.getString("resend"));
                        prefs.a("otp_instruction", jsonObject.getString("otp_instruction"));
                        prefs.a("otp_instruction_two", jsonObject.getString("otp_instruction_two"));
                        prefs.a("otp_instruction_four", jsonObject.getString("otp_instruction_four"));
                        prefs.a("forgot_instruction_two", jsonObject.getString("forgot_instruction_two"));
                        prefs.a("sign_up_ques", jsonObject.getString("sign_up_ques"));
                        prefs.a("select_address_type", jsonObject.getString("select_address_type"));
                        prefs.a("logout_message", jsonObject.getString("logout_message"));
                        prefs.a("live", jsonObject.getString("live"));

                        prefs.a("share", jsonObject.getString("share"));
                        prefs.a("update_address", jsonObject.getString("update_address"));
                        prefs.a("update", jsonObject.getString("update"));
                        prefs.a("forgot_password_small", jsonObject.getString("forgot_password_small"));
                        prefs.a("clickhere", jsonObject.getString("clickhere"));


                        prefs.a("topic_name", jsonObject.getString("topic_name"));
                        prefs.a("map_instruction", jsonObject.getString("map_instruction"));
                        prefs.a("submit", jsonObject.getString("submit"));


                        prefs.a("cancel", jsonObject.getString("cancel"));
                        prefs.a("confirm", jsonObject.getString("confirm"));
                        prefs.a("submit_small", jsonObject.getString("submit_small"));
                        prefs.a("name_text", jsonObject.getString("name_text"));
                        prefs.a("comment", jsonObject.getString("comment"));
                        prefs.a("address", jsonObject.getString("address"));


                        prefs.a("assign_to_visitor", jsonObject.getString("assign_to_visitor"));
                        prefs.a("confirm_add", jsonObject.getString("confirm_add"));
                        prefs.a("enter_name", jsonObject.getString("enter_name"));
                        prefs.a("enter_comment", jsonObject.getString("enter_comment"));
                        prefs.a("enter_address", jsonObject.getString("enter_address"));
                        prefs.a("select_visitor", jsonObject.getString("select_visitor"));


                        prefs.a("search_country", jsonObject.getString("search_country"));
                        prefs.a("search_state", jsonObject.getString("search_state"));
                        prefs.a("search_city", jsonObject.getString("search_city"));
                        prefs.a("google_maps_key", jsonObject.getString("google_maps_key"));
                        prefs.a("enter_meeting_id", jsonObject.getString("enter_meeting_id"));

                        prefs.a("enter_meeting_password", jsonObject.getString("enter_meeting_password"));
                        prefs.a("change_password", jsonObject.getString("change_password"));
                        prefs.a("enter_password", jsonObject.getString("enter_password"));
                        prefs.a("confirm_password", jsonObject.getString("confirm_password"));
                        prefs.a("enroll", jsonObject.getString("enroll"));
                        prefs.a("preview", jsonObject.getString("preview"));

                        prefs.a("video_share", jsonObject.getString("video_share"));
                        prefs.a("underdev", jsonObject.getString("underdev"));
                        prefs.a("share_app", jsonObject.getString("share_app"));
                        prefs.a("share_links", jsonObject.getString("share_links"));
                        prefs.a("annoucements", jsonObject.getString("annoucements"));

                        prefs.a("sharingstats", jsonObject.getString("sharingstats"));
                        prefs.a("enterpassword", jsonObject.getString("enterpassword"));
                        prefs.a("enterconfirmpassword", jsonObject.getString("enterconfirmpassword"));
                        prefs.a("select_country_code", jsonObject.getString("select_country_code"));
                        prefs.a("enter_phone_number", jsonObject.getString("enter_phone_number"));
                        prefs.a("valid_phone_number", jsonObject.getString("valid_phone_number"));
                        prefs.a("select_verification_code", jsonObject.getString("select_verification_code"));
                        prefs.a("correctcode", jsonObject.getString("correctcode"));
                        prefs.a("not_match", jsonObject.getString("not_match"));
                        prefs.a("chooseaddress", jsonObject.getString("chooseaddress"));
                        prefs.a("contactDetails", jsonObject.getString("contactDetails"));
                        prefs.a("meeting", jsonObject.getString("meeting"));
                        prefs.a("groupmembers", jsonObject.getString("groupmembers"));
                        prefs.a("my_decision", jsonObject.getString("my_decision"));
                        prefs.a("selecttopic", jsonObject.getString("selecttopic"));
                        prefs.a("speakerprofile", jsonObject.getString("speakerprofile"));
                        prefs.a("sharing_cente", jsonObject.getString("sharing_cente"));
                        prefs.a("speaker_list", jsonObject.getString("speaker_list"));
                        prefs.a("courses", jsonObject.getString("courses"));
                        prefs.a("feedback_new", jsonObject.getString("feedback_new"));
                        prefs.a("topic_new", jsonObject.getString("topic_new"));
                        prefs.a("presentations", jsonObject.getString("presentations"));
                        prefs.a("progress_details", jsonObject.getString("progress_details"));
                        // "sharing_stats" is one of only two optional keys in this list. When it
                        // is absent, an empty string is stored, so the key always holds something
                        // after a good response.
                        if (jsonObject.has("sharing_stats")) {
                            prefs.a("sharing_stats", jsonObject.getString("sharing_stats"));
                        } else {
                            prefs.a("sharing_stats", "");
                        }
                        prefs.a("enrollment_details", jsonObject.getString("enrollment_details"));
                        prefs.a("total_clicks", jsonObject.getString("total_clicks"));
                        prefs.a("enrolled", jsonObject.getString("enrolled"));
                        prefs.a("date_created", jsonObject.getString("date_created"));
                        prefs.a("sharing_link", jsonObject.getString("sharing_link"));
                        prefs.a("search_branch", jsonObject.getString("search_branch"));
                        prefs.a("enter_first_name", jsonObject.getString("enter_first_name"));
                        if (jsonObject.has("enter_last_name")) {
                            Log.e("aaa1aa", jsonObject.getString("enter_last_name"));
                        } else if (jsonObject.has("enter_last_name[")) {
                            Log.e("aaa2aa", jsonObject.getString("enter_last_name["));
                            // Only a key spelled "enter_last_name[" is stored here, under
                            // "enter_last_name". A plain "enter_last_name" key is logged and not
                            // stored, so the stored value stays whatever it was before.
                            prefs.a("enter_last_name", jsonObject.getString("enter_last_name["));
                        }
                        prefs.a("select_option", jsonObject.getString("select_option"));
                        prefs.a("submit_feedback", jsonObject.getString("submit_feedback"));
                        prefs.a("no_video_available", jsonObject.getString("no_video_available"));
                        prefs.a("enter_meeting_detail", jsonObject.getString("enter_meeting_detail"));
                        prefs.a("search_languange", jsonObject.getString("search_languange"));
                        prefs.a("select_language", jsonObject.getString("select_language"));
                        prefs.a("filter", jsonObject.getString("filter"));
                        prefs.a("please_select_option", jsonObject.getString("please_select_option"));
                        prefs.a("new_version", jsonObject.getString("new_version"));
                        prefs.a("new_version_detail", jsonObject.getString("new_version_detail"));
                        prefs.a("later", jsonObject.getString("later"));
                        prefs.a("datetime", jsonObject.getString("datetime"));
                        prefs.a("venue", jsonObject.getString("venue"));
                        prefs.a("joinuslink", jsonObject.getString("joinuslink"));
                        prefs.a("thankyou", jsonObject.getString("thankyou"));
                        prefs.a("tosignup", jsonObject.getString("tosignup"));
                        prefs.a("enjoylearning", jsonObject.getString("enjoylearning"));
                        prefs.a("thanks", jsonObject.getString("thanks"));
                        prefs.a("interest", jsonObject.getString("interest"));
                        prefs.a("appplink", jsonObject.getString("appplink"));

                        // The stream is closed only on this success path. Any exception above
                        // skips the close.
                        content.close();
                    } catch (final Exception er) {
                        Log.e("Cause", er.getMessage() + "_");
                        response = "Error occured: " + er.toString();
                    }
                }

            } catch (Exception e) {
                response = "Error occured" + e.toString();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // The language is saved whether or not the download worked. onCreate checks only this
            // key, so after one attempt, later launches skip the download and go straight to the
            // next screen.
            prefs.a("SELECT_LANGUAGE_NAME", languageName);
            prefs.a("SELECT_LANGUAGE_ID", languageId);

            // This navigates unconditionally, even when no texts were stored.
            openNextScreen(SplashActivity.this);
        }
    }

}
