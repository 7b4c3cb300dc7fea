/*
 * Collects an email address or phone number for password recovery, posts it to the server's
 * forgot-password endpoint and, on success, opens ForgotVerificationActivity with the entered
 * value and the returned OTP. Labels and hints come from strings stored in the default
 * SharedPreferences under keys such as "forgot_password", with "" when a key is absent.
 * selectedMode, switched by the two option tabs and set to phone at start, decides which input the
 * submit button validates. ForgotPasswordTask writes otp, message and success on a background
 * thread, and onPostExecute reads them on the UI thread.
 */
package com.fenredor.androidapp.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.CountryPickerListener;

import com.fenredor.androidapp.R;
import app.ui.util.AppHelper;

import common.ui.screen.setup.ActivityBinder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ForgotDetailsActivity extends AppCompatActivity {

    //Variables
    public String inputValue = "", otp = "", selectedMode = "", countryCode = "";
    public AppHelper appUtils;
    public LoadingDialog progressDialog;

    //Layout
    public TextView submitButton, emailOptionText, phoneOptionText, countryCodeText, forgotPasswordText, selectOptionText, instructionText;
    public EditText phoneInput, emailInput;
    /**
     * Wraps the country code picker and the phone input, so hiding it hides both in email mode.
     */
    public RelativeLayout phoneLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_details);
        ActivityBinder.bind(this);

        appUtils = new AppHelper(ForgotDetailsActivity.this);
        ActivityBinder.bind(ForgotDetailsActivity.this);

        //init progress dialog
        progressDialog = new LoadingDialog(ForgotDetailsActivity.this);
        ProgressDrawable progress = new ProgressDrawable(ForgotDetailsActivity.this);
        progress.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progress;
        progressDialog.setCancelable(false);

        //init layout components
        submitButton = (TextView) findViewById(R.id.txtVerifyDetails);
        emailInput = (EditText) findViewById(R.id.edtEmailAddress);
        phoneInput = (EditText) findViewById(R.id.edtRegisterPhone);
        emailOptionText = (TextView) findViewById(R.id.txtSelectEmail);
        phoneOptionText = (TextView) findViewById(R.id.txtSelectPhone);
        countryCodeText = (TextView) findViewById(R.id.txtSelectCountryCode);
        phoneLayout = (RelativeLayout) findViewById(R.id.relPhoneNumber);
        forgotPasswordText = (TextView) findViewById(R.id.txtForgotPassword);
        selectOptionText = (TextView) findViewById(R.id.txtSelectOption);
        instructionText = (TextView) findViewById(R.id.txtForgotInstruction);
        // Each text falls back to "" when the preference key is missing, leaving the view blank
        // rather than failing.
        forgotPasswordText.setText(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("forgot_password", ""));
        selectOptionText.setText(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("received_via", ""));
        instructionText.setText(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("forgot_instruction_two", ""));
        submitButton.setText(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("submit_small", ""));
        phoneOptionText.setText(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("phone_only", ""));
        emailOptionText.setText(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("email_only", ""));
        instructionText.setText(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("forgot_instruction_two", ""));
        emailInput.setHint(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("enter_email", ""));
        phoneInput.setHint(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("phone", ""));

        // Must run after the views are looked up because it changes their visibility and colours;
        // it makes phone the starting mode.
        selectPhoneMode();

        emailOptionText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirror of selectPhoneMode: the email tab takes the filled background and
                        // white text, the phone tab goes back to the outlined style.
                        selectedMode = "email";
                        emailOptionText.setTextColor(getResources().getColor(R.color.white));
                        emailOptionText.setBackground(getResources().getDrawable(R.drawable.bg_textview_rect_fill));
                        phoneOptionText.setTextColor(getResources().getColor(R.color.colorSecondaryText));
                        phoneOptionText.setBackground(getResources().getDrawable(R.drawable.bg_textview_empty_primary));
                        emailInput.setVisibility(View.VISIBLE);
                        phoneLayout.setVisibility(View.GONE);
                    }
                });

        phoneOptionText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPhoneMode();
                    }
                });

        countryCodeText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final CountryPicker picker = CountryPicker.newInstance(
                                "Select Country");
                        picker.setListener(new CountryPickerListener() {
                            @Override
                            public void onSelectCountry(String name, String code, String callingCode, int flagDrawableId) {
                                // Guyana is pinned to "+592"; every other country uses the
                                // picker's callingCode as given.
                                if (name.equals("Guyana")) {
                                    countryCode = "+592";
                                } else {
                                    countryCode = callingCode;
                                }

                                // Until a country is picked countryCode stays "", which blocks a
                                // phone submit with the select_country_code message.
                                countryCodeText.setText(countryCode);
                                picker.dismiss();
                            }
                        });
                        picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
                    }
                });

        submitButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Email mode checks only that the field is not empty before going to the
                        // network.
                        if (selectedMode.equalsIgnoreCase("email")) {
                            inputValue = emailInput.getText().toString();
                            if (inputValue.isEmpty()) {
                                appUtils.showMessage(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("enter_email", ""));
                            } else if (appUtils.isNetworkAvailable()) {
                                new ForgotPasswordTask().execute();
                            } else {
                                appUtils.showMessage(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("nonetwork", ""));
                            }

                        } else if (selectedMode.equalsIgnoreCase("phone")) {
                            inputValue = phoneInput.getText().toString();
                            // Checks run in order: country code, empty number, then fewer than 10
                            // characters, e.g. "98765" is rejected and "9876543210" passes.
                            if (countryCode.isEmpty()) {
                                appUtils.showMessage(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("select_country_code", ""));
                            } else if (inputValue.isEmpty()) {
                                appUtils.showMessage(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("enter_phone_number", ""));
                            } else if (inputValue.length() < 10) {
                                appUtils.showMessage(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("valid_phone_number", ""));
                            } else if (appUtils.isNetworkAvailable()) {
                                // The prefixed number replaces inputValue, e.g. "+592" +
                                // "6123456789" gives "+5926123456789", which is sent and then
                                // handed to the verification screen; each tap re-reads the field
                                // first, so repeated taps never stack the prefix.
                                inputValue = countryCode + inputValue;
                                new ForgotPasswordTask().execute();
                            } else {
                                appUtils.showMessage(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("nonetwork", ""));
                            }
                        }

                    }
                });

    }

    /**
     * inputValue goes out as "strMobileNumber" even in email mode, together with the OTP from the
     * response; finish() removes this screen from the back stack.
     */
    public final void openVerificationScreen() {

        Intent intent = new Intent(ForgotDetailsActivity.this, ForgotVerificationActivity.class);
        intent.putExtra("strMobileNumber", inputValue);
        intent.putExtra("strVerificationCode", otp);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    public final void selectPhoneMode() {
        selectedMode = "phone";
        emailInput.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.VISIBLE);
        emailOptionText.setTextColor(getResources().getColor(R.color.colorSecondaryText));
        emailOptionText.setBackground(getResources().getDrawable(R.drawable.bg_textview_empty_primary));
        phoneOptionText.setTextColor(getResources().getColor(R.color.white));
        phoneOptionText.setBackground(getResources().getDrawable(R.drawable.bg_textview_rect_fill));

    }


    public class ForgotPasswordTask extends AsyncTask<String, String, String> {

        //Async Task Variable
        public String message = "";
        /**
         * Stays 0 unless a response is parsed, and onPostExecute navigates only on 1.
         */
        public int success;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            //showing progress dialog at the beginning
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... args) {

            try {

                // defaultHttpClient
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://www.app-server.example/api/" + "forgot-password");

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                // The single form field is named "email" in both modes, so a phone number is sent
                // under that name too.
                nameValuePairs.add(new BasicNameValuePair("email", inputValue));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream is = httpEntity.getContent();

                try {
                    // Reads the whole response body into one string before it is parsed as JSON.
                    String data = AppHelper.readStream(is);

                    try {
                        JSONObject json = new JSONObject(data);
                        // getInt and getString throw when a key is absent; the inner catch only
                        // logs, so message can stay "" and success 0.
                        success = json.getInt("success");
                        message = json.getString("message");
                        if (success == 1) {
                            // The OTP is read only on success, so a failed request leaves the
                            // earlier otp value unchanged.
                            otp = json.getString("otp");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    is.close();
                } catch (Exception e) {
                    // A failure while reading the body replaces the message with the exception
                    // text.
                    message = "Error occured: " + e.toString();
                }

            } catch (Exception e) {
                // A request failure sets the message to the app name string.
                message = getResources().getString(R.string.app_name);
            }

            // The result is unused; otp, message and success reach the UI thread through fields.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The message is shown whatever the outcome, even when it is "".
            appUtils.showMessage(message);
            if (success == 1) {
                openVerificationScreen();
            }
        }

    }
}
