/*
 * Lists the groups of the selected organization and runs the network actions tied to one group.
 * onCreate builds the toolbar, a shared loading dialog and a vertical list, then starts
 * GroupListLoadTask when a network is available. That task fills the shared groups list on a
 * worker thread, and its onPostExecute either binds the list to a GroupAdapter or shows the
 * no-record text. showPasswordDialog collects a password and starts CheckGroupPasswordTask, whose
 * success opens one of three screens chosen by selectionType. ParticipateLinkTask and
 * ShareInviteTask each fetch invite data for a group: the first opens the join link in a Custom
 * Tab, the second shares a text message. Each task shows progressDialog before its work and
 * dismisses it afterwards.
 */
package com.fenredor.androidapp.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.GroupAdapter;
import app.ui.util.AppHelper;
import app.listeners.GroupListItemClickListener;
import app.model.GroupItem;

import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GroupListActivity extends AppCompatActivity {

    public RecyclerView rvGroupList;
    public TextView tvNoRecord;
    public Toolbar toolbar;
    public LoadingDialog progressDialog;

    public AppHelper api;

    /**
     * Filled by GroupListLoadTask on its worker thread and read by its onPostExecute on the UI
     * thread. onPreExecute clears it first, so a new load replaces the items instead of appending
     * to them. The adapter is given this same list object.
     */
    public ArrayList<GroupItem> groups = new ArrayList<>();
    public LinearLayoutManager linearLayoutManager;
    public GroupAdapter groupAdapter;

    /**
     * Read by CheckGroupPasswordTask.onPostExecute to pick the next screen, and for documents
     * groupType is passed on as an extra. No code here assigns them beyond their empty initial
     * values. While selectionType matches none of "group", "member" or "document", a correct
     * password opens nothing.
     */
    public String selectionType = "", groupType = "";
    /**
     * Sent as the groupAgentUrl extra, which GroupMeetingActivity loads when selectionType is
     * "group".
     */
    public String strSelectedAgentUrl = "";

    /**
     * Must run after api is created, because the title is read from default shared preferences
     * through api.context. A missing "communities" key gives an empty title.
     */
    public void setupToolbar(){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        TextView txtToolbarTitle = (TextView)toolbar.findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(PreferenceManager.getDefaultSharedPreferences(api.context).getString("communities", ""));
        setSupportActionBar(toolbar);
        // Shows the up arrow; a tap on it reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grouplist);
        ActivityBinder.bind(GroupListActivity.this);

        // Created before setupToolbar and before every preference lookup below, since all of them
        // go through api.context.
        api = new AppHelper(GroupListActivity.this);

        setupToolbar();

        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        // A one-entry colour array, so the spinner is drawn in the primary colour only.
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        // Not cancelable, so the user cannot close it while a task runs; each task's onPostExecute
        // dismisses it.
        progressDialog.setCancelable(false);

        tvNoRecord = (TextView) findViewById(R.id.txtNoRecord);
        // The empty-state text comes from preferences under "no_record", not from string
        // resources.
        tvNoRecord.setText(PreferenceManager.getDefaultSharedPreferences(api.context).getString("no_record", ""));

        rvGroupList = (RecyclerView) findViewById(R.id.rvGroupList);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvGroupList.setLayoutManager(linearLayoutManager);
        rvGroupList.setHasFixedSize(true);

        // Without a network no load task runs, so no adapter is attached and only the no_internet
        // message appears.
        if (api.isNetworkAvailable()) {
            GroupListLoadTask task = new GroupListLoadTask();
            task.execute();
        }
        else {
            api.showMessage(getResources().getString(R.string.no_internet));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Replaces the exit transition with slides to the right, the reverse of the slide-in-right
        // played when CheckGroupPasswordTask opens a screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar up arrow goes through onBackPressed, so it gets the same slide animation as
        // the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ---------------------------------- Asynctask For Show All Group List ----------------------------------
    public class GroupListLoadTask extends AsyncTask {
        /**
         * A raw AsyncTask with Object parameters. doInBackground returns null, and the data
         * reaches onPostExecute through the outer groups list, not through the returned value.
         */
        public final GroupListActivity activity = GroupListActivity.this;
        /**
         * Holds the server's success flag and stays 0 when the request or parsing fails.
         * onPostExecute does not read it; it decides only by whether groups is empty.
         */
        public int result;
        public String url = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Cleared on the UI thread before the worker starts, so running the task again does
            // not duplicate items.
            groups.clear();
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                // ---------------------------------- Show All Group List ----------------------------------
                url = "https://www.service.example/api/v2/group-list?user_id=" + api.getPreference("user_id")
                        + "&organization_id=" + api.getPreference("selected_organization_id");
                Log.e("strGroupListURL", url + "_");
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                // Runs synchronously on the AsyncTask worker thread. A network failure jumps to
                // the outermost catch and leaves groups empty.
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream in = httpEntity.getContent();

                try {
                    String response = AppHelper.readStream(in);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // success must be an int. Only the value 1 leads to reading data; any
                        // other value leaves groups empty, which onPostExecute shows as no
                        // records.
                        result = jsonObject.getInt("success");
                        if (result == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray != null) {

                                // Each element must have an int group_id and a string group_name,
                                // or getInt/getString throws. A throw on any element ends the loop
                                // through the inner catch, and the items added before it are kept.
                                // For example, if element 2 of 5 lacks group_name, only element 0
                                // and element 1 are listed.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonItem = jsonArray.getJSONObject(i);
                                    GroupItem item = new GroupItem();
                                    item.groupId = jsonItem.getInt("group_id");
                                    // organization_id is read but not stored. Its only effect is
                                    // that a missing or non-numeric value throws and stops the
                                    // loop.
                                    jsonItem.getInt("organization_id");
                                    item.name = jsonItem.getString("group_name");

                                    // Optional fields are copied only when the key is present and
                                    // not JSON null, so absent ones keep GroupItem's defaults.
                                    if (jsonItem.has("group_description") && !jsonItem.isNull("group_description")) {
                                        item.groupDescription = jsonItem.getString("group_description");
                                    }
                                    if (jsonItem.has("group_type") && !jsonItem.isNull("group_type")) {
                                        item.groupType = jsonItem.getString("group_type");
                                    }
                                    // group_status and meet_day are checked and read but not kept
                                    // on the item.
                                    if (jsonItem.has("group_status") && !jsonItem.isNull("group_status")) {
                                        jsonItem.getString("group_status");
                                    }
                                    if (jsonItem.has("meet_day") && !jsonItem.isNull("meet_day")) {
                                        jsonItem.getString("meet_day");
                                    }
                                    if (jsonItem.has("agenturl") && !jsonItem.isNull("agenturl")) {
                                        item.agentUrl = jsonItem.getString("agenturl");
                                    }
                                    groups.add(item);
                                }
                            }
                        }
                        else {
                            // A failed response must still carry a message string, or this throws
                            // into the catch below. In both cases the message is discarded.
                            jsonObject.getString("message");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    in.close();
                } catch (Exception e) {
                    String errorMessage = "Error occured: " + e.toString();
                }
            }
            catch (Exception e) {
                getResources().getString(R.string.app_name);
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Runs on the UI thread after doInBackground has returned, so everything the worker
            // added to groups is here.
            if (groups.size() > 0) {
                Log.e("Here ", "Click 0");
                tvNoRecord.setVisibility(View.GONE);
                rvGroupList.setVisibility(View.VISIBLE);
                // Each load builds a new adapter around the same groups list.
                groupAdapter = new GroupAdapter(GroupListActivity.this, groups);
                rvGroupList.setAdapter(groupAdapter);
                // The click listener is built from this task instance and is assigned after the
                // adapter is installed.
                groupAdapter.listener = new GroupListItemClickListener(this);
            }
            else {
                tvNoRecord.setVisibility(View.VISIBLE);
                rvGroupList.setVisibility(View.GONE);
            }
        }
    }

    // ---------------------------------- Asynctask for Check Group Password ----------------------------------
    public class CheckGroupPasswordTask extends AsyncTask {
        /**
         * groupId is sent in the request and, on success, passed on as the groupid extra. result
         * stays 0 if the request fails, so onPostExecute then does nothing.
         */
        public int result, groupId;
        public String url = "", password = "";

        public CheckGroupPasswordTask(int groupId, String password) {
            this.groupId = groupId;
            this.password = password;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                // A form body of two pairs, group_id as decimal text and the password as typed,
                // posted URL-encoded by UrlEncodedFormEntity.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("group_id", String.valueOf(groupId)));
                nameValuePairs.add(new BasicNameValuePair("password", password));

                url = "https://www.service.example/api/" + "group-password";
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream in = httpEntity.getContent();

                try {
                    String response = AppHelper.readStream(in);
                    JSONObject jsonObject = new JSONObject(response);
                    // Only success is kept. If message is missing, getString throws after result
                    // is already set, so a success of 1 still opens the next screen.
                    result = jsonObject.getInt("success");
                    jsonObject.getString("message");

                    in.close();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            catch (Exception e) {
                getResources().getString(R.string.app_name);
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // this.result is the server flag; the parameter named result is the null returned by
            // doInBackground.
            if(this.result == 1)
            {
                Intent intent = null;

                // Each branch builds the intent with its own extras. For example, selectionType
                // "Member" matches case-insensitively and opens GroupUserListActivity with groupid
                // set to the checked id.
                if(selectionType.equalsIgnoreCase("group"))
                {
                    intent = new Intent(GroupListActivity.this, GroupMeetingActivity.class);
                    intent.putExtra("groupAgentUrl", strSelectedAgentUrl);
                }
                else if(selectionType.equalsIgnoreCase("member"))
                {
                    intent = new Intent(GroupListActivity.this, GroupUserListActivity.class);
                    intent.putExtra("groupid", groupId);
                }
                else if(selectionType.equalsIgnoreCase("document"))
                {
                    intent = new Intent(GroupListActivity.this, GroupDocumentActivity.class);
                    intent.putExtra("groupid", groupId);
                    intent.putExtra("groupType",groupType);
                }
                else {
                    // An empty or unknown selectionType leaves intent null, and returning here
                    // skips both startActivity and the transition.
                    return;
                }
                startActivity(intent);
                // Slides in from the right; onBackPressed plays the reverse pair on both
                // activities.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    /**
     * Builds a new dialog on every call. groupId is captured by the submit listener and handed to
     * CheckGroupPasswordTask.
     */
    public void showPasswordDialog(int groupId) {

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ADJUST_PAN moves the window so the focused password field stays visible above the soft
        // keyboard.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setContentView(R.layout.dialog_enter_password);
        RelativeLayout rlCloseDialog = (RelativeLayout) dialog.findViewById(R.id.relCloseDialog);
        TextView tvDialogTitle = (TextView)dialog.findViewById(R.id.tvDialogTitle);
        EditText edtEnterPassword = (EditText)dialog.findViewById(R.id.edtEnterPassword);
        TextView txtSumitDetails = (TextView)dialog.findViewById(R.id.txtSumitDetails);

        // The dialog title and the empty-password message both use the enter_password preference
        // string.
        tvDialogTitle.setText(PreferenceManager.getDefaultSharedPreferences(api.context).getString("enter_password", ""));

        txtSumitDetails.setText(PreferenceManager.getDefaultSharedPreferences(api.context).getString("submit", ""));

        txtSumitDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is read when Submit is tapped and is not trimmed, so a password of only
                // spaces counts as non-empty and is sent.
                String edtPassword = edtEnterPassword.getText().toString();

                if (!edtPassword.isEmpty()) {

                    if (api.isNetworkAvailable()) {
                        // The dialog closes only when a task is about to start. With empty input
                        // or no network it stays open for another try.
                        dialog.dismiss();
                        CheckGroupPasswordTask checkGroupPasswordTask = new CheckGroupPasswordTask(groupId, edtPassword);
                        checkGroupPasswordTask.execute();
                    } else {
                        api.showMessage(PreferenceManager.getDefaultSharedPreferences(api.context).getString("no_internet", ""));
                    }
                } else {
                    api.showMessage(PreferenceManager.getDefaultSharedPreferences(api.context).getString("enter_password", ""));
                }

            }
        });

        rlCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        dialog.show();
    }

    // ---------------------------------- Asynctask For Open Participate Link ----------------------------------
    public class ParticipateLinkTask extends AsyncTask {
        public int result, groupId;
        /**
         * The message shown when result is not 1: the server message, an exception text, or the
         * app name when the request itself fails.
         */
        public String resultError = "";
        public String strGroupLink = "", strGroupJoinLink = "";

        public ParticipateLinkTask(int groupId) {

            this.groupId = groupId;

            Log.e("getParticipateLinkAsync", groupId + "_");
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                // ---------------------------------- getInvitationLink ----------------------------------
                strGroupLink = "https://www.service.example/api/v2/invite-group?group_id=" + String.valueOf(groupId)
                        + "&user_id=" + api.getPreference("user_id");
                Log.e("strGroupLink", strGroupLink + "_");

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(strGroupLink);
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity httpEntity = response.getEntity();
                InputStream in = httpEntity.getContent();

                try {
                    String strresult = AppHelper.readStream(in);
                    try {
                        Log.e("join_link", strresult);
                        JSONObject jsonObject = new JSONObject(strresult);
                        result = jsonObject.getInt("success");
                        // Only a success of 1 reads the message object, and join_link is the one
                        // value kept from it.
                        if (result == 1) {

                            // getJSONObject throws rather than returning null, so the null check
                            // never fires. A string-valued message with success 1 throws and
                            // leaves strGroupJoinLink empty.
                            JSONObject jsonGroup = jsonObject.getJSONObject("message");
                            if (jsonGroup != null) {
                                // If any of the four keys read before join_link is missing,
                                // getString throws and strGroupJoinLink stays empty. A missing
                                // invitation_link is read after join_link, so it does not affect
                                // the link.
                                jsonGroup.getString("group_name");
                                jsonGroup.getString("datetime");
                                jsonGroup.getString("visitorurl");
                                jsonGroup.getString("group_description");
                                strGroupJoinLink = jsonGroup.getString("join_link");
                                jsonGroup.getString("invitation_link");
                            }
                        } else {
                            resultError = jsonObject.getString("message");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    in.close();
                } catch (Exception e) {
                    resultError = "Error occured: " + e.toString();
                }
            } catch (Exception e) {
                // A failed request reports only the app name string; the exception text is not
                // kept.
                resultError = getResources().getString(R.string.app_name);
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            Log.e("join_link", progressDialog + strGroupJoinLink + "_");

            try {
                // result is set as soon as success parses, so it can be 1 while strGroupJoinLink
                // is still empty. Any exception from parsing the URI or launching it is caught and
                // only printed.
                if (this.result == 1)
                {
                    // Opens the link in a Custom Tab built with default options and launched from
                    // this activity.
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.launchUrl(GroupListActivity.this, Uri.parse(strGroupJoinLink));
                }
                else {
                    // resultError stays empty when the response is not valid JSON or has no
                    // message, and showMessage is then given an empty string.
                    api.showMessage(resultError);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ---------------------------------- Asynctask For Share Invitation ----------------------------------
    public class ShareInviteTask extends AsyncTask {
        public int result, groupId;
        public String resultError = "";
        /**
         * The text fields start empty, so any part the response lacks shows as blank in the shared
         * text.
         */
        public String strGroupName = "", strGroupDesc = "", strGroupLocation = "", strGroupDateTime = "";
        public String strGroupLink = "", strGroupInvitationLink = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        public ShareInviteTask(int groupId) {

            this.groupId = groupId;

        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                // ---------------------------------- getInvitationLink ----------------------------------
                strGroupLink = "https://www.service.example/api/v2/invite-group?group_id=" + groupId
                        + "&user_id=" + api.getPreference("user_id");
                Log.e("strGroupLink", strGroupLink + "_");

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(strGroupLink);
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity httpEntity = response.getEntity();
                InputStream in = httpEntity.getContent();

                try {
                    String strresult = AppHelper.readStream(in);
                    try {
                        Log.e("strresult", strresult);
                        JSONObject jsonObject = new JSONObject(strresult);
                        result = jsonObject.getInt("success");
                        if (result == 1) {

                            JSONObject jsonGroup = jsonObject.getJSONObject("message");
                            if (jsonGroup != null) {
                                strGroupName = jsonGroup.getString("group_name");
                                // location_name is the only optional key. group_name, datetime,
                                // group_description and invitation_link are required, and a
                                // missing one throws, so the assignments after it are skipped
                                // while result stays 1.
                                if (jsonGroup.has("location_name") && !jsonGroup.isNull("location_name")) {
                                    strGroupLocation = jsonGroup.getString("location_name");
                                }
                                strGroupDateTime = jsonGroup.getString("datetime");
                                jsonGroup.getString("visitorurl");
                                strGroupDesc = jsonGroup.getString("group_description");
                                strGroupInvitationLink = jsonGroup.getString("invitation_link");
                                jsonGroup.getString("join_link");
                            }
                        } else {
                            resultError = jsonObject.getString("message");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    in.close();
                } catch (Exception e) {
                    resultError = "Error occured: " + e.toString();
                }
            } catch (Exception e) {
                resultError = getResources().getString(R.string.app_name);
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (this.result == 1) {
                Log.e("Hiiii", PreferenceManager.getDefaultSharedPreferences(api.context).getString("datetime", "") + "_");
                Log.e("Hiiii11", PreferenceManager.getDefaultSharedPreferences(api.context).getString("venue", "") + "_");
                Log.e("Hiiii22", PreferenceManager.getDefaultSharedPreferences(api.context).getString("joinuslink", "") + "_");
                // Shares plain text through a chooser. The body puts labels stored in preferences
                // (selected_event_name, datetime, venue, joinuslink, thankyou) around the fetched
                // values, with blank lines between the parts. For example, a datetime label "When"
                // and strGroupDateTime "Mon 10:00" give the line "When : Mon 10:00".
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, PreferenceManager.getDefaultSharedPreferences(api.context).getString("selected_event_name", "") + "\n\n" + strGroupName + "\n\n" + strGroupDesc + "\n\n" +
                        PreferenceManager.getDefaultSharedPreferences(api.context).getString("datetime", "")  + " : " + strGroupDateTime + "\n\n" + PreferenceManager.getDefaultSharedPreferences(api.context).getString("venue", "") + " : "
                        + strGroupLocation + "\n\n" + PreferenceManager.getDefaultSharedPreferences(api.context).getString("joinuslink", "")
                        + " " + strGroupInvitationLink + "\n\n" + PreferenceManager.getDefaultSharedPreferences(api.context).getString("thankyou", ""));
                // The chooser title is the app name, the same string used for the subject extra.
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
            } else {
                api.showMessage(resultError);
            }
        }
    }
}
