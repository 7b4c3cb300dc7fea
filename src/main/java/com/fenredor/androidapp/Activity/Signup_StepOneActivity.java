/*
 * Collects the country dial code and phone number for sign-up and, once both are non-empty, opens
 * OtpVerificationActivity with them joined into one string. onCreate initializes Firebase and
 * fills the phone hint and the labels from shared preferences and localized texts. Tapping the
 * country code label opens a country picker whose choice is written into that label. Tapping the
 * send view reads the label and the phone field, checks each in turn and starts the next screen.
 */
package com.fenredor.androidapp.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.util.AppHelper;
import app.common.UiHelper;
import common.ui.screen.setup.ActivityBinder;
import com.google.firebase.FirebaseApp;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.CountryPickerListener;

import com.fenredor.androidapp.R;

import androidx.appcompat.app.AppCompatActivity;

public class Signup_StepOneActivity extends AppCompatActivity {

    public AppHelper sessionHelper;
    public EditText phoneEdit;
    public TextView countryCodeView;
    public TextView instructionText;
    public TextView sendOtpView;
    public TextView signUpText;
    public LoadingDialog progressDialog;
    public String phoneNumber = "";
    public String countryCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_step_one);
        ActivityBinder.bind(this);
        // Sets up the default Firebase app from this context before the screen's views are wired.
        FirebaseApp.initializeApp(this);
        ActivityBinder.bind(this);

        sessionHelper = new AppHelper(this);

        //initialize progress dialog
        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});

        progressDialog.progressDrawable = progressDrawable;
        progressDialog.setCancelable(false);

        sendOtpView = (TextView) findViewById(R.id.txtVerifyMobileNumber);
        phoneEdit = (EditText) findViewById(R.id.edtRegisterPhone);
        countryCodeView = (TextView) findViewById(R.id.txtSelectCountryCode);
        signUpText = (TextView) findViewById(R.id.txtSignUp);
        instructionText = (TextView) findViewById(R.id.txtSignUpInstruction);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(sessionHelper.context);
        String strPhone = preferences.getString("phone", "");
        // The stored "phone" text is used as the field's hint, not as its text.
        phoneEdit.setHint(strPhone);
        UiHelper.setLocalizedText(
                sessionHelper.context,
                "signup",
                "",
                signUpText);
        UiHelper.setLocalizedText(
                sessionHelper.context,
                "otp_instruction",
                "",
                instructionText);
        UiHelper.setLocalizedText(
                sessionHelper.context,
                "send_otp",
                "",
                sendOtpView);
        countryCodeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Create and show the dialog.
                final CountryPicker picker = CountryPicker.newInstance(getString(R.string.select_country));
                picker.setListener(new CountryPickerListener() {
                    @Override
                    public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                        // countryCode set here is overwritten on send by rereading the label, so
                        // the label text is what gets submitted.
                        countryCode = dialCode;
                        //update the country text
                        countryCodeView.setText(countryCode);
                        //dismiss
                        picker.dismiss();
                    }
                });

                // Shown as a dialog fragment under the "COUNTRY_PICKER" tag through the support
                // fragment manager.
                picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
            }
        });

        sendOtpView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                phoneNumber = phoneEdit.getText().toString();
                // Read from the label rather than kept from the picker, so any text the label
                // holds counts as a code.
                countryCode = countryCodeView.getText().toString();

                // Checks run in order: a missing code is reported before a missing number, and
                // only emptiness is tested, not format.
                if(countryCode.isEmpty()){
                    sessionHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(sessionHelper.context).getString("select_country_code", ""));
                } else if(phoneNumber.isEmpty()){
                    sessionHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(sessionHelper.context).getString("valid_phone_number", ""));
                }else {
                    //go to OTPVerificationActivity
                    String mobileNumber = countryCode + phoneNumber;
                    // With label text "+1" and number "5551234" the extra "strMobileNumber" is
                    // "+15551234", with no separator or trimming.
                    Intent intentOTP = new Intent(Signup_StepOneActivity.this, OtpVerificationActivity.class);
                    intentOTP.putExtra("strMobileNumber", mobileNumber);
                    startActivity(intentOTP);
                    // This activity is not finished, so pressing back on the OTP screen returns
                    // here with the entered values.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }

            }

        });
    }
}
