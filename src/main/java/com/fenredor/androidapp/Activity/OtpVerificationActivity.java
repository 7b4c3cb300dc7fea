/*
 * Requests a one-time code for the phone number passed as strMobileNumber, keeps the code the
 * server returns and lets the user go on only when the typed code matches it. sendCode runs when
 * the screen opens and on each resend tap; it starts SendOtpTask, whose onPostExecute starts a
 * 59-second countdown when the reply reports success 1. verificationCode is shared state: it is
 * empty until a successful reply fills it, and the verify click treats empty as "no code sent
 * yet". A match opens Signup_StepTwoActivity and removes this screen from the back stack.
 */
package com.fenredor.androidapp.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.UiHelper;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Sign-up phone check: asks the server to send a code to strMobileNumber, compares the typed code
 * with it and goes on to the registration form.
 */
public class OtpVerificationActivity extends AppCompatActivity {

    public TextView verifyCodeText, countdownText, enterCodeText, instructionText;
    public EditText otpEditText;
    public RelativeLayout resendCodeLayout;

    /**
     * Both start empty; mobileNumber stays empty when the intent has no extras and is then sent as
     * an empty phone value.
     */
    public String verificationCode = "", mobileNumber = "";

    /**
     * Seconds shown on the countdown, recomputed on every tick.
     */
    public int secondsLeft;
    public AppHelper helper;
    public LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        ActivityBinder.bind(this);
        helper = new AppHelper(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mobileNumber = extras.getString("strMobileNumber", "");
        }

        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        progressDialog.setCancelable(false);
        verifyCodeText = (TextView) findViewById(R.id.txtVerifyCode);
        otpEditText = (EditText) findViewById(R.id.edtVerificationCode);
        countdownText = (TextView) findViewById(R.id.txtCountdownTimer);
        resendCodeLayout = (RelativeLayout) findViewById(R.id.relResendCode);
        enterCodeText = (TextView) findViewById(R.id.txtEnterCode);
        instructionText = (TextView) findViewById(R.id.txtVerificationInstruction);
        otpEditText.setHint(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("verification_code", ""));

        UiHelper.setLocalizedText(helper.context, "enter_otp", "", enterCodeText);
        UiHelper.setLocalizedText(helper.context, "otp_instruction_two", "", instructionText);
        UiHelper.setLocalizedText(helper.context, "submit_small", "", verifyCodeText);

        // The first code is requested as soon as the screen opens, before any tap.
        sendCode();

        resendCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });

        verifyCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredCode = otpEditText.getText().toString();
                // Empty means no send has succeeded yet, so the typed code is not compared at all.
                if (verificationCode.isEmpty()) {
                    helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("select_verification_code", ""));
                } else if (enteredCode.equalsIgnoreCase(verificationCode)) {
                    openStepTwo();
                } else {
                    helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("correctcode", ""));
                }
            }
        });
    }

    /**
     * The task only starts when the network check passes; otherwise only the message is shown.
     */
    public final void sendCode() {
        if (helper.isNetworkAvailable()) {
            new SendOtpTask().execute();
        } else {
            helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("nonetwork", ""));
        }
    }

    public final void startCountdown() {
        // Runs 59000 ms in total with a tick every 1000 ms.
        new CountDownTimer(59000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, wrapped below 60: 42300 ms gives 42 and shows "00:42"; %d
                // does not pad, so 7300 ms shows "00:7".
                secondsLeft = (int) ((millisUntilFinished / 1000) % 60);
                countdownText.setText(String.format("00:%d", secondsLeft));
            }

            public void onFinish() {
            }
        }.start();
    }

    public final void openStepTwo() {
        Intent intent = new Intent(OtpVerificationActivity.this, Signup_StepTwoActivity.class);
        // Step two reads these keys with an empty default; the address-type key is not sent, so it
        // stays empty there and the map prefill is skipped.
        intent.putExtra("addressaaa", "");
        intent.putExtra("strSelectedCityCode", "");
        intent.putExtra("strSelectedStateCode", "");
        intent.putExtra("strSelectedCountryCode", "");
        startActivity(intent);
        // finish after startActivity, so going back from step two does not return to the code
        // screen.
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public class SendOtpTask extends AsyncTask<String, String, String> {

        /**
         * success stays 0 and message stays empty unless a reply is parsed; onPostExecute reads
         * both.
         */
        public String message = "";
        public int success;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... args) {
            try {
                HttpPost httpPost = new HttpPost("https://www.app-backend.example/api/" + "send-otp");
                // Capacity 1 for the single phone pair.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                nameValuePairs.add(new BasicNameValuePair("phone", mobileNumber));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
                InputStream is = httpResponse.getEntity().getContent();
                try {
                    JSONObject json = new JSONObject(AppHelper.readStream(is));
                    success = json.getInt("success");
                    message = json.getString("message");
                    if (success == 1) {
                        // The code is stored only on success, so a failed resend keeps the
                        // previous code.
                        verificationCode = json.getString("otp");
                    }
                } catch (Exception e) {
                    // A parse failure keeps whatever success and message were read before it;
                    // success stays 0 if getInt failed.
                    e.printStackTrace();
                }
                is.close();
            } catch (Exception e) {
                // Any failure before parsing shows the app name string.
                message = getResources().getString(R.string.app_name);
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            helper.showMessage(message);
            if (success == 1) {
                // The countdown starts only after a successful send, once for each success.
                startCountdown();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
