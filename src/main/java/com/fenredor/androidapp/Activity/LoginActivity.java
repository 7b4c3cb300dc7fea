/*
 * Runs the login screen: it signs users in by email or phone with a password, or through Google or
 * Facebook, and fetches the texts the screen shows in the chosen language. onCreate builds the
 * Google sign-in client and the Facebook callback manager, requests a Firebase token, and with a
 * network starts a chain of tasks: LanguageListLoader, then LanguageStringLoader, then
 * OrganizationLoader, whose onPostExecute calls applyLocalizedTexts. LanguageStringLoader stores
 * each label through appPreferences.put, and the screen and dialogs read the labels back from the
 * default SharedPreferences under the same keys. A Google result goes through checkSocialEmail: a
 * known e-mail opens the dashboard, and an unknown one opens showSocialUserTypeDialog, where the
 * user picks an organization and branch before a social-auth request is queued. All state lives in
 * public fields that the click listeners, the AsyncTask callbacks on the UI thread and the
 * listener classes built with this activity read and overwrite.
 */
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
import android.view.Window;
import android.view.WindowManager;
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
import com.android.volley.Request;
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
import app.ui.model.Organization;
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

/**
 * Every field is public because helper objects such as LoginResponseListener,
 * LoginOrganizationResponseListener and LoginProfileCallback are built with LoginActivity.this,
 * and the static methods at the end of the class take the activity as a parameter. Many string
 * fields start as the empty string so the isEmpty checks in the click handlers work before the
 * user has touched anything.
 */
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
    /**
     * Taken from organization_id in the check-email response. openDashboard writes it back as the
     * organization ids for users whose stored type is "member". It is 0 if the response never set
     * it.
     */
    public int userOrganizationId;
    public String password = "";
    public String organizationUid = "";
    public String memberType = "";
    /**
     * Set to 1 whenever an organization is picked in showOrganizationDialog, whether from the full
     * list or the filtered one.
     */
    public int orgSelected = 0;
    /**
     * Either "email" or "phone". selectPhoneOption sets "phone" during onCreate, and the email
     * option sets "email". The login button returns without doing anything for any other value.
     */
    public String loginMethod = "";
    /**
     * Filled only by the country picker. While it is empty, phone login stops at the
     * select_country_code message.
     */
    public String countryCode = "";
    public String loginIdentifier = "";
    /**
     * Starts as lowercase "show". The toggle compares with equalsIgnoreCase, so this still matches
     * its "Show" branch, and the first tap reveals the password.
     */
    public String passwordVisibility = "show";
    public ArrayList<Language> languages = new ArrayList<>();
    /**
     * A numeric id kept as a string. onCreate sets it to "1", and the language dialog replaces it
     * with the picked id. LanguageStringLoader puts it into the URL, and openDashboard saves it.
     */
    public String languageId = "";
    public String languageName = "";
    /**
     * Lets only the first LanguageListLoader chain into LanguageStringLoader. Later language
     * changes start LanguageStringLoader directly from the language dialog.
     */
    public boolean firstLanguageLoad = true;
    public String strEmail = "";
    /**
     * onActivityResult handles the result with this request code as a Google sign-in. It forwards
     * every other request code to the Facebook callbackManager.
     */
    public int GOOGLE_REQUEST_CODE = 1001;
    public String userType = "";
    public String branchId = "";
    /**
     * The full organization list, refilled by OrganizationLoader. The organization picker reads
     * it, and the social dialog reads its size.
     */
    public ArrayList<Organization> organizations = new ArrayList<>();
    /**
     * Rebuilt on every keystroke in the organization search. Adapter positions then index this
     * list instead of organizations.
     */
    public ArrayList<Organization> filteredOrganizations = new ArrayList<>();
    /**
     * Cleared in BranchLoader.onPreExecute and refilled in its doInBackground, so it only holds
     * branches of the organization picked most recently.
     */
    public ArrayList<Branch> branches = new ArrayList<>();
    public ArrayList<Branch> filteredBranches = new ArrayList<>();
    /**
     * Sent as facebook_id in the social-auth body. It stays the empty string until something
     * assigns it.
     */
    public String facebookId = "";
    /**
     * Set from the Google account id in onActivityResult and sent as google_id in the social-auth
     * body.
     */
    public String googleId = "";

    /**
     * Downloads the branches of one organization into the shared branches list and shows or hides
     * branchLayout based on how many arrived. branchLayout is only assigned in
     * showSocialUserTypeDialog, so this task expects that dialog to have been built, which holds
     * because the organization picker that starts it opens from inside that dialog.
     */
    public class BranchLoader extends AsyncTask<String, String, String> {
        public int responseSuccess;
        public String requestUrl = "";
        public String organizationId = "";

        /**
         * The id is the numeric organization id turned into a string by the organization picker,
         * not the uid text shown in the list.
         */
        public BranchLoader(String id) {
            this.organizationId = id;
        }

        /**
         * Runs on the UI thread before the download. It empties branches so entries from an
         * earlier organization never mix with the new ones, and shows the non-cancelable loading
         * dialog that onPostExecute dismisses.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            branches.clear();
            loadingDialog.show();
        }

        protected String doInBackground(String... params) {
            try {
                // The organization id is appended as the last path segment of the
                // organization-location endpoint, so id "12" asks for that organization's
                // locations.
                this.requestUrl = "https://www.app-backend.example/api/organization-location/" + organizationId;
                // A blocking request on the worker thread. Unlike the language loaders, this one
                // does not check the HTTP status, so any response body goes to the JSON parser.
                InputStream content = new DefaultHttpClient().execute(new HttpGet(this.requestUrl)).getEntity().getContent();
                try {
                    String response = AppHelper.readStream(content);
                    try {
                        JSONObject json = new JSONObject(response);
                        // getInt throws if "success" is missing or is not a number. The catch
                        // below swallows the exception, and the branch list stays empty.
                        this.responseSuccess = json.getInt("success");
                        // Any value other than 1 is treated as no branches. The request still
                        // counts as finished, and onPostExecute hides the branch row.
                        if (this.responseSuccess == 1) {
                            JSONArray data = json.getJSONArray("data");
                            if (data != null) {
                                // Each element becomes one Branch with only the id and
                                // location_name. If getJSONObject, getInt or getString throws
                                // partway through, the loop stops, and the branches added before
                                // that point stay in the list.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject branchJson = data.getJSONObject(i);
                                    Branch branch = new Branch();
                                    branch.id = branchJson.getInt("id");
                                    branch.name = branchJson.getString("location_name");
                                    // These reads keep no value. They only throw JSONException
                                    // when address, lat or lng is missing, or when a non-null id
                                    // field is not numeric, and that ends the loop before the
                                    // current branch is added.
                                    branchJson.getString("address");
                                    if (!branchJson.isNull("country_id")) {
                                        branchJson.getInt("country_id");
                                    }
                                    if (!branchJson.isNull("state_id")) {
                                        branchJson.getInt("state_id");
                                    }
                                    if (!branchJson.isNull("city_id")) {
                                        branchJson.getInt("city_id");
                                    }
                                    branchJson.getString("lat");
                                    branchJson.getString("lng");
                                    branches.add(branch);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The stream is closed after parsing, whether parsing worked or not. The
                    // returned null is ignored because onPostExecute reads only the shared list.
                    try {
                        content.close();
                        return null;
                    } catch (Exception e) {
                        String error = "Error occured: " + e.toString();
                        return null;
                    }
                } catch (Exception e) {
                    String error = "Error occured: " + e.toString();
                    return null;
                }
            } catch (Exception e) {
                // Reached when the request itself fails, for example with no connection. Nothing
                // is added, so onPostExecute hides branchLayout.
                getResources().getString(R.string.app_name);
                return null;
            }
        }

        /**
         * Runs on the UI thread after doInBackground, so reading branches and changing visibility
         * here cannot race the download.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                loadingDialog.dismiss();

                // For example, three parsed locations make the branch row visible so
                // branchNameText can open showBranchDialog. Zero locations hide it, and the branch
                // id sent to social-auth then stays as it was.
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

    /**
     * First step of the startup chain. It fills the languages list used by showLanguageDialog and,
     * only on its first run, starts LanguageStringLoader.
     */
    public class LanguageListLoader extends AsyncTask<String, String, String> {
        /**
         * The list is cleared on the UI thread before the worker appends to it, so a repeated run
         * does not duplicate entries.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
            languages.clear();
        }

        protected String doInBackground(String... params) {
            String url = "https://www.app-backend.example/api/" + "language";

            try {
                HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpGet(url));

                InputStream content = httpResponse.getEntity().getContent();

                // Only an HTTP 200 response is parsed. Any other status leaves languages empty,
                // but onPostExecute still continues the chain.
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    try {
                        String response = AppHelper.readStream(content);
                        // The array is read under the key spelled exactly as written here, so the
                        // server response must use that same spelling or a JSONException empties
                        // the result.
                        JSONArray languageArray = new JSONObject(response).getJSONArray("langauge");
                        // An empty array adds nothing, and the stream is still closed below.
                        if (languageArray.length() != 0) {
                            for (int i = 0; i < languageArray.length(); i++) {
                                JSONObject languageJson = languageArray.getJSONObject(i);
                                Language language = new Language();
                                // Each language keeps its numeric id and display name. The
                                // language dialog later turns the id into the string languageId.
                                language.id = languageJson.getInt("id");
                                language.name = languageJson.getString("name");
                                // The timestamps are read but not kept, so a missing timestamp
                                // ends parsing at that element.
                                languageJson.getString("created_at");
                                languageJson.getString("updated_at");
                                languages.add(language);
                            }
                        }
                        // The stream is closed only when parsing finishes without an exception.
                        // Errors in the try block skip this close.
                        content.close();
                    } catch (Exception e) {
                        String error = "Error occured: " + e.toString();
                    }
                }
            } catch (Exception e) {
                new StringBuilder().append("Error occured").append(e.toString()).toString();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                loadingDialog.dismiss();
                // Clearing the flag before checking the network means an offline first run does
                // not retry later from this task. A later language choice starts
                // LanguageStringLoader directly.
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

    /**
     * Downloads every label for languageId and stores each under its key through
     * appPreferences.put. Its onPostExecute then starts OrganizationLoader, whose completion
     * reapplies the labels to the screen.
     */
    public class LanguageStringLoader extends AsyncTask<String, String, String> {
        /**
         * Shows the loading dialog. The preceding LanguageListLoader has already dismissed its own
         * one in its onPostExecute.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();

        }

        /**
         * The worker thread does all the storing, so the labels are written before onPostExecute
         * runs on the UI thread.
         */
        protected String doInBackground(String... params) {
            loadLanguageStrings();
            return null;
        }

        /**
         * Public so it can also be called apart from execute. It always returns null, and callers
         * rely only on what it stored.
         */
        public String loadLanguageStrings() {
            // For example, languageId "1" gives the get-language path ending in "/1". An empty
            // languageId leaves the path ending in a slash.
            String url = new StringBuilder().append("https://www.app-backend.example/api/").append("get-language/").append(languageId).toString();

            try {
                HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpGet(url));
                InputStream content = httpResponse.getEntity().getContent();
                // A non-200 response writes nothing, so the stored labels keep whatever language
                // was saved before.
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    try {
                        String response = AppHelper.readStream(content);

                        // The labels sit in a nested object under the key spelled exactly as
                        // written, and every key below must exist in it.
                        JSONObject strings = new JSONObject(response).getJSONObject("getlangauge");
                        // getString throws on the first key that is missing, and the catch below
                        // then skips all later puts. For example, if "guest" were absent, the
                        // labels stored before it would switch to the new language while "guest"
                        // and everything after it kept their old text.
                        appPreferences.put("app_name", strings.getString("app_name"));
                        appPreferences.put("exit_app", strings.getString("exit_app"));
                        appPreferences.put("exit_app_desc", strings.getString("exit_app_desc"));
                        appPreferences.put("yes", strings.getString("yes"));
                        appPreferences.put("no", strings.getString("no"));
                        appPreferences.put("visitor", strings.getString("visitor"));
                        appPreferences.put("organizationalmember", strings.getString("organizationalmember"));
                        appPreferences.put("organizationalid", strings.getString("organizationalid"));
                        appPreferences.put("select_branch", strings.getString("select_branch"));
                        appPreferences.put("select_organizationalid", strings.getString("select_organizationalid"));
                        appPreferences.put("search_organizationa_name", strings.getString("search_organizationa_name"));
                        appPreferences.put("undefined", strings.getString("undefined"));
                        appPreferences.put("member", strings.getString("member"));
                        appPreferences.put("guest", strings.getString("guest"));
                        appPreferences.put("member_msg", strings.getString("member_msg"));
                        appPreferences.put("guest_msg", strings.getString("guest_msg"));
                        appPreferences.put("invite", strings.getString("invite"));
                        appPreferences.put("join_meeting", strings.getString("join_meeting"));
                        appPreferences.put("view_member", strings.getString("view_member"));
                        appPreferences.put("documents", strings.getString("documents"));
                        appPreferences.put("no_internet", strings.getString("no_internet"));
                        appPreferences.put("no_record", strings.getString("no_record"));
                        appPreferences.put("select_options", strings.getString("select_options"));
                        appPreferences.put("name", strings.getString("name"));
                        appPreferences.put("user_profile", strings.getString("user_profile"));
                        appPreferences.put("login_now", strings.getString("login_now"));
                        appPreferences.put("signup", strings.getString("signup"));
                        appPreferences.put("name_tag", strings.getString("name_tag"));
                        appPreferences.put("type_address", strings.getString("type_address"));
                        appPreferences.put("current_address", strings.getString("current_address"));
                        appPreferences.put("selectfrommap", strings.getString("selectfrommap"));
                        appPreferences.put("enter_org_id", strings.getString("enter_org_id"));
                        appPreferences.put("enter_valid_org_id", strings.getString("enter_valid_org_id"));
                        appPreferences.put("enter_valid_meeting_id", strings.getString("enter_valid_meeting_id"));
                        appPreferences.put("enter_valid_meeting_passw", strings.getString("enter_valid_meeting_passw"));
                        appPreferences.put("enter_email", strings.getString("enter_email"));
                        appPreferences.put("enter_otp", strings.getString("enter_otp"));
                        appPreferences.put("no_link", strings.getString("no_link"));
                        appPreferences.put("forgot_password", strings.getString("forgot_password"));
                        appPreferences.put("view", strings.getString("view"));
                        appPreferences.put("received_via", strings.getString("received_via"));
                        appPreferences.put("prefer_event", strings.getString("prefer_event"));
                        appPreferences.put("topics", strings.getString("topics"));
                        appPreferences.put("watchlive", strings.getString("watchlive"));
                        appPreferences.put("questions", strings.getString("questions"));
                        appPreferences.put("feedback", strings.getString("feedback"));
                        appPreferences.put("prayerrequest", strings.getString("prayerrequest"));
                        appPreferences.put("prayer_request", strings.getString("prayer_request"));
                        appPreferences.put("speaker", strings.getString("speaker"));
                        appPreferences.put("contact", strings.getString("contact"));
                        appPreferences.put("mydecision", strings.getString("mydecision"));
                        appPreferences.put("myprofile", strings.getString("myprofile"));
                        appPreferences.put("announcements", strings.getString("announcements"));
                        appPreferences.put("interecton", strings.getString("interecton"));
                        appPreferences.put("event_updates", strings.getString("event_updates"));
                        appPreferences.put("study", strings.getString("study"));
                        appPreferences.put("progress", strings.getString("progress"));
                        appPreferences.put("groups", strings.getString("groups"));
                        appPreferences.put("sharenew", strings.getString("sharenew"));
                        appPreferences.put("no_events", strings.getString("no_events"));
                        appPreferences.put("groups_new", strings.getString("groups_new"));
                        appPreferences.put("interecton_new", strings.getString("interecton_new"));
                        appPreferences.put("social_media", strings.getString("social_media"));
                        appPreferences.put("interectonfacebook", strings.getString("interectonfacebook"));
                        appPreferences.put("facebook", strings.getString("facebook"));
                        appPreferences.put("youtube", strings.getString("youtube"));
                        appPreferences.put("zoom_meeting", strings.getString("zoom_meeting"));
                        appPreferences.put("names", strings.getString("names"));
                        appPreferences.put("sumittedby", strings.getString("sumittedby"));
                        appPreferences.put("changeevent", strings.getString("changeevent"));
                        appPreferences.put("contact_address", strings.getString("contact_address"));
                        appPreferences.put("details", strings.getString("details"));
                        appPreferences.put("message", strings.getString("message"));
                        appPreferences.put("please_enter_Details", strings.getString("please_enter_Details"));
                        appPreferences.put("bovi_broadcast", strings.getString("bovi_broadcast"));
                        appPreferences.put("contact_phone", strings.getString("contact_phone"));
                        appPreferences.put("contact_message", strings.getString("contact_message"));
                        appPreferences.put("contact_email", strings.getString("contact_email"));
                        appPreferences.put("forgotpassword", strings.getString("forgotpassword"));
                        appPreferences.put("ask_que", strings.getString("ask_que"));
                        appPreferences.put("ask_your_que", strings.getString("ask_your_que"));
                        appPreferences.put("program_guide", strings.getString("program_guide"));
                        appPreferences.put("verify", strings.getString("verify"));
                        appPreferences.put("email_only", strings.getString("email_only"));
                        appPreferences.put("contact_only", strings.getString("contact_only"));
                        appPreferences.put("email", strings.getString("email"));
                        appPreferences.put("email_optional", strings.getString("email_optional"));
                        appPreferences.put("address_location", strings.getString("address_location"));
                        appPreferences.put("home_address", strings.getString("home_address"));
                        appPreferences.put("username", strings.getString("username"));
                        appPreferences.put("password", strings.getString("password"));
                        appPreferences.put("confirmpassword", strings.getString("confirmpassword"));
                        appPreferences.put("login", strings.getString("login"));
                        appPreferences.put("select_country", strings.getString("select_country"));
                        appPreferences.put("select_state", strings.getString("select_state"));
                        appPreferences.put("select_city", strings.getString("select_city"));
                        appPreferences.put("select_code", strings.getString("select_code"));
                        appPreferences.put("send_otp", strings.getString("send_otp"));
                        appPreferences.put("firstname", strings.getString("firstname"));
                        appPreferences.put("lastname", strings.getString("lastname"));
                        appPreferences.put("phone", strings.getString("phone"));
                        appPreferences.put("phone_only", strings.getString("phone_only"));
                        appPreferences.put("please_enter_home", strings.getString("please_enter_home"));
                        appPreferences.put("please_enter_question", strings.getString("please_enter_question"));
                        appPreferences.put("location_not_available", strings.getString("location_not_available"));
                        appPreferences.put("program_guide_full", strings.getString("program_guide_full"));
                        appPreferences.put("signupcap", strings.getString("signupcap"));
                        appPreferences.put("verification_code", strings.getString("verification_code"));
                        appPreferences.put("newuser", strings.getString("newuser"));
                        appPreferences.put("nonetwork", strings.getString("nonetwork"));
                        appPreferences.put("logout", strings.getString("logout"));
                        appPreferences.put("change_address", strings.getString("change_address"));
                        appPreferences.put("signinas", strings.getString("signinas"));
                        appPreferences.put("not_received", strings.getString("not_received"));
                        appPreferences.put("resend", strings.getString("resend"));
                        appPreferences.put("otp_instruction", strings.getString("otp_instruction"));
                        appPreferences.put("otp_instruction_two", strings.getString("otp_instruction_two"));
                        appPreferences.put("otp_instruction_four", strings.getString("otp_instruction_four"));
                        appPreferences.put("forgot_instruction_two", strings.getString("forgot_instruction_two"));
                        appPreferences.put("sign_up_ques", strings.getString("sign_up_ques"));
                        appPreferences.put("select_address_type", strings.getString("select_address_type"));
                        appPreferences.put("logout_message", strings.getString("logout_message"));
                        appPreferences.put("live", strings.getString("live"));
                        appPreferences.put("share", strings.getString("share"));
                        appPreferences.put("update_address", strings.getString("update_address"));
                        appPreferences.put("update", strings.getString("update"));
                        appPreferences.put("forgot_password_small", strings.getString("forgot_password_small"));
                        appPreferences.put("clickhere", strings.getString("clickhere"));
                        appPreferences.put("topic_name", strings.getString("topic_name"));
                        appPreferences.put("map_instruction", strings.getString("map_instruction"));
                        appPreferences.put("submit", strings.getString("submit"));
                        appPreferences.put("cancel", strings.getString("cancel"));
                        appPreferences.put("confirm", strings.getString("confirm"));
                        appPreferences.put("submit_small", strings.getString("submit_small"));
                        appPreferences.put("name_text", strings.getString("name_text"));
                        appPreferences.put("comment", strings.getString("comment"));
                        appPreferences.put("address", strings.getString("address"));
                        appPreferences.put("assign_to_visitor", strings.getString("assign_to_visitor"));
                        appPreferences.put("confirm_add", strings.getString("confirm_add"));
                        appPreferences.put("enter_name", strings.getString("enter_name"));
                        appPreferences.put("enter_comment", strings.getString("enter_comment"));
                        appPreferences.put("enter_address", strings.getString("enter_address"));
                        appPreferences.put("select_visitor", strings.getString("select_visitor"));
                        appPreferences.put("search_country", strings.getString("search_country"));
                        appPreferences.put("search_state", strings.getString("search_state"));
                        appPreferences.put("search_city", strings.getString("search_city"));
                        appPreferences.put("google_maps_key", strings.getString("google_maps_key"));
                        appPreferences.put("enter_meeting_id", strings.getString("enter_meeting_id"));
                        appPreferences.put("enter_meeting_password", strings.getString("enter_meeting_password"));
                        appPreferences.put("change_password", strings.getString("change_password"));
                        appPreferences.put("enter_password", strings.getString("enter_password"));
                        appPreferences.put("confirm_password", strings.getString("confirm_password"));
                        appPreferences.put("enroll", strings.getString("enroll"));
                        appPreferences.put("preview", strings.getString("preview"));
                        appPreferences.put("video_share", strings.getString("video_share"));
                        appPreferences.put("underdev", strings.getString("underdev"));
                        appPreferences.put("share_app", strings.getString("share_app"));
                        appPreferences.put("share_links", strings.getString("share_links"));
                        appPreferences.put("annoucements", strings.getString("annoucements"));
                        appPreferences.put("sharingstats", strings.getString("sharingstats"));
                        appPreferences.put("enterpassword", strings.getString("enterpassword"));
                        appPreferences.put("enterconfirmpassword", strings.getString("enterconfirmpassword"));
                        appPreferences.put("select_country_code", strings.getString("select_country_code"));
                        appPreferences.put("enter_phone_number", strings.getString("enter_phone_number"));
                        appPreferences.put("valid_phone_number", strings.getString("valid_phone_number"));
                        appPreferences.put("select_verification_code", strings.getString("select_verification_code"));
                        appPreferences.put("correctcode", strings.getString("correctcode"));
                        appPreferences.put("not_match", strings.getString("not_match"));
                        appPreferences.put("chooseaddress", strings.getString("chooseaddress"));
                        appPreferences.put("contactDetails", strings.getString("contactDetails"));
                        appPreferences.put("meeting", strings.getString("meeting"));
                        appPreferences.put("groupmembers", strings.getString("groupmembers"));
                        appPreferences.put("my_decision", strings.getString("my_decision"));
                        appPreferences.put("selecttopic", strings.getString("selecttopic"));
                        appPreferences.put("speakerprofile", strings.getString("speakerprofile"));
                        appPreferences.put("sharing_cente", strings.getString("sharing_cente"));
                        appPreferences.put("speaker_list", strings.getString("speaker_list"));
                        appPreferences.put("courses", strings.getString("courses"));
                        appPreferences.put("feedback_new", strings.getString("feedback_new"));
                        appPreferences.put("topic_new", strings.getString("topic_new"));
                        appPreferences.put("presentations", strings.getString("presentations"));
                        appPreferences.put("progress_details", strings.getString("progress_details"));
                        // Unlike its neighbours, this key is optional. When it is absent, the
                        // empty string is stored, so a server without it does not abort the rest
                        // of the list.
                        appPreferences.put("sharing_stats", strings.has("sharing_stats") ? strings.getString("sharing_stats") : "");
                        appPreferences.put("enrollment_details", strings.getString("enrollment_details"));
                        appPreferences.put("total_clicks", strings.getString("total_clicks"));
                        appPreferences.put("enrolled", strings.getString("enrolled"));
                        appPreferences.put("date_created", strings.getString("date_created"));
                        appPreferences.put("sharing_link", strings.getString("sharing_link"));
                        appPreferences.put("search_branch", strings.getString("search_branch"));
                        appPreferences.put("enter_first_name", strings.getString("enter_first_name"));
                        // Two spellings of the key are accepted: the first one present is stored
                        // under "enter_last_name". If neither is present, nothing is written for
                        // it, and the loop carries on instead of throwing.
                        if (strings.has("enter_last_name")) {
                            appPreferences.put("enter_last_name", strings.getString("enter_last_name"));
                        } else if (strings.has("enter_last_name[")) {
                            appPreferences.put("enter_last_name", strings.getString("enter_last_name["));
                        }
                        appPreferences.put("select_option", strings.getString("select_option"));
                        appPreferences.put("submit_feedback", strings.getString("submit_feedback"));
                        appPreferences.put("no_video_available", strings.getString("no_video_available"));
                        appPreferences.put("enter_meeting_detail", strings.getString("enter_meeting_detail"));
                        appPreferences.put("search_languange", strings.getString("search_languange"));
                        appPreferences.put("select_language", strings.getString("select_language"));
                        appPreferences.put("filter", strings.getString("filter"));
                        appPreferences.put("please_select_option", strings.getString("please_select_option"));
                        appPreferences.put("new_version", strings.getString("new_version"));
                        appPreferences.put("new_version_detail", strings.getString("new_version_detail"));
                        appPreferences.put("later", strings.getString("later"));
                        appPreferences.put("datetime", strings.getString("datetime"));
                        appPreferences.put("venue", strings.getString("venue"));
                        appPreferences.put("joinuslink", strings.getString("joinuslink"));
                        appPreferences.put("thankyou", strings.getString("thankyou"));
                        appPreferences.put("tosignup", strings.getString("tosignup"));
                        appPreferences.put("enjoylearning", strings.getString("enjoylearning"));
                        appPreferences.put("thanks", strings.getString("thanks"));
                        appPreferences.put("interest", strings.getString("interest"));
                        appPreferences.put("appplink", strings.getString("appplink"));
                        appPreferences.put("dashboard_intro", strings.getString("dashboard_intro"));
                        appPreferences.put("welcome", strings.getString("welcome"));
                        appPreferences.put("venue", strings.getString("venue"));
                        appPreferences.put("choose_your_preferred_eve", strings.getString("choose_your_preferred_eve"));
                        appPreferences.put("select_an_event", strings.getString("select_an_event"));
                        appPreferences.put("watch_learn_mingle", strings.getString("watch_learn_mingle"));
                        appPreferences.put("inspirational_informative", strings.getString("inspirational_informative"));
                        appPreferences.put("video", strings.getString("video"));
                        appPreferences.put("communities", strings.getString("communities"));
                        appPreferences.put("how_tos", strings.getString("how_tos"));
                        appPreferences.put("notifications", strings.getString("notifications"));
                        appPreferences.put("review_your_digital_missionary", strings.getString("review_your_digital_missionary"));
                        appPreferences.put("my_impact", strings.getString("my_impact"));
                        appPreferences.put("bible_studies", strings.getString("bible_studies"));
                        appPreferences.put("organization", strings.getString("organization"));
                        appPreferences.put("my_profile", strings.getString("my_profile"));
                        appPreferences.put("mingle_share", strings.getString("mingle_share"));
                        appPreferences.put("share_confidence_winning_videos", strings.getString("share_confidence_winning_videos"));
                        appPreferences.put("engage_minister", strings.getString("engage_minister"));
                        appPreferences.put("invite_your_friends_to_study", strings.getString("invite_your_friends_to_study"));
                        appPreferences.put("prayer_requests", strings.getString("prayer_requests"));
                        appPreferences.put("bible_seminar", strings.getString("bible_seminar"));
                        appPreferences.put("learn_about_upcoming_topics", strings.getString("learn_about_upcoming_topics"));
                        appPreferences.put("appeal", strings.getString("appeal"));
                        appPreferences.put("share_the_topic_decision_requests", strings.getString("share_the_topic_decision_requests"));
                        appPreferences.put("manage", strings.getString("manage"));
                        appPreferences.put("check_your_progress", strings.getString("check_your_progress"));
                        appPreferences.put("cm_center", strings.getString("cm_center"));
                        appPreferences.put("about_us", strings.getString("about_us"));
                        appPreferences.put("watch_learn", strings.getString("watch_learn"));
                        appPreferences.put("watch_leatn_detail", strings.getString("watch_leatn_detail"));
                        appPreferences.put("my_decisions", strings.getString("my_decisions"));
                        appPreferences.put("new_call", strings.getString("new_call"));
                        appPreferences.put("visitor_history", strings.getString("visitor_history"));
                        appPreferences.put("option_dot", strings.getString("option_dot"));
                        appPreferences.put("type_here", strings.getString("type_here"));
                        appPreferences.put("bible_student", strings.getString("bible_student"));
                        appPreferences.put("guest_attendance", strings.getString("guest_attendance"));
                        appPreferences.put("share_now", strings.getString("share_now"));
                        appPreferences.put("total_shares", strings.getString("total_shares"));
                        appPreferences.put("open_clicks", strings.getString("open_clicks"));
                        appPreferences.put("signup_details", strings.getString("signup_details"));
                        appPreferences.put("reports", strings.getString("reports"));
                        appPreferences.put("visitation", strings.getString("visitation"));
                        appPreferences.put("duration_mins", strings.getString("duration_mins"));
                        appPreferences.put("decisions", strings.getString("decisions"));
                        appPreferences.put("attendance", strings.getString("attendance"));
                        appPreferences.put("date", strings.getString("date"));
                        appPreferences.put("call_or_visit_duration_in_min", strings.getString("call_or_visit_duration_in_min"));
                        appPreferences.put("call_summary", strings.getString("call_summary"));
                        appPreferences.put("date_dot", strings.getString("date_dot"));
                        appPreferences.put("call_summary_dot", strings.getString("call_summary_dot"));
                        appPreferences.put("call_or_visit_duration_dot", strings.getString("call_or_visit_duration_dot"));
                        appPreferences.put("main_staff_dot", strings.getString("main_staff_dot"));
                        appPreferences.put("visitor_name_dot", strings.getString("visitor_name_dot"));
                        appPreferences.put("bible_worker_dot", strings.getString("bible_worker_dot"));
                        appPreferences.put("topics_viewed", strings.getString("topics_viewed"));
                        appPreferences.put("duration_watched", strings.getString("duration_watched"));
                        appPreferences.put("topic_name_dot", strings.getString("topic_name_dot"));
                        appPreferences.put("name_dot", strings.getString("name_dot"));
                        appPreferences.put("questions_dot", strings.getString("questions_dot"));
                        appPreferences.put("response_dot", strings.getString("response_dot"));
                        appPreferences.put("comment_dot", strings.getString("comment_dot"));
                        appPreferences.put("prayer_request_dot", strings.getString("prayer_request_dot"));
                        appPreferences.put("submitted_by_dot", strings.getString("submitted_by_dot"));
                        appPreferences.put("status_dot", strings.getString("status_dot"));
                        appPreferences.put("search_visitor_name", strings.getString("search_visitor_name"));
                        appPreferences.put("topic_dot", strings.getString("topic_dot"));
                        appPreferences.put("question_dot", strings.getString("question_dot"));
                        appPreferences.put("cm_activity", strings.getString("cm_activity"));
                        appPreferences.put("record_your_personal_ministry_activities", strings.getString("record_your_personal_ministry_activities"));
                        appPreferences.put("categories", strings.getString("categories"));
                        appPreferences.put("individuals_impacted", strings.getString("individuals_impacted"));
                        appPreferences.put("cm_progress", strings.getString("cm_progress"));
                        appPreferences.put("ministering_sympathizing", strings.getString("ministering_sympathizing"));
                        appPreferences.put("video_shares", strings.getString("video_shares"));
                        appPreferences.put("cm_impact", strings.getString("cm_impact"));
                        appPreferences.put("mingling", strings.getString("mingling"));
                        appPreferences.put("involvement_in_small_groups", strings.getString("involvement_in_small_groups"));
                        appPreferences.put("visitors_participating", strings.getString("visitors_participating"));
                        appPreferences.put("follow_me_bible_studies", strings.getString("follow_me_bible_studies"));
                        appPreferences.put("average_completion_rate", strings.getString("average_completion_rate"));
                        appPreferences.put("bible_seminars", strings.getString("bible_seminars"));
                        appPreferences.put("total_invitations", strings.getString("total_invitations"));
                        appPreferences.put("total_attendance_open_clicks", strings.getString("total_attendance_open_clicks"));
                        appPreferences.put("total_decisions", strings.getString("total_decisions"));
                        appPreferences.put("follow_me_baptism", strings.getString("follow_me_baptism"));
                        appPreferences.put("cm_admin", strings.getString("cm_admin"));
                        appPreferences.put("goal", strings.getString("goal"));
                        appPreferences.put("branch", strings.getString("branch"));
                        appPreferences.put("country", strings.getString("country"));
                        appPreferences.put("date_of_enrollment", strings.getString("date_of_enrollment"));
                        appPreferences.put("enrolled_by", strings.getString("enrolled_by"));
                        appPreferences.put("number_of_times_contacted", strings.getString("number_of_times_contacted"));
                        appPreferences.put("organization_id_verify_successful", strings.getString("organization_id_verify_successful"));
                        appPreferences.put("select_image", strings.getString("select_image"));
                        appPreferences.put("select_category", strings.getString("select_category"));
                        appPreferences.put("enter_individuals_impacted", strings.getString("enter_individuals_impacted"));
                        appPreferences.put("the_call_summary_field_is_required", strings.getString("the_call_summary_field_is_required"));
                        appPreferences.put("the_duration_field_is_required", strings.getString("the_duration_field_is_required"));
                        appPreferences.put("the_resp_staff_id_field_is_required", strings.getString("the_resp_staff_id_field_is_required"));
                        appPreferences.put("total_visitors_in_attendance", strings.getString("total_visitors_in_attendance"));
                        appPreferences.put("total_listening_time", strings.getString("total_listening_time"));
                        appPreferences.put("total_prayer_requests", strings.getString("total_prayer_requests"));
                        appPreferences.put("total_questions_generated", strings.getString("total_questions_generated"));
                        appPreferences.put("total_responses_to_decisions_cards", strings.getString("total_responses_to_decisions_cards"));
                        appPreferences.put("bible_worker_assigned", strings.getString("bible_worker_assigned"));
                        appPreferences.put("visitation_history", strings.getString("visitation_history"));
                        appPreferences.put("add_visitation", strings.getString("add_visitation"));

                        // Closed only after every put succeeds. An exception in any getString
                        // skips this line.
                        content.close();


                    } catch (Exception e) {
                        // e.getMessage() can be null, so the "_" suffix keeps the log text
                        // non-empty.
                        Log.e("Cause", e.getMessage() + "_");
                        String error = "Error occured: " + e.toString();
                    }
                }

            } catch (Exception e) {
                new StringBuilder().append("Error occured").append(e.toString()).toString();
            }
            return null;
        }

        /**
         * Runs after every label download, both at startup and after a language change, so
         * choosing a language also reloads the organization list before the screen texts refresh.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                loadingDialog.dismiss();
                // With no network the organization list is not refreshed, so applyLocalizedTexts
                // never runs and the screen keeps its earlier labels.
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

    /**
     * Loads all organizations into the shared organizations list for the social sign-up dialog.
     * Its onPostExecute is the step that writes the downloaded labels onto the login screen.
     */
    public class OrganizationLoader extends AsyncTask<String, String, String> {
        public int responseSuccess;
        public String requestUrl = "";

        public OrganizationLoader() {
        }

        /**
         * Clearing on the UI thread before the worker adds entries keeps repeated runs after
         * language changes from duplicating organizations.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            organizations.clear();
            loadingDialog.show();
        }

        protected String doInBackground(String... params) {
            try {
                // A fixed organization-list endpoint with no parameters, so the list does not
                // depend on the selected language.
                this.requestUrl = new StringBuilder().append("https://www.app-backend.example/api/").append("organization-list").toString();
                InputStream content = new DefaultHttpClient().execute(new HttpGet(this.requestUrl)).getEntity().getContent();
                try {
                    String response = AppHelper.readStream(content);
                    try {
                        JSONObject json = new JSONObject(response);
                        // A missing or non-numeric "success" throws here, and organizations stays
                        // empty. The organization picker then shows its no_record message.
                        this.responseSuccess = json.getInt("success");
                        if (this.responseSuccess == 1) {
                            JSONArray data = json.getJSONArray("data");
                            if (data != null) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject organizationJson = data.getJSONObject(i);
                                    Organization organization = new Organization();
                                    organization.id = organizationJson.getInt("id");
                                    // The uid string is stored as the name, so the organization
                                    // picker lists and filters uids, and orgNameText shows the uid
                                    // of the choice.
                                    organization.name = organizationJson.getString("organization_uid");
                                    organizations.add(organization);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        content.close();
                        // As in BranchLoader, the return value is unused, and only the filled list
                        // matters to onPostExecute.
                        return null;
                    } catch (Exception e) {
                        String error = "Error occured: " + e.toString();
                        return null;
                    }
                } catch (Exception e) {
                    String error = "Error occured: " + e.toString();
                    return null;
                }
            } catch (Exception e) {
                getResources().getString(R.string.app_name);
                return null;
            }
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                loadingDialog.dismiss();
                // Only logs the count. It is the last check before the labels are applied.
                Log.e("Org Size", organizations.size() + "_");
                // Called here, not earlier in the chain, so the labels that LanguageStringLoader
                // stored reach the views only after the whole chain finishes. Exceptions from
                // missing views are swallowed by the catch.
                applyLocalizedTexts(LoginActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout. It
     * also creates appPreferences and loadingDialog, which all the loaders and listeners use.
     */
    public final void initViews() {
        appPreferences = new AppHelper(this);
        loadingDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        // The spinner is drawn in the single primary color taken from resources.
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        loadingDialog.progressDrawable = progressDrawable;
        // Not cancelable, so only the tasks' onPostExecute callbacks and the request listeners can
        // close it. A path that never dismisses it would leave the screen blocked.
        loadingDialog.setCancelable(false);
        forgotLayout = (RelativeLayout) findViewById(R.id.relForgot);
        passwordToggle = (ImageView) findViewById(R.id.imgShowHide);
        languageText = (TextView) findViewById(R.id.txtSelectLanguage);
        languageLayout = (RelativeLayout) findViewById(R.id.relSelectLanguange);
        emailOptionText = (TextView) findViewById(R.id.txtSelectEmail);
        phoneOptionText = (TextView) findViewById(R.id.txtSelectPhone);
        loginLabel = (TextView) findViewById(R.id.txtLoginText);
        passwordField = (EditText) findViewById(R.id.edtLoginPassword);
        // Looked up but kept only as a local, so the clickable element for the forgot-password
        // screen is forgotLayout.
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

    /**
     * Runs on every start, so account reflects the last Google sign-in kept on the device. Only
     * the Google button handler reads it, and it just logs its details.
     */
    @Override
    public void onStart() {
        super.onStart();
        account = GoogleSignIn.getLastSignedInAccount(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Everything after super.onCreate is inside one try. An exception at any step skips the
        // steps after it, such as registering the remaining click listeners, and is only printed.
        super.onCreate(bundle);
        try {
            setContentView(R.layout.activity_login);
            // Runs right after setContentView, before initViews does its own view lookups.
            ActivityBinder.bind(this);
            // Firebase is initialized before FirebaseInstanceId is asked for a token further down.
            com.google.firebase.FirebaseApp.initializeApp(this);
            // Created before any Facebook login so onActivityResult can forward non-Google results
            // to it.
            callbackManager = CallbackManager.Factory.create();
            // The returned token is discarded. The call only reads the current token.
            com.facebook.AccessToken.getCurrentAccessToken();

            // The default sign-in options are extended with requestEmail. onActivityResult passes
            // the account e-mail to checkSocialEmail, which trims it, so a null e-mail would make
            // that method fail.
            GoogleSignInOptions defaultOptions = GoogleSignInOptions.DEFAULT_SIGN_IN;
            GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(defaultOptions);
            optionsBuilder.requestEmail();
            GoogleSignInOptions options = optionsBuilder.build();
            googleSignInClient = GoogleSignIn.getClient(this, options);

            // Runs before any code below uses appPreferences or the views.
            initViews();
            // The token arrives asynchronously, so deviceToken can still be null when a login or
            // social-auth body is built. JSONObject.put with a null value removes the key, so the
            // request then has no device_token.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<com.google.firebase.iid.InstanceIdResult>() {
                public void onSuccess(com.google.firebase.iid.InstanceIdResult result) {
                    deviceToken = result.getToken();
                }
            });
            // With a network, the default language is id "1" named English, shown at once, and the
            // loader chain starts. Offline, only a message appears, and the labels stay as they
            // were last stored.
            if (appPreferences.isNetworkAvailable()) {
                languageId = String.valueOf(1);
                languageName = "English";
                languageText.setText(languageName);
                new LanguageListLoader().execute(new String[0]);
            } else {
                appPreferences.showMessage(getString(R.string.no_internet));
            }

            // Phone is the default login method. This sets loginMethod and the option styling
            // before the user taps anything.
            selectPhoneOption();
            // The sign-up row is hidden while the soft keyboard is open and shown again when it
            // closes.
            KeyboardVisibility.observe(this, new KeyboardVisibility.KeyboardVisibilityCallback() {
                public void onVisibilityChanged(boolean visible) {
                    signUpLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
                }
            });

            // Selecting email switches loginMethod and swaps the filled and empty styles of the
            // two option labels. It shows the e-mail field and hides the phone row, the mirror of
            // selectPhoneOption.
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
            // Validates the fields for the current loginMethod, in a fixed order, and either calls
            // the static login or shows the localized message for the first check that fails.
            // Every message is read from default SharedPreferences and is empty if the labels were
            // never downloaded.
            loginButtonText.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    String message;
                    if (loginMethod.equalsIgnoreCase("email")) {
                        loginIdentifier = emailField.getText().toString();
                        password = passwordField.getText().toString();
                        // The organization uid is read on the email path, but login sends only the
                        // identifier and the password.
                        organizationUid = orgIdField.getText().toString();
                        // Checks run in order: empty e-mail, empty password, then network. Only
                        // when all pass is login called, and the early return skips the message
                        // step at the end.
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
                        // The phone number is read without the country code, which is added only
                        // after every check has passed.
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
                            // The code goes in front of the number with no separator. For example,
                            // countryCode "+91" and the number "9876543210" give "+919876543210",
                            // which login sends as the "email" value.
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
                        // loginMethod holds neither value, so the click does nothing and shows no
                        // message.
                        return;
                    }
                    // Reached only by the failure branches, each of which assigned message. The
                    // successful paths returned early.
                    appPreferences.showMessage(message);
                }
            });
            // Opens the second sign-up step with empty address and location extras, sliding the
            // new screen in from the right.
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
            // The main-screen radio sets memberType to a word and shows the organization id row.
            // showSocialUserTypeDialog later resets the same field and sets it to "Y" or "N", so
            // the last screen used decides its value.
            memberRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        memberType = "organization member";
                        orgIdLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Choosing visitor hides the organization id row but leaves orgIdField's text in
            // place.
            visitorRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        memberType = "visitor";
                        orgIdLayout.setVisibility(View.GONE);
                    }
                }
            });
            // Verifies the typed organization uid. An empty field gives a fixed English toast. No
            // network gives the nonetwork label. Otherwise the loading dialog is shown and a
            // LoginOrganizationRequest is queued with listeners built around this activity.
            verifyOrgText.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    organizationUid = orgIdField.getText().toString();
                    if (!organizationUid.isEmpty()) {
                        if (appPreferences.isNetworkAvailable()) {
                            String uid = organizationUid;
                            loadingDialog.show();
                            com.android.volley.RequestQueue requestQueue = VolleyProvider.getInstance(LoginActivity.this).getRequestQueue();
                            LoginOrganizationErrorListener errorListener = new LoginOrganizationErrorListener(LoginActivity.this);
                            // The uid is appended as a query parameter as typed, without encoding.
                            // The request passes null as its third argument.
                            requestQueue.add(new LoginOrganizationRequest(LoginActivity.this, "https://www.app-backend.example/api/" + "validate-organizationid?organization_uid=" + uid, null, new LoginOrganizationResponseListener(LoginActivity.this), errorListener));
                        } else {
                            appPreferences.showMessage(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("nonetwork", ""));
                        }
                    } else {
                        Toast.makeText(LoginActivity.this.appPreferences.context, "Please enter organization id", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Opens the forgot-details screen with the same slide animation as sign-up. This
            // screen stays on the back stack.
            forgotLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(LoginActivity.this, ForgotDetailsActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
            // Opens a country picker dialog. The selected dial code becomes countryCode, which
            // phone login requires.
            countryCodeText.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    final com.mukesh.countrypicker.CountryPicker countryPicker = com.mukesh.countrypicker.CountryPicker.newInstance("Select Country");
                    countryPicker.setListener(new com.mukesh.countrypicker.CountryPickerListener() {
                        public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {

                            // For the country reported under this exact name, a fixed dial code
                            // replaces whatever dialCode the picker supplied. Every other country
                            // uses dialCode unchanged.
                            if (name.equals("Guyana")) {
                                countryCode = "+592";
                            } else {
                                countryCode = dialCode;
                            }
                            // The label shows exactly the string stored in countryCode, so what is
                            // displayed always matches what phone login will prefix.
                            countryCodeText.setText(countryCode);

                            countryPicker.dismiss();
                        }
                    });
                    countryPicker.show(LoginActivity.this.getSupportFragmentManager(), "COUNTRY_PICKER");
                }
            });
            // Switches between showing and masking the password. passwordVisibility records the
            // current state, and the icon shows the action the next tap will take.
            passwordToggle.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    ImageView imageView;
                    int icon;
                    // "Show" means the text is masked now. HideReturnsTransformationMethod then
                    // shows it in plain text and switches the icon to the hide version.
                    if (passwordVisibility.equalsIgnoreCase("Show")) {
                        passwordVisibility = "Hide";
                        passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        imageView = passwordToggle;
                        icon = R.drawable.ic_hide_password;
                    } else if (passwordVisibility.equalsIgnoreCase("Hide")) {
                        passwordVisibility = "Show";
                        passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        imageView = passwordToggle;
                        icon = R.drawable.ic_show_password;
                    } else {
                        // Unreachable while only the two values above are ever assigned. The icon
                        // is left unchanged.
                        return;
                    }
                    imageView.setImageResource(icon);
                }
            });

            // With a network, it logs the cached account, if there is one, and always starts the
            // Google account chooser. The result comes back to onActivityResult under
            // GOOGLE_REQUEST_CODE.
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
            // The Facebook login starts only with a network. Otherwise the built-in no_internet
            // string resource is shown, not the downloaded label.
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

    /**
     * Starts a Facebook login asking for the email, public_profile and user_friends permissions,
     * and registers the callback that handles its outcome. Results reach the SDK through
     * onActivityResult forwarding to callbackManager.
     */
    public final void facebookLogin() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(new String[]{"email", "public_profile", "user_friends"}));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            // On success, a Graph "me" request asks for id, first and last name and e-mail. It
            // runs asynchronously, and its response goes to a LoginProfileCallback built with this
            // activity.
            public void onSuccess(LoginResult loginResult) {
                com.facebook.GraphRequest request = com.facebook.GraphRequest.newMeRequest(loginResult.getAccessToken(), new LoginProfileCallback(LoginActivity.this));
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,first_name,last_name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            // A cancelled login shows nothing and leaves the screen as it was.
            public void onCancel() {
            }

            // Errors from the SDK are shown using the exception's toString text, not a localized
            // label.
            public void onError(com.facebook.FacebookException error) {
                appPreferences.showMessage(error.toString());
            }
        });
    }

    /**
     * Splits activity results by request code: Google sign-in results are handled here, and every
     * other code goes to the Facebook callbackManager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == GOOGLE_REQUEST_CODE) {

            // The task is built from the returned intent even when the user cancelled. getResult
            // below then throws instead of returning an account.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            try {
                if (appPreferences.isNetworkAvailable()) {
                    // Throws ApiException when sign-in failed or was cancelled. The catch at the
                    // end only logs it, and no dialog or message is shown.
                    GoogleSignInAccount signedInAccount = task.getResult(com.google.android.gms.common.api.ApiException.class);

                    if (signedInAccount != null) {

                        // The Google id is kept for the social-auth body in case the e-mail turns
                        // out to be unknown.
                        googleId = signedInAccount.getId();
                        Log.e("G details", signedInAccount.getEmail() + "_" + signedInAccount.getDisplayName() + "_" + signedInAccount.getFamilyName() + "_" + signedInAccount.getGivenName() + "_" + googleId);
                        // The display name is split into first and last name
                        String personName = signedInAccount.getDisplayName();
                        // Without a display name, nothing further happens: no names are stored and
                        // checkSocialEmail is not called.
                        if (personName != null) {
                            // Split on single spaces, the first two parts become first and last
                            // name. For example, "A B C" stores "A" and "B", and "A" alone stores
                            // "A" and an empty last name.
                            String[] name = personName.split(" ");
                            appPreferences.put("user_firstname", name[0]);
                            appPreferences.put("user_lastname", name.length > 1 ? name[1] : "");

                            // Only reached with a non-null display name. The check-email response
                            // then decides between the dashboard and the registration dialog.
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
            callbackManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * POSTs the e-mail to check-email. Success 1 copies the returned user fields into preferences,
     * sets the Verify flag and opens the dashboard. Any other success value opens the registration
     * dialog for this e-mail.
     */
    public final void checkSocialEmail(final String email) {
        Log.e("callCheckSocialMail", "callCheckSocialMail 111");

        // Shown before the request, and dismissed by whichever callback runs: the error listener
        // or the response listener.
        loadingDialog.show();
        com.android.volley.RequestQueue requestQueue = VolleyProvider.getInstance(this).getRequestQueue();

        com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // A NoConnectionError shows the downloaded nonetwork label. Every other Volley
                // error shows its toString text.
                if (error instanceof NoConnectionError) {
                    appPreferences.showMessage(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("nonetwork", ""));
                } else {
                    appPreferences.showMessage(error.toString());
                }
            }
        };
        JSONObject requestBody = new JSONObject();
        try {
            // The e-mail is trimmed here and again when it is passed to the dialog, so the server
            // and the registration body get the same string.
            requestBody.put("email", email.trim());
            requestQueue.add(new com.android.volley.toolbox.JsonObjectRequest(new StringBuilder().append("https://www.app-backend.example/api/").append("v2/check-email").toString(), requestBody, new com.android.volley.Response.Listener() {
                public void onResponse(Object response) {
                    JSONObject object = (JSONObject) response;

                    loadingDialog.dismiss();

                    try {
                        // getInt throws JSONException if "success" is missing, and the catch then
                        // only dismisses the dialog. The user gets no message and stays on the
                        // login screen.
                        if (object.getInt("success") == 1) {
                            JSONObject user = object.getJSONObject("user");
                            // Each field is stored only when it is present and not JSON null. A
                            // missing field leaves whatever was stored under that key before, so
                            // values from an earlier session can remain.
                            if (!user.isNull("id")) {
                                appPreferences.put("user_id", Integer.valueOf(user.getInt("id")));
                            }
                            if (!user.isNull("first_name")) {
                                appPreferences.put("user_firstname", user.getString("first_name"));
                            }
                            if (!user.isNull("last_name")) {
                                appPreferences.put("user_lastname", user.getString("last_name"));
                            }
                            if (!user.isNull("email")) {
                                appPreferences.put("user_email", user.getString("email"));
                            }
                            if (!user.isNull("phone_number")) {
                                appPreferences.put("user_phone_number", user.getString("phone_number"));
                            }
                            if (!user.isNull("user_id")) {
                                appPreferences.put("user_user_id", Integer.valueOf(user.getInt("user_id")));
                            }
                            if (!user.isNull("user_type")) {
                                appPreferences.put("login_user_type", user.getString("user_type"));
                            }
                            if (!user.isNull("organization_id")) {
                                // Also kept in a field, because openDashboard writes
                                // userOrganizationId back for member users. A response without
                                // organization_id leaves it at its previous value.
                                userOrganizationId = user.getInt("organization_id");
                                appPreferences.put("login_organization_id", Integer.valueOf(userOrganizationId));
                                appPreferences.put("selected_organization_id", Integer.valueOf(userOrganizationId));
                            }
                            if (!user.isNull("organization_name")) {
                                appPreferences.put("login_organization_name", user.getString("organization_name"));
                            }
                            if (!user.isNull("location_id")) {
                                appPreferences.put("login_branch_id", Integer.valueOf(user.getInt("location_id")));
                            }
                            if (!user.isNull("location_name")) {
                                appPreferences.put("login_branch_name", user.getString("location_name"));
                            }
                            if (!user.isNull("country_id")) {
                                appPreferences.put("country_id", Integer.valueOf(user.getInt("country_id")));
                            }
                            if (!user.isNull("state_id")) {
                                appPreferences.put("state_id", Integer.valueOf(user.getInt("state_id")));
                            }
                            if (!user.isNull("city_id")) {
                                appPreferences.put("city_id", Integer.valueOf(user.getInt("city_id")));
                            }
                            if (!user.isNull("address")) {
                                appPreferences.put("address", user.getString("address"));
                            }
                            if (!user.isNull("staff_member")) {
                                appPreferences.put("staff_member_status", user.getString("staff_member"));
                            }
                            if (!user.isNull("full_name")) {
                                appPreferences.put("user_fullname", user.getString("full_name"));
                            }
                            if (!user.isNull("avatar")) {
                                appPreferences.put("user_avatar", user.getString("avatar"));
                            }
                            // Set only on the success path, just before openDashboard finishes
                            // this activity.
                            appPreferences.setFlag("Verify", Boolean.valueOf(true));
                            openDashboard(LoginActivity.this);
                            // The return keeps known users from reaching the registration dialog
                            // below.
                            return;
                        }
                        // Unknown e-mail: ask the user how to register
                        showSocialUserTypeDialog(email.trim());
                    } catch (JSONException e) {
                        loadingDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }, errorListener) {
                // The three overrides fix the request as a normal-priority POST that sends and
                // accepts JSON.
                public Priority getPriority() {
                    return Priority.NORMAL;
                }

                public int getMethod() {
                    return Request.Method.POST;
                }

                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Accept", "application/json");
                    headers.put("Content-Type", "application/json");
                    return headers;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog in which a new social user picks member or guest and, as a member, an
     * organization and branch, then submits a social-auth request. It points the activity's
     * branchLayout, orgNameText and branchNameText at views inside this dialog, so BranchLoader
     * and the pickers update this dialog and not the login screen.
     */
    public void showSocialUserTypeDialog(final String email) {
        // Reset so the submit check requires a fresh member or guest choice in this dialog,
        // regardless of the main screen's radios.
        memberType = "";
        socialDialog = new Dialog(LoginActivity.this);
        socialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        socialDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        socialDialog.setContentView(R.layout.dialog_social_visitor_type);
        final RadioButton memberOption = (RadioButton) socialDialog.findViewById(R.id.rbYes);
        final RadioButton guestOption = (RadioButton) socialDialog.findViewById(R.id.rbNo);
        // Labels come from the downloaded strings, so they are empty if LanguageStringLoader never
        // stored them.
        memberOption.setText(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("member", ""));
        guestOption.setText(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("guest", ""));


        final TextView optionMessageText = (TextView) socialDialog.findViewById(R.id.txtSelectedOptionMsg);
        final TextView cancelText = (TextView) socialDialog.findViewById(R.id.txtCancelRegister);
        final TextView submitText = (TextView) socialDialog.findViewById(R.id.txtSubmitRegister);
        cancelText.setText(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("cancel", ""));
        submitText.setText(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("submit", ""));
        final RelativeLayout orgIdRoot = (RelativeLayout) socialDialog.findViewById(R.id.relOrgIdRoot);
        branchLayout = (RelativeLayout) socialDialog.findViewById(R.id.relBranchRoot);
        orgNameText = (TextView) socialDialog.findViewById(R.id.txtOrgId);
        branchNameText = (TextView) socialDialog.findViewById(R.id.txtBranchName);


        memberOption.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Member sends user_type "member" with staff_member "Y" and shows the
                    // organization row.
                    userType = "member";
                    memberType = "Y";
                    orgIdRoot.setVisibility(View.VISIBLE);
                    optionMessageText.setText(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("member_msg", ""));
                }
            }
        });
        guestOption.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {


                if (isChecked) {
                    // Guest sends user_type "visitor" with staff_member "N" and hides the
                    // organization row, but keeps any organization or branch already picked.
                    userType = "visitor";
                    memberType = "N";
                    orgIdRoot.setVisibility(View.GONE);
                    optionMessageText.setText(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("guest_msg", ""));
                }
            }
        });
        orgNameText.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // organizations was filled by OrganizationLoader during startup. If that failed,
                // the picker is not opened and no_record is shown.
                if (organizations.size() > 0) {
                    showOrganizationDialog();
                } else {
                    appPreferences.showMessage(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("no_record", ""));
                }
            }
        });
        branchNameText.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // branches is filled only after an organization is picked. Before that, or for an
                // organization without locations, no_record is shown.
                if (branches.size() > 0) {
                    showBranchDialog();
                } else {
                    appPreferences.showMessage(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("no_record", ""));
                }
            }
        });
        cancelText.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                socialDialog.dismiss();
            }
        });
        submitText.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Empty until a radio in this dialog is checked. The prompt then uses the built-in
                // select_option string resource.
                if (memberType.isEmpty()) {
                    appPreferences.showMessage(getString(R.string.select_option));
                } else if (appPreferences.isNetworkAvailable()) {
                    loadingDialog.show();
                    com.android.volley.RequestQueue requestQueue = VolleyProvider.getInstance(LoginActivity.this).getRequestQueue();
                    LoginErrorListener errorListener = new LoginErrorListener(LoginActivity.this);
                    JSONObject requestBody = new JSONObject();
                    try {
                        // The names come from preferences: the Google path stores user_firstname
                        // and user_lastname before this dialog opens.
                        requestBody.put("first_name", PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("user_firstname", ""));
                        requestBody.put("last_name", PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("user_lastname", ""));
                        // The password fields are sent empty. This account is identified by the
                        // e-mail and the social id.
                        requestBody.put("password", "");
                        requestBody.put("password_confirmation", "");
                        requestBody.put("email", email.trim());
                        requestBody.put("phone", "");
                        requestBody.put("plateform", "android");
                        requestBody.put("device_token", deviceToken);
                        requestBody.put("country_id", "");
                        requestBody.put("state_id", "");
                        requestBody.put("city_id", "");
                        requestBody.put("address", "");
                        requestBody.put("lat", "");
                        requestBody.put("lng", "");
                        requestBody.put("staff_member", memberType);
                        requestBody.put("user_type", userType);
                        // Read from the login_organization_id preference, which the organization
                        // picker writes. A guest submission sends whatever value is stored there.
                        requestBody.put("organization_id", appPreferences.getPreference("login_organization_id"));
                        // Still empty unless a branch was picked in showBranchDialog.
                        requestBody.put("location_id", branchId);
                        requestBody.put("google_id", googleId);
                        requestBody.put("facebook_id", facebookId);

                        Log.e("jsonObject register", requestBody.toString() + "_");

                        // The response goes to LoginVerifyResponseListener and failures to
                        // LoginErrorListener, both built with this activity. The loading dialog
                        // shown above is left to them.
                        requestQueue.add(new SocialAuthRequest(LoginActivity.this, new StringBuilder().append("https://www.app-backend.example/api/").append("v2/social-auth").toString(), requestBody, new LoginVerifyResponseListener(LoginActivity.this), errorListener));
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

    /**
     * Lists the languages from LanguageListLoader. It reuses the country-selection layout with its
     * search row hidden, so there is no filtering and positions index languages directly.
     */
    public void showLanguageDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setContentView(R.layout.dialog_select_country);
        RelativeLayout searchLayout = (RelativeLayout) dialog.findViewById(R.id.relProductSearch);
        View searchDivider = dialog.findViewById(R.id.viewSearch);
        searchLayout.setVisibility(View.GONE);
        searchDivider.setVisibility(View.GONE);
        EditText searchField = (EditText) dialog.findViewById(R.id.edtSearchCountry);
        searchField.setFocusableInTouchMode(true);
        // The hidden search field still gets focus and a hint, but with its row gone the user
        // cannot type into it.
        searchField.requestFocus();
        searchField.setHint(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("search_languange", ""));
        RelativeLayout closeLayout = (RelativeLayout) dialog.findViewById(R.id.relCloseComapanyDetails);
        ((TextView) dialog.findViewById(R.id.txtDialogTitle)).setText(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("select_language", ""));
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rvCountryList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        closeLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        LanguageAdapter adapter = new LanguageAdapter(this, languages);
        recyclerView.setAdapter(adapter);
        adapter.listener = new LanguageAdapter.OnLanguageClickListener() {
            public void onItemClick(int position, View view, int clickAction) {
                Language language = languages.get(position);
                // Only click action 1 selects. Other actions from the adapter leave the dialog
                // open and the language unchanged.
                if (clickAction == 1) {
                    dialog.dismiss();
                    languageText.setText(language.name);
                    languageId = String.valueOf(language.id);
                    languageName = language.name;
                    // The choice is saved right away, and openDashboard saves languageName and
                    // languageId again when a login succeeds.
                    appPreferences.put("SELECT_LANGUAGE_NAME", languageName);
                    appPreferences.put("SELECT_LANGUAGE_ID", languageId);
                    if (appPreferences.isNetworkAvailable()) {
                        // Starts the label download for the new id. Its completion reloads
                        // organizations and then reapplies the texts, so the screen changes
                        // language only after both requests finish.
                        new LanguageStringLoader().execute(new String[0]);
                    } else {
                        appPreferences.showMessage(getString(R.string.no_internet));
                    }
                }
            }
        };
        dialog.show();
    }

    /**
     * Picks an organization for the social registration. It first shows the full list, and each
     * change to the search text rebuilds the filtered list with a new adapter, so the click
     * handler must read from the same list its adapter was built on.
     */
    public void showOrganizationDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setContentView(R.layout.dialog_select_country);
        EditText searchField = (EditText) dialog.findViewById(R.id.edtSearchCountry);
        searchField.setFocusableInTouchMode(true);
        searchField.requestFocus();
        searchField.setHint(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("search_organizationa_name", ""));
        RelativeLayout closeLayout = (RelativeLayout) dialog.findViewById(R.id.relCloseComapanyDetails);
        ((TextView) dialog.findViewById(R.id.txtDialogTitle)).setText(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("select_organizationalid", ""));
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rvCountryList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        closeLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Each keystroke rebuilds the filter from the full list, so deleting characters widens the
        // results again.
        searchField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The old list is emptied and then replaced with a new one, so earlier adapters
                // keep an empty list while the new adapter gets the fresh one.
                filteredOrganizations.clear();
                filteredOrganizations = new ArrayList<>();
                try {
                    Iterator<Organization> it = organizations.iterator();
                    while (it.hasNext()) {
                        Organization next = it.next();
                        // Case-insensitive substring match on the uid text. For example, typing
                        // "ab" matches "XABC" and "cab". An empty query matches every
                        // organization.
                        if (next.name.toLowerCase().contains(s.toString().toLowerCase())) {
                            filteredOrganizations.add(next);
                        }
                    }
                    OrganizationAdapter adapter = new OrganizationAdapter(LoginActivity.this, filteredOrganizations);
                    recyclerView.setAdapter(adapter);
                    adapter.listener = new OrganizationAdapter.OrganizationListener() {
                        public void onItemClick(int position, View view, int clickAction) {
                            // Positions here refer to filteredOrganizations, because this listener
                            // belongs to the adapter built on that list.
                            Organization organization = filteredOrganizations.get(position);
                            if (clickAction == 1) {
                                // Before storing the new choice, the filtered path clears the
                                // stored session through AppHelper. The full-list path below does
                                // not.
                                AppHelper.clearSession(LoginActivity.this);
                                orgNameText.setText(organization.name);
                                orgSelected = 1;
                                // The numeric id, not the uid string, becomes organizationUid and
                                // is passed to BranchLoader.
                                organizationUid = String.valueOf(organization.id);
                                appPreferences.put("login_organization_id", Integer.valueOf(organization.id));
                                appPreferences.put("login_organization_name", organization.name);
                                dialog.dismiss();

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
            public void onItemClick(int position, View view, int clickAction) {
                // Positions index the full organizations list, which this initial adapter displays
                // until the user types.
                Organization organization = organizations.get(position);
                if (clickAction == 1) {
                    dialog.dismiss();

                    orgSelected = 1;

                    orgNameText.setText(organization.name);
                    organizationUid = String.valueOf(organization.id);
                    appPreferences.put("login_organization_id", Integer.valueOf(organization.id));
                    appPreferences.put("login_organization_name", organization.name);
                    // The second dismiss does nothing more, because the dialog is already closed.
                    dialog.dismiss();

                    if (appPreferences.isNetworkAvailable()) {
                        // Picking an organization always reloads branches. The branch row appears
                        // only if the new organization has locations.
                        new BranchLoader(organizationUid).execute(new String[0]);
                    } else {
                        appPreferences.showMessage(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("no_internet", ""));
                    }
                }
            }
        };
        dialog.show();
    }

    /**
     * Picks a branch of the chosen organization. Filtering and adapter replacement work as in
     * showOrganizationDialog, and the selected id goes into branchId and the login_branch_id
     * preference.
     */
    public void showBranchDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setContentView(R.layout.dialog_select_country);
        EditText searchField = (EditText) dialog.findViewById(R.id.edtSearchCountry);
        searchField.setHint(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("search_branch", ""));
        searchField.setFocusableInTouchMode(true);
        searchField.requestFocus();
        RelativeLayout closeLayout = (RelativeLayout) dialog.findViewById(R.id.relCloseComapanyDetails);
        ((TextView) dialog.findViewById(R.id.txtDialogTitle)).setText(PreferenceManager.getDefaultSharedPreferences(appPreferences.context).getString("select_branch", ""));
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rvCountryList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        closeLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filteredBranches.clear();
                filteredBranches = new ArrayList<>();
                try {
                    Iterator<Branch> it = branches.iterator();
                    while (it.hasNext()) {
                        Branch next = it.next();
                        // The same case-insensitive substring filter as for organizations, applied
                        // to the branch location names.
                        if (next.name.toLowerCase().contains(s.toString().toLowerCase())) {
                            filteredBranches.add(next);
                        }
                    }
                    BranchAdapter adapter = new BranchAdapter(LoginActivity.this, filteredBranches);
                    recyclerView.setAdapter(adapter);
                    adapter.listener = new BranchAdapter.BranchListener() {
                        public void onItemAction(int position, View view, int clickAction) {
                            Branch branch = filteredBranches.get(position);
                            if (clickAction == 1) {
                                // On both the filtered and the full-list path, the stored session
                                // is cleared before the branch keys are written.
                                AppHelper.clearSession(LoginActivity.this);
                                branchNameText.setText(branch.name);
                                // Kept as a string because it is sent as location_id in the
                                // social-auth body.
                                branchId = String.valueOf(branch.id);
                                appPreferences.put("login_branch_id", Integer.valueOf(branch.id));
                                appPreferences.put("login_branch_name", branch.name);
                                dialog.dismiss();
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
        adapter.listener = new BranchAdapter.BranchListener() {
            public void onItemAction(int position, View view, int clickAction) {
                Branch branch = branches.get(position);
                if (clickAction == 1) {
                    AppHelper.clearSession(LoginActivity.this);
                    branchNameText.setText(branch.name);
                    branchId = String.valueOf(branch.id);
                    appPreferences.put("login_branch_id", Integer.valueOf(branch.id));
                    appPreferences.put("login_branch_name", branch.name);
                    dialog.dismiss();

                }
            }
        };
        dialog.show();
    }

    /**
     * Makes phone the login method. It shows the phone row, hides the e-mail field and gives the
     * phone option the filled style. onCreate calls it directly, and the phone option's click
     * listener calls it.
     */
    public final void selectPhoneOption() {
        loginMethod = "phone";
        emailField.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.VISIBLE);
        emailOptionText.setTextColor(getResources().getColor(R.color.colorSecondaryText));
        emailOptionText.setBackground(getResources().getDrawable(R.drawable.bg_textview_empty_primary));
        phoneOptionText.setTextColor(getResources().getColor(R.color.white));
        phoneOptionText.setBackground(getResources().getDrawable(R.drawable.bg_textview_rect_fill));
    }

    /**
     * Copies the downloaded labels onto the login screen's views. It is static and takes the
     * activity, and OrganizationLoader calls it when its download ends. A key that was never
     * stored sets empty text or an empty hint.
     */
    public static void applyLocalizedTexts(LoginActivity loginActivity) {
        // The language name comes from the preference that only the language dialog and
        // openDashboard write, so after a fresh start this can replace "English" with an empty
        // string.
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

    /**
     * Saves the final organization and language choices and replaces the task with the dashboard.
     * It is called after a successful check-email, and the listener classes may also call it,
     * since it is public and static.
     */
    public static void openDashboard(LoginActivity loginActivity) {
        // Only users whose stored login_user_type is exactly "member" get both organization ids
        // overwritten with userOrganizationId. For example, a member whose response had
        // organization_id 7 stores 7 twice, while a visitor keeps whatever was stored.
        if (PreferenceManager.getDefaultSharedPreferences(loginActivity.appPreferences.context).getString("login_user_type", "").equals("member")) {
            loginActivity.appPreferences.put("login_organization_id", Integer.valueOf(loginActivity.userOrganizationId));
            loginActivity.appPreferences.put("selected_organization_id", Integer.valueOf(loginActivity.userOrganizationId));
        }
        loginActivity.appPreferences.put("SELECT_LANGUAGE_NAME", loginActivity.languageName);
        loginActivity.appPreferences.put("SELECT_LANGUAGE_ID", loginActivity.languageId);
        Log.e("aaaaaa", loginActivity.appPreferences.getPreference("selected_organization_id") + "_");
        Intent intent = new Intent(loginActivity, DashboardActivity.class);
        // Clearing the task removes the login screen from the back stack, so Back from the
        // dashboard does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        loginActivity.startActivity(intent);
        loginActivity.finish();
        loginActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Sends the password login for both the e-mail and the phone paths, with the identifier always
     * in the "email" field. It shows the loading dialog, and responses and errors are handled by
     * listener classes built with the activity.
     */
    public static void login(LoginActivity loginActivity, String identifier, String password) {
        loginActivity.loadingDialog.show();
        com.android.volley.RequestQueue requestQueue = VolleyProvider.getInstance(loginActivity).getRequestQueue();
        EmailLoginErrorListener errorListener = new EmailLoginErrorListener(loginActivity);
        JSONObject requestBody = new JSONObject();
        try {
            // Only the identifier is trimmed. The password is sent exactly as typed, including
            // leading or trailing spaces.
            requestBody.put("email", identifier.trim());
            requestBody.put("password", password);
            requestBody.put("device_token", loginActivity.deviceToken);
            requestBody.put("plateform", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Queued even if building the body threw, in which case the request carries whatever keys
        // were added before the exception.
        requestQueue.add(new EmailLoginRequest(loginActivity, "https://www.app-backend.example/api/" + "v1/login", requestBody, new LoginResponseListener(loginActivity), errorListener));
    }
}
