/*
 * Volley JSON-object request used by DashboardActivity; it sends no extra headers, runs as GET at
 * normal priority, and hands its reply to the listeners passed in.
 */
package app.listeners;

import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenredor.androidapp.Activity.DashboardActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public  class DashboardRequest extends JsonObjectRequest {
    public DashboardRequest(DashboardActivity activity, String url, JSONObject requestObject, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(url, requestObject, responseListener,errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    public int getMethod() {
        // This override makes the request GET whatever method the parent constructor picked from
        // the request object.
        return Method.GET;
    }

    @Override
    public Priority getPriority() {
        return  Priority.NORMAL;
    }
}
