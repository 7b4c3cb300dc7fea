/*
 * Volley JSON-object request built for Signup_StepTwoActivity; it sends no extra headers, always
 * uses GET at normal priority, and routes the reply to the listeners given.
 */
package app.listeners;

import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenredor.androidapp.Activity.Signup_StepTwoActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public  class SignupRequest extends JsonObjectRequest {
    public SignupRequest(Signup_StepTwoActivity activity, String url, JSONObject requestObject, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(url, requestObject, responseListener,errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    public int getMethod() {
        // Overriding getMethod forces GET regardless of the method chosen at construction.
        return Method.GET;
    }

    @Override
    public Priority getPriority() {
        return  Priority.NORMAL;
    }
}
