/*
 * Tracks the device position through LocationManager. As the LocationListener, it writes each new
 * position into the public location, latitude and longitude fields that callers read. The
 * constructor runs fetchLocation, which registers for updates and seeds the fields from the last
 * known position. From then on onLocationChanged overwrites them until stopLocationUpdates
 * unregisters the tracker. getAddress reverse-geocodes the current coordinates, and
 * handleLocationUnavailable offers the system location settings.
 */
package com.app.core.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The device's position from the GPS or network provider. The first fix is taken when the tracker
 * is made; updates keep coming until stopLocationUpdates.
 */
public class GpsTracker implements LocationListener {

    /**
     * True once a provider is enabled and registration did not throw SecurityException. It does
     * not promise a position, since location can still be null.
     */
    public boolean canGetLocation;
    public Location location;
    /**
     * Both start at 0.0 and keep their last values whenever a fetch finds no position.
     */
    public double latitude;
    public double longitude;
    private final Context context;
    private LocationManager locationManager;

    public GpsTracker(Context context) {
        this.context = context;
        // Registration happens here, so every new tracker adds a listener. Callbacks go to the
        // Looper of the constructing thread, which must have one or the request throws.
        fetchLocation();
    }

    public void fetchLocation() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Reset first, so each call reflects the current provider state.
        canGetLocation = false;
        // With both providers off, it returns with canGetLocation false and location unchanged.
        if (!gpsEnabled && !networkEnabled) {
            return;
        }
        try {
            // The network provider is tried first, with updates at most every 60000 ms and 10 m.
            if (networkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            // GPS is registered only when the network provider is off or had no last known
            // position. For example, with network on but empty and GPS on, both are registered and
            // the GPS position is used.
            if (gpsEnabled && location == null) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, this);
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            return;
        }
        canGetLocation = true;
        // location can be null here, in which case latitude and longitude keep their earlier
        // values.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    /**
     * The first address line for the current position, or an empty string when none is found.
     */
    public String getAddress() {
        try {
            // Asks Geocoder for at most one result for the stored coordinates; the call blocks
            // while the lookup runs.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                // getAddressLine(0) returns null when the address has no lines, and that null is
                // passed on.
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // A failed lookup, for example with no network, falls through to the empty string.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Offers to open the location settings.
     */
    public void handleLocationUnavailable() {
        // The title is read from the "location_not_available" preference key and is empty when
        // that key is absent.
        new AlertDialog.Builder(context)
                .setTitle(PreferenceManager.getDefaultSharedPreferences(context).getString("location_not_available", ""))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location source settings through the tracker's context.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    public void stopLocationUpdates() {
        if (locationManager != null) {
            // Removes this listener from every provider it was registered with; a second call
            // finds nothing left to remove.
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each new position overwrites all three fields but leaves canGetLocation as it was.
        this.location = location;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
