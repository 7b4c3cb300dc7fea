/*
 * Drives the launch, login, social sign-in, sign-up, password reset, address picking and logout
 * screens under Robolectric through their real views. Each step taps a view, then waits for a
 * toast or for the next started activity. Expected messages come from the texts the language
 * download stored, read through text. Storage, network state, screen opening and waiting go
 * through TestSupport. Map tests hand the screen dynamic proxies in place of Play services' map
 * and camera-factory binders, and may replace the device geocoder with the FoundAddress shadow.
 * Registering tests use random emails, phones and passwords, so each run asks the server about an
 * account it has not seen.
 */
package com.fenredor.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.LoginProfileCallback;

import com.facebook.FacebookActivity;
import com.fenredor.androidapp.Activity.AutoCompleteAddressActivity;
import com.fenredor.androidapp.Activity.ChangePasswordActivity;
import com.fenredor.androidapp.Activity.ChooseAddressActivity;
import com.fenredor.androidapp.Activity.DashboardActivity;
import com.fenredor.androidapp.Activity.EventListActivity;
import com.fenredor.androidapp.Activity.ForgotDetailsActivity;
import com.fenredor.androidapp.Activity.ForgotVerificationActivity;
import com.fenredor.androidapp.Activity.LoginActivity;
import com.fenredor.androidapp.Activity.OtpVerificationActivity;
import com.fenredor.androidapp.Activity.Signup_StepOneActivity;
import com.fenredor.androidapp.Activity.Signup_StepTwoActivity;
import com.fenredor.androidapp.Activity.SplashActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzat;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.function.BiFunction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {

    @Test
    public void launchDownloadsTheTextsAndOpensLogin() {
        SplashActivity splash = TestSupport.open(SplashActivity.class, new Intent());
        // A first launch must download the texts, store English as the language, and then move on
        // to login.
        TestSupport.opens(splash, LoginActivity.class);
        assertEquals("English", TestSupport.stored("SELECT_LANGUAGE_NAME"));
        // A non-empty "login_now" text is the evidence that the screen texts were stored.
        assertFalse(TestSupport.stored("login_now").isEmpty());
    }

    @Test
    public void firstLaunchWithTheServerDownOpensLoginAndDownloadsAgainNextTime() {
        // With the server down, the splash screen still moves on to login but stores no language
        // name. A later launch then starts again from the same state as a first one.
        TestSupport.serverDown();
        TestSupport.opens(TestSupport.open(SplashActivity.class, new Intent()), LoginActivity.class);
        assertNull(TestSupport.stored("SELECT_LANGUAGE_NAME"));
    }

    @Test
    public void splashRecreatedDuringTheFirstDownloadLeavesOnlyOnce() {
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity first = screen.get();
        // The running download task is captured before recreate, so that both the old and the new
        // screen's tasks can be awaited.
        SplashActivity.LanguageLoadTask download = first.languageLoadTask;
        screen.recreate();
        SplashActivity.LanguageLoadTask again = screen.get().languageLoadTask;
        // The test waits for both downloads to finish. Only then would a duplicate navigation from
        // either screen have happened.
        TestSupport.waitFor(() -> download.getStatus() == AsyncTask.Status.FINISHED && again.getStatus() == AsyncTask.Status.FINISHED);
        TestSupport.opens(screen.get(), LoginActivity.class);
        // Only the recreated screen may start login; the destroyed first screen must start
        // nothing.
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void laterLaunchOfAVerifiedUserOpensTheDashboard() {
        // A stored language name marks this as a later launch, and Verify marks the user as logged
        // in, so the download is skipped and the dashboard opens.
        TestSupport.store("SELECT_LANGUAGE_NAME", "English");
        TestSupport.store("Verify", true);
        SplashActivity splash = TestSupport.open(SplashActivity.class, new Intent());
        TestSupport.opens(splash, DashboardActivity.class);
    }

    @Test
    public void firstLaunchOfflineShowsTheNoInternetMessageAndStays() {
        TestSupport.offline();
        SplashActivity splash = TestSupport.open(SplashActivity.class, new Intent());
        // Offline on a first launch, the screen shows the no_internet toast and starts no
        // activity.
        assertEquals(splash.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void emailLoginStoresTheSessionAndOpensTheDashboard() {
        LoginActivity login = openLogin();
        // logIn expects the dashboard to open, so it only suits credentials the server accepts.
        logIn(login, "mary@example.org", "secret1");
        assertEquals("Login Successful", ShadowToast.getTextOfLatestToast());
        assertEquals("true", TestSupport.stored("Verify"));
        assertEquals("1", TestSupport.stored("user_id"));
        assertEquals("1", TestSupport.stored("login_organization_id"));
        assertEquals("1", TestSupport.stored("selected_organization_id"));
        // the profile shows the user's home address, not the "Address" label the language download stored
        assertEquals("12 Main St, Springfield", TestSupport.stored("address"));
    }

    @Test
    public void emailLoginChecksEachFieldTheNetworkAndTheServersAnswer() {
        LoginActivity login = openLogin();
        // Switching to email mode and tapping Login with empty fields must ask for the email
        // first, then the password.
        tap(login, R.id.txtSelectEmail);
        says(login, R.id.txtLogin, text("enter_email"));
        type(login, R.id.edtEmailAddress, "mary@example.org");
        says(login, R.id.txtLogin, text("enter_password"));
        type(login, R.id.edtLoginPassword, "wrong");
        // A wrong password is rejected with the server's message, and the loading dialog must be
        // closed afterwards.
        says(login, R.id.txtLogin, "Invalid email or password");
        assertFalse(login.loadingDialog.isShowing());
        TestSupport.offline();
        // With valid-looking fields but no network, the nonetwork text is shown and no screen
        // opens.
        says(login, R.id.txtLogin, text("nonetwork"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void phoneLoginChecksEachFieldThenSignsInWithTheCountryCode() {
        LoginActivity login = openLogin();
        // Without choosing email the form is in phone mode, so the first missing field is the
        // country code.
        says(login, R.id.txtLogin, text("select_country_code"));
        pickCountry(login, R.id.txtSelectCountryCode, "United Kingdom");
        says(login, R.id.txtLogin, text("enter_phone_number"));
        // The five-digit "77009" fails the length check; the ten-digit number passes it.
        type(login, R.id.edtRegisterPhone, "77009");
        says(login, R.id.txtLogin, text("valid_phone_number"));
        type(login, R.id.edtRegisterPhone, "7700900303");
        says(login, R.id.txtLogin, text("enter_password"));
        type(login, R.id.edtLoginPassword, "secret3");
        tap(login, R.id.txtLogin);
        TestSupport.opens(login, DashboardActivity.class);
        assertEquals("3", TestSupport.stored("user_id"));
    }

    @Test
    public void choosingALanguageStoresItsTextsAndRelabelsTheLogin() {
        LoginActivity login = openLogin();
        assertEquals("Login", shown(login, R.id.txtLogin));
        tap(login, R.id.relSelectLanguange);
        // Row 1 of the language picker is Spanish. The test waits until the Login label is
        // relabelled with the downloaded Spanish text.
        row(ShadowDialog.getLatestDialog(), 1).performClick();
        TestSupport.waitFor(() -> "Iniciar sesión".equals(shown(login, R.id.txtLogin)));
        assertEquals("2", TestSupport.stored("SELECT_LANGUAGE_ID"));
        assertEquals("Español", shown(login, R.id.txtSelectLanguage));
    }

    @Test
    public void verifyingAnOrganisationIdStoresItOrSaysWhyNot() {
        LoginActivity login = openLogin();
        // Answering yes to having an organisation makes the organisation id field the next thing
        // checked.
        tap(login, R.id.rbYes);
        says(login, R.id.txtVerifyOrgId, "Please enter organization id");
        type(login, R.id.edtOrgId, "ORG-NONE");
        says(login, R.id.txtVerifyOrgId, "Invalid organization ID");
        // A rejected id must not be stored; an accepted one is stored under its numeric id, "2"
        // for ORG-CITY.
        assertNull(TestSupport.stored("login_organization_id"));
        type(login, R.id.edtOrgId, "ORG-CITY");
        says(login, R.id.txtVerifyOrgId, "Valid Organization Id");
        assertEquals("2", TestSupport.stored("login_organization_id"));
    }

    @Test
    public void googleSignInOfANewEmailRegistersAMemberOfThePickedBranch() throws Exception {
        LoginActivity login = openLogin();
        // A fresh random email is unknown to the server, so Google sign-in leads to the
        // registration dialog instead of straight in.
        String email = "gina" + new Random().nextInt(1000000) + "@example.org";
        googleSignIn(login, email, "Gina Green");
        Dialog social = ShadowDialog.getLatestDialog();
        social.findViewById(R.id.rbYes).performClick();
        // Tapping the organisation field opens a picker dialog. Choosing its first row triggers
        // the branch download.
        social.findViewById(R.id.txtOrgId).performClick();
        row(ShadowDialog.getLatestDialog(), 0).performClick();
        // The branch row is only usable once both branches have loaded and the loading dialog has
        // closed.
        TestSupport.waitFor(() -> login.branches.size() == 2 && !login.loadingDialog.isShowing());
        assertEquals(View.VISIBLE, social.findViewById(R.id.relBranchRoot).getVisibility());
        social.findViewById(R.id.txtBranchName).performClick();
        // Row 1 of the branch picker is North Branch, which is stored as branch id "2".
        row(ShadowDialog.getLatestDialog(), 1).performClick();
        assertEquals("North Branch", shown(social, R.id.txtBranchName));
        social.findViewById(R.id.txtSubmitRegister).performClick();
        TestSupport.opens(login, DashboardActivity.class);
        assertEquals(email, TestSupport.stored("user_email"));
        // The first name is the first word of the Google display name: "Gina Green" gives "Gina".
        assertEquals("Gina", TestSupport.stored("user_firstname"));
        assertEquals("2", TestSupport.stored("login_branch_id"));
        assertEquals("1", TestSupport.stored("selected_organization_id"));
    }

    @Test
    public void facebookSignInOfAKnownEmailOpensTheDashboard() throws Exception {
        LoginActivity login = openLogin();
        tap(login, R.id.imgFacebookLogin);
        // The Facebook button only starts FacebookActivity. The test then plays the Graph profile
        // callback directly, without any real Facebook round trip.
        assertEquals(FacebookActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // what the Graph "me" request hands back for the signed-in Facebook user
        new LoginProfileCallback(login).onCompleted(new JSONObject("{\"id\":\"fb-7\",\"first_name\":\"Mary\",\"last_name\":\"M\",\"email\":\"mary@example.org\"}"), null);
        TestSupport.opens(login, DashboardActivity.class);
        // The email in that profile already has an account, so no registration dialog appears and
        // user "1" is signed in.
        assertEquals("1", TestSupport.stored("user_id"));
    }

    @Test
    public void socialSignUpAsksForAnOptionEvenAfterTheLoginRadiosThenSignsInAGuest() throws Exception {
        LoginActivity login = openLogin();
        // The No radio on the login form is chosen first, to show that it does not answer the
        // social dialog's own question.
        tap(login, R.id.rbNo);
        googleSignIn(login, "gus" + new Random().nextInt(1000000) + "@example.org", "Gus");
        Dialog social = ShadowDialog.getLatestDialog();
        social.findViewById(R.id.txtSubmitRegister).performClick();
        // Submitting the social dialog without choosing in it must ask for an option.
        shows(login.getString(R.string.select_option));
        social.findViewById(R.id.rbNo).performClick();
        social.findViewById(R.id.txtSubmitRegister).performClick();
        TestSupport.opens(login, DashboardActivity.class);
        // Choosing No in the dialog registers the Google user as a visitor.
        assertEquals("visitor", TestSupport.stored("login_user_type"));
        assertEquals("Gus", TestSupport.stored("user_firstname"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCodeAndThenLogsIn() {
        LoginActivity login = openLogin();
        tap(login, R.id.relForgot);
        // TestSupport.opens returns the intent the screen started, which is then used to open the
        // next screen. The whole reset chain is followed this way.
        ForgotDetailsActivity forgot = TestSupport.open(ForgotDetailsActivity.class, TestSupport.opens(login, ForgotDetailsActivity.class));
        tap(forgot, R.id.txtSelectEmail);
        type(forgot, R.id.edtEmailAddress, "victor@example.org");
        tap(forgot, R.id.txtVerifyDetails);
        Intent codeScreen = TestSupport.opens(forgot, ForgotVerificationActivity.class);
        ForgotVerificationActivity verify = TestSupport.open(ForgotVerificationActivity.class, codeScreen);
        // The mailed code is read from the extra the details screen passes on, so no inbox is
        // needed.
        type(verify, R.id.edtVerificationCode, codeScreen.getStringExtra("strVerificationCode"));
        tap(verify, R.id.txtVerifyCode);
        ChangePasswordActivity change = TestSupport.open(ChangePasswordActivity.class, TestSupport.opens(verify, ChangePasswordActivity.class));
        // The password hints must come from the downloaded texts rather than from layout defaults.
        assertEquals(text("change_password"), change.newPasswordInput.getHint().toString());
        assertEquals(text("confirm_password"), change.confirmPasswordInput.getHint().toString());
        // A random new password proves that the later login uses the password just set.
        String password = "fresh" + new Random().nextInt(100000);
        type(change, R.id.edtEnterNewPassword, password);
        type(change, R.id.edtEnterNewConfirmPassword, password);
        tap(change, R.id.txtSubmitPassword);
        // The login screen that change-password opens is used to sign in with the new password as
        // user "2".
        logIn(openLogin(TestSupport.opens(change, LoginActivity.class)), "victor@example.org", password);
        assertEquals("2", TestSupport.stored("user_id"));
    }

    @Test
    public void passwordResetScreensCheckEachFieldAndTheCode() {
        // No login screen runs in this test, so the splash launch stores the texts that text()
        // needs.
        texts();
        ForgotDetailsActivity forgot = TestSupport.open(ForgotDetailsActivity.class, new Intent());
        says(forgot, R.id.txtVerifyDetails, text("select_country_code"));
        pickCountry(forgot, R.id.txtSelectCountryCode, "United Kingdom");
        says(forgot, R.id.txtVerifyDetails, text("enter_phone_number"));
        type(forgot, R.id.edtRegisterPhone, "770090");
        says(forgot, R.id.txtVerifyDetails, text("valid_phone_number"));
        tap(forgot, R.id.txtSelectEmail);
        says(forgot, R.id.txtVerifyDetails, text("enter_email"));
        type(forgot, R.id.edtEmailAddress, "nobody@example.org");
        // An unknown email passes the local checks, and the server's answer names the address it
        // could not find.
        says(forgot, R.id.txtVerifyDetails, "No account was found for nobody@example.org");
        assertNull(shadowOf(forgot).getNextStartedActivity());

        ForgotVerificationActivity verify = TestSupport.open(ForgotVerificationActivity.class, new Intent());
        // Opened with an empty intent and nothing typed, the verification screen asks for a code.
        says(verify, R.id.txtVerifyCode, text("select_verification_code"));
        verify = TestSupport.open(ForgotVerificationActivity.class, new Intent().putExtra("strVerificationCode", "123456"));
        type(verify, R.id.edtVerificationCode, "654321");
        // A code different from the one in the intent is answered with the correctcode text.
        says(verify, R.id.txtVerifyCode, text("correctcode"));

        ChangePasswordActivity change = TestSupport.open(ChangePasswordActivity.class, new Intent());
        says(change, R.id.txtSubmitPassword, text("enterpassword"));
        type(change, R.id.edtEnterNewPassword, "one");
        says(change, R.id.txtSubmitPassword, text("enterconfirmpassword"));
        type(change, R.id.edtEnterNewConfirmPassword, "two");
        says(change, R.id.txtSubmitPassword, text("not_match"));
        type(change, R.id.edtEnterNewConfirmPassword, "one");
        // Once both passwords match, the request goes to the server. This screen was opened with
        // an empty intent, and the server answers that the verification code is invalid.
        says(change, R.id.txtSubmitPassword, "Invalid verification code");
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    @Test
    public void signUpFromThePhoneStepVerifiesTheCodeAndRegistersAVisitor() {
        texts();
        Signup_StepOneActivity stepOne = TestSupport.open(Signup_StepOneActivity.class, new Intent());
        says(stepOne, R.id.txtVerifyMobileNumber, text("select_country_code"));
        pickCountry(stepOne, R.id.txtSelectCountryCode, "United States");
        // Unlike the other forms, this step answers an empty phone number with valid_phone_number,
        // not enter_phone_number.
        says(stepOne, R.id.txtVerifyMobileNumber, text("valid_phone_number"));
        String phone = newPhone();
        type(stepOne, R.id.edtRegisterPhone, phone);
        tap(stepOne, R.id.txtVerifyMobileNumber);
        Intent otpScreen = TestSupport.opens(stepOne, OtpVerificationActivity.class);
        // The number handed to the OTP screen is the US dial code plus the typed digits:
        // "5512345678" becomes "+15512345678".
        assertEquals("+1" + phone, otpScreen.getStringExtra("strMobileNumber"));
        OtpVerificationActivity otp = TestSupport.open(OtpVerificationActivity.class, otpScreen);
        shows("A verification code has been sent to +1" + phone);
        // Appending a digit guarantees a wrong code. The exact code, read from the screen's field,
        // then passes.
        type(otp, R.id.edtVerificationCode, otp.verificationCode + "1");
        says(otp, R.id.txtVerifyCode, text("correctcode"));
        type(otp, R.id.edtVerificationCode, otp.verificationCode);
        tap(otp, R.id.txtVerifyCode);
        Signup_StepTwoActivity form = TestSupport.open(Signup_StepTwoActivity.class, TestSupport.opens(otp, Signup_StepTwoActivity.class));
        fill(form, "Val", phone, "3 Elm St");
        // Answering No to having an organisation registers the new account as a visitor.
        tap(form, R.id.rbNo);
        tap(form, R.id.txtRegister);
        TestSupport.opens(form, DashboardActivity.class);
        assertEquals("visitor", TestSupport.stored("login_user_type"));
        assertEquals("Val", TestSupport.stored("user_firstname"));
    }

    @Test
    public void signUpFromLoginVerifiesTheOrganisationAndRegistersAMember() {
        LoginActivity login = openLogin();
        // Sign-up from login opens step two directly, skipping the phone verification step.
        tap(login, R.id.relSignUp);
        Signup_StepTwoActivity form = TestSupport.open(Signup_StepTwoActivity.class, TestSupport.opens(login, Signup_StepTwoActivity.class));
        fill(form, "Mo", newPhone(), "9 Oak Ave");
        tap(form, R.id.rbYes);
        type(form, R.id.edtOrgId, "ORG-DEMO");
        // ORG-DEMO verifies successfully, and the progress dialog must close again before
        // registering.
        says(form, R.id.txtVerifyOrgId, text("organization_id_verify_successful"));
        assertFalse(form.progressDialog.isShowing());
        tap(form, R.id.txtRegister);
        TestSupport.opens(form, DashboardActivity.class);
        // A verified organisation makes the account a member of organisation "1".
        assertEquals("member", TestSupport.stored("login_user_type"));
        assertEquals("1", TestSupport.stored("selected_organization_id"));
        assertEquals("1", TestSupport.stored("login_organization_id"));
    }

    @Test
    public void signUpFormChecksEachFieldTheOrganisationAndTheServersAnswer() {
        texts();
        Signup_StepTwoActivity form = TestSupport.open(Signup_StepTwoActivity.class, new Intent());
        // Each row gives the expected message key, the id name of the field that fixes it, and the
        // value to type; a null id means picking the country. Some values are set to fail the next
        // check. "77009" then draws valid_phone_number, and "other" then draws not_match.
        String[][] steps = {{"enter_first_name", "edtFirstName", "Ann"}, {"enter_last_name", "edtLastName", "Smith"}, {"select_country_code", null, null},
                {"enter_phone_number", "edtRegisterPhone", "77009"}, {"valid_phone_number", "edtRegisterPhone", "7700900303"},
                {"enterpassword", "edtPassword", "pw"}, {"enterconfirmpassword", "edtConfirmPassword", "other"},
                {"not_match", "edtConfirmPassword", "pw"}, {"please_enter_home", "edtAddress", "1 Lane"}};
        for (String[] step : steps) {
            // Each round taps Register, waits for the expected complaint, then fixes that field,
            // so the next tap reaches the following check.
            says(form, R.id.txtRegister, text(step[0]));
            if (step[1] == null) {
                pickCountry(form, R.id.txtSelectCountryCode, "United Kingdom");
            } else {
                // The view id is looked up from its resource name in the table.
                type(form, form.getResources().getIdentifier(step[1], "id", form.getPackageName()), step[2]);
            }
        }
        says(form, R.id.txtRegister, text("please_select_option"));
        tap(form, R.id.rbYes);
        // With Yes chosen, Register refuses until an organisation id has been verified. Verifying
        // with an empty id asks for one first.
        says(form, R.id.txtRegister, text("enter_valid_org_id"));
        says(form, R.id.txtVerifyOrgId, text("enter_org_id"));
        type(form, R.id.edtOrgId, "ORG-NONE");
        says(form, R.id.txtVerifyOrgId, "Invalid organization ID");
        tap(form, R.id.rbNo);
        // With No chosen, every local check passes and the server refuses the number 7700900303,
        // which the phone-login test signs in with.
        says(form, R.id.txtRegister, "This phone number or email is already registered");
        assertFalse(form.progressDialog.isShowing());
        TestSupport.offline();
        says(form, R.id.txtRegister, text("nonetwork"));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    @Config(shadows = FoundAddress.class)
    public void addressPickedOnTheMapGoesBackToTheSignUpForm() throws Exception {
        texts();
        Signup_StepTwoActivity form = TestSupport.open(Signup_StepTwoActivity.class, new Intent());
        ChooseAddressActivity map = dragMarkerOnTheMap(form).get();
        // Five seconds of main-looper time let the address lookup after the drag finish and show
        // the confirm dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("7 Lake Rd, Springfield", shown(confirm, R.id.txtSelectedAddress));
        confirm.findViewById(R.id.txtConfirmAddress).performClick();
        // Confirming sends the user back to a new sign-up form, opened here with the intent the
        // map started.
        Signup_StepTwoActivity filled = TestSupport.open(Signup_StepTwoActivity.class, TestSupport.opens(map, Signup_StepTwoActivity.class));
        // The returned form must have the map option selected. It fills address, city and state
        // from the geocoder's address.
        assertTrue(filled.mapAddressRadio.isChecked());
        assertEquals("7 Lake Rd, Springfield", shown(filled, R.id.edtAddress));
        assertEquals("Springfield", shown(filled, R.id.txtSelectCity));
        assertEquals("Illinois", shown(filled, R.id.txtSelectState));
    }

    @Test
    public void mapPointWhereTheGeocoderFindsNoAddressOffersAnEmptyOne() throws Exception {
        // Without the FoundAddress shadow the geocoder supplies no address, and the confirm dialog
        // shows an empty one.
        dragMarkerOnTheMap(TestSupport.open(Signup_StepTwoActivity.class, new Intent()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("", shown(ShadowDialog.getLatestDialog(), R.id.txtSelectedAddress));
    }

    @Test
    public void mapLeftBeforeTheDraggedAddressShowsOpensNoDialogOnIt() throws Exception {
        ActivityController<ChooseAddressActivity> map = dragMarkerOnTheMap(TestSupport.open(Signup_StepTwoActivity.class, new Intent()));
        Dialog spinner = ShadowDialog.getLatestDialog();
        // The map screen is destroyed before the five seconds pass.
        map.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The latest dialog is still the spinner from the drag, so the finished lookup opened no
        // dialog on the destroyed screen.
        assertSame(spinner, ShadowDialog.getLatestDialog());
    }

    /** From the sign-up form's map choice: the map the maps service hands the screen, on which the user drags the marker. */
    private static ActivityController<ChooseAddressActivity> dragMarkerOnTheMap(Signup_StepTwoActivity form) throws Exception {
        // The marker must start at the device location set here, as asserted once the map is
        // ready.
        TestSupport.locatedAt(39.78, -89.65);
        tap(form, R.id.rbMapAddress);
        Intent mapScreen = TestSupport.opens(form, ChooseAddressActivity.class);
        // "signup" in the intent tells the map screen which form it was opened from.
        assertEquals("signup", mapScreen.getStringExtra("Activitytype"));
        ActivityController<ChooseAddressActivity> screen = Robolectric.buildActivity(ChooseAddressActivity.class, mapScreen).setup();
        ChooseAddressActivity map = screen.get();

        // what the maps service hands the screen: a map on which the marker lands and is dragged
        CameraUpdateFactory.zza(sdk(ICameraUpdateFactoryDelegate.class, (m, a) -> ObjectWrapper.wrap(m.getName())));
        // One-element arrays let the lambdas below record and later change the marker position and
        // the drag listener.
        LatLng[] marker = new LatLng[1];
        zzat[] drag = new zzat[1];
        // The fake marker reports the recorded position as its own and answers every other call
        // with null.
        zzt pin = sdk(zzt.class, (m, a) -> m.getName().equals("getPosition") ? marker[0] : null);
        map.onMapReady(new GoogleMap(sdk(IGoogleMapDelegate.class, (m, a) -> {
            if (m.getName().equals("addMarker")) {
                // addMarker records where the screen placed the marker and returns the fake
                // marker.
                marker[0] = ((MarkerOptions) a[0]).getPosition();
                return pin;
            }
            if (m.getName().equals("setOnMarkerDragListener")) {
                // The listener the screen registers is kept so the test can fire it with the fake
                // marker.
                drag[0] = (zzat) a[0];
            }
            return null;
        })));
        assertEquals(new LatLng(39.78, -89.65), marker[0]);
        // The marker is moved before the listener is fired, so the screen reads a new position
        // from it.
        marker[0] = new LatLng(39.80, -89.60);
        drag[0].zzc(pin);
        return screen;
    }

    @Test
    public void autocompleteOpensThePlaceSearchAndClosesOnAPickAnErrorOrACancel() {
        AutoCompleteAddressActivity search = TestSupport.open(AutoCompleteAddressActivity.class, new Intent());
        ShadowActivity.IntentForResult request = shadowOf(search).getNextStartedActivityForResult();
        // The search screen must launch the Places autocomplete for a result as soon as it opens.
        assertEquals(AutocompleteActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(search).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("ADDRESS", "7 Lake Rd").putExtra("NAME", "Home"));
        assertTrue(search.isFinishing());
        // Error and cancel results must also finish the screen, just as a picked place does.
        for (int result : new int[] {AutocompleteActivity.RESULT_ERROR, Activity.RESULT_CANCELED}) {
            search = TestSupport.open(AutoCompleteAddressActivity.class, new Intent());
            shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent, result, null);
            assertTrue(search.isFinishing());
        }
    }

    @Test
    public void logoutFromTheEventListClearsTheSessionAndOpensLogin() {
        // A full signed-in session is stored, so the test can check that logout resets each of
        // these keys.
        TestSupport.store("Verify", true);
        TestSupport.store("user_id", 1);
        TestSupport.store("login_organization_id", 1);
        TestSupport.store("selected_organization_id", 1);
        TestSupport.store("login_branch_id", 1);
        TestSupport.store("login_branch_name", "Main Branch");
        TestSupport.store("login_organization_name", "Demo Church");
        EventListActivity events = TestSupport.open(EventListActivity.class, new Intent());
        events.findViewById(R.id.imgLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.opens(events, LoginActivity.class);
        // After logout, Verify reads false, user_id is removed, both ids reset to "0", and both
        // names reset to empty strings.
        assertEquals("false", TestSupport.stored("Verify"));
        assertNull(TestSupport.stored("user_id"));
        assertEquals("0", TestSupport.stored("selected_organization_id"));
        assertEquals("0", TestSupport.stored("login_branch_id"));
        assertEquals("", TestSupport.stored("login_branch_name"));
        assertEquals("", TestSupport.stored("login_organization_name"));
        assertTrue(events.isFinishing());
    }

    private static String shown(Object root, int id) {
        // Reads a TextView from either a dialog or an activity; any other root throws a
        // ClassCastException.
        return ((TextView) (root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((Activity) root).findViewById(id))).getText().toString();
    }

    /** Stores the screen texts the way a first launch does. */
    private static void texts() {
        // Letting a splash launch reach its next screen stores the downloaded texts without
        // opening login.
        TestSupport.nextScreen(TestSupport.open(SplashActivity.class, new Intent()));
    }

    private static LoginActivity openLogin() {
        return openLogin(new Intent());
    }

    /** Opens the login screen and waits for its language, texts and organisations to load. */
    private static LoginActivity openLogin(Intent intent) {
        LoginActivity login = TestSupport.open(LoginActivity.class, intent);
        // Login is only usable once the organisation list has loaded and the loading dialog has
        // closed.
        TestSupport.waitFor(() -> !login.organizations.isEmpty() && !login.loadingDialog.isShowing());
        return login;
    }

    private static void logIn(LoginActivity login, String email, String password) {
        tap(login, R.id.txtSelectEmail);
        type(login, R.id.edtEmailAddress, email);
        type(login, R.id.edtLoginPassword, password);
        tap(login, R.id.txtLogin);
        // Fails unless the dashboard opens, so logIn is only for accepted credentials.
        TestSupport.opens(login, DashboardActivity.class);
    }

    /** Taps the Google button and hands back what Google sign-in returns for this account. */
    private static void googleSignIn(LoginActivity login, String email, String name) throws Exception {
        tap(login, R.id.imgGoogleLogin);
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // The sign-in request must carry the screen's own Google request code, or the result below
        // would not be matched to it.
        assertEquals(login.GOOGLE_REQUEST_CODE, request.requestCode);
        // The same launch is also taken off the plain started-activity queue, so a later opens
        // check sees the screen that follows instead.
        shadowOf(login).getNextStartedActivity();
        // The account is built from JSON whose id, email and display name come from the arguments.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject("{\"expirationTime\":\"4102444800\",\"obfuscatedIdentifier\":\"o\",\"grantedScopes\":[]}")
                .put("id", "g-" + email).put("email", email).put("displayName", name).toString());
        // The account goes back under the "googleSignInAccount" extra with RESULT_OK, as a
        // successful sign-in result.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        // Returns only once the social dialog is built and showing.
        TestSupport.waitFor(() -> login.socialDialog != null && login.socialDialog.isShowing());
    }

    /**
     * Fills every field the sign-up form checks with valid values, choosing a typed address, and
     * leaves the organisation question unanswered.
     */
    private static void fill(Signup_StepTwoActivity form, String first, String phone, String address) {
        type(form, R.id.edtFirstName, first);
        type(form, R.id.edtLastName, "Lee");
        pickCountry(form, R.id.txtSelectCountryCode, "United States");
        type(form, R.id.edtRegisterPhone, phone);
        type(form, R.id.edtPassword, "pass1");
        type(form, R.id.edtConfirmPassword, "pass1");
        tap(form, R.id.rbTypeAddress);
        type(form, R.id.edtAddress, address);
    }

    private static String newPhone() {
        // The result is "55" plus eight digits from 10000000 to 99999998, always ten digits:
        // nextInt returning 0 gives "5510000000".
        return "55" + (10000000 + new Random().nextInt(89999999));
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static void tap(Activity screen, int id) {
        // The old toast is cleared first, so a leftover toast with the same text is not mistaken
        // for the answer to this tap.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
    }

    /** Taps the view and waits for the message it shows. */
    private static void says(Activity screen, int id, String message) {
        tap(screen, id);
        shows(message);
    }

    private static void shows(String message) {
        // A timeout from waitFor is turned into an assertEquals failure that shows both the
        // expected text and the toast actually shown.
        try {
            TestSupport.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError timedOut) {
            assertEquals(message, ShadowToast.getTextOfLatestToast());
        }
    }

    /** A screen text as the language download stored it. */
    private static String text(String key) {
        String value = TestSupport.stored(key);
        // Fails with the key's name when the text was never stored or is empty.
        assertFalse(key, value == null || value.isEmpty());
        return value;
    }

    /** Picks a country in the country picker the view opens. */
    private static void pickCountry(AppCompatActivity screen, int id, String name) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is a DialogFragment tagged COUNTRY_PICKER. Idling the main looper first lets
        // the click's fragment transaction run.
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER");
        ViewGroup list = (ViewGroup) picker.getView();
        ((EditText) list.getChildAt(0)).setText(name);
        ((ListView) list.getChildAt(1)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tap target of a row in a picker dialog's list. */
    private static View row(Dialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.rvCountryList);
        // Waits until the dialog's list has an adapter with enough rows for the position.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // A fixed 480 by 4000 measure and layout creates the row views, so the view holder for the
        // position exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Returns the row's lvSelectCategory child, which is the view tapped to choose the row.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lvSelectCategory);
    }

    /** A Play services binder interface answering as given. */
    private static <T> T sdk(Class<T> type, BiFunction<Method, Object[], Object> answer) {
        // Object methods such as equals, hashCode and toString go to the interface's name string,
        // so the proxy still behaves as an ordinary object; every other call goes to the answer
        // function.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) ->
                method.getDeclaringClass() == Object.class ? method.invoke(type.getName(), args) : answer.apply(method, args)));
    }

    /** The device's geocoder finding one address wherever it is asked. */
    @Implements(Geocoder.class)
    public static class FoundAddress {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Wherever it is asked, the geocoder returns this one Springfield, Illinois address.
            // The form shows it as address, city and state.
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "7 Lake Rd, Springfield");
            address.setLocality("Springfield");
            address.setAdminArea("Illinois");
            address.setCountryName("United States");
            return Collections.singletonList(address);
        }
    }
}
