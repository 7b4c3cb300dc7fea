// Stand-in for the Places SDK (Google service; not served): builds the autocomplete intent and reads its result.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {

    static final String EXTRA_STATUS = "places/status";

    private Autocomplete() {
    }

    /**
     * The Places SDK opens its own search screen from this intent, but here it opens the stub
     * AutocompleteActivity, which shows nothing.
     */
    public static Place getPlaceFromIntent(Intent intent) {
        return new Place(intent.getExtras());
    }

    public static Status getStatusFromIntent(Intent intent) {
        Status status = intent == null ? null : (Status) intent.getParcelableExtra(EXTRA_STATUS);
        return status != null ? status : new Status(CommonStatusCodes.ERROR, "Place search failed");
    }

    // the stand-in search screen needs neither the mode nor the fields
    public static class IntentBuilder {
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class);
        }
    }
}
