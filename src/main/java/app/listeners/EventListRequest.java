/*
 * A Volley JSON object request for the event list that is fixed to GET at normal priority and
 * sends no extra headers.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenredor.androidapp.Activity.EventListActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventListRequest extends JsonObjectRequest {
    public EventListRequest(EventListActivity activity, String url, JSONObject requestObject, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        super(url, requestObject, responseListener, errorListener);
    }

    @Override
    public int getMethod() {
        // Because getMethod is overridden, GET is used even when a request body is passed to the
        // constructor.
        return Method.GET;
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new empty map on each call, so no headers are added beyond those Volley sets itself.
        return new HashMap<String, String>();
    }
}
