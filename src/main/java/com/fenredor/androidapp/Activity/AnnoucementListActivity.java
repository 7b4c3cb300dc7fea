/*
 * Shows one announcement whose title and description arrive as intent extras, with a round
 * coloured badge holding the title's first letter. onCreate binds the screen and creates the
 * AppHelper before setupToolbar, which reads the helper's context to load the toolbar caption from
 * default shared preferences. It then fills the views. Back and the toolbar home arrow both leave
 * with the same slide transition.
 */
package com.fenredor.androidapp.Activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import app.ui.util.AppHelper;

import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

public class AnnoucementListActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public TextView nameView;
    public TextView descriptionView;
    public ImageView firstCharacterView;
    public AppHelper dataHelper;
    /**
     * Empty defaults leave the text blank when no extras are passed, but a bundle that lacks a key
     * sets the field to null.
     */
    public String title = "", description = "";


    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        // The caption comes from the "annoucements" preference, or an empty string when that key
        // is unset.
        toolbarTitle.setText(PreferenceManager.getDefaultSharedPreferences(dataHelper.context).getString("annoucements",""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TextDrawable.IShapeBuilder factory;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annoucementlist);
        ActivityBinder.bind(this);
        // This must come before setupToolbar, which dereferences dataHelper.context.
        dataHelper = new AppHelper(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("annTitle");
            description = bundle.getString("annDesc");
        }
        setupToolbar();

        nameView = (TextView) findViewById(R.id.txtAnnocemntName);
        descriptionView = (TextView) findViewById(R.id.txtAnnocemntDescription);
        firstCharacterView = (ImageView) findViewById(R.id.imgAnnouFirstCharacter);
        // An empty title makes charAt(0) throw StringIndexOutOfBoundsException, and a null one
        // throws NullPointerException. The catch swallows either after the two texts are already
        // set, so only the badge stays empty.
        try {
            // The colour is picked anew on each creation, so the same announcement can show a
            // different badge colour after recreation.
            int color =ColorGenerator.DEFAULT.getRandomColor();
            TextDrawable drawable;
            nameView.setText(title);
            descriptionView.setText(description);
            factory = TextDrawable.builder();
            // For example, the title "meeting" gives the badge letter "M".
            String firstCharacter=String.valueOf(title.charAt(0)).toUpperCase();
            drawable= factory.buildRound(firstCharacter,  color);
            firstCharacterView.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the back handling so the slide animation applies to this screen's exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow enabled in setupToolbar routes through onBackPressed, so both exits share
        // the animation.
        if (id == android.R.id.home) {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
