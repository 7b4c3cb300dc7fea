/*
 * Lets the user pick an address on a map and confirm it. onCreate reads a starting position from
 * GpsTracker into latitude and longitude and then requests the map. onMapReady places a draggable
 * marker there. Dropping the marker waits four seconds, reverse-geocodes the marker's position
 * through showAddressAt and showAddressDialog, and opens a bottom sheet whose close, cancel and
 * confirm actions are handled by listener classes. The geocoded parts are kept in shared fields,
 * so each lookup starts from the previous result, and onDestroy clears any lookup still waiting on
 * addressHandler.
 */
package com.fenredor.androidapp.Activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;

import app.listeners.AddressSelectListener;
import app.listeners.ChooseAddressCancelListener;
import app.listeners.ChooseAddressDismissListener;
import app.ui.util.AppHelper;
import com.app.core.utils.GpsTracker;
import common.ui.screen.setup.ActivityBinder;
import com.fenredor.androidapp.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChooseAddressActivity extends AppCompatActivity implements OnMapReadyCallback {
    public Toolbar toolbar;
    public GpsTracker gpsTracker;
    public AppHelper utils;

    /**
     * Set from the "Activitytype" intent extra in onCreate; stays "" when the intent carries no
     * extras.
     */
    public String activityType = "";
    public TextView addressText;

    public LoadingDialog progressDialog;
    public double latitude;
    public double longitude;
    // Runs the delayed address lookup after a drag; what is still waiting is dropped in onDestroy.
    public Handler addressHandler = new Handler();

    /**
     * Map-ready callback, registered in onCreate through mapFragment.getMapAsync(this). It drops one
     * draggable marker at the starting position and moves the camera there at zoom 15.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap=googleMap;

        LatLng myLatLng =new LatLng(latitude,longitude);
        MarkerOptions markerOptions;

        markerOptions = new MarkerOptions();
        markerOptions.position(myLatLng);
        markerOptions.title(getString(R.string.app_name));
        markerOptions.draggable(true);

        googleMap.addMarker(markerOptions);

        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 15.0f));

        // Returning false keeps the map's default click handling, such as centring on the marker
        // and showing its title in an info window.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
        googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override public void onMarkerDragStart(Marker marker) {

            }
            // Each drop shows its own spinner and posts its own delayed lookup, so two drops
            // within four seconds lead to two lookups, each of which can open a confirm sheet.
            @Override public void onMarkerDragEnd(final Marker marker) {
                Log.e("onMarkerDragEnd", marker.getPosition().latitude + "_" + marker.getPosition().longitude);
                LatLng position = marker.getPosition();
                // Build a camera update that centres the map on the dragged marker
                com.google.android.gms.maps.CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(position);
                ChooseAddressActivity.this.googleMap.animateCamera(cameraUpdate);
                final ProgressDialog dialog=new ProgressDialog(ChooseAddressActivity.this);
                // Cancelable, so Back can close the spinner before the lookup runs; the posted
                // Runnable still fires later and calls cancel on the already closed dialog.
                dialog.setCancelable(true);
                dialog.setMessage("Getting Current Location...");
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setIndeterminate(true);
                dialog.show();
                // The Runnable reads marker.getPosition() when it runs, not when it is posted. So it uses
                // the marker's position after the 4000 ms delay, not the drop-time value stored in
                // position.
                addressHandler.postDelayed(new Runnable(){
                    @Override
                    public void run() {

                        showAddressAt(ChooseAddressActivity.this, marker.getPosition().latitude, marker.getPosition().longitude);
                        // Runs after showAddressAt returns, including its early return when no
                        // location is available, so the spinner is closed on both paths.
                        dialog.cancel();
                    }
                }, 4000);
            }
            @Override
            public void onMarkerDrag(Marker marker) {

            }
        });
    }




    /**
     * Last reverse-geocoded parts, written by showAddressDialog. They are not reset before a
     * lookup, so a lookup that fails or finds nothing shows the previous result, or "" before the
     * first success.
     */
    public String addressLine="",countryName="",adminArea="",locality="";

    public GoogleMap googleMap;
    /**
     * Collects permissions found not granted in onRequestPermissionsResult; this class only adds
     * to it and never removes entries.
     */
    public ArrayList<String> deniedPermissions = new ArrayList<>();
    /**
     * Read by onRequestPermissionsResult in place of the permissions array passed to that
     * callback.
     */
    public ArrayList<String> permissions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseaddress);
        ActivityBinder.bind(this);
        utils=new AppHelper(this);

        Bundle bundle = getIntent().getExtras();
        if(bundle!=null)
        {
            activityType=bundle.getString("Activitytype");
        }

        setupToolbar();
        gpsTracker = new GpsTracker(this);

        progressDialog = new LoadingDialog(this);

        ProgressDrawable drawable = new ProgressDrawable(this);
        drawable.setColors(new int[] {
                        getResources().getColor(R.color.colorPrimary)
                }
        );
        progressDialog.progressDrawable = drawable;

        progressDialog.setCancelable(false);


        addressText=findViewById(R.id.txtEventAddress);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.utils.context);
        // Instruction text comes from default shared preferences under "map_instruction"; a
        // missing key leaves the label empty.
        addressText.setText(pref.getString("map_instruction", ""));

        CardView mapCard=findViewById(R.id.cardMap);

        mapCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The tracker's live Location object is preferred; when it is null, the tracker's own
        // latitude and longitude fields are copied as they stand.
        if(gpsTracker.canGetLocation) {
            if (gpsTracker.location != null) {
                gpsTracker.latitude=gpsTracker.location.getLatitude();
            }
            latitude=gpsTracker.latitude;

            if (gpsTracker.location != null) {
                gpsTracker.longitude=gpsTracker.location.getLongitude();
            }
            longitude=gpsTracker.longitude;
        }
        else
        {
            // latitude and longitude are not assigned on this branch, so they keep their default
            // 0.0 and the marker and camera start at 0.0, 0.0.
            gpsTracker.handleLocationUnavailable();
        }

            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            // onMapReady runs once the map has loaded, so it sees the latitude and longitude
            // assigned above.
            mapFragment.getMapAsync(this);
    }

    /**
     * Static entry point used by the delayed drag Runnable; it only forwards to the instance
     * method.
     */
    public static void showAddressAt(ChooseAddressActivity context, double latitude, double longitude) {
        context.showAddressDialog(latitude, longitude);
    }

    /**
     * Reverse-geocodes the given point and shows a confirm dialog with the result. It returns
     * early with a toast when GpsTracker reports no location.
     */
    public final void showAddressDialog(double latitude,double longitude) {

        // A fresh tracker is created for each lookup to check availability and read its address
        // text; stopLocationUpdates is called on it only on the path that reaches the end of this
        // method.
        GpsTracker tracker = new GpsTracker(this);
        tracker.fetchLocation();

        if(!tracker.canGetLocation)
        {
            Toast.makeText(this.utils.context, "Your location is not available, please try again.", Toast.LENGTH_SHORT).show();
            return;
        }
        String address = tracker.getAddress();

        // Geocoding uses the passed marker coordinates, not the tracker's position, and asks for
        // at most one result in the device's default locale.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {

            List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(latitude+""), Double.parseDouble(longitude+""), 1);

            // A null or empty result leaves the four shared fields unchanged.
            if (addresses != null && !addresses.isEmpty()) {
                addressLine = addresses.get(0).getAddressLine(0);
                locality = addresses.get(0).getLocality();
                adminArea = addresses.get(0).getAdminArea();
                countryName = addresses.get(0).getCountryName();
                String zipcode = addresses.get(0).getPostalCode();
                String knownName = addresses.get(0).getFeatureName();
            }
        } catch (IOException e) {
            // On an IOException the fields also keep their previous values, and the confirm sheet
            // still opens with them.
            e.printStackTrace();
        }

        // Copied into locals so the confirm listener keeps the values of this lookup even if a
        // later lookup overwrites the fields.
        String selectedAddress = addressLine;
        String selectedCity=locality;
        String selectedState=adminArea;
        String selectedCountry=countryName;

        View view = getLayoutInflater().inflate(R.layout.dialog_confirm_address, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);

        TextView confirmTitleText = view.findViewById(R.id.txtSelectedAddresstext);
        TextView selectedAddressText = view.findViewById(R.id.txtSelectedAddress);
        TextView cancelText = view.findViewById(R.id.txtCancelAddress);
        TextView confirmText = view.findViewById(R.id.txtConfirmAddress);

        // Dialog labels come from default shared preferences; missing keys give empty labels.
        confirmTitleText.setText(PreferenceManager.getDefaultSharedPreferences(this.utils.context).getString("confirm_add", ""));
        cancelText.setText(PreferenceManager.getDefaultSharedPreferences(this.utils.context).getString("cancel", ""));

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.utils.context);
        confirmText.setText(pref.getString("confirm", ""));

        RelativeLayout relCloseDialog=view.findViewById(R.id.relCloseDialog);
        selectedAddressText.setText(selectedAddress);


        // The close area, the cancel text and the confirm text each get their own listener; only
        // the confirm listener receives the address, city, state and country of this lookup.
        relCloseDialog.setOnClickListener(new ChooseAddressCancelListener(this,dialog));
        cancelText.setOnClickListener(new ChooseAddressDismissListener(this,dialog));
        confirmText.setOnClickListener(new AddressSelectListener(this,dialog,selectedAddress,selectedCity,selectedState,selectedCountry));

        dialog.setContentView(view);
        dialog.show();

        String[] addressParts = address.split(",");
        tracker.stopLocationUpdates();
    }



    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 101 is handled; any other code matches no case and does nothing.
        switch (requestCode) {
            case 101:
                //Check for Permissions
                for (String permission : this.permissions) {
                    // Before API 23 permissions are granted at install, so hasPermission starts
                    // true there; from API 23 on it is replaced by a runtime check.
                    boolean hasPermission = Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        hasPermission = (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);

                    if (!hasPermission)
                        deniedPermissions.add(permission);
                }

                if (deniedPermissions.size() > 0) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The rationale check looks only at the first denied permission; if the
                        // system reports that no rationale is needed, no dialog appears and the
                        // denial stands.
                        if (shouldShowRequestPermissionRationale(deniedPermissions.get(0))) {
                            DialogInterface.OnClickListener onClickToGrant = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // OK re-requests every collected denied permission with the
                                    // same code 101, which brings control back into this method.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                        requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), 101);
                                }
                            };
                            String title = "These permissions are mandatory for the application. Please allow access.";
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ChooseAddressActivity.this);
                            dialogBuilder.setMessage(title);
                            dialogBuilder.setPositiveButton("OK", onClickToGrant);

                            // Cancel has no listener, so it only closes the dialog.
                            dialogBuilder.setNegativeButton("Cancel", null);

                            dialogBuilder.create().show();
                        }
                    }
                }
                break;
        }
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText(getString(R.string.chooseaddress));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);   //Set Back Button
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is set after super.onBackPressed so it replaces the default
        // transition of the closing activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in setupToolbar arrives as android.R.id.home and takes the same
        // path as Back, including the animation.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Drops a still-pending delayed lookup so it cannot open a dialog on a destroyed activity.
        addressHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
