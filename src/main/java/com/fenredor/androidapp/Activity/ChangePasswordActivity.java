/*
 * Lets a user set a new password after a verification step, using the email and code passed in the
 * launching intent. The submit click checks both inputs and the network, then runs
 * PasswordResetTask, which posts the form and keeps the server's success flag and message.
 * onPostExecute shows that message every time and, when success is 1, sends the user to the login
 * screen.
 */
package com.fenredor.androidapp.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

import app.ui.util.AppHelper;
import app.common.UiHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity
{
  public EditText newPasswordInput;
  public EditText confirmPasswordInput;
  public TextView submitText;
  public TextView titleText;

  public String mobileNumber = "";
  /**
   * Set from intent extras in onCreate and sent with the reset request; it stays empty if no
   * extras arrive.
   */
  public String verificationCode = "";
  public String newPassword = "";
  public String confirmPassword = "";

  public AppHelper helper;
  /**
   * Filled from the strMobileNumber extra, sent as the email form field, and handed back to login
   * under that same key.
   */
  public String email = "";

  public LoadingDialog progressDialog;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_changepassword);
    ActivityBinder.bind(this);

    helper = new AppHelper(this);
    Bundle bundle = getIntent().getExtras();
    if (bundle != null)
    {
      this.email = bundle.getString("strMobileNumber");
      this.verificationCode = bundle.getString("strVerificationCode");
    }


    ActivityBinder.bind(this);

    progressDialog = new LoadingDialog(this);
    ProgressDrawable progressDrawable = new ProgressDrawable(this);
    progressDrawable.setColors(new int[] { getResources().getColor(R.color.colorPrimary) });
    progressDialog.progressDrawable = progressDrawable;
    progressDialog.setCancelable(false);

    titleText = ((TextView)findViewById(R.id.txtChangePassword));
    newPasswordInput = ((EditText)findViewById(R.id.edtEnterNewPassword));
    confirmPasswordInput = ((EditText)findViewById(R.id.edtEnterNewConfirmPassword));
    submitText = ((TextView)findViewById(R.id.txtSubmitPassword));
    UiHelper.setLocalizedText(helper.context, "change_password", "", titleText);


    // Hints come from default shared preferences by key, and are empty when the key is absent.
    newPasswordInput.setHint(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("change_password", ""));
    confirmPasswordInput.setHint(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("confirm_password", ""));
    UiHelper.setLocalizedText(helper.context, "submit", "", submitText);

    submitText.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // The inputs are copied into fields at click time because the background task reads
        // confirmPassword from them.
        newPassword = newPasswordInput.getText().toString();
        confirmPassword = confirmPasswordInput.getText().toString();
        // Checks run in order and only the first failure is reported: an empty new password shows
        // enterpassword even if the confirmation is also empty, and abc against abd reaches
        // not_match. The network is checked last, so offline users still get the validation
        // messages.
        if (newPassword.isEmpty()) {
          helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("enterpassword", ""));

        }
        else if (confirmPassword.isEmpty()) {
          helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("enterconfirmpassword", ""));

        }
        else if (!newPassword.equals(confirmPassword)) {
          helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("not_match", ""));

        }
        else if (helper.isNetworkAvailable()) {
          new PasswordResetTask().execute(new String[0]);
        }
        else{
          helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("nonetwork", ""));
        }

      }
    });
  }

  public class PasswordResetTask extends AsyncTask {

    /**
     * success starts at 0; message starts empty and is overwritten by the server text or an error
     * string.
     */
    public int success;
    public String message = "";
    PasswordResetTask() {
    }

    public void onPreExecute() {
      super.onPreExecute();
      progressDialog.show();
    }

    public void onPostExecute(Object result)
    {
      super.onPostExecute(result);
      progressDialog.dismiss();
      // The message is shown whatever the outcome, so a failed request shows its error text.
      helper.showMessage(message);

      if (success == 1) {
        navigateToLogin();
      }
    }

    /**
     * Posts email, otp, password and c_password as a URL-encoded form and reads success and
     * message from the JSON reply; it returns null in every case.
     */
    public Object doInBackground(Object[] params)
    {
      try
      {
        StringBuilder url=new StringBuilder();
        url.append("https://www.portal-service.example/api/");
        url.append("reset-password");

        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url.toString());
        List nameValuePairs = new ArrayList(2);
        nameValuePairs.add(new BasicNameValuePair("email", email));
        nameValuePairs.add(new BasicNameValuePair("otp", verificationCode));
        // Both password fields send confirmPassword, which the click handler has already required
        // to equal newPassword.
        nameValuePairs.add(new BasicNameValuePair("password", confirmPassword));
        nameValuePairs.add(new BasicNameValuePair("c_password", confirmPassword));
        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        HttpResponse response = client.execute(httpPost);
        HttpEntity entity = response.getEntity();

        InputStream inputStream = entity.getContent();
        try
        {
          String strOutputJsonMessage = AppHelper.readStream(inputStream);

          try
          {
            JSONObject objResponse = new JSONObject(strOutputJsonMessage);
            // If parsing fails before this assignment, success stays 0 and message tells the error.
            success = objResponse.getInt("success");
            message = objResponse.getString("message");

          } catch (Exception e) {
            e.printStackTrace();
            message = "Error occured: " + e.toString();
          }

          inputStream.close();
        } catch (Exception e) {
          message = "Error occured: " + e.toString();
        }
      } catch (Exception e) {
        // When the failure happens outside the body read, such as the request itself failing, the
        // message is only the app name.
        message=getResources().getString(R.string.app_name);
      }

      return null;
    }
  }

  /**
   * Clears the activities above login, passes email back under its original extra key, then
   * finishes this screen and plays the forward slide.
   */
  public final void navigateToLogin()
  {
    Intent intent = new Intent(this, LoginActivity.class);
    intent.putExtra("strMobileNumber", email);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    finish();
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }
}
