/*
 * Handles the dashboard JSON reply: after dismissing the progress dialog it reads "success" into
 * the activity's successCode, and shows the server message when that code is 0. Otherwise it saves
 * data.organization_id as "login_organization_id", then starts FetchEventsTask when online.
 */
package app.listeners;

import android.preference.PreferenceManager;

import com.android.volley.Response;
import com.fenredor.androidapp.Activity.DashboardActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardResponseListener implements Response.Listener{
    private final DashboardActivity activity;

    public DashboardResponseListener(DashboardActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        activity.progressDialog.dismiss();//dismiss the progress dialog

        try{
            //get the success code from the server
            activity.successCode = response.getInt("success");
            // Any nonzero code, not just 1, counts as success here.
            if(activity.successCode == 0){
                //if there is an error show an appropriate message from the server
                activity.helper.showMessage(response.getString("message"));
            }else{
                //get the data object
                JSONObject dataObj = response.getJSONObject("data");
                activity.helper.put("login_organization_id",dataObj.getInt("organization_id"));
                if(activity.helper.isNetworkAvailable()) {
                    activity.new FetchEventsTask().execute();
                }else{
                    activity.helper.showMessage(PreferenceManager.getDefaultSharedPreferences(activity.helper.context).getString("nonetwork",""));
                }
            }
        }catch(JSONException e){
            // A missing or wrongly typed field, for example no "data" object on a nonzero code,
            // ends here with only a printed trace and no message to the user.
            activity.progressDialog.dismiss();
            e.printStackTrace();
        }
    }
}
