package com.fenredor.androidapp.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.base.util.AppHelper;
import b.h.b.c_2;
import b.i.a.f_2;
import b.n.a.d_2;

import com.fenredor.androidapp.R;

import d.b.k.m;

/**
 * First sign-up step: collects a dial code from the country picker and a phone number, then passes
 * the joined number to OTP verification.
 */
public class Signup_StepOneActivity extends m {

    public AppHelper sessionHelper;
    public EditText phoneEdit;
    public TextView countryCodeView;
    public TextView instructionText;
    public TextView sendOtpView;
    public TextView signUpText;
    public f_2 progressDialog;
    public String phoneNumber = "";
    public String countryCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_step_one);
        c.a.a.a.a.b(this);
        c_2.a(this);
        c.a.a.a.a.b(this);

        sessionHelper = new AppHelper(this);

        //initialize progress dialog
        progressDialog = new f_2(this);
        b.i.a.a progressDrawable = new b.i.a.a(this);
        progressDrawable.a(new int[]{getResources().getColor(R.color.colorPrimary)});

        progressDialog.d = progressDrawable;
        progressDialog.setCancelable(false);

        sendOtpView = (TextView) findViewById(R.id.txtVerifyMobileNumber);
        phoneEdit = (EditText) findViewById(R.id.edtRegisterPhone);
        countryCodeView = (TextView) findViewById(R.id.txtSelectCountryCode);
        signUpText = (TextView) findViewById(R.id.txtSignUp);
        instructionText = (TextView) findViewById(R.id.txtSignUpInstruction);

        SharedPreferences loginPrefrences = PreferenceManager.getDefaultSharedPreferences(sessionHelper.context);
        String strPhone = loginPrefrences.getString("phone", "");
        // The stored "phone" string is used as the hint, so an unset preference leaves the field
        // without a hint.
        phoneEdit.setHint(strPhone);
        b.c.b.a.a.a(
                sessionHelper.context,
                "signup",
                "",
                signUpText);
        b.c.b.a.a.a(
                sessionHelper.context,
                "otp_instruction",
                "",
                instructionText);
        b.c.b.a.a.a(
                sessionHelper.context,
                "send_otp",
                "",
                sendOtpView);
        countryCodeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Create and show the dialog.
                final b.n.a.c_2 picker = b.n.a.c_2.a(getString(R.string.select_country));
                picker.s = new d_2() {
                    @Override
                    public void a(String name, String code, String dialCode, int flagDrawableResID) {
                        // The picker callback stores the dial code and shows it; the send click
                        // rereads it from the view, so the view text is what counts.
                        countryCode = dialCode;
                        //update the country text
                        countryCodeView.setText(countryCode);
                        //dismiss
                        picker.a(false, false);
                    }
                };

                picker.a(getSupportFragmentManager(), "COUNTRY_PICKER");
            }
        });

        sendOtpView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                phoneNumber = phoneEdit.getText().toString();
                // Taken from the view text, so the field must hold only the dial code for the
                // joined number to be right.
                countryCode = countryCodeView.getText().toString();

                // Only emptiness is checked; any non-empty phone text, including spaces, passes on
                // to the next screen.
                if(countryCode.isEmpty()){
                    sessionHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(sessionHelper.context).getString("select_country_code", ""));
                } else if(phoneNumber.isEmpty()){
                    sessionHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(sessionHelper.context).getString("valid_phone_number", ""));
                }else {
                    //go to OTPVerificationActivity
                    String mobileNumber = countryCode + phoneNumber;
                    Intent intentOTP = new Intent(Signup_StepOneActivity.this, OtpVerificationActivity.class);
                    intentOTP.putExtra("strMobileNumber", mobileNumber);
                    startActivity(intentOTP);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }

            }

        });
    }
}
