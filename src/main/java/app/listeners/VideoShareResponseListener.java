/*
 * Handles the reply to a video share request. It closes the progress dialog and logs the raw
 * reply. When "success" is 1 it opens the system share chooser with the video URL as plain text;
 * otherwise it shows the server's message.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import app.common.UiHelper;

import com.android.volley.Response;
import com.fenredor.androidapp.Activity.VideoPreviewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoShareResponseListener implements Response.Listener<JSONObject> {

    public final VideoPreviewActivity activity;

    public VideoShareResponseListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Closes the progress dialog and logs the response.
        Log.e("The resonse", UiHelper.dismissAndNewBuilder(activity.progressDialog).append(response.toString()).append("_").toString());

        try {
            int successCode = response.getInt("success");
            if (successCode == 1) {
                // Proceed with sharing
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, activity.videoModel.url);
                sharingIntent.setType("text/plain");
                // A null title lets the system use its default chooser heading.
                Intent sharingForm = Intent.createChooser(sharingIntent, null);
                activity.startActivity(sharingForm);
            } else {
                activity.helper.showMessage(response.getString("message"));
            }
        } catch (JSONException e) {
            // A reply without "success", or a failed reply without "message", ends up here and is
            // only logged.
            activity.progressDialog.dismiss();
            e.printStackTrace();
        }
    }

}
