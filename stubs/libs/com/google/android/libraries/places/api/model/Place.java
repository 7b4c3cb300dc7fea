// Stand-in for the Places SDK (Google service; not served): a place as handed back in a result intent.
package com.google.android.libraries.places.api.model;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Place {

    public enum Field {
        ADDRESS, ID, NAME, ADDRESS_COMPONENTS, LAT_LNG, PHONE_NUMBER, WEBSITE_URI
    }

    private final Bundle values;

    public Place(Bundle values) {
        this.values = values == null ? new Bundle() : values;
    }

    public String getAddress() {
        return values.getString(Field.ADDRESS.name());
    }

    public String getId() {
        return values.getString(Field.ID.name());
    }

    public String getName() {
        return values.getString(Field.NAME.name());
    }

    public String getPhoneNumber() {
        return values.getString(Field.PHONE_NUMBER.name());
    }

    /**
     * Gives a String read from the bundle, whereas the SDK returns an AddressComponents object.
     */
    public String getAddressComponents() {
        return values.getString(Field.ADDRESS_COMPONENTS.name());
    }

    public LatLng getLatLng() {
        return values.getParcelable(Field.LAT_LNG.name());
    }

    public Uri getWebsiteUri() {
        return values.getParcelable(Field.WEBSITE_URI.name());
    }

    /**
     * These always give null in this stub, whatever the bundle holds; the SDK fills them when the
     * field was requested and is known.
     */
    public List<String> getAttributions() {
        return null;
    }

    public String getBusinessStatus() {
        return null;
    }

    public String getOpeningHours() {
        return null;
    }

    public List<String> getPhotoMetadatas() {
        return null;
    }

    public String getPlusCode() {
        return null;
    }

    public Integer getUtcOffsetMinutes() {
        return null;
    }
}
