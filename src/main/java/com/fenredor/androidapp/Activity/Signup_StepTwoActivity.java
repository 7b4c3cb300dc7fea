/*
 * Collects the registration details, checks them in a fixed order and posts them as JSON to the
 * register endpoint through the shared Volley queue. The address can be filled three ways:
 * AddressListener and fetchAddressFor geocode the current location, the map choice opens
 * ChooseAddressActivity and its result arrives as intent extras that onCreate shows, or the user
 * types it. A member must verify an organization id with a separate request before register can
 * run. The Firebase token, coordinates and member choice are kept in fields that register reads,
 * replies go to listener classes that receive the activity, and goToDashboard ends sign-up.
 */
package com.fenredor.androidapp.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.UiHelper;
import app.listeners.DismissProgressRunnable;
import app.listeners.SignupOrganizationResponseListener;
import app.listeners.SignupRequest;
import app.listeners.SignupStepTwoErrorListener;
import app.listeners.SignupStepTwoFallbackErrorListener;
import app.listeners.SignupStepTwoResponseListener;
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
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.CountryPickerListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second sign-up step: the registration form. The address comes from the current location, the
 * map (ChooseAddressActivity) or is typed; an organization member verifies the organization id
 * before registering.
 */
public class Signup_StepTwoActivity extends AppCompatActivity {

    public AppHelper prefs;
    public LoadingDialog progressDialog;
    /**
     * register refuses a member while this is 0, its starting value.
     */
    public int organizationSelected = 0;
    /**
     * goToDashboard stores it as both the login and the selected organization for members.
     */
    public int selectedOrgId;
    /**
     * Filled later by the Firebase callback; register sends "" if the token has not arrived yet.
     */
    public String deviceToken = "";
    /**
     * addressType is CURRENT_ADDRESS, MARKER_ADDRESS or TYPE_ADDRESS once a radio is checked,
     * otherwise "" or the value from the aadressType extra.
     */
    public String address = "", cityName = "", stateName = "", countryName = "", addressType = "";
    /**
     * memberType is Y or N, paired with userType member or visitor; latitude and longitude stay ""
     * unless fetchAddressFor gets a location.
     */
    public String countryCode = "", memberType = "", userType = "", latitude = "", longitude = "";

    public EditText firstNameEdit, lastNameEdit, emailEdit, phoneEdit, passwordEdit, confirmPasswordEdit, addressEdit, orgIdEdit;
    public TextView signUpTitleText, countryCodeText, addressTypeText, selectCityText, selectStateText, selectCountryText, verifyOrgText, registerText;
    public RadioButton currentAddressRadio, mapAddressRadio, typeAddressRadio, memberRadio, visitorRadio;
    public RelativeLayout orgIdLayout;

    /**
     * Checked-change listener of the current-location radio: waits for a location fix, then fills
     * the address through fetchAddressFor.
     */
    public static class AddressListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Holds the activity so this static class can write its addressType field.
         */
        public final Signup_StepTwoActivity activity;

        public AddressListener(Signup_StepTwoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking does nothing; only the radio that becomes checked acts.
            if (isChecked) {
                activity.addressType = "CURRENT_ADDRESS";
                final ProgressDialog dialog = new ProgressDialog(activity);
                // Cancelable, so the user can close the spinner before the delayed runnable runs.
                dialog.setCancelable(true);
                dialog.setMessage("Getting Current Location...");
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setIndeterminate(true);
                dialog.show();
                // The Handler is made on the UI thread, so after 4000 ms the runnable runs there
                // with this listener and the dialog.
                new Handler().postDelayed(new DismissProgressRunnable(this, dialog), 4000);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_step_two);
        ActivityBinder.bind(this);
        prefs = new AppHelper(this);

        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        progressDialog.setCancelable(false);

        try {
            // The token request is asynchronous: deviceToken is written whenever the result
            // arrives, which can be after the user has already registered.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                public void onSuccess(InstanceIdResult result) {
                    deviceToken = result.getToken();
                }
            });
        } catch (Exception e) {
            // A failure to reach Firebase is only printed; sign-up goes on with an empty token.
            e.printStackTrace();
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Every key defaults to "" so the equals check below never meets null.
            address = extras.getString("addressaaa", "");
            cityName = extras.getString("strSelectedCityCode", "");
            stateName = extras.getString("strSelectedStateCode", "");
            countryName = extras.getString("strSelectedCountryCode", "");
            addressType = extras.getString("aadressType", "");
        }

        signUpTitleText = (TextView) findViewById(R.id.txtSignUp);
        firstNameEdit = (EditText) findViewById(R.id.edtFirstName);
        lastNameEdit = (EditText) findViewById(R.id.edtLastName);
        emailEdit = (EditText) findViewById(R.id.edtEmailAddress);
        countryCodeText = (TextView) findViewById(R.id.txtSelectCountryCode);
        phoneEdit = (EditText) findViewById(R.id.edtRegisterPhone);
        passwordEdit = (EditText) findViewById(R.id.edtPassword);
        confirmPasswordEdit = (EditText) findViewById(R.id.edtConfirmPassword);
        addressTypeText = (TextView) findViewById(R.id.txtSelectAddressType);
        currentAddressRadio = (RadioButton) findViewById(R.id.rbCurrentAddress);
        mapAddressRadio = (RadioButton) findViewById(R.id.rbMapAddress);
        typeAddressRadio = (RadioButton) findViewById(R.id.rbTypeAddress);
        addressEdit = (EditText) findViewById(R.id.edtAddress);
        selectCityText = (TextView) findViewById(R.id.txtSelectCity);
        selectStateText = (TextView) findViewById(R.id.txtSelectState);
        selectCountryText = (TextView) findViewById(R.id.txtSelectCountry);
        memberRadio = (RadioButton) findViewById(R.id.rbYes);
        visitorRadio = (RadioButton) findViewById(R.id.rbNo);
        orgIdLayout = (RelativeLayout) findViewById(R.id.relOrgIdRoot);
        orgIdEdit = (EditText) findViewById(R.id.edtOrgId);
        verifyOrgText = (TextView) findViewById(R.id.txtVerifyOrgId);
        registerText = (TextView) findViewById(R.id.txtRegister);

        UiHelper.setLocalizedText(prefs.context, "signupcap", "", signUpTitleText);
        firstNameEdit.setHint(PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("firstname", ""));
        lastNameEdit.setHint(PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("lastname", ""));
        emailEdit.setHint(PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("email_optional", ""));
        phoneEdit.setHint(PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("phone", ""));
        passwordEdit.setHint(PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("password", ""));
        confirmPasswordEdit.setHint(PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("confirmpassword", ""));
        addressEdit.setHint(PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("home_address", ""));
        orgIdEdit.setHint(PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("organizationalid", ""));
        UiHelper.setLocalizedText(prefs.context, "select_address_type", "", addressTypeText);
        UiHelper.setLocalizedText(prefs.context, "current_address", "", currentAddressRadio);
        UiHelper.setLocalizedText(prefs.context, "selectfrommap", "", mapAddressRadio);
        UiHelper.setLocalizedText(prefs.context, "type_address", "", typeAddressRadio);
        UiHelper.setLocalizedText(prefs.context, "organizationalmember", "", memberRadio);
        UiHelper.setLocalizedText(prefs.context, "visitor", "", visitorRadio);
        UiHelper.setLocalizedText(prefs.context, "verify", "", verifyOrgText);
        UiHelper.setLocalizedText(prefs.context, "signup", "", registerText);

        // A map address comes back through the intent extras; it is shown before the radio
        // listeners are set, so checking the map radio here does not reopen the map.
        if (addressType.equals("MARKER_ADDRESS")) {
            mapAddressRadio.setChecked(true);
            addressEdit.setText(address);
            selectCityText.setText(cityName);
            selectStateText.setText(stateName);
            selectCountryText.setText(countryName);
        }

        currentAddressRadio.setOnCheckedChangeListener(new AddressListener(this));
        mapAddressRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Each new check of this radio opens the map screen again.
                    addressType = "MARKER_ADDRESS";
                    Intent intent = new Intent(Signup_StepTwoActivity.this, ChooseAddressActivity.class);
                    intent.putExtra("Activitytype", "signup");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
        typeAddressRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    addressType = "TYPE_ADDRESS";
                    // Only moves focus; the typed text is read when register is clicked.
                    addressEdit.requestFocus();
                }
            }
        });
        memberRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    memberType = "Y";
                    userType = "member";
                    // The organization id row shows only for members and is hidden again when
                    // visitor is chosen; any id already typed stays in its field.
                    orgIdLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        visitorRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    memberType = "N";
                    userType = "visitor";
                    orgIdLayout.setVisibility(View.GONE);
                }
            }
        });

        countryCodeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final CountryPicker picker = CountryPicker.newInstance(getString(R.string.select_country));
                picker.setListener(new CountryPickerListener() {
                    public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                        // For the name Guyana the dial code is fixed to +592 instead of the
                        // picker's value; every other country uses dialCode as given.
                        if (name.equals("Guyana")) {
                            countryCode = "+592";
                        } else {
                            countryCode = dialCode;
                        }
                        // Kept in a field because register puts it in front of the phone number.
                        countryCodeText.setText(countryCode);
                        picker.dismiss();
                    }
                });
                picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
            }
        });

        verifyOrgText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Trimmed, so an id of only spaces counts as empty.
                String organizationUid = orgIdEdit.getText().toString().trim();
                if (organizationUid.isEmpty()) {
                    prefs.showMessage(PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("enter_org_id", ""));
                } else if (prefs.isNetworkAvailable()) {
                    // The dialog is shown before the request is queued and is not dismissed in
                    // this method.
                    progressDialog.show();
                    RequestQueue requestQueue = VolleyProvider.getInstance(Signup_StepTwoActivity.this).getRequestQueue();
                    // Uri.encode escapes the id for the query string, e.g. "ab 12&x" becomes
                    // "ab%2012%26x"; the request has a null body, and its replies go to the two
                    // listener classes, which receive this activity.
                    requestQueue.add(new SignupRequest(Signup_StepTwoActivity.this, "https://www.app-backend.example/api/" + "validate-organizationid?organization_uid=" + android.net.Uri.encode(organizationUid), null, new SignupOrganizationResponseListener(Signup_StepTwoActivity.this), new SignupStepTwoFallbackErrorListener(Signup_StepTwoActivity.this)));
                } else {
                    prefs.showMessage(PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("nonetwork", ""));
                }
            }
        });

        registerText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String message;
                // The trimmed address is stored in the field before the checks, so register sends
                // exactly what was checked.
                address = addressEdit.getText().toString().trim();
                // Checks run top to bottom and only the first failure's message is shown; only the
                // network branch calls register, and it returns before any message.
                if (firstNameEdit.getText().toString().trim().isEmpty()) {
                    message = PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("enter_first_name", "");
                } else if (lastNameEdit.getText().toString().trim().isEmpty()) {
                    message = PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("enter_last_name", "");
                } else if (countryCode.isEmpty()) {
                    message = PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("select_country_code", "");
                } else if (phoneEdit.getText().toString().isEmpty()) {
                    message = PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("enter_phone_number", "");
                } else if (phoneEdit.getText().toString().length() < 10) {
                    message = PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("valid_phone_number", "");
                } else if (passwordEdit.getText().toString().isEmpty()) {
                    message = PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("enterpassword", "");
                } else if (confirmPasswordEdit.getText().toString().isEmpty()) {
                    message = PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("enterconfirmpassword", "");
                } else if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                    message = PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("not_match", "");
                } else if (address.isEmpty()) {
                    message = PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("please_enter_home", "");
                } else if (memberType.isEmpty()) {
                    message = PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("please_select_option", "");
                } else if (memberType.equals("Y") && organizationSelected == 0) {
                    message = PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("enter_valid_org_id", "");
                } else if (prefs.isNetworkAvailable()) {
                    register();
                    return;
                } else {
                    message = PreferenceManager.getDefaultSharedPreferences(prefs.context).getString("nonetwork", "");
                }
                prefs.showMessage(message);
            }
        });
    }

    public final void register() {
        // Shown here and not dismissed in this method.
        progressDialog.show();
        RequestQueue requestQueue = VolleyProvider.getInstance(this).getRequestQueue();
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("first_name", firstNameEdit.getText().toString().trim());
            requestBody.put("last_name", lastNameEdit.getText().toString().trim());
            requestBody.put("email", emailEdit.getText().toString().trim());
            // Country code and number are joined with no separator, e.g. "+1" and "5551234567"
            // give "+15551234567".
            requestBody.put("phone", countryCode + phoneEdit.getText().toString().trim());
            requestBody.put("password", passwordEdit.getText().toString());
            requestBody.put("password_confirmation", confirmPasswordEdit.getText().toString());
            requestBody.put("plateform", "android");
            requestBody.put("device_token", getDeviceToken(this));
            // These three fields send the texts currently shown, which come from the map extras or
            // from geocoding.
            requestBody.put("country_id", selectCountryText.getText().toString());
            requestBody.put("state_id", selectStateText.getText().toString());
            requestBody.put("city_id", selectCityText.getText().toString());
            requestBody.put("address", address);
            // Both stay "" unless the current-location path found a location.
            requestBody.put("lat", latitude);
            requestBody.put("lng", longitude);
            requestBody.put("staff_member", memberType);
            requestBody.put("user_type", userType);
            // Members send the stored login_organization_id preference; visitors send "".
            requestBody.put("organization_id", memberType.equals("Y") ? prefs.getPreference("login_organization_id") : "");
        } catch (JSONException e) {
            // A JSON error is only printed, and the request still goes out with the keys put so
            // far.
            e.printStackTrace();
        }
        // The reply goes to the listener classes, which are given this activity.
        requestQueue.add(new JsonObjectRequest(Request.Method.POST, "https://www.app-backend.example/api/" + "v1/register", requestBody, new SignupStepTwoResponseListener(this), new SignupStepTwoErrorListener(this)));
    }

    /**
     * register reads the token through this accessor at the moment of the click.
     */
    public static String getDeviceToken(Signup_StepTwoActivity activity) {
        return activity.deviceToken;
    }

    /**
     * For members the organization id from the reply becomes the login and selected organization,
     * as on login; then the dashboard replaces the sign-up screens.
     */
    public static void goToDashboard(Signup_StepTwoActivity activity) {
        // The user type is read from the stored preference, not from userType on this screen.
        if (PreferenceManager.getDefaultSharedPreferences(activity.prefs.context).getString("login_user_type", "").equals("member")) {
            // The id is stored as a boxed Integer under both keys.
            activity.prefs.put("login_organization_id", Integer.valueOf(activity.selectedOrgId));
            activity.prefs.put("selected_organization_id", Integer.valueOf(activity.selectedOrgId));
        }
        Intent intent = new Intent(activity, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // finish after startActivity, so going back does not reopen the form.
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Fills the address fields from the current location; shows the location settings offer when
     * no location is available.
     */
    public static void fetchAddressFor(Signup_StepTwoActivity activity) {
        GpsTracker tracker = new GpsTracker(activity);
        // Without a location the tracker's own handling runs and no field of the activity changes.
        if (!tracker.canGetLocation) {
            tracker.handleLocationUnavailable();
            return;
        }
        // Coordinates are kept as decimal strings, e.g. 6.8013 becomes "6.8013".
        activity.latitude = String.valueOf(tracker.latitude);
        activity.longitude = String.valueOf(tracker.longitude);
        try {
            // At most one address is asked for; an empty or null list leaves the address fields as
            // they were.
            List<Address> addresses = new Geocoder(activity, Locale.getDefault()).getFromLocation(tracker.latitude, tracker.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                // Any part the geocoder lacks can be null; TextView.setText shows a null text as
                // empty.
                activity.address = addresses.get(0).getAddressLine(0);
                activity.cityName = addresses.get(0).getLocality();
                activity.stateName = addresses.get(0).getAdminArea();
                activity.countryName = addresses.get(0).getCountryName();
                activity.addressEdit.setText(activity.address);
                activity.selectCityText.setText(activity.cityName);
                activity.selectStateText.setText(activity.stateName);
                activity.selectCountryText.setText(activity.countryName);
            }
        } catch (IOException e) {
            // On a geocoder I/O error the coordinates are kept but the address fields stay
            // unchanged.
            e.printStackTrace();
        }
        // Updates stop once a location was read, whether or not geocoding worked.
        tracker.stopLocationUpdates();
    }

    @Override
    public void onBackPressed() {
        // No explicit finish here; super.onBackPressed closes the screen before the slide
        // animation is set.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
