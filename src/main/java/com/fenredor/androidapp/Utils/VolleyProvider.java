/*
 * Holds one Volley request queue in a static singleton, made lazily; callers reach it through
 * getInstance(context).getRequestQueue().
 */
package com.fenredor.androidapp.Utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole app, made on first use.
 */
public class VolleyProvider {

    private static VolleyProvider instance;
    private final Context context;
    private RequestQueue requestQueue;

    private VolleyProvider(Context context) {
        // The application context is kept because the static instance outlives any activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    public static synchronized VolleyProvider getInstance(Context context) {
        // Only the first caller's context is used; later context arguments are ignored.
        if (instance == null) {
            instance = new VolleyProvider(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }
}
