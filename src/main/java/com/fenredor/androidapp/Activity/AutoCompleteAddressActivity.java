/*
 * Hosts the Places SDK full-screen autocomplete picker and has no screen of its own. onCreate
 * initializes Places if needed, requests seven place fields and launches the picker.
 * onActivityResult logs the chosen place or the error status and then closes. setResult is never
 * called, so the picked data reaches only the log, not the activity that started this one.
 */
package com.fenredor.androidapp.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.common.UiHelper;

import common.ui.screen.setup.ActivityBinder;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;
import java.util.List;

public class AutoCompleteAddressActivity extends AppCompatActivity {
    /**
     * The code is matched in onActivityResult to pick out the picker's result from any other.
     */
    public int requestCode = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results carrying another request code are ignored and leave the activity open.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Getters for fields left out of the request list, such as opening hours or plus
                // code, return null, so those log lines print null.
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.e("1", UiHelper.newBuilder("Place: ").append(place.getAddress()).append("_ ").toString());
                Log.e("2", "Place: " + place.getId() + "_ ");
                Log.e("3", "Place: " + place.getName() + "_ ");
                Log.e("4", "Place: " + place.getPhoneNumber() + "_ ");
                Log.e("5", "Place: " + place.getAddressComponents() + "_ ");
                Log.e("6", "Place: " + place.getAttributions() + "_ ");
                Log.e("7", "Place: " + place.getBusinessStatus() + "_ ");
                Log.e("8", "Place: " + place.getLatLng() + "_ ");
                Log.e("9", "Place: " + place.getOpeningHours() + "_ ");
                Log.e("10", "Place: " + place.getPhotoMetadatas() + "_ ");
                Log.e("11", "Place: " + place.getPlusCode() + "_ ");
                Log.e("12", "Place: " + place.getUtcOffsetMinutes() + "_ ");
                Log.e("13", "Place: " + place.getWebsiteUri() + "_ ");
                // The activity has no content of its own, so it closes after a pick, an error
                // or a cancel.
                finish();
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // On RESULT_ERROR the intent carries a Status instead of a Place, and only its
                // message is logged.
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.e("onActivityResult22", status.getStatusMessage() + "_");
                finish();
            } else {
                finish();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityBinder.bind(this);

        // The guard initializes Places once per process, so recreating this activity does not run
        // initialize again.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), "YOUR_PLACES_API_KEY");
        }
        // This list decides which data the picker fetches and therefore which Place getters are
        // filled.
        List<Place.Field> fields = Arrays.asList(Place.Field.ADDRESS, Place.Field.ID,
                Place.Field.NAME, Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG,
                Place.Field.PHONE_NUMBER, Place.Field.WEBSITE_URI);

        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields)
                .build(AutoCompleteAddressActivity.this);
        // The pick, error or cancel returns through onActivityResult under this same request code.
        startActivityForResult(intent, requestCode);

    }
}
