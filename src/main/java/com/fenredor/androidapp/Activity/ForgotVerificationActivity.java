/*
 * Shows the second step of password recovery, where the user types the verification code passed in
 * from the previous screen. onCreate reads the mobile number and expected code from the intent
 * extras, binds the views, starts a visible 59-second countdown and sets localized labels. The
 * submit view compares the typed text with the expected code. On a match, openChangePassword
 * forwards both values to ChangePasswordActivity and closes this screen. Messages and the input
 * hint are read by key from the default shared preferences.
 */
package com.fenredor.androidapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.UiHelper;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;

import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

import androidx.appcompat.app.AppCompatActivity;

public class ForgotVerificationActivity extends AppCompatActivity {

    public TextView verifyCodeText,countdownText,enterCodeText,instructionText;
    public EditText otpEditText;
    public RelativeLayout resendCodeLayout;


    /**
     * Both are filled from the intent extras. When the intent has no extras bundle they stay
     * empty, and the submit handler then shows the "select_verification_code" message instead of
     * comparing.
     */
    public String verificationCode = "",mobileNumber = "";

    public int secondsLeft;
    public AppHelper helper;
    public LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        ActivityBinder.bind(this);
        helper = new AppHelper(this);

        Bundle extras = getIntent().getExtras();
        if(extras!=null) {
            mobileNumber = extras.getString("strMobileNumber");
            verificationCode = extras.getString("strVerificationCode");
        }
        ActivityBinder.bind(this);
        // The timer runs for 59 seconds and ticks every 1000 ms. Each tick writes the remaining
        // whole seconds into countdownText and keeps them in secondsLeft.
        CountDownTimer countDownTimer = new CountDownTimer(59000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division drops the milliseconds. For example, 45300 ms gives 45, and %
                // 60 leaves it at 45, so the text shows "00:45". %d adds no zero padding, so 7
                // seconds shows as "00:7".
                secondsLeft = (int) ((millisUntilFinished / 1000) % 60);
                countdownText.setText(String.format("00:%d",secondsLeft));

            }

            public void onFinish() {
            }

        }.start();

        progressDialog = new LoadingDialog(ForgotVerificationActivity.this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        progressDialog.setCancelable(false);
        verifyCodeText = (TextView)findViewById(R.id.txtVerifyCode);
        otpEditText = (EditText)findViewById(R.id.edtVerificationCode);
        countdownText = (TextView)findViewById(R.id.txtCountdownTimer);
        resendCodeLayout = (RelativeLayout)findViewById(R.id.relResendCode);
        enterCodeText = (TextView)findViewById(R.id.txtEnterCode);
        instructionText = (TextView)findViewById(R.id.txtVerificationInstruction);
        // The hint is not a fixed resource. It is a localized string looked up by key in the same
        // preference store that the error messages below use, and it falls back to empty.
        otpEditText.setHint(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("verification_code", ""));

        UiHelper.setLocalizedText(helper.context, "enter_otp","",enterCodeText);
        UiHelper.setLocalizedText(helper.context, "otp_instruction_four","",instructionText);
        UiHelper.setLocalizedText(helper.context, "submit_small","",verifyCodeText);


        resendCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        verifyCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is read at click time, so whatever is in the field when submit is
                // pressed is what gets compared.
                String enteredCode = otpEditText.getText().toString();
                if(verificationCode.isEmpty())
                {
                    helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("select_verification_code", ""));
                }
                else {
                    // The comparison ignores case, so "ab12" matches an expected "AB12". Any other
                    // difference, including extra spaces, is treated as a wrong code.
                    if(enteredCode.equalsIgnoreCase(verificationCode))
                    {
                        openChangePassword();
                    }
                    else
                    {
                        helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("correctcode", ""));
                    }
                }
            }
        });
    }

    public final void openChangePassword()
    {
        // The mobile number and the verified code are passed forward under the same extra keys
        // this screen reads, so the next screen can use the same lookup.
        Intent verificationIntent = new Intent(ForgotVerificationActivity.this, ChangePasswordActivity.class);
        verificationIntent.putExtra("strMobileNumber",mobileNumber);
        verificationIntent.putExtra("strVerificationCode",verificationCode);
        verificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(verificationIntent);
        // finish() removes this screen from the back stack, so pressing back on the
        // change-password screen does not return to code entry. The slide animation is applied
        // after startActivity so that it covers this transition.
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

}
