/*
 * Volley JSON-object request built for LoginActivity; it adds no headers, always runs as GET at
 * normal priority, and delivers its reply to the given listeners.
 */
package app.listeners;

import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenredor.androidapp.Activity.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public  class LoginOrganizationRequest extends JsonObjectRequest {

    public LoginOrganizationRequest(LoginActivity activity, String url, JSONObject requestObject, Response.Listener responseListener,Response.ErrorListener errorListener) {
        super(url, requestObject, responseListener,errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh empty map on each call means no extra headers are sent.
        return new HashMap<>();
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }

    @Override
    public Priority getPriority() {
        return  Priority.NORMAL;
    }
}
