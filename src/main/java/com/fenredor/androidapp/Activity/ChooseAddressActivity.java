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

import b.f.k0.q;
import b.h.a.d.j.c_2;
import b.h.a.d.j.e_2;
import b.h.a.d.j.h.d_2;
import b.i.a.f_2;

import app.listeners.AddressSelectListener;
import app.listeners.ChooseAddressCancelListener;
import app.listeners.ChooseAddressDismissListener;
import com.app.core.utils.AppHelper;
import com.app.core.utils.GpsTracker;
import com.app.core.utils.LocationChecker;
import com.fenredor.androidapp.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import d.b.k.m;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Screen where the user drags a map marker to pick an address, then confirms it in a dialog.
 * latitude and longitude are seeded from GpsTracker in onCreate and stay 0.0 when no location can
 * be read.
 */
public class ChooseAddressActivity extends m implements e_2 {
    public Toolbar toolbar;
    public GpsTracker gpsTracker;
    public AppHelper utils;

    public String activityType = "";
    public TextView addressText;

    public f_2 progressDialog;
    public double latitude;
    public double longitude;

    /**
     * Map-ready callback, registered in onCreate through mapFragment.a(this). It drops one
     * draggable marker at the starting position and moves the camera there at zoom 15.
     */
    @Override
    public void a(final c_2 googleMap) {
        this.googleMap=googleMap;

        LatLng myLatLng =new LatLng(latitude,longitude);
        b.h.a.d.j.h.c_2 marker1;

        marker1 = new b.h.a.d.j.h.c_2();
        marker1.c = myLatLng;
        marker1.d = getString(R.string.app_name);
        // The marker must be draggable, or the drag-end callback below would never fire.
        marker1.i = true;

        googleMap.a(marker1);

        googleMap.b(b.h.a.d.j.b_2.a(myLatLng, 15.0f));

        // Returning false from the marker-click callback leaves the default click handling in
        // place.
        googleMap.a(new c_2.a() {
            @Override public boolean a(b.h.a.d.j.h.b_2 marker) {
                return false;
            }
        });
        googleMap.a(new c_2.b_2() {
            @Override public void a(b.h.a.d.j.h.b_2 marker) {

            }
            // Drag-end callback. It re-centres the camera on the dropped marker, shows a spinner,
            // and opens the address dialog after a fixed 4000 ms delay.
            @Override public void b(b.h.a.d.j.h.b_2 marker) {
                Log.e("onMarkerDragEnd", marker.a().c + "_" + marker.a().d);
                LatLng position = marker.a();
                // Build a camera update that centres the map on the dragged marker
                b.h.a.d.j.a cameraUpdate;
                try {
                    b.h.a.d.j.g.a factory = b.h.a.d.j.b_2.a_4;
                    // This call is handed the message "CameraUpdateFactory is not initialized" for
                    // the case where the factory is still null. The cast below happens only after
                    // it.
                    q.b_2.a((Object) factory, (Object) "CameraUpdateFactory is not initialized");
                    b.h.a.d.h.i.a delegate = (b.h.a.d.j.g.k_2) factory;
                    Parcel data = delegate.zza();
                    b.h.a.d.h.i.c_2.a(data, position);
                    // Transaction code 8 is sent with the marked position already written into the
                    // parcel. The reply holds the binder that backs the camera update.
                    Parcel reply = delegate.a(8, data);
                    b.h.a.d.f.b_2 wrapper = b.h.a.d.f.b_2.a.a(reply.readStrongBinder());
                    // The reply parcel is recycled only after its binder has been read, because
                    // reading it afterwards is not valid.
                    reply.recycle();
                    cameraUpdate = new b.h.a.d.j.a(wrapper);
                } catch (RemoteException e) {
                    // A RemoteException here is rethrown unchecked, so a failed binder call ends
                    // the drag handler instead of leaving cameraUpdate unset.
                    throw new d_2(e);
                }
                ChooseAddressActivity.this.googleMap.a(cameraUpdate);
                final ProgressDialog dialog=new ProgressDialog(ChooseAddressActivity.this);
                dialog.setCancelable(true);
                dialog.setMessage("Getting Current Location...");
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setIndeterminate(true);
                dialog.show();
                // The Runnable reads marker.a() when it runs, not when it is posted. So it uses
                // the marker's position after the 4000 ms delay, not the drop-time value stored in
                // position.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {

                        showAddressAt(ChooseAddressActivity.this, marker.a().c, marker.a().d);
                        // The spinner is cancelled only after showAddressDialog returns. Because
                        // the dialog is cancelable, the user may already have dismissed it by
                        // then.
                        dialog.cancel();
                    }
                }, 4000);
            }
            @Override
            public void c(b.h.a.d.j.h.b_2 marker) {

            }
        });
    }




    /**
     * These fields keep the last geocoded values. If a later lookup fails or finds nothing, the
     * previous address is shown again, or "" on the first attempt.
     */
    public String addressLine="",countryName="",adminArea="",locality="";

    public c_2 googleMap;
    public ArrayList<String> deniedPermissions = new ArrayList<>();
    public ArrayList<String> permissions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseaddress);
        c.a.a.a.a.b(this);
        utils=new AppHelper(this);

        Bundle bundle = getIntent().getExtras();
        if(bundle!=null)
        {
            activityType=bundle.getString("Activitytype");
        }

        setupToolbar();
        gpsTracker = new GpsTracker(this);

        progressDialog = new f_2(this);

        b.i.a.a drawable = new b.i.a.a(this);
        drawable.a(
                new int[] {
                        getResources().getColor(R.color.colorPrimary)
                }
        );
        progressDialog.d=drawable;

        progressDialog.setCancelable(false);


        addressText=findViewById(R.id.txtEventAddress);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.utils.context);
        addressText.setText(pref.getString("map_instruction", ""));

        CardView cardmap=findViewById(R.id.cardMap);

        cardmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // A fresh fix from gpsTracker.location overrides the tracker's stored coordinates.
        // Otherwise the stored values are used as they are.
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
            gpsTracker.handleLocationUnavailable();
        }

            // The map fragment must exist in activity_chooseaddress, or the cast result is null
            // and the next call throws.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .a(R.id.map);
            mapFragment.a(this);
    }

    /**
     * Static entry point that forwards the marker coordinates to showAddressDialog on the given
     * activity.
     */
    public static void showAddressAt(ChooseAddressActivity context, double latitude, double longitude) {
        context.showAddressDialog(latitude, longitude);
    }

    /**
     * Reverse-geocodes the given point and shows a confirm dialog with the result. It returns
     * early with a toast when LocationChecker reports no location.
     */
    public final void showAddressDialog(double latitude,double longitude) {

        LocationChecker check = new LocationChecker(this);
        check.fetchLocation();

        if(!check.canGetLocation)
        {
            Toast.makeText(this.utils.context, "Your location is not available, please try again.", Toast.LENGTH_SHORT).show();
            return;
        }
        String address = check.getAddress();

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {

            // This is a blocking call that can do network I/O, and it runs on the thread that
            // calls it. Only the first match is requested.
            List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(latitude+""), Double.parseDouble(longitude+""), 1);

            if (addresses != null && !addresses.isEmpty()) {
                addressLine = addresses.get(0).getAddressLine(0);
                locality = addresses.get(0).getLocality();
                adminArea = addresses.get(0).getAdminArea();
                countryName = addresses.get(0).getCountryName();
                String zipcode = addresses.get(0).getPostalCode();
                String knownName = addresses.get(0).getFeatureName();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        String address1 = addressLine;
        String city1=locality;
        String state1=adminArea;
        String country1=countryName;

        // Only the address line is displayed. Locality, admin area and country are passed on to
        // AddressSelectListener when the user confirms.
        View view = getLayoutInflater().inflate(R.layout.dialog_confirm_address, null);
        final b.h.a.e.p.c_2 dialog = new b.h.a.e.p.c_2(this);

        TextView txtselectedaddresstext = view.findViewById(R.id.txtSelectedAddresstext);
        TextView txtselectedaddress = view.findViewById(R.id.txtSelectedAddress);
        TextView txtcancel = view.findViewById(R.id.txtCancelAddress);
        TextView txtconfirm = view.findViewById(R.id.txtConfirmAddress);

        txtselectedaddresstext.setText(PreferenceManager.getDefaultSharedPreferences(this.utils.context).getString("confirm_add", ""));
        txtcancel.setText(PreferenceManager.getDefaultSharedPreferences(this.utils.context).getString("cancel", ""));

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.utils.context);
        txtconfirm.setText(pref.getString("confirm", ""));

        RelativeLayout relCloseDialog=view.findViewById(R.id.relCloseDialog);
        txtselectedaddress.setText(address1);


        relCloseDialog.setOnClickListener(new ChooseAddressCancelListener(this,dialog));
        txtcancel.setOnClickListener(new ChooseAddressDismissListener(this,dialog));
        txtconfirm.setOnClickListener(new AddressSelectListener(this,dialog,address1,city1,state1,country1));

        dialog.setContentView(view);
        dialog.show();

        // check.getAddress() must not be null, or this split throws before location updates are
        // stopped.
        String[] arr = address.split(",");
        // Location updates start in fetchLocation and are stopped only here, so any early return
        // above leaves them running.
        check.stopLocationUpdates();
    }



    /**
     * Request code 101 collects every permission in this.permissions that is still not granted.
     * This.permissions must be set before this runs, or the loop throws.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                //Check for Permissions
                for (String per : this.permissions) {
                    // Permissions count as granted up to API 22. From API 23 the runtime check
                    // decides.
                    boolean hasPermission = Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        hasPermission = (checkSelfPermission(per) == PackageManager.PERMISSION_GRANTED);

                    // deniedPermissions is never cleared, so a permission denied in several rounds
                    // is added again each time.
                    if (!hasPermission)
                        deniedPermissions.add(per);
                }

                if (deniedPermissions.size() > 0) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Only the first denied permission decides whether the rationale dialog is
                        // shown. Choosing OK asks again for everything listed as denied, with the
                        // same code 101.
                        if (shouldShowRequestPermissionRationale(deniedPermissions.get(0))) {
                            DialogInterface.OnClickListener onClickToGrant = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                        requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), 101);
                                }
                            };
                            String title = "These permissions are mandatory for the application. Please allow access.";
                            d.b.k.l.a dialogBuilder = new d.b.k.l.a(ChooseAddressActivity.this);
                            dialogBuilder.a.h = title;
                            dialogBuilder.a.i = "OK";
                            dialogBuilder.a.k = onClickToGrant;

                            dialogBuilder.a.l = "Cancel";
                            dialogBuilder.a.n = null;

                            dialogBuilder.a().show();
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
        getSupportActionBar().c(true);   //Set Back Button
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
