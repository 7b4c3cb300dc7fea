package com.fenredor.androidapp.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.ui.adapter.BranchAdapter;
import app.ui.adapter.OrganizationAdapter;
import app.ui.adapter.LanguageAdapter;
import app.model.Branch;
import app.ui.model.CategoryItem;
import app.model.Language;
import com.fenredor.androidapp.R;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import common.ui.screen.setup.ActivityBinder;
import com.fenredor.androidapp.Utils.KeyboardVisibility;
import com.fenredor.androidapp.Utils.VolleyProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.iid.FirebaseInstanceId;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.LoginErrorListener;
import app.listeners.EmailLoginErrorListener;
import app.listeners.LoginOrganizationErrorListener;
import app.listeners.LoginOrganizationResponseListener;
import app.listeners.LoginProfileCallback;
import app.listeners.LoginOrganizationRequest;
import app.listeners.EmailLoginRequest;
import app.listeners.LoginResponseListener;
import app.listeners.LoginVerifyResponseListener;
import app.listeners.SocialAuthRequest;

public class LoginActivity extends AppCompatActivity {
    public RelativeLayout forgotLayout;
    public RelativeLayout phoneLayout;
    public ImageView passwordToggle;
    public TextView optionText;
    public TextView forgotText;
    public TextView clickHereText;
    public TextView newUserText;
    public TextView signUpText;
    public ImageView googleButton;
    public ImageView facebookButton;
    public CallbackManager callbackManager;
    public String strFirstName;
    public String strLastName;
    public com.google.android.gms.auth.api.signin.GoogleSignInClient googleSignInClient;
    public GoogleSignInAccount account;
    public AppHelper appPreferences;
    public EditText passwordField;
    public EditText orgIdField;
    public EditText emailField;
    public TextView orgNameText;
    public EditText phoneField;
    public TextView branchNameText;
    public TextView loginButtonText;
    public RelativeLayout branchLayout;
    public TextView countryCodeText;
    public TextView phoneOptionText;
    public TextView emailOptionText;
    public Dialog socialDialog;
    public TextView loginLabel;
    public RelativeLayout signUpLayout;
    public RelativeLayout orgIdLayout;
    public LoadingDialog loadingDialog;
    public String deviceToken;
    public RadioButton memberRadio;
    public RadioButton visitorRadio;
    public TextView verifyOrgText;
    public TextView languageText;
    public RelativeLayout languageLayout;
    public int userOrganizationId;
    public String password = "";
    public String organizationUid = "";
    public String memberType = "";
    public int orgSelected = 0;
    public String loginMethod = "";
    public String countryCode = "";
    public String loginIdentifier = "";
    public String passwordVisibility = "show";
    public ArrayList<Language> languages = new ArrayList<>();
    public String languageId = "";
    public String languageName = "";
    public boolean firstLanguageLoad = true;
    public String strEmail = "";
    public int GOOGLE_REQUEST_CODE = 1001;
    public String userType = "";
    public String branchId = "";
    public ArrayList<CategoryItem> organizations = new ArrayList<>();
    public ArrayList<CategoryItem> filteredOrganizations = new ArrayList<>();
    public ArrayList<Branch> branches = new ArrayList<>();
    public ArrayList<Branch> filteredBranches = new ArrayList<>();
    public String facebookId = "";
    public String googleId = "";

    public class BranchLoader extends AsyncTask<String, String, String> {
        public int responseSuccess;
        public String requestUrl = "";
        public String organizationId = "";

        public BranchLoader(String id) {
            this.organizationId = id;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            branches.clear();
            loadingDialog.show();
        }

        protected String doInBackground(String... strArr) {
            try {
                this.requestUrl = "https://www.app-backend.example/api/organization-location/" + organizationId;
                InputStream content = new DefaultHttpClient().execute(new HttpGet(this.requestUrl)).getEntity().getContent();
                try {
                    String readStream = AppHelper.readStream(content);
                    try {
                        JSONObject jSONObject = new JSONObject(readStream);
                        this.responseSuccess = jSONObject.getInt("success");
                        if (this.responseSuccess == 1) {
                            JSONArray jSONArray = jSONObject.getJSONArray("data");
                            if (jSONArray != null) {
                                for (int i = 0; i < jSONArray.length(); i++) {
                                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                                    Branch branch = new Branch();
                                    branch.id = jSONObject2.getInt("id");
                                    branch.name = jSONObject2.getString("location_name");
                                    jSONObject2.getString("address");
                                    if (!jSONObject2.isNull("country_id")) {
                                        jSONObject2.getInt("country_id");
                                    }
                                    if (!jSONObject2.isNull("state_id")) {
                                        jSONObject2.getInt("state_id");
                                    }
                                    if (!jSONObject2.isNull("city_id")) {
                                        jSONObject2.getInt("city_id");
                                    }
                                    jSONObject2.getString("lat");
                                    jSONObject2.getString("lng");
                                    branches.add(branch);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        content.close();
                        return null;
                    } catch (Exception e2) {
                        String error = "Error occured: " + e2.toString();
                        return null;
                    }
                } catch (Exception e3) {
                    String error = "Error occured: " + e3.toString();
                    return null;
                }
            } catch (Exception e4) {
                getResources().getString(R.string.app_name);
                return null;
            }
        }

        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            try {
                loadingDialog.dismiss();

                if (branches.size() > 0) {
                    branchLayout.setVisibility(View.VISIBLE);
                } else {
                    branchLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class LanguageListLoader extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
            languages.clear();
        }

        protected String doInBackground(String... strArr) {
            String concat = "https://www.app-backend.example/api/" + "language";

            try {
                HttpResponse execute = new DefaultHttpClient().execute(new HttpGet(concat));

                InputStream content = execute.getEntity().getContent();

                if (execute.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    try {
                        String readStream = AppHelper.readStream(content);
                        JSONArray jSONArray = new JSONObject(readStream).getJSONArray("langauge");
                        if (jSONArray.length() != 0) {
                            for (int i = 0; i < jSONArray.length(); i++) {
                                JSONObject jSONObject = jSONArray.getJSONObject(i);
                                Language language = new Language();
                                language.id = jSONObject.getInt("id");
                                language.name = jSONObject.getString("name");
                                jSONObject.getString("created_at");
                                jSONObject.getString("updated_at");
                                languages.add(language);
                            }
                        }
                        content.close();
                    } catch (Exception exc) {
                        String error = "Error occured: " + exc.toString();
                    }
                }
            } catch (Exception exc2) {
                new StringBuilder().append("Error occured").append(exc2.toString()).toString();
            }
            return null;
        }

        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            try {

                loadingDialog.dismiss();
                if (firstLanguageLoad) {
                    firstLanguageLoad = false;
                    if (appPreferences.isNetworkAvailable()) {
                        new LanguageStringLoader().execute(new String[0]);
                    } else {
                        appPreferences.showMessage(getString(R.string.no_internet));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class LanguageStringLoader extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();

        }

        protected String doInBackground(String... strArr) {
            loadLanguageStrings();
            return null;
        }

        public String loadLanguageStrings() {
            String concat = new StringBuilder().append("https://www.app-backend.example/api/").append("get-language/").append(languageId).toString();

            try {
                HttpResponse execute = new DefaultHttpClient().execute(new HttpGet(concat));
                InputStream content = execute.getEntity().getContent();
                if (execute.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    try {
                        String readStream = AppHelper.readStream(content);

                        JSONObject jSONObject = new JSONObject(readStream).getJSONObject("getlangauge");
                        appPreferences.put("app_name", jSONObject.getString("app_name"));
                        appPreferences.put("exit_app", jSONObject.getString("exit_app"));
                        appPreferences.put("exit_app_desc", jSONObject.getString("exit_app_desc"));
                        appPreferences.put("yes", jSONObject.getString("yes"));
                        appPreferences.put("no", jSONObject.getString("no"));
                        appPreferences.put("visitor", jSONObject.getString("visitor"));
                        appPreferences.put("organizationalmember", jSONObject.getString("organizationalmember"));
                        appPreferences.put("organizationalid", jSONObject.getString("organizationalid"));
                        appPreferences.put("select_branch", jSONObject.getString("select_branch"));
                        appPreferences.put("select_organizationalid", jSONObject.getString("select_organizationalid"));
                        appPreferences.put("search_organizationa_name", jSONObject.getString("search_organizationa_name"));
                        appPreferences.put("undefined", jSONObject.getString("undefined"));
                        appPreferences.put("member", jSONObject.getString("member"));
                        appPreferences.put("guest", jSONObject.getString("guest"));
                        appPreferences.put("member_msg", jSONObject.getString("member_msg"));
                        appPreferences.put("guest_msg", jSONObject.getString("guest_msg"));
                        appPreferences.put("invite", jSONObject.getString("invite"));
                        appPreferences.put("join_meeting", jSONObject.getString("join_meeting"));
                        appPreferences.put("view_member", jSONObject.getString("view_member"));
                        appPreferences.put("documents", jSONObject.getString("documents"));
                        appPreferences.put("no_internet", jSONObject.getString("no_internet"));
                        appPreferences.put("no_record", jSONObject.getString("no_record"));
                        appPreferences.put("select_options", jSONObject.getString("select_options"));
                        appPreferences.put("name", jSONObject.getString("name"));
                        appPreferences.put("user_profile", jSONObject.getString("user_profile"));
                        appPreferences.put("login_now", jSONObject.getString("login_now"));
                        appPreferences.put("signup", jSONObject.getString("signup"));
                        appPreferences.put("name_tag", jSONObject.getString("name_tag"));
                        appPreferences.put("type_address", jSONObject.getString("type_address"));
                        appPreferences.put("current_address", jSONObject.getString("current_address"));
                        appPreferences.put("selectfrommap", jSONObject.getString("selectfrommap"));
                        appPreferences.put("enter_org_id", jSONObject.getString("enter_org_id"));
                        appPreferences.put("enter_valid_org_id", jSONObject.getString("enter_valid_org_id"));
                        appPreferences.put("enter_valid_meeting_id", jSONObject.getString("enter_valid_meeting_id"));
                        appPreferences.put("enter_valid_meeting_passw", jSONObject.getString("enter_valid_meeting_passw"));
                        appPreferences.put("enter_email", jSONObject.getString("enter_email"));
                        appPreferences.put("enter_otp", jSONObject.getString("enter_otp"));
                        appPreferences.put("no_link", jSONObject.getString("no_link"));
                        appPreferences.put("forgot_password", jSONObject.getString("forgot_password"));
                        appPreferences.put("view", jSONObject.getString("view"));
                        appPreferences.put("received_via", jSONObject.getString("received_via"));
                        appPreferences.put("prefer_event", jSONObject.getString("prefer_event"));
                        appPreferences.put("topics", jSONObject.getString("topics"));
                        appPreferences.put("watchlive", jSONObject.getString("watchlive"));
                        appPreferences.put("questions", jSONObject.getString("questions"));
                        appPreferences.put("feedback", jSONObject.getString("feedback"));
                        appPreferences.put("prayerrequest", jSONObject.getString("prayerrequest"));
                        appPreferences.put("prayer_request", jSONObject.getString("prayer_request"));
                        appPreferences.put("speaker", jSONObject.getString("speaker"));
                        appPreferences.put("contact", jSONObject.getString("contact"));
                        appPreferences.put("mydecision", jSONObject.getString("mydecision"));
                        appPreferences.put("myprofile", jSONObject.getString("myprofile"));
                        appPreferences.put("announcements", jSONObject.getString("announcements"));
                        appPreferences.put("interecton", jSONObject.getString("interecton"));
                        appPreferences.put("event_updates", jSONObject.getString("event_updates"));
                        appPreferences.put("study", jSONObject.getString("study"));
                        appPreferences.put("progress", jSONObject.getString("progress"));
                        appPreferences.put("groups", jSONObject.getString("groups"));
                        appPreferences.put("sharenew", jSONObject.getString("sharenew"));
                        appPreferences.put("no_events", jSONObject.getString("no_events"));
                        appPreferences.put("groups_new", jSONObject.getString("groups_new"));
                        appPreferences.put("interecton_new", jSONObject.getString("interecton_new"));
                        appPreferences.put("social_media", jSONObject.getString("social_media"));
                        appPreferences.put("interectonfacebook", jSONObject.getString("interectonfacebook"));
                        appPreferences.put("facebook", jSONObject.getString("facebook"));
                        appPreferences.put("youtube", jSONObject.getString("youtube"));
                        appPreferences.put("zoom_meeting", jSONObject.getString("zoom_meeting"));
                        appPreferences.put("names", jSONObject.getString("names"));
                        appPreferences.put("sumittedby", jSONObject.getString("sumittedby"));
                        appPreferences.put("changeevent", jSONObject.getString("changeevent"));
                        appPreferences.put("contact_address", jSONObject.getString("contact_address"));
                        appPreferences.put("details", jSONObject.getString("details"));
                        appPreferences.put("message", jSONObject.getString("message"));
                        appPreferences.put("please_enter_Details", jSONObject.getString("please_enter_Details"));
                        appPreferences.put("bovi_broadcast", jSONObject.getString("bovi_broadcast"));
                        appPreferences.put("contact_phone", jSONObject.getString("contact_phone"));
                        appPreferences.put("contact_message", jSONObject.getString("contact_message"));
                        appPreferences.put("contact_email", jSONObject.getString("contact_email"));
                        appPreferences.put("forgotpassword", jSONObject.getString("forgotpassword"));
                        appPreferences.put("ask_que", jSONObject.getString("ask_que"));
                        appPreferences.put("ask_your_que", jSONObject.getString("ask_your_que"));
                        appPreferences.put("program_guide", jSONObject.getString("program_guide"));
                        appPreferences.put("verify", jSONObject.getString("verify"));
                        appPreferences.put("email_only", jSONObject.getString("email_only"));
                        appPreferences.put("contact_only", jSONObject.getString("contact_only"));
                        appPreferences.put("email", jSONObject.getString("email"));
                        appPreferences.put("email_optional", jSONObject.getString("email_optional"));
                        appPreferences.put("address_location", jSONObject.getString("address_location"));
                        appPreferences.put("home_address", jSONObject.getString("home_address"));
                        appPreferences.put("username", jSONObject.getString("username"));
                        appPreferences.put("password", jSONObject.getString("password"));
                        appPreferences.put("confirmpassword", jSONObject.getString("confirmpassword"));
                        appPreferences.put("login", jSONObject.getString("login"));
                        appPreferences.put("select_country", jSONObject.getString("select_country"));
                        appPreferences.put("select_state", jSONObject.getString("select_state"));
                        appPreferences.put("select_city", jSONObject.getString("select_city"));
                        appPreferences.put("select_code", jSONObject.getString("select_code"));
                        appPreferences.put("send_otp", jSONObject.getString("send_otp"));
                        appPreferences.put("firstname", jSONObject.getString("firstname"));
                        appPreferences.put("lastname", jSONObject.getString("lastname"));
                        appPreferences.put("phone", jSONObject.getString("phone"));
                        appPreferences.put("phone_only", jSONObject.getString("phone_only"));
                        appPreferences.put("please_enter_home", jSONObject.getString("please_enter_home"));
                        appPreferences.put("please_enter_question", jSONObject.getString("please_enter_question"));
                        appPreferences.put("location_not_available", jSONObject.getString("location_not_available"));
                        appPreferences.put("program_guide_full", jSONObject.getString("program_guide_full"));
                        appPreferences.put("signupcap", jSONObject.getString("signupcap"));
                        appPreferences.put("verification_code", jSONObject.getString("verification_code"));
                        appPreferences.put("newuser", jSONObject.getString("newuser"));
                        appPreferences.put("nonetwork", jSONObject.getString("nonetwork"));
                        appPreferences.put("logout", jSONObject.getString("logout"));
                        appPreferences.put("change_address", jSONObject.getString("change_address"));
                        appPreferences.put("signinas", jSONObject.getString("signinas"));
                        appPreferences.put("not_received", jSONObject.getString("not_received"));
                        appPreferences.put("resend", jSONObject.getString("resend"));
                        appPreferences.put("otp_instruction", jSONObject.getString("otp_instruction"));
                        appPreferences.put("otp_instruction_two", jSONObject.getString("otp_instruction_two"));
                        appPreferences.put("otp_instruction_four", jSONObject.getString("otp_instruction_four"));
                        appPreferences.put("forgot_instruction_two", jSONObject.getString("forgot_instruction_two"));
                        appPreferences.put("sign_up_ques", jSONObject.getString("sign_up_ques"));
                        appPreferences.put("select_address_type", jSONObject.getString("select_address_type"));
                        appPreferences.put("logout_message", jSONObject.getString("logout_message"));
                        appPreferences.put("live", jSONObject.getString("live"));
                        appPreferences.put("share", jSONObject.getString("share"));
                        appPreferences.put("update_address", jSONObject.getString("update_address"));
                        appPreferences.put("update", jSONObject.getString("update"));
                        appPreferences.put("forgot_password_small", jSONObject.getString("forgot_password_small"));
                        appPreferences.put("clickhere", jSONObject.getString("clickhere"));
                        appPreferences.put("topic_name", jSONObject.getString("topic_name"));
                        appPreferences.put("map_instruction", jSONObject.getString("map_instruction"));
                        appPreferences.put("submit", jSONObject.getString("submit"));
                        appPreferences.put("cancel", jSONObject.getString("cancel"));
                        appPreferences.put("confirm", jSONObject.getString("confirm"));
                        appPreferences.put("submit_small", jSONObject.getString("submit_small"));
                        appPreferences.put("name_text", jSONObject.getString("name_text"));
                        appPreferences.put("comment", jSONObject.getString("comment"));
                        appPreferences.put("address", jSONObject.getString("address"));
                        appPreferences.put("assign_to_visitor", jSONObject.getString("assign_to_visitor"));
                        appPreferences.put("confirm_add", jSONObject.getString("confirm_add"));
                        appPreferences.put("enter_name", jSONObject.getString("enter_name"));
                        appPreferences.put("enter_comment", jSONObject.getString("enter_comment"));
                        appPreferences.put("enter_address", jSONObject.getString("enter_address"));
                        appPreferences.put("select_visitor", jSONObject.getString("select_visitor"));
                        appPreferences.put("search_country", jSONObject.getString("search_country"));
                        appPreferences.put("search_state", jSONObject.getString("search_state"));
                        appPreferences.put("search_city", jSONObject.getString("search_city"));
                        appPreferences.put("google_maps_key", jSONObject.getString("google_maps_key"));
                        appPreferences.put("enter_meeting_id", jSONObject.getString("enter_meeting_id"));
                        appPreferences.put("enter_meeting_password", jSONObject.getString("enter_meeting_password"));
                        appPreferences.put("change_password", jSONObject.getString("change_password"));
                        appPreferences.put("enter_password", jSONObject.getString("enter_password"));
                        appPreferences.put("confirm_password", jSONObject.getString("confirm_password"));
                        appPreferences.put("enroll", jSONObject.getString("enroll"));
                        appPreferences.put("preview", jSONObject.getString("preview"));
                        appPreferences.put("video_share", jSONObject.getString("video_share"));
                        appPreferences.put("underdev", jSONObject.getString("underdev"));
                        appPreferences.put("share_app", jSONObject.getString("share_app"));
                        appPreferences.put("share_links", jSONObject.getString("share_links"));
                        appPreferences.put("annoucements", jSONObject.getString("annoucements"));
                        appPreferences.put("sharingstats", jSONObject.getString("sharingstats"));
                        appPreferences.put("enterpassword", jSONObject.getString("enterpassword"));
                        appPreferences.put("enterconfirmpassword", jSONObject.getString("enterconfirmpassword"));
                        appPreferences.put("select_country_code", jSONObject.getString("select_country_code"));
                        appPreferences.put("enter_phone_number", jSONObject.getString("enter_phone_number"));
                        appPreferences.put("valid_phone_number", jSONObject.getString("valid_phone_number"));
                        appPreferences.put("select_verification_code", jSONObject.getString("select_verification_code"));
                        appPreferences.put("correctcode", jSONObject.getString("correctcode"));
                        appPreferences.put("not_match", jSONObject.getString("not_match"));
                        appPreferences.put("chooseaddress", jSONObject.getString("chooseaddress"));
                        appPreferences.put("contactDetails", jSONObject.getString("contactDetails"));
                        appPreferences.put("meeting", jSONObject.getString("meeting"));
                        appPreferences.put("groupmembers", jSONObject.getString("groupmembers"));
                        appPreferences.put("my_decision", jSONObject.getString("my_decision"));
                        appPreferences.put("selecttopic", jSONObject.getString("selecttopic"));
                        appPreferences.put("speakerprofile", jSONObject.getString("speakerprofile"));
                        appPreferences.put("sharing_cente", jSONObject.getString("sharing_cente"));
                        appPreferences.put("speaker_list", jSONObject.getString("speaker_list"));
                        appPreferences.put("courses", jSONObject.getString("courses"));
                        appPreferences.put("feedback_new", jSONObject.getString("feedback_new"));
                        appPreferences.put("topic_new", jSONObject.getString("topic_new"));
                        appPreferences.put("presentations", jSONObject.getString("presentations"));
                        appPreferences.put("progress_details", jSONObject.getString("progress_details"));
                        appPreferences.put("sharing_stats", jSONObject.has("sharing_stats") ? jSONObject.getString("sharing_stats") : "");
                        appPreferences.put("enrollment_details", jSONObject.getString("enrollment_details"));
                        appPreferences.put("total_clicks", jSONObject.getString("total_clicks"));
                        appPreferences.put("enrolled", jSONObject.getString("enrolled"));
                        appPreferences.put("date_created", jSONObject.getString("date_created"));
                        appPreferences.put("sharing_link", jSONObject.getString("sharing_link"));
                        appPreferences.put("search_branch", jSONObject.getString("search_branch"));
                        appPreferences.put("enter_first_name", jSONObject.getString("enter_first_name"));
                        if (jSONObject.has("enter_last_name")) {
                            appPreferences.put("enter_last_name", jSONObject.getString("enter_last_name"));
                        } else if (jSONObject.has("enter_last_name[")) {
                            appPreferences.put("enter_last_name", jSONObject.getString("enter_last_name["));
                        }
                        appPreferences.put("select_option", jSONObject.getString("select_option"));
                        appPreferences.put("submit_feedback", jSONObject.getString("submit_feedback"));
                        appPreferences.put("no_video_available", jSONObject.getString("no_video_available"));
                        appPreferences.put("enter_meeting_detail", jSONObject.getString("enter_meeting_detail"));
                        appPreferences.put("search_languange", jSONObject.getString("search_languange"));
                        appPreferences.put("select_language", jSONObject.getString("select_language"));
                        appPreferences.put("filter", jSONObject.getString("filter"));
                        appPreferences.put("please_select_option", jSONObject.getString("please_select_option"));
                        appPreferences.put("new_version", jSONObject.getString("new_version"));
                        appPreferences.put("new_version_detail", jSONObject.getString("new_version_detail"));
                        appPreferences.put("later", jSONObject.getString("later"));
                        appPreferences.put("datetime", jSONObject.getString("datetime"));
                        appPreferences.put("venue", jSONObject.getString("venue"));
                        appPreferences.put("joinuslink", jSONObject.getString("joinuslink"));
                        appPreferences.put("thankyou", jSONObject.getString("thankyou"));
                        appPreferences.put("tosignup", jSONObject.getString("tosignup"));
                        appPreferences.put("enjoylearning", jSONObject.getString("enjoylearning"));
                        appPreferences.put("thanks", jSONObject.getString("thanks"));
                        appPreferences.put("interest", jSONObject.getString("interest"));
                        appPreferences.put("appplink", jSONObject.getString("appplink"));
                        appPreferences.put("dashboard_intro", jSONObject.getString("dashboard_intro"));
                        appPreferences.put("welcome", jSONObject.getString("welcome"));
                        appPreferences.put("venue", jSONObject.getString("venue"));
                        appPreferences.put("choose_your_preferred_eve", jSONObject.getString("choose_your_preferred_eve"));
                        appPreferences.put("select_an_event", jSONObject.getString("select_an_event"));
                        appPreferences.put("watch_learn_mingle", jSONObject.getString("watch_learn_mingle"));
                        appPreferences.put("inspirational_informative", jSONObject.getString("inspirational_informative"));
                        appPreferences.put("video", jSONObject.getString("video"));
                        appPreferences.put("communities", jSONObject.getString("communities"));
                        appPreferences.put("how_tos", jSONObject.getString("how_tos"));
                        appPreferences.put("notifications", jSONObject.getString("notifications"));
                        appPreferences.put("review_your_digital_missionary", jSONObject.getString("review_your_digital_missionary"));
                        appPreferences.put("my_impact", jSONObject.getString("my_impact"));
                        appPreferences.put("bible_studies", jSONObject.getString("bible_studies"));
                        appPreferences.put("organization", jSONObject.getString("organization"));
                        appPreferences.put("my_profile", jSONObject.getString("my_profile"));
                        appPreferences.put("mingle_share", jSONObject.getString("mingle_share"));
                        appPreferences.put("share_confidence_winning_videos", jSONObject.getString("share_confidence_winning_videos"));
                        appPreferences.put("engage_minister", jSONObject.getString("engage_minister"));
                        appPreferences.put("invite_your_friends_to_study", jSONObject.getString("invite_your_friends_to_study"));
                        appPreferences.put("prayer_requests", jSONObject.getString("prayer_requests"));
                        appPreferences.put("bible_seminar", jSONObject.getString("bible_seminar"));
                        appPreferences.put("learn_about_upcoming_topics", jSONObject.getString("learn_about_upcoming_topics"));
                        appPreferences.put("appeal", jSONObject.getString("appeal"));
                        appPreferences.put("share_the_topic_decision_requests", jSONObject.getString("share_the_topic_decision_requests"));
                        appPreferences.put("manage", jSONObject.getString("manage"));
                        appPreferences.put("check_your_progress", jSONObject.getString("check_your_progress"));
                        appPreferences.put("cm_center", jSONObject.getString("cm_center"));
                        appPreferences.put("about_us", jSONObject.getString("about_us"));
                        appPreferences.put("watch_learn", jSONObject.getString("watch_learn"));
                        appPreferences.put("watch_leatn_detail", jSONObject.getString("watch_leatn_detail"));
                        appPreferences.put("my_decisions", jSONObject.getString("my_decisions"));
                        appPreferences.put("new_call", jSONObject.getString("new_call"));
                        appPreferences.put("visitor_history", jSONObject.getString("visitor_history"));
                        appPreferences.put("option_dot", jSONObject.getString("option_dot"));
                        appPreferences.put("type_here", jSONObject.getString("type_here"));
                        appPreferences.put("bible_student", jSONObject.getString("bible_student"));
                        appPreferences.put("guest_attendance", jSONObject.getString("guest_attendance"));
                        appPreferences.put("share_now", jSONObject.getString("share_now"));
                        appPreferences.put("total_shares", jSONObject.getString("total_shares"));
                        appPreferences.put("open_clicks", jSONObject.getString("open_clicks"));
                        appPreferences.put("signup_details", jSONObject.getString("signup_details"));
                        appPreferences.put("reports", jSONObject.getString("reports"));
                        appPreferences.put("visitation", jSONObject.getString("visitation"));
                        appPreferences.put("duration_mins", jSONObject.getString("duration_mins"));
                        appPreferences.put("decisions", jSONObject.getString("decisions"));
                        appPreferences.put("attendance", jSONObject.getString("attendance"));
                        appPreferences.put("date", jSONObject.getString("date"));
                        appPreferences.put("call_or_visit_duration_in_min", jSONObject.getString("call_or_visit_duration_in_min"));
                        appPreferences.put("call_summary", jSONObject.getString("call_summary"));
                        appPreferences.put("date_dot", jSONObject.getString("date_dot"));
                        appPreferences.put("call_summary_dot", jSONObject.getString("call_summary_dot"));
                        appPreferences.put("call_or_visit_duration_dot", jSONObject.getString("call_or_visit_duration_dot"));
                        appPreferences.put("main_staff_dot", jSONObject.getString("main_staff_dot"));
                        appPreferences.put("visitor_name_dot", jSONObject.getString("visitor_name_dot"));
                        appPreferences.put("bible_worker_dot", jSONObject.getString("bible_worker_dot"));
                        appPreferences.put("topics_viewed", jSONObject.getString("topics_viewed"));
                        appPreferences.put("duration_watched", jSONObject.getString("duration_watched"));
                        appPreferences.put("topic_name_dot", jSONObject.getString("topic_name_dot"));
                        appPreferences.put("name_dot", jSONObject.getString("name_dot"));
                        appPreferences.put("questions_dot", jSONObject.getString("questions_dot"));
                        appPreferences.put("response_dot", jSONObject.getString("response_dot"));
                        appPreferences.put("comment_dot", jSONObject.getString("comment_dot"));
                        appPreferences.put("prayer_request_dot", jSONObject.getString("prayer_request_dot"));
                        appPreferences.put("submitted_by_dot", jSONObject.getString("submitted_by_dot"));
                        appPreferences.put("status_dot", jSONObject.getString("status_dot"));
                        appPreferences.put("search_visitor_name", jSONObject.getString("search_visitor_name"));
                        appPreferences.put("topic_dot", jSONObject.getString("topic_dot"));
                        appPreferences.put("question_dot", jSONObject.getString("question_dot"));
                        appPreferences.put("cm_activity", jSONObject.getString("cm_activity"));
                        appPreferences.put("record_your_personal_ministry_activities", jSONObject.getString("record_your_personal_ministry_activities"));
                        appPreferences.put("categories", jSONObject.getString("categories"));
                        appPreferences.put("individuals_impacted", jSONObject.getString("individuals_impacted"));
                        appPreferences.put("cm_progress", jSONObject.getString("cm_progress"));
                        appPreferences.put("ministering_sympathizing", jSONObject.getString("ministering_sympathizing"));
                        appPreferences.put("video_shares", jSONObject.getString("video_shares"));
                        appPreferences.put("cm_impact", jSONObject.getString("cm_impact"));
                        appPreferences.put("mingling", jSONObject.getString("mingling"));
                        appPreferences.put("involvement_in_small_groups", jSONObject.getString("involvement_in_small_groups"));
                        appPreferences.put("visitors_participating", jSONObject.getString("visitors_participating"));
                        appPreferences.put("follow_me_bible_studies", jSONObject.getString("follow_me_bible_studies"));
                        appPreferences.put("average_completion_rate", jSONObject.getString("average_completion_rate"));
                        appPreferences.put("bible_seminars", jSONObject.getString("bible_seminars"));
                        appPreferences.put("total_invitations", jSONObject.getString("total_invitations"));
                        appPreferences.put("total_attendance_open_clicks", jSONObject.getString("total_attendance_open_clicks"));
                        appPreferences.put("total_decisions", jSONObject.getString("total_decisions"));
                        appPreferences.put("follow_me_baptism", jSONObject.getString("follow_me_baptism"));
                        appPreferences.put("cm_admin", jSONObject.getString("cm_admin"));
                        appPreferences.put("goal", jSONObject.getString("goal"));
                        appPreferences.put("branch", jSONObject.getString("branch"));
                        appPreferences.put("country", jSONObject.getString("country"));
                        appPreferences.put("date_of_enrollment", jSONObject.getString("date_of_enrollment"));
                        appPreferences.put("enrolled_by", jSONObject.getString("enrolled_by"));
                        appPreferences.put("number_of_times_contacted", jSONObject.getString("number_of_times_contacted"));
                        appPreferences.put("organization_id_verify_successful", jSONObject.getString("organization_id_verify_successful"));
                        appPreferences.put("select_image", jSONObject.getString("select_image"));
                        appPreferences.put("select_category", jSONObject.getString("select_category"));
                        appPreferences.put("enter_individuals_impacted", jSONObject.getString("enter_individuals_impacted"));
                        appPreferences.put("the_call_summary_field_is_required", jSONObject.getString("the_call_summary_field_is_required"));
                        appPreferences.put("the_duration_field_is_required", jSONObject.getString("the_duration_field_is_required"));
                        appPreferences.put("the_resp_staff_id_field_is_required", jSONObject.getString("the_resp_staff_id_field_is_required"));
                        appPreferences.put("total_visitors_in_attendance", jSONObject.getString("total_visitors_in_attendance"));
                        appPreferences.put("total_listening_time", jSONObject.getString("total_listening_time"));
                        appPreferences.put("total_prayer_requests", jSONObject.getString("total_prayer_requests"));
                        appPreferences.put("total_questions_generated", jSONObject.getString("total_questions_generated"));
                        appPreferences.put("total_responses_to_decisions_cards", jSONObject.getString("total_responses_to_decisions_cards"));
                        appPreferences.put("bible_worker_assigned", jSONObject.getString("bible_worker_assigned"));
                        appPreferences.put("visitation_history", jSONObject.getString("visitation_history"));
                        appPreferences.put("add_visitation", jSONObject.getString("add_visitation"));

                        content.close();


                    } catch (Exception exc) {
                        Log.e("Cause", exc.getMessage() + "_");
                        String error = "Error occured: " + exc.toString();
                    }
                }

            } catch (Exception exc2) {
                new StringBuilder().append("Error occured").append(exc2.toString()).toString();
            }
            return null;
        }

        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            try {

                loadingDialog.dismiss();
                if (appPreferences.isNetworkAvailable()) {
                    new OrganizationLoader().execute(new String[0]);
                } else {
                    appPreferences.showMessage(getString(R.string.no_internet));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class OrganizationLoader extends AsyncTask<String, String, String> {
        public int responseSuccess;
        public String requestUrl = "";

        public OrganizationLoader() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            organizations.clear();
            loadingDialog.show();
        }

        protected String doInBackground(String... strArr) {
            try {
                this.requestUrl = new StringBuilder().append("https://www.app-backend.example/api/").append("organization-list").toString();
                InputStream content = new DefaultHttpClient().execute(new HttpGet(this.requestUrl)).getEntity().getContent();
                try {
                    String readStream = AppHelper.readStream(content);
                    try {
                        JSONObject jSONObject = new JSONObject(readStream);
                        this.responseSuccess = jSONObject.getInt("success");
                        if (this.responseSuccess == 1) {
                            JSONArray jSONArray = jSONObject.getJSONArray("data");
                            if (jSONArray != null) {
                                for (int i = 0; i < jSONArray.length(); i++) {
                                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                                    CategoryItem categoryItem = new CategoryItem();
                                    categoryItem.id = jSONObject2.getInt("id");
                                    categoryItem.name = jSONObject2.getString("organization_uid");
                                    organizations.add(categoryItem);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        content.close();
                        return null;
                    } catch (Exception e2) {
                        String error = "Error occured: " + e2.toString();
                        return null;
                    }
                } catch (Exception e3) {
                    String error = "Error occured: " + e3.toString();
                    return null;
                }
            } catch (Exception e4) {
                getResources().getString(R.string.app_name);
                return null;
            }
        }

        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            try {
                loadingDialog.dismiss();
                Log.e("Org Size", organizations.size() + "_");
                applyLocalizedTexts(LoginActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void initViews() {
        appPreferences = new AppHelper(this);
        loadingDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        loadingDialog.progressDrawable = progressDrawable;
        loadingDialog.setCancelable(false);
        forgotLayout = (RelativeLayout) findViewById(R.id.relForgot);
        passwordToggle = (ImageView) findViewById(R.id.imgShowHide);
        languageText = (TextView) findViewById(R.id.txtSelectLanguage);
        languageLayout = (RelativeLayout) findViewById(R.id.relSelectLanguange);
        emailOptionText = (TextView) findViewById(R.id.txtSelectEmail);
        phoneOptionText = (TextView) findViewById(R.id.txtSelectPhone);
        loginLabel = (TextView) findViewById(R.id.txtLoginText);
        passwordField = (EditText) findViewById(R.id.edtLoginPassword);
        TextView forgotPasswordText = (TextView) findViewById(R.id.txtForgotPassword);
        loginButtonText = (TextView) findViewById(R.id.txtLogin);
        signUpLayout = (RelativeLayout) findViewById(R.id.relSignUp);
        orgIdLayout = (RelativeLayout) findViewById(R.id.relOrgIdRoot);
        memberRadio = (RadioButton) findViewById(R.id.rbYes);
        visitorRadio = (RadioButton) findViewById(R.id.rbNo);
        orgIdField = (EditText) findViewById(R.id.edtOrgId);
        verifyOrgText = (TextView) findViewById(R.id.txtVerifyOrgId);
        emailField = (EditText) findViewById(R.id.edtEmailAddress);
        phoneField = (EditText) findViewById(R.id.edtRegisterPhone);
        countryCodeText = (TextView) findViewById(R.id.txtSelectCountryCode);
        phoneLayout = (RelativeLayout) findViewById(R.id.relPhoneNumber);
        optionText = (TextView) findViewById(R.id.txtSelectOption);
        forgotText = (TextView) findViewById(R.id.txtForgottext);
        clickHereText = (TextView) findViewById(R.id.txtClickHere);
        newUserText = (TextView) findViewById(R.id.txtNewUserText);
        signUpText = (TextView) findViewById(R.id.txtSignUp);
        googleButton = (ImageView) findViewById(R.id.imgGoogleLogin);
        facebookButton = (ImageView) findViewById(R.id.imgFacebookLogin);
    }

    @Override
    public void onStart() {
        super.onStart();
        account = GoogleSignIn.getLastSignedInAccount(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            setContentView((int) R.layout.activity_login);
            ActivityBinder.bind(this);
            com.google.firebase.FirebaseApp.initializeApp(this);
            callbackManager = CallbackManager.Factory.create();
            com.facebook.AccessToken.getCurrentAccessToken();

            GoogleSignInOptions defaultOptions = GoogleSignInOptions.DEFAULT_SIGN_IN;
            GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(defaultOptions);
            optionsBuilder.requestEmail();
            GoogleSignInOptions options = optionsBuilder.build();
            googleSignInClient = GoogleSignIn.getClient(this, options);

            initViews();
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<com.google.firebase.iid.InstanceIdResult>() {
                public void onSuccess(com.google.firebase.iid.InstanceIdResult result) {
                    deviceToken = result.getToken();
                }
            });
            if (appPreferences.isNetworkAvailable()) {
                languageId = String.valueOf(1);
                languageName = "English";
                languageText.setText(languageName);
                new LanguageListLoader().execute(new String[0]);
            } else {
                appPreferences.showMessage(getString(R.string.no_internet));
            }

            selectPhoneOption();
            KeyboardVisibility.observe(this, new KeyboardVisibility.KeyboardVisibilityCallback() {
                public void onVisibilityChanged(boolean z) {
                    signUpLayout.setVisibility(z ? View.GONE : View.VISIBLE);
                }
            });

            emailOptionText.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    loginMethod = "email";
                    emailOptionText.setTextColor(getResources().getColor(R.color.white));
                    emailOptionText.setBackground(getResources().getDrawable(R.drawable.bg_textview_rect_fill));
                    phoneOptionText.setTextColor(getResources().getColor(R.color.colorSecondaryText));
                    phoneOptionText.setBackground(getResources().getDrawable(R.drawable.bg_textview_empty_primary));
                    emailField.setVisibility(View.VISIBLE);
                    phoneLayout.setVisibility(View.GONE);
                }
            });
            phoneOptionText.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    selectPhoneOption();
                }
            });
            languageLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    showLanguageDialog();
                }
            });
            loginButtonText.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    String message;
                    if (loginMethod.equalsIgnoreCase("email")) {
                        loginIdentifier = emailField.getText().toString();
                        password = passwordField.getText().toString();
                        organizationUid = orgIdField.getText().toString();
                        if (loginIdentifier.isEmpty()) {
                            message = PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("enter_email", "");
                        } else if (password.isEmpty()) {
                            message = PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("enter_password", "");
                        } else if (appPreferences.isNetworkAvailable()) {
                            login(LoginActivity.this, loginIdentifier, password);
                            return;
                        } else {
                            message = PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("nonetwork", "");
                        }
                    } else if (loginMethod.equalsIgnoreCase("phone")) {
                        loginIdentifier = phoneField.getText().toString();
                        password = passwordField.getText().toString();
                        if (countryCode.isEmpty()) {
                            message = PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("select_country_code", "");
                        } else if (loginIdentifier.isEmpty()) {
                            message = PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("enter_phone_number", "");
                        } else if (loginIdentifier.length() < 10) {
                            message = PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("valid_phone_number", "");
                        } else if (languageId.isEmpty()) {
                            message = PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("select_language", "");
                        } else if (password.isEmpty()) {
                            message = PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("enter_password", "");
                        } else if (appPreferences.isNetworkAvailable()) {
                            loginIdentifier = countryCode + loginIdentifier;
                            if (appPreferences.isNetworkAvailable()) {
                                login(LoginActivity.this, loginIdentifier, password);
                                return;
                            }
                            message = PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("nonetwork", "");
                        } else {
                            message = PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("nonetwork", "");
                        }
                    } else {
                        return;
                    }
                    appPreferences.showMessage(message);
                }
            });
            signUpLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(LoginActivity.this, Signup_StepTwoActivity.class);
                    intent.putExtra("addressaaa", "");
                    intent.putExtra("strSelectedCityCode", "");
                    intent.putExtra("strSelectedStateCode", "");
                    intent.putExtra("strSelectedCountryCode", "");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
            memberRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    if (z) {
                        memberType = "organization member";
                        orgIdLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            visitorRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    if (z) {
                        memberType = "visitor";
                        orgIdLayout.setVisibility(View.GONE);
                    }
                }
            });
            verifyOrgText.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    organizationUid = orgIdField.getText().toString();
                    if (!organizationUid.isEmpty()) {
                        if (appPreferences.isNetworkAvailable()) {
                            String uid = organizationUid;
                            loadingDialog.show();
                            com.android.volley.RequestQueue requestQueue = VolleyProvider.getInstance(LoginActivity.this).getRequestQueue();
                            LoginOrganizationErrorListener errorListener = new LoginOrganizationErrorListener(LoginActivity.this);
                            requestQueue.add(new LoginOrganizationRequest(LoginActivity.this, "https://www.app-backend.example/api/" + "validate-organizationid?organization_uid=" + uid, null, new LoginOrganizationResponseListener(LoginActivity.this), errorListener));
                        } else {
                            appPreferences.showMessage(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("nonetwork", ""));
                        }
                    } else {
                        Toast.makeText(LoginActivity.this.appPreferences.context, "Please enter organization id", 0).show();
                    }
                }
            });
            forgotLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(LoginActivity.this, ForgotDetailsActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
            countryCodeText.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    final com.mukesh.countrypicker.CountryPicker countryPicker = com.mukesh.countrypicker.CountryPicker.newInstance("Select Country");
                    countryPicker.setListener(new com.mukesh.countrypicker.CountryPickerListener() {
                        public void onSelectCountry(String str, String str2, String str3, int i) {

                            if (str.equals("Guyana")) {
                                countryCode = "+592";
                            } else {
                                countryCode = str3;
                            }
                            countryCodeText.setText(countryCode);

                            countryPicker.dismiss();
                        }
                    });
                    countryPicker.show(LoginActivity.this.getSupportFragmentManager(), "COUNTRY_PICKER");
                }
            });
            passwordToggle.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    ImageView imageView;
                    int i;
                    if (passwordVisibility.equalsIgnoreCase("Show")) {
                        passwordVisibility = "Hide";
                        passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        imageView = passwordToggle;
                        i = R.drawable.ic_hide_password;
                    } else if (passwordVisibility.equalsIgnoreCase("Hide")) {
                        passwordVisibility = "Show";
                        passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        imageView = passwordToggle;
                        i = R.drawable.ic_show_password;
                    } else {
                        return;
                    }
                    imageView.setImageResource(i);
                }
            });

            googleButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    if (appPreferences.isNetworkAvailable()) {

                        if (account != null) {

                            Log.e("Google Details", account.getDisplayName() + "_" + account.getGivenName() + "_" + account.getFamilyName() + "_" + account.getEmail() + "_" + account.getPhotoUrl() + "_");
                        } else {
                            Log.e("Google Null", "nulll");
                        }

                        startActivityForResult(googleSignInClient.getSignInIntent(), GOOGLE_REQUEST_CODE);

                    } else {
                        appPreferences.showMessage(getString(R.string.no_internet));
                    }
                }
            });
            facebookButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    if (appPreferences.isNetworkAvailable()) {
                        facebookLogin();
                    } else {
                        appPreferences.showMessage(getString(R.string.no_internet));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void facebookLogin() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(new String[]{"email", "public_profile", "user_friends"}));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            public void onSuccess(LoginResult loginResult) {
                com.facebook.GraphRequest request = com.facebook.GraphRequest.newMeRequest(loginResult.getAccessToken(), new LoginProfileCallback(LoginActivity.this));
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,first_name,last_name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            public void onCancel() {
            }

            public void onError(com.facebook.FacebookException error) {
                appPreferences.showMessage(error.toString());
            }
        });
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);

        if (i == GOOGLE_REQUEST_CODE) {

            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            try {
                if (appPreferences.isNetworkAvailable()) {
                    GoogleSignInAccount signedInAccount = task.getResult(com.google.android.gms.common.api.ApiException.class);

                    if (signedInAccount != null) {

                        googleId = signedInAccount.getId();
                        Log.e("G details", signedInAccount.getEmail() + "_" + signedInAccount.getDisplayName() + "_" + signedInAccount.getFamilyName() + "_" + signedInAccount.getGivenName() + "_" + googleId);
                        // The display name is split into first and last name
                        String personName = signedInAccount.getDisplayName();
                        if (personName != null) {
                            String[] name = personName.split(" ");
                            appPreferences.put("user_firstname", name[0]);
                            appPreferences.put("user_lastname", name.length > 1 ? name[1] : "");

                            checkSocialEmail(signedInAccount.getEmail());
                        }
                    }

                } else {
                    appPreferences.showMessage(getString(R.string.no_internet));
                }
            } catch (Exception e) {
                Log.w("Error message", new StringBuilder().append("signInResult:failed code=").append(e.getMessage()).toString());

            }
        } else {
            callbackManager.onActivityResult(i, i2, intent);
        }
    }

    public final void checkSocialEmail(final String str) {
        Log.e("callCheckSocialMail", "callCheckSocialMail 111");

        loadingDialog.show();
        com.android.volley.RequestQueue requestQueue = VolleyProvider.getInstance(this).getRequestQueue();

        com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                loadingDialog.dismiss();
                if (volleyError instanceof NoConnectionError) {
                    appPreferences.showMessage(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("nonetwork", ""));
                } else {
                    appPreferences.showMessage(volleyError.toString());
                }
            }
        };
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("email", str.trim());
            requestQueue.add(new com.android.volley.toolbox.JsonObjectRequest(new StringBuilder().append("https://www.app-backend.example/api/").append("v2/check-email").toString(), jSONObject, new com.android.volley.Response.Listener() {
                public void onResponse(Object response) {
                    JSONObject object = (JSONObject) response;

                    loadingDialog.dismiss();

                    try {
                        if (object.getInt("success") == 1) {
                            JSONObject jSONObject = object.getJSONObject("user");
                            if (!jSONObject.isNull("id")) {
                                appPreferences.put("user_id", Integer.valueOf(jSONObject.getInt("id")));
                            }
                            if (!jSONObject.isNull("first_name")) {
                                appPreferences.put("user_firstname", jSONObject.getString("first_name"));
                            }
                            if (!jSONObject.isNull("last_name")) {
                                appPreferences.put("user_lastname", jSONObject.getString("last_name"));
                            }
                            if (!jSONObject.isNull("email")) {
                                appPreferences.put("user_email", jSONObject.getString("email"));
                            }
                            if (!jSONObject.isNull("phone_number")) {
                                appPreferences.put("user_phone_number", jSONObject.getString("phone_number"));
                            }
                            if (!jSONObject.isNull("user_id")) {
                                appPreferences.put("user_user_id", Integer.valueOf(jSONObject.getInt("user_id")));
                            }
                            if (!jSONObject.isNull("user_type")) {
                                appPreferences.put("login_user_type", jSONObject.getString("user_type"));
                            }
                            if (!jSONObject.isNull("organization_id")) {
                                userOrganizationId = jSONObject.getInt("organization_id");
                                appPreferences.put("login_organization_id", Integer.valueOf(userOrganizationId));
                                appPreferences.put("selected_organization_id", Integer.valueOf(userOrganizationId));
                            }
                            if (!jSONObject.isNull("organization_name")) {
                                appPreferences.put("login_organization_name", jSONObject.getString("organization_name"));
                            }
                            if (!jSONObject.isNull("location_id")) {
                                appPreferences.put("login_branch_id", Integer.valueOf(jSONObject.getInt("location_id")));
                            }
                            if (!jSONObject.isNull("location_name")) {
                                appPreferences.put("login_branch_name", jSONObject.getString("location_name"));
                            }
                            if (!jSONObject.isNull("country_id")) {
                                appPreferences.put("country_id", Integer.valueOf(jSONObject.getInt("country_id")));
                            }
                            if (!jSONObject.isNull("state_id")) {
                                appPreferences.put("state_id", Integer.valueOf(jSONObject.getInt("state_id")));
                            }
                            if (!jSONObject.isNull("city_id")) {
                                appPreferences.put("city_id", Integer.valueOf(jSONObject.getInt("city_id")));
                            }
                            if (!jSONObject.isNull("address")) {
                                appPreferences.put("address", jSONObject.getString("address"));
                            }
                            if (!jSONObject.isNull("staff_member")) {
                                appPreferences.put("staff_member_status", jSONObject.getString("staff_member"));
                            }
                            if (!jSONObject.isNull("full_name")) {
                                appPreferences.put("user_fullname", jSONObject.getString("full_name"));
                            }
                            if (!jSONObject.isNull("avatar")) {
                                appPreferences.put("user_avatar", jSONObject.getString("avatar"));
                            }
                            appPreferences.setFlag("Verify", Boolean.valueOf(true));
                            openDashboard(LoginActivity.this);
                            return;
                        }
                        // Unknown e-mail: ask the user how to register
                        showSocialUserTypeDialog(str.trim());
                    } catch (JSONException e) {
                        loadingDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }, errorListener) {
                public Priority getPriority() {
                    return Priority.NORMAL;
                }

                public int getMethod() {
                    return 1;
                }

                public Map<String, String> getHeaders() {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("Accept", "application/json");
                    hashMap.put("Content-Type", "application/json");
                    return hashMap;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showSocialUserTypeDialog(final String str) {
        memberType = "";
        socialDialog = new Dialog(LoginActivity.this);
        socialDialog.requestWindowFeature(1);
        socialDialog.getWindow().setSoftInputMode(32);
        socialDialog.setContentView(R.layout.dialog_social_visitor_type);
        final RadioButton radioButton = (RadioButton) socialDialog.findViewById(R.id.rbYes);
        final RadioButton radioButton2 = (RadioButton) socialDialog.findViewById(R.id.rbNo);
        radioButton.setText(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("member", ""));
        radioButton2.setText(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("guest", ""));


        final TextView msTextView = (TextView) socialDialog.findViewById(R.id.txtSelectedOptionMsg);
        final TextView msTextView2 = (TextView) socialDialog.findViewById(R.id.txtCancelRegister);
        final TextView msTextView3 = (TextView) socialDialog.findViewById(R.id.txtSubmitRegister);
        msTextView2.setText(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("cancel", ""));
        msTextView3.setText(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("submit", ""));
        final RelativeLayout relativeLayout = (RelativeLayout) socialDialog.findViewById(R.id.relOrgIdRoot);
        branchLayout = (RelativeLayout) socialDialog.findViewById(R.id.relBranchRoot);
        orgNameText = (TextView) socialDialog.findViewById(R.id.txtOrgId);
        branchNameText = (TextView) socialDialog.findViewById(R.id.txtBranchName);


        radioButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    userType = "member";
                    memberType = "Y";
                    relativeLayout.setVisibility(View.VISIBLE);
                    msTextView.setText(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("member_msg", ""));
                }
            }
        });
        radioButton2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {


                if (isChecked) {
                    userType = "visitor";
                    memberType = "N";
                    relativeLayout.setVisibility(View.GONE);
                    msTextView.setText(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("guest_msg", ""));
                }
            }
        });
        orgNameText.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (organizations.size() > 0) {
                    showOrganizationDialog();
                } else {
                    appPreferences.showMessage(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("no_record", ""));
                }
            }
        });
        branchNameText.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (branches.size() > 0) {
                    showBranchDialog();
                } else {
                    appPreferences.showMessage(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("no_record", ""));
                }
            }
        });
        msTextView2.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                socialDialog.dismiss();
            }
        });
        msTextView3.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (memberType.isEmpty()) {
                    appPreferences.showMessage(getString(R.string.select_option));
                } else if (appPreferences.isNetworkAvailable()) {
                    loadingDialog.show();
                    com.android.volley.RequestQueue requestQueue = VolleyProvider.getInstance(LoginActivity.this).getRequestQueue();
                    LoginErrorListener errorListener = new LoginErrorListener(LoginActivity.this);
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("first_name", PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("user_firstname", ""));
                        jSONObject.put("last_name", PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("user_lastname", ""));
                        jSONObject.put("password", "");
                        jSONObject.put("password_confirmation", "");
                        jSONObject.put("email", str.trim());
                        jSONObject.put("phone", "");
                        jSONObject.put("plateform", "android");
                        jSONObject.put("device_token", deviceToken);
                        jSONObject.put("country_id", "");
                        jSONObject.put("state_id", "");
                        jSONObject.put("city_id", "");
                        jSONObject.put("address", "");
                        jSONObject.put("lat", "");
                        jSONObject.put("lng", "");
                        jSONObject.put("staff_member", memberType);
                        jSONObject.put("user_type", userType);
                        jSONObject.put("organization_id", appPreferences.getPreference("login_organization_id"));
                        jSONObject.put("location_id", branchId);
                        jSONObject.put("google_id", googleId);
                        jSONObject.put("facebook_id", facebookId);

                        Log.e("jsonObject register", jSONObject.toString() + "_");

                        requestQueue.add(new SocialAuthRequest(LoginActivity.this, new StringBuilder().append("https://www.app-backend.example/api/").append("v2/social-auth").toString(), jSONObject, new LoginVerifyResponseListener(LoginActivity.this), errorListener));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    appPreferences.showMessage(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("nonetwork", ""));
                }
            }
        });
        socialDialog.show();
    }

    public void showLanguageDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.getWindow().setSoftInputMode(32);
        dialog.setContentView(R.layout.dialog_select_country);
        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.relProductSearch);
        View findViewById = dialog.findViewById(R.id.viewSearch);
        relativeLayout.setVisibility(View.GONE);
        findViewById.setVisibility(View.GONE);
        EditText editText = (EditText) dialog.findViewById(R.id.edtSearchCountry);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setHint(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("search_languange", ""));
        RelativeLayout relativeLayout2 = (RelativeLayout) dialog.findViewById(R.id.relCloseComapanyDetails);
        ((TextView) dialog.findViewById(R.id.txtDialogTitle)).setText(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("select_language", ""));
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rvCountryList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        recyclerView.setHasFixedSize(true);
        relativeLayout2.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        LanguageAdapter adapter = new LanguageAdapter(this, languages);
        recyclerView.setAdapter(adapter);
        adapter.listener = new LanguageAdapter.OnLanguageClickListener() {
            public void onItemClick(int i, View view, int i2) {
                Language language = languages.get(i);
                if (i2 == 1) {
                    dialog.dismiss();
                    languageText.setText(language.name);
                    languageId = String.valueOf(language.id);
                    languageName = language.name;
                    appPreferences.put("SELECT_LANGUAGE_NAME", languageName);
                    appPreferences.put("SELECT_LANGUAGE_ID", languageId);
                    if (appPreferences.isNetworkAvailable()) {
                        new LanguageStringLoader().execute(new String[0]);
                    } else {
                        appPreferences.showMessage(getString(R.string.no_internet));
                    }
                }
            }
        };
        dialog.show();
    }

    public void showOrganizationDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.getWindow().setSoftInputMode(32);
        dialog.setContentView(R.layout.dialog_select_country);
        EditText editText = (EditText) dialog.findViewById(R.id.edtSearchCountry);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setHint(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("search_organizationa_name", ""));
        final Dialog dialog2 = dialog;
        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.relCloseComapanyDetails);
        ((TextView) dialog.findViewById(R.id.txtDialogTitle)).setText(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("select_organizationalid", ""));
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rvCountryList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        recyclerView.setHasFixedSize(true);
        final Dialog dialog3 = dialog;
        relativeLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                dialog3.dismiss();
            }
        });
        final RecyclerView recyclerView2 = recyclerView;
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                filteredOrganizations.clear();
                filteredOrganizations = new ArrayList<>();
                try {
                    Iterator<CategoryItem> it = organizations.iterator();
                    while (it.hasNext()) {
                        CategoryItem next = it.next();
                        if (next.name.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filteredOrganizations.add(next);
                        }
                    }
                    OrganizationAdapter adapter = new OrganizationAdapter(LoginActivity.this, filteredOrganizations);
                    recyclerView2.setAdapter(adapter);
                    adapter.listener = new OrganizationAdapter.OrganizationListener() {
                        public void onItemClick(int i, View view, int i2) {
                            CategoryItem categoryItem = filteredOrganizations.get(i);
                            if (i2 == 1) {
                                AppHelper.clearSession(LoginActivity.this);
                                orgNameText.setText(categoryItem.name);
                                orgSelected = 1;
                                organizationUid = String.valueOf(categoryItem.id);
                                appPreferences.put("login_organization_id", Integer.valueOf(categoryItem.id));
                                appPreferences.put("login_organization_name", categoryItem.name);
                                dialog2.dismiss();

                                if (appPreferences.isNetworkAvailable()) {
                                    new BranchLoader(organizationUid).execute(new String[0]);
                                } else {
                                    appPreferences.showMessage(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("no_internet", ""));
                                }
                            }
                        }
                    };
                } catch (NullPointerException e) {
                    e.getMessage();
                }
            }
        });
        OrganizationAdapter adapter = new OrganizationAdapter(this, organizations);
        recyclerView.setAdapter(adapter);
        adapter.listener = new OrganizationAdapter.OrganizationListener() {
            public void onItemClick(int i, View view, int i2) {
                CategoryItem categoryItem = organizations.get(i);
                if (i2 == 1) {
                    dialog2.dismiss();

                    orgSelected = 1;

                    orgNameText.setText(categoryItem.name);
                    organizationUid = String.valueOf(categoryItem.id);
                    appPreferences.put("login_organization_id", Integer.valueOf(categoryItem.id));
                    appPreferences.put("login_organization_name", categoryItem.name);
                    dialog2.dismiss();

                    if (appPreferences.isNetworkAvailable()) {
                        new BranchLoader(organizationUid).execute(new String[0]);
                    } else {
                        appPreferences.showMessage(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("no_internet", ""));
                    }
                }
            }
        };
        dialog.show();
    }

    public void showBranchDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.getWindow().setSoftInputMode(32);
        dialog.setContentView(R.layout.dialog_select_country);
        EditText editText = (EditText) dialog.findViewById(R.id.edtSearchCountry);
        editText.setHint(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("search_branch", ""));
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final Dialog dialog2 = dialog;
        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.relCloseComapanyDetails);
        ((TextView) dialog.findViewById(R.id.txtDialogTitle)).setText(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("select_branch", ""));
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rvCountryList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        recyclerView.setHasFixedSize(true);
        final Dialog dialog3 = dialog;
        relativeLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                dialog3.dismiss();
            }
        });
        final RecyclerView recyclerView2 = recyclerView;
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                filteredBranches.clear();
                filteredBranches = new ArrayList<>();
                try {
                    Iterator<Branch> it = branches.iterator();
                    while (it.hasNext()) {
                        Branch next = it.next();
                        if (next.name.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filteredBranches.add(next);
                        }
                    }
                    BranchAdapter adapter = new BranchAdapter(LoginActivity.this, filteredBranches);
                    recyclerView2.setAdapter(adapter);
                    adapter.listener = new BranchAdapter.BranchListener() {
                        public void onItemAction(int i, View view, int i2) {
                            Branch branch = filteredBranches.get(i);
                            if (i2 == 1) {
                                AppHelper.clearSession(LoginActivity.this);
                                branchNameText.setText(branch.name);
                                branchId = String.valueOf(branch.id);
                                appPreferences.put("login_branch_id", Integer.valueOf(branch.id));
                                appPreferences.put("login_branch_name", branch.name);
                                dialog2.dismiss();
                            }
                        }
                    };
                } catch (NullPointerException e) {
                    e.getMessage();
                }
            }
        });
        BranchAdapter adapter = new BranchAdapter(this, branches);
        recyclerView.setAdapter(adapter);
        final Dialog dialog4 = dialog;
        adapter.listener = new BranchAdapter.BranchListener() {
            public void onItemAction(int i, View view, int i2) {
                Branch branch = branches.get(i);
                if (i2 == 1) {
                    AppHelper.clearSession(LoginActivity.this);
                    branchNameText.setText(branch.name);
                    branchId = String.valueOf(branch.id);
                    appPreferences.put("login_branch_id", Integer.valueOf(branch.id));
                    appPreferences.put("login_branch_name", branch.name);
                    dialog4.dismiss();

                }
            }
        };
        dialog.show();
    }

    public final void selectPhoneOption() {
        loginMethod = "phone";
        emailField.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.VISIBLE);
        emailOptionText.setTextColor(getResources().getColor(R.color.colorSecondaryText));
        emailOptionText.setBackground(getResources().getDrawable(R.drawable.bg_textview_empty_primary));
        phoneOptionText.setTextColor(getResources().getColor(R.color.white));
        phoneOptionText.setBackground(getResources().getDrawable(R.drawable.bg_textview_rect_fill));
    }

    public static void applyLocalizedTexts(LoginActivity loginActivity) {
        loginActivity.languageText.setText(PreferenceManager.getDefaultSharedPreferences(loginActivity.appPreferences.context).getString("SELECT_LANGUAGE_NAME", ""));
        loginActivity.loginLabel.setText(PreferenceManager.getDefaultSharedPreferences(loginActivity.appPreferences.context).getString("login_now", ""));
        loginActivity.phoneOptionText.setText(PreferenceManager.getDefaultSharedPreferences(loginActivity.appPreferences.context).getString("phone_only", ""));
        loginActivity.emailOptionText.setText(PreferenceManager.getDefaultSharedPreferences(loginActivity.appPreferences.context).getString("email_only", ""));

        loginActivity.emailField.setHint(PreferenceManager.getDefaultSharedPreferences(loginActivity.appPreferences.context).getString("enter_email", ""));
        loginActivity.phoneField.setHint(PreferenceManager.getDefaultSharedPreferences(loginActivity.appPreferences.context).getString("phone", ""));
        loginActivity.passwordField.setHint(PreferenceManager.getDefaultSharedPreferences(loginActivity.appPreferences.context).getString("password", ""));

        loginActivity.loginButtonText.setText(PreferenceManager.getDefaultSharedPreferences(loginActivity.appPreferences.context).getString("login", ""));

        loginActivity.verifyOrgText.setText(PreferenceManager.getDefaultSharedPreferences(loginActivity.appPreferences.context).getString("verify", ""));
        loginActivity.optionText.setText(PreferenceManager.getDefaultSharedPreferences(loginActivity.appPreferences.context).getString("received_via", ""));
        loginActivity.forgotText.setText(PreferenceManager.getDefaultSharedPreferences(loginActivity.appPreferences.context).getString("forgot_password_small", ""));
        loginActivity.clickHereText.setText(PreferenceManager.getDefaultSharedPreferences(loginActivity.appPreferences.context).getString("clickhere", ""));
        loginActivity.newUserText.setText(PreferenceManager.getDefaultSharedPreferences(loginActivity.appPreferences.context).getString("newuser", ""));
        loginActivity.signUpText.setText(PreferenceManager.getDefaultSharedPreferences(loginActivity.appPreferences.context).getString("signup", ""));
    }

    public static void openDashboard(LoginActivity loginActivity) {
        if (PreferenceManager.getDefaultSharedPreferences(loginActivity.appPreferences.context).getString("login_user_type", "").equals("member")) {
            loginActivity.appPreferences.put("login_organization_id", Integer.valueOf(loginActivity.userOrganizationId));
            loginActivity.appPreferences.put("selected_organization_id", Integer.valueOf(loginActivity.userOrganizationId));
        }
        loginActivity.appPreferences.put("SELECT_LANGUAGE_NAME", loginActivity.languageName);
        loginActivity.appPreferences.put("SELECT_LANGUAGE_ID", loginActivity.languageId);
        Log.e("aaaaaa", loginActivity.appPreferences.getPreference("selected_organization_id") + "_");
        Intent intent = new Intent(loginActivity, DashboardActivity.class);
        intent.addFlags(67141632);
        loginActivity.startActivity(intent);
        loginActivity.finish();
        loginActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void login(LoginActivity loginActivity, String str, String str2) {
        loginActivity.loadingDialog.show();
        com.android.volley.RequestQueue requestQueue = VolleyProvider.getInstance(loginActivity).getRequestQueue();
        EmailLoginErrorListener errorListener = new EmailLoginErrorListener(loginActivity);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("email", str.trim());
            jSONObject.put("password", str2);
            jSONObject.put("device_token", loginActivity.deviceToken);
            jSONObject.put("plateform", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestQueue.add(new EmailLoginRequest(loginActivity, "https://www.app-backend.example/api/" + "v1/login", jSONObject, new LoginResponseListener(loginActivity), errorListener));
    }
}
