/*
 * Shows the signed-in user's stored name, email, phone and home address, and offers address
 * changes, profile editing and logout. The address card offers three radio choices, and each
 * records its kind in addressType. The current-location choice shows a spinner and posts
 * MyProfileCancelRunnable after 4 seconds; detectCurrentLocation fills latitude, longitude and the
 * address fields. The map choice opens ChooseAddressActivity. When this screen is started with
 * MARKER_ADDRESS extras, onCreate pre-fills the fields from them. Update checks for a non-empty
 * address and a network, then updateAddress posts the fields as JSON through Volley. Logout clears
 * the stored session values and restarts LoginActivity on a cleared task.
 */
package com.fenredor.androidapp.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.common.UiHelper;
import app.listeners.EmptyTaskCompleteListener;
import app.listeners.MyProfileCancelRunnable;
import app.listeners.ProfileErrorListener;
import app.listeners.ProfileResponseListener;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import common.ui.screen.setup.ActivityBinder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.core.utils.GpsTracker;
import com.fenredor.androidapp.R;
import com.fenredor.androidapp.Utils.VolleyProvider;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the stored profile and home address. The address can be changed from the current
 * location, the map (ChooseAddressActivity) or by typing; the profile itself is edited in
 * EditProfileActivity.
 */
public class MyProfileActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public LoadingDialog progressDialog;
    public AppHelper sessionManager;
    public TextView nameText, emailText, phoneText, homeAddressText, changeAddressText, editProfileText, logoutText;
    public CardView addressCardView;
    public TextView addressTypeText, selectCityText, selectStateText, selectCountryText, updateAddressText;
    public EditText addressEditText;
    public RadioButton currentAddressRadio, mapAddressRadio, typeAddressRadio;
    /**
     * addressType holds "CURRENT_ADDRESS", "MARKER_ADDRESS" or "TYPE_ADDRESS", as set by the radio
     * listeners and the extras check. latitude and longitude stay empty unless
     * detectCurrentLocation ran on this screen, so a map or typed address is posted with empty lat
     * and lng.
     */
    public String addressType = "", latitude = "", longitude = "";

    /**
     * Checked-change listener of the current-location radio: waits for a location fix, then fills
     * the address through detectCurrentLocation.
     */
    public static class CurrentLocationListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Kept so the runnable posted from the listener can reach the activity's fields.
         */
        public final MyProfileActivity activity;

        public CurrentLocationListener(MyProfileActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only checking reacts; unchecking, for example when another radio is chosen, does
            // nothing.
            if (isChecked) {
                activity.addressType = "CURRENT_ADDRESS";
                final ProgressDialog dialog = new ProgressDialog(activity);
                // The user can cancel the spinner by tapping outside it or pressing back.
                dialog.setCancelable(true);
                dialog.setMessage("Getting Current Location...");
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setIndeterminate(true);
                dialog.show();
                // A Handler created with no arguments binds to the current thread's looper, so the
                // runnable runs on this UI thread 4000 ms later, with the listener and the dialog.
                new Handler().postDelayed(new MyProfileCancelRunnable(this, dialog), 4000);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofile);
        ActivityBinder.bind(this);
        // Must come before setupToolbar, which reads sessionManager.context for the title.
        sessionManager = new AppHelper(this);

        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        // Not cancelable, so the user cannot close it while the address update is in progress.
        progressDialog.setCancelable(false);

        setupToolbar();
        nameText = (TextView) findViewById(R.id.txtProfileName);
        emailText = (TextView) findViewById(R.id.txtProfileEmail);
        phoneText = (TextView) findViewById(R.id.txtProfilePhone);
        homeAddressText = (TextView) findViewById(R.id.txtHomeAddress);
        changeAddressText = (TextView) findViewById(R.id.txtChangeAddress);
        editProfileText = (TextView) findViewById(R.id.txtEditProfile);
        logoutText = (TextView) findViewById(R.id.txtLogout);
        addressCardView = (CardView) findViewById(R.id.cardAddress);
        addressTypeText = (TextView) findViewById(R.id.txtSelectAddressType);
        currentAddressRadio = (RadioButton) findViewById(R.id.rbCurrentAddress);
        mapAddressRadio = (RadioButton) findViewById(R.id.rbMapAddress);
        typeAddressRadio = (RadioButton) findViewById(R.id.rbTypeAddress);
        addressEditText = (EditText) findViewById(R.id.edtAddress);
        selectCityText = (TextView) findViewById(R.id.txtSelectCity);
        selectStateText = (TextView) findViewById(R.id.txtSelectState);
        selectCountryText = (TextView) findViewById(R.id.txtSelectCountry);
        updateAddressText = (TextView) findViewById(R.id.txtUpdateAddress);

        // These show the stored session values. A missing key shows an empty string.
        nameText.setText(PreferenceManager.getDefaultSharedPreferences(sessionManager.context).getString("user_fullname", ""));
        emailText.setText(PreferenceManager.getDefaultSharedPreferences(sessionManager.context).getString("user_email", ""));
        phoneText.setText(PreferenceManager.getDefaultSharedPreferences(sessionManager.context).getString("user_phone_number", ""));
        homeAddressText.setText(PreferenceManager.getDefaultSharedPreferences(sessionManager.context).getString("address", ""));
        addressEditText.setHint(PreferenceManager.getDefaultSharedPreferences(sessionManager.context).getString("enter_address", ""));
        UiHelper.setLocalizedText(sessionManager.context, "change_address", "", changeAddressText);
        UiHelper.setLocalizedText(sessionManager.context, "user_profile", "", editProfileText);
        UiHelper.setLocalizedText(sessionManager.context, "logout", "", logoutText);
        UiHelper.setLocalizedText(sessionManager.context, "select_address_type", "", addressTypeText);
        UiHelper.setLocalizedText(sessionManager.context, "current_address", "", currentAddressRadio);
        UiHelper.setLocalizedText(sessionManager.context, "selectfrommap", "", mapAddressRadio);
        UiHelper.setLocalizedText(sessionManager.context, "type_address", "", typeAddressRadio);
        UiHelper.setLocalizedText(sessionManager.context, "update_address", "", updateAddressText);

        // A map address comes back through the intent extras; it is shown before the radio
        // listeners are set, so checking the map radio here does not reopen the map.
        Bundle extras = getIntent().getExtras();
        if (extras != null && "MARKER_ADDRESS".equals(extras.getString("aadressType"))) {
            addressType = "MARKER_ADDRESS";
            addressCardView.setVisibility(View.VISIBLE);
            mapAddressRadio.setChecked(true);
            // Keys are read as they stand, and a missing one gives "". The city, state and country
            // views take whatever values arrive here, and updateAddress later posts those texts as
            // city_id, state_id and country_id.
            addressEditText.setText(extras.getString("addressaaa", ""));
            selectCityText.setText(extras.getString("strSelectedCityCode", ""));
            selectStateText.setText(extras.getString("strSelectedStateCode", ""));
            selectCountryText.setText(extras.getString("strSelectedCountryCode", ""));
        }

        changeAddressText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each tap flips the address card between shown and hidden.
                addressCardView.setVisibility(addressCardView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        editProfileText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(MyProfileActivity.this, EditProfileActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        currentAddressRadio.setOnCheckedChangeListener(new CurrentLocationListener(this));
        // Opens the map screen with "myprofile" as the Activitytype extra, so the picker knows
        // which screen asked.
        mapAddressRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    addressType = "MARKER_ADDRESS";
                    Intent intent = new Intent(MyProfileActivity.this, ChooseAddressActivity.class);
                    intent.putExtra("Activitytype", "myprofile");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
        typeAddressRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    addressType = "TYPE_ADDRESS";
                    // Only moves focus to the address field; any text already there is kept for
                    // editing.
                    addressEditText.requestFocus();
                }
            }
        });
        updateAddressText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Checks run in order: an address that is empty after trimming (for example "   ")
                // is rejected before the network is checked, and the request is sent only when
                // both checks pass.
                if (addressEditText.getText().toString().trim().isEmpty()) {
                    sessionManager.showMessage(PreferenceManager.getDefaultSharedPreferences(sessionManager.context).getString("please_enter_home", ""));
                } else if (sessionManager.isNetworkAvailable()) {
                    updateAddress();
                } else {
                    sessionManager.showMessage(PreferenceManager.getDefaultSharedPreferences(sessionManager.context).getString("nonetwork", ""));
                }
            }
        });
        logoutText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyProfileActivity.this);
                builder.setMessage(PreferenceManager.getDefaultSharedPreferences(sessionManager.context).getString("logout_message", ""));
                // Logout starts only from the positive button; both buttons dismiss the dialog
                // first.
                builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                    dialog.dismiss();
                    logout();
                });
                builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
                builder.show();
            }
        });
    }

    public final void updateAddress() {
        // The loading dialog is shown before the request is queued; the response and error are
        // handled by the listener objects built from this activity.
        progressDialog.show();
        RequestQueue requestQueue = VolleyProvider.getInstance(this).getRequestQueue();
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("user_id", sessionManager.getPreference("user_id"));
            requestBody.put("address", addressEditText.getText().toString().trim());
            // These send whatever the views show: the place names filled in by
            // detectCurrentLocation, or the code values from the map extras.
            requestBody.put("country_id", selectCountryText.getText().toString());
            requestBody.put("state_id", selectStateText.getText().toString());
            requestBody.put("city_id", selectCityText.getText().toString());
            requestBody.put("lat", latitude);
            requestBody.put("lng", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A POST with a JSON body to the update-address endpoint, on the shared Volley queue.
        requestQueue.add(new JsonObjectRequest(Request.Method.POST, "https://www.app-backend.example/api/" + "v1/update-address", requestBody, new ProfileResponseListener(this), new ProfileErrorListener(this)));
    }

    /**
     * Signs out of Google, resets the session keys and returns to the login screen.
     */
    public final void logout() {
        // Google sign-out runs asynchronously and reports to EmptyTaskCompleteListener. The
        // session reset below runs right away and does not wait for it.
        GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut().addOnCompleteListener(this, new EmptyTaskCompleteListener(this));
        // Numeric ids are reset to 0 and text values to "", which also blanks the stored address
        // this screen displays.
        sessionManager.setFlag("Verify", false);
        sessionManager.put("user_id", 0);
        sessionManager.put("user_user_id", 0);
        sessionManager.put("user_firstname", "");
        sessionManager.put("user_lastname", "");
        sessionManager.put("user_fullname", "");
        sessionManager.put("user_email", "");
        sessionManager.put("user_phone_number", "");
        sessionManager.put("user_avatar", "");
        sessionManager.put("user_role", "");
        sessionManager.put("selected_event_id", 0);
        sessionManager.put("selected_event_name", "");
        sessionManager.put("selected_organization_id", 0);
        sessionManager.put("login_organization_id", 0);
        sessionManager.put("login_organization_name", "");
        sessionManager.put("login_branch_id", 0);
        sessionManager.put("login_branch_name", "");
        sessionManager.put("login_user_type", "");
        sessionManager.put("address", "");
        sessionManager.put("staff_member_status", "");
        Intent intent = new Intent(this, LoginActivity.class);
        // Combined flags that ask Android to clear existing screens, so back from the login screen
        // does not return into the signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    /**
     * Fills the address fields from the current location; shows the location settings offer when
     * no location is available.
     */
    public static void detectCurrentLocation(MyProfileActivity activity) {
        GpsTracker tracker = new GpsTracker(activity);
        // With no location available, the method returns early and leaves latitude, longitude and
        // the text fields unchanged.
        if (!tracker.canGetLocation) {
            tracker.handleLocationUnavailable();
            return;
        }
        // Coordinates are stored as decimal strings, for example 12.5 becomes "12.5", and are
        // posted as lat and lng.
        activity.latitude = String.valueOf(tracker.latitude);
        activity.longitude = String.valueOf(tracker.longitude);
        try {
            // Asks for at most one result. If the geocoder throws IOException, latitude and
            // longitude are already set while the text fields keep their old values.
            List<Address> addresses = new Geocoder(activity, Locale.getDefault()).getFromLocation(tracker.latitude, tracker.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                activity.addressEditText.setText(addresses.get(0).getAddressLine(0));
                activity.selectCityText.setText(addresses.get(0).getLocality());
                activity.selectStateText.setText(addresses.get(0).getAdminArea());
                activity.selectCountryText.setText(addresses.get(0).getCountryName());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Location updates are stopped only on the path that obtained a location; the early return
        // above skips this call.
        tracker.stopLocationUpdates();
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText(PreferenceManager.getDefaultSharedPreferences(sessionManager.context).getString("myprofile", ""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling closes the screen; the slide pair reverses the animation used
        // when screens are opened from here.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setupToolbar arrives as android.R.id.home and gets the same
        // handling as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
