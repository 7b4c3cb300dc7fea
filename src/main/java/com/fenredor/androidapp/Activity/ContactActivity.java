/*
 * Shows a contact screen whose toolbar title and four text views come from locally stored strings.
 * onCreate assigns helper before anything reads it. setupToolbar takes its title from the
 * "contactDetails" key in the default shared preferences. The message, address, phone and email
 * views are each filled through UiHelper.setLocalizedText with a fixed key. Leaving by the back
 * key or the toolbar's up arrow closes the screen with a slide-to-the-right animation.
 */
package com.fenredor.androidapp.Activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.common.UiHelper;
import app.ui.util.AppHelper;

import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

/**
 * Shows the contact texts stored by the language download.
 */
public class ContactActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public TextView messageText, addressText, phoneText, emailText;
    public AppHelper helper;

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        // An absent "contactDetails" key gives an empty title rather than an error.
        toolbarTitle.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("contactDetails", ""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ActivityBinder.bind(this);
        helper = new AppHelper(this);
        // This has to run after helper is assigned, because setupToolbar reads helper.context.
        setupToolbar();

        messageText = (TextView) findViewById(R.id.txtContactMessage);
        addressText = (TextView) findViewById(R.id.txtContactAddress);
        phoneText = (TextView) findViewById(R.id.txtContactPhone);
        emailText = (TextView) findViewById(R.id.txtContactEmail);
        UiHelper.setLocalizedText(helper.context, "contact_message", "", messageText);
        UiHelper.setLocalizedText(helper.context, "contact_address", "", addressText);
        UiHelper.setLocalizedText(helper.context, "contact_phone", "", phoneText);
        UiHelper.setLocalizedText(helper.context, "contact_email", "", emailText);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the slide_in_right/slide_out_left pair that MyProfileActivity uses
        // when it opens screens, so closing looks like a step back.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setupToolbar arrives with the id android.R.id.home. It is sent
        // to onBackPressed so both ways out animate the same; any other item goes to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
