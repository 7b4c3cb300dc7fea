/*
 * A Volley JSON request for the login form. The body and listeners pass straight to
 * JsonObjectRequest, and the activity argument is not stored.
 */
package app.listeners;

import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenredor.androidapp.Activity.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts the login details as JSON: no extra headers, normal priority.
 */
public class EmailLoginRequest extends JsonObjectRequest {

    public EmailLoginRequest(LoginActivity activity, String url, JSONObject requestObject, Response.Listener responseListener, Response.ErrorListener errorListener) {
        // With a non-null requestObject this constructor sends a POST; with null, it sends a GET.
        super(url, requestObject, responseListener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns an empty map, so the request carries no custom headers.
        return new HashMap<>();
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }
}
