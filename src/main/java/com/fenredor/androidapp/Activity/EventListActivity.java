/*
 * Shows the events available to the signed-in user and lets them log out, refresh, or enter an
 * organization id. onCreate wires the views and, when a network is available, starts
 * FetchEventsTask. That task builds an events URL from the stored login type, parses the JSON
 * reply into the shared events list on a background thread, and then binds the list to an
 * EventAdapter or shows the empty-state text. saveSelectedEvent posts the stored user and selected
 * event ids. On a success flag of 1 it moves to MainActivity through openMainActivity.
 */
package com.fenredor.androidapp.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenredor.androidapp.R;
import app.ui.adapter.EventAdapter;
import app.listeners.EventErrorListener;
import app.listeners.EventListRequest;
import app.listeners.EventListResponseListener;
import app.listeners.EventItemClickListener;
import app.models.Event;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import com.fenredor.androidapp.Utils.VolleyProvider;
import common.ui.screen.setup.ActivityBinder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventListActivity extends AppCompatActivity {
    public AppHelper sessionManager;
    public LoadingDialog progressDialog;
    public RecyclerView eventRecyclerView;
    public LinearLayoutManager layoutManager;
    public ImageView logoutImage,refreshImage,changeOrgImage;
    public TextView eventTitleText,noEventsText;
    public EventAdapter eventAdapter;
    /**
     * FetchEventsTask and the adapter share this one list. onPreExecute empties it on the main
     * thread, doInBackground appends parsed events, and onPostExecute passes the same instance to
     * a new EventAdapter.
     */
    public ArrayList<Event> events = new ArrayList<>();
    public int successCode = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventlist);
        ActivityBinder.bind(this);
        this.sessionManager = new AppHelper(this);
        // One loading dialog, tinted with a single-colour ProgressDrawable in the primary colour,
        // is reused by FetchEventsTask and by the organization-id check.
        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        // Because it is not cancelable, the Back key cannot dismiss it mid-request; only explicit
        // dismiss calls close it.
        this.progressDialog.setCancelable(false);
        this.eventRecyclerView = findViewById(R.id.rvEventList);
        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.eventRecyclerView.setLayoutManager(this.layoutManager);
        // setHasFixedSize tells RecyclerView that adapter content changes do not alter its own
        // size, so it can skip full relayouts.
        this.eventRecyclerView.setHasFixedSize(true);
        this.noEventsText = findViewById(R.id.txtNoEvents);

        this.logoutImage = (ImageView) findViewById(R.id.imgLogout);
        this.refreshImage = (ImageView) findViewById(R.id.imgRefresh);
        this.changeOrgImage = (ImageView) findViewById(R.id.imgChangeOrg);
        this.eventTitleText = (TextView) findViewById(R.id.txtEventTitle);
        // The title and every user-facing message in this class are read from default shared
        // preferences by key, with "" as the fallback. A missing key therefore shows empty text
        // rather than failing.
        eventTitleText.setText(PreferenceManager.getDefaultSharedPreferences(this.sessionManager.context).getString("prefer_event", ""));
        // Only a stored login_user_type of exactly "member" shows the change-organization button.
        // Visitors and any other or missing type have it removed from the layout with GONE.
        if (PreferenceManager.getDefaultSharedPreferences(this.sessionManager.context).getString("login_user_type", "").equals("member")) {
            this.changeOrgImage.setVisibility(View.VISIBLE);
        } else {
            this.changeOrgImage.setVisibility(View.GONE);
        }
        // The first load runs only when AppHelper reports a network. Otherwise the "nonetwork"
        // message is shown and nothing loads until refresh is tapped.
        if(this.sessionManager.isNetworkAvailable())
        {
            new FetchEventsTask().execute();
        }
        else
        {
            this.sessionManager.showMessage(PreferenceManager.getDefaultSharedPreferences(this.sessionManager.context).getString("nonetwork", ""));
        }
        this.changeOrgImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EventListActivity.this.showOrganizationDialog();
            }
        });
        // Refresh repeats the same network check and starts a new FetchEventsTask each time,
        // because an AsyncTask instance can be executed only once.
        this.refreshImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(EventListActivity.this.sessionManager.isNetworkAvailable())
                {
                    new FetchEventsTask().execute();
                }
                else
                {
                    EventListActivity.this.sessionManager.showMessage(PreferenceManager.getDefaultSharedPreferences(EventListActivity.this.sessionManager.context).getString("nonetwork", ""));
                }
            }
        });
        // Logout asks for confirmation first, using the "logout_message" preference as the prompt
        // text.
        this.logoutImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EventListActivity.this);
                builder.setMessage(PreferenceManager.getDefaultSharedPreferences(EventListActivity.this.sessionManager.context).getString("logout_message", ""));
                builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                    dialog.dismiss();
                    // Confirming resets the verification flag and overwrites each stored session
                    // value: ids become null or 0 and text values become "". Later reads then see
                    // a signed-out session.
                    EventListActivity.this.sessionManager.setFlag("Verify", false);
                    EventListActivity.this.sessionManager.put("user_id", null);
                    EventListActivity.this.sessionManager.put("user_firstname", "");
                    EventListActivity.this.sessionManager.put("user_lastname", "");
                    EventListActivity.this.sessionManager.put("user_email", "");
                    EventListActivity.this.sessionManager.put("user_phone_number", "");
                    EventListActivity.this.sessionManager.put("user_user_id", null);
                    EventListActivity.this.sessionManager.put("user_avatar", "");
                    EventListActivity.this.sessionManager.put("user_fullname", "");
                    EventListActivity.this.sessionManager.put("user_avatar", "");
                    EventListActivity.this.sessionManager.put("user_role", "");
                    EventListActivity.this.sessionManager.put("selected_event_id", 0);
                    EventListActivity.this.sessionManager.put("selected_event_name", "");
                    EventListActivity.this.sessionManager.put("selected_organization_id", 0);
                    EventListActivity.this.sessionManager.put("address", "");
                    EventListActivity.this.sessionManager.put("staff_member_status", "");
                    EventListActivity.this.sessionManager.put("staff_member_status", 0);
                    EventListActivity.this.sessionManager.put("login_user_type", "");
                    EventListActivity.this.sessionManager.put("login_organization_id", 0);
                    EventListActivity.this.sessionManager.put("login_organization_name", "");
                    EventListActivity.this.sessionManager.put("login_branch_id", 0);
                    EventListActivity.this.sessionManager.put("login_branch_name", "");
                    // The login screen starts with flags that clear the activities above it, and
                    // this screen finishes so it leaves the back stack.
                    Intent intent = new Intent(EventListActivity.this, LoginActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_CLEAR_TASK
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    EventListActivity.this.startActivity(intent);
                    EventListActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    EventListActivity.this.finish();
                });
                builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
                builder.show();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This is the mirror of the slide_in_right/slide_out_left animation used when opening
        // other screens, so leaving this screen slides the other way.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the toolbar's up arrow. It is routed to onBackPressed so
        // it uses the same reverse slide animation as the Back key.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }
    /**
     * Reuses the password-entry dialog layout as an organization-id prompt. The title and button
     * texts are replaced with the "enter_org_id" and "submit" preference strings, and the password
     * field holds the id.
     */
    public void showOrganizationDialog() {
        final Dialog dialog = new Dialog(this);
        // FEATURE_NO_TITLE must be requested before setContentView, or the dialog
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // SOFT_INPUT_ADJUST_PAN makes the keyboard pan the dialog to keep the input field
        // visible instead of resizing it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setContentView(R.layout.dialog_enter_password);
        RelativeLayout close = (RelativeLayout) dialog.findViewById(R.id.relCloseDialog);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);

        EditText orgIdField = (EditText) dialog.findViewById(R.id.edtEnterPassword);

        TextView submitDetails = (TextView) dialog.findViewById(R.id.txtSumitDetails);
        tvTitle.setText(PreferenceManager.getDefaultSharedPreferences(this.sessionManager.context).getString("enter_org_id", ""));
        submitDetails.setText(PreferenceManager.getDefaultSharedPreferences(this.sessionManager.context).getString("submit", ""));
        submitDetails.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String orgId = orgIdField.getText().toString();
                // Empty input shows "enter_valid_org_id", and a missing network shows
                // "no_internet"; in both cases the dialog stays open. Only a non-empty id with a
                // network dismisses the dialog and sends the request.
                if (orgId.isEmpty()) {
                    EventListActivity.this.sessionManager.showMessage(PreferenceManager.getDefaultSharedPreferences(EventListActivity.this.sessionManager.context).getString("enter_valid_org_id", ""));
                } else if (EventListActivity.this.sessionManager.isNetworkAvailable()) {
                    dialog.dismiss();

                    if(EventListActivity.this.sessionManager.isNetworkAvailable())
                    {
                        // The shared loading dialog is shown here and is not dismissed anywhere in
                        // this method. EventListResponseListener and EventErrorListener both
                        // receive this activity.
                        progressDialog.show();
                        RequestQueue requestQueue;
                        requestQueue = VolleyProvider.getInstance(EventListActivity.this).getRequestQueue();
                        // Uri.encode escapes the typed id for the query string. For example, "AB
                        // 12" is sent as organization_uid=AB%2012, and characters like & or =
                        // cannot split it into extra parameters.
                        String url = "https://www.orgevents.example/api/" + "validate-organizationid?organization_uid=" + Uri.encode(orgId);

                        // The request goes onto the app-wide Volley queue from VolleyProvider.
                        // Volley runs it off the main thread and delivers the listener callbacks
                        // on the main thread.
                        requestQueue.add(new EventListRequest(EventListActivity.this, url,
                                null, new EventListResponseListener(EventListActivity.this), new EventErrorListener(EventListActivity.this)));
                    }
                    else
                    {
                        EventListActivity.this.sessionManager.showMessage(PreferenceManager.getDefaultSharedPreferences(EventListActivity.this.sessionManager.context).getString("nonetwork", ""));
                    }

                } else {
                    EventListActivity.this.sessionManager.showMessage(PreferenceManager.getDefaultSharedPreferences(EventListActivity.this.sessionManager.context).getString("no_internet", ""));
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Downloads the event list with a blocking HTTP GET in doInBackground, while onPreExecute and
     * onPostExecute run on the main thread around it. Its parameter, progress and result types go
     * unused: doInBackground returns null, and onPostExecute reads the events list instead.
     */
    public class FetchEventsTask extends AsyncTask<String, String, String> {
        public EventListActivity activity = EventListActivity.this;

        /**
         * Built in doInBackground from the stored login type; it stays "" for any type other than
         * "visitor" or "member".
         */
        public String url = "";
        /**
         * Holds the server's "success" value from the parsed reply; only 1 leads to reading the
         * data array.
         */
        public int success;

        @Override
        public String doInBackground(String... urls) {

            String strResponse = "";
            InputStream inputStream = null;

            try {

                String apiUrl = "https://www.orgevents.example/api/",eventsPath="events";

                // A visitor gets ".../api/events?event_type=visitor". A member also gets the
                // organization id, so id 12 gives
                // "...events?event_type=member&organization_id=12".
                if (PreferenceManager.getDefaultSharedPreferences(EventListActivity.this.sessionManager.context).getString("login_user_type", "").equals("visitor")) {

                    url = apiUrl+eventsPath+ "?event_type=" + PreferenceManager.getDefaultSharedPreferences(EventListActivity.this.sessionManager.context).getString("login_user_type", "");
                } else if (PreferenceManager.getDefaultSharedPreferences(EventListActivity.this.sessionManager.context).getString("login_user_type", "").equals("member")) {

                    url = apiUrl+eventsPath+ "?event_type=" + PreferenceManager.getDefaultSharedPreferences(EventListActivity.this.sessionManager.context).getString("login_user_type", "") + "&organization_id=" + EventListActivity.this.sessionManager.getPreference("login_organization_id");
                }
                // DefaultHttpClient blocks this background thread until the reply arrives.
                // AppHelper.readStream then turns the body into a string for JSON parsing.
                HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
                inputStream = response.getEntity().getContent();

                strResponse = AppHelper.readStream(inputStream);
                // Parse errors are caught here so the input stream is still closed below. getInt
                // and getString throw on a missing key, so one malformed item stops the loop; the
                // events added before it are kept and shown.
                try {
                    JSONObject json = new JSONObject(strResponse);
                    success = json.getInt("success");
                    // Any success value other than 1 leaves the list empty, which onPostExecute
                    // shows as the no-events text.
                    if (success == 1) {

                        JSONArray data = json.getJSONArray("data");

                        if (data != null) {

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject eventJson = data.getJSONObject(i);
                                Event eventItem = new Event();
                                // keys read without being kept still have to be present
                                eventItem.id = eventJson.getInt("id");
                                eventJson.getString("event_id");
                                eventItem.organizationId = eventJson.getInt("organization_id");
                                eventItem.name = eventJson.getString("event_name");
                                eventItem.startDate = eventJson.getString("start_date");
                                eventJson.getString("end_date");
                                eventItem.description = eventJson.getString("description");
                                eventJson.getString("status");
                                eventJson.getString("created_at");
                                eventJson.getString("updated_at");
                                // Appends to the activity's list from the background thread;
                                // onPreExecute emptied it before this run started.
                                EventListActivity.this.events.add(eventItem);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                inputStream.close();
            } catch (Exception e) {
                String title = getResources().getString(R.string.app_name);
                String message = "Error occured: " + e.toString();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clearing before the background work starts makes each refresh replace the previous
            // results instead of adding to them.
            events.clear();
            progressDialog.show();

        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // With at least one event, the list replaces the empty text and a new EventAdapter is
            // bound to the same events list. With none, the empty text is shown and the list
            // hidden.
            if (events.size() > 0) {
                noEventsText.setVisibility(View.GONE);
                eventRecyclerView.setVisibility(View.VISIBLE);
                eventAdapter = new EventAdapter(EventListActivity.this, events);
                eventRecyclerView.setAdapter(eventAdapter);
                // The click listener is given this task, whose activity field points back to the
                // enclosing screen.
                eventAdapter.setListener(new EventItemClickListener(this));
            } else {
                noEventsText.setVisibility(View.VISIBLE);
                eventRecyclerView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Sends the stored user_id and selected_event_id to the user_event endpoint as a JSON POST. It
     * runs behind its own non-cancelable loading dialog, which the response and error paths
     * dismiss.
     */
    public final void saveSelectedEvent() {
        final LoadingDialog pDialog = new LoadingDialog(EventListActivity.this);
        ProgressDrawable progressDrawable = new ProgressDrawable(EventListActivity.this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        pDialog.progressDrawable = progressDrawable;
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue requestQueue;
        requestQueue = VolleyProvider.getInstance(this).getRequestQueue();
        String url = "https://www.orgevents.example/api/" + "user_event";
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // A NoConnectionError maps to the "nonetwork" preference message; any other Volley
                // error shows its toString text.
                if (error instanceof NoConnectionError) {

                    EventListActivity.this.sessionManager.showMessage(PreferenceManager.getDefaultSharedPreferences(EventListActivity.this.sessionManager.context).getString("nonetwork", ""));
                } else {
                    EventListActivity.this.sessionManager.showMessage(error.toString());
                }
            }
        };
        JSONObject requestBody = new JSONObject();

        try {
            // Both ids are sent as strings via String.valueOf, so a stored 7 is posted as "7". If
            // put throws, the exception is printed and the request is still sent with whatever
            // fields were already added.
            requestBody.put("user_id", String.valueOf(sessionManager.getPreference("user_id")));
            requestBody.put("event_id", String.valueOf(this.sessionManager.getPreference("selected_event_id")));


        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(url, requestBody,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object result) {
                        JSONObject response = null;
                        // The raw Listener receives the parsed body as Object. JsonObjectRequest
                        // delivers a JSONObject, so the cast holds.
                        response = (JSONObject)result;
                        pDialog.dismiss();
                        try {

                            // Both "success" and "message" must be present. If either is missing,
                            // the JSONException is caught, the dialog is closed and nothing else
                            // happens.
                            int success = response.getInt("success");
                            String msg = response.getString("message");

                            // Navigation happens only when the server accepts the event; otherwise
                            // its message shows and the user stays on this screen.
                            if (success == 1) {
                                EventListActivity.goToMainActivity(EventListActivity.this);
                            } else {
                                EventListActivity.this.sessionManager.showMessage(msg);
                            }

                        } catch (JSONException e) {
                            pDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, errorListener) {

            @Override
            public Map<String, String> getHeaders() {
                // Declares JSON both for the request body and for the expected reply.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                return headers;
            }


            // POST
            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Request.Priority getPriority() {
                // With NORMAL priority, Volley orders this request alongside other
                // default-priority requests on the shared queue.
                return Request.Priority.NORMAL;
            }

        };
        requestQueue.add(request);
    }
    /**
     * Static form of openMainActivity that acts on the given activity.
     */
    public static void goToMainActivity(EventListActivity activity) {
        activity.openMainActivity();
    }
    public final void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // The stack-clearing flags are combined with finish(), so this screen is removed once
        // MainActivity starts. The right-to-left slide matches the other forward transitions in
        // this class.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

}
