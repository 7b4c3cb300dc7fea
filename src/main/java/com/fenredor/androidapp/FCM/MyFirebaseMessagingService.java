/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification whose tap
 * opens a screen chosen from the message type. onMessageReceived unpacks the optional JSON held in
 * the "data" entry, then passes title, body, topic id, type, link and event id to
 * showNotification. That method may store the event id, picks the target intent from the "Verify"
 * preference and the type, wraps it in a PendingIntent, makes sure the channel exists, and posts
 * the notification. State is shared through the default SharedPreferences ("selected_event_id",
 * "Verify", "noticount", "user_token") and the static request-code counter.
 */
package com.fenredor.androidapp.FCM;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fenredor.androidapp.Activity.AnnoucementListActivity;
import com.fenredor.androidapp.Activity.CmCenterDecisionActivity;
import com.fenredor.androidapp.Activity.CmCenterPrayerRequestActivity;
import com.fenredor.androidapp.Activity.CmCenterQuestionActivity;
import com.fenredor.androidapp.Activity.CmCenterVisitationActivity;
import com.fenredor.androidapp.Activity.DashboardActivity;
import com.fenredor.androidapp.Activity.LoginActivity;
import com.fenredor.androidapp.Activity.MyDecisionFormActivity;
import com.fenredor.androidapp.Activity.TopicListActivity;
import com.fenredor.androidapp.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import androidx.core.app.NotificationCompat;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Pre-incremented on every notification, so the first PendingIntent gets request code 2.
     * Distinct codes keep one notification's PendingIntent from being matched to another's. The
     * counter restarts at 1 whenever the process is recreated.
     */
    public static int notificationCounter = 1;


    @Override
    public void onNewToken(String token) {
        handleNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {
            // Empty strings stand for absent keys, so showNotification always gets non-null values
            // for these four arguments.
            String topic_id = "";
            String external_type = "";
            String external_link = "";
            String event_id = "";
            // checking for custom data
            if (!remoteMessage.getData().get("data").contentEquals("[]")) {
                JSONObject jsonObject = new JSONObject(remoteMessage.getData().get("data"));

                if (jsonObject.has("topic_id"))
                    topic_id = jsonObject.getString("topic_id");

                if (jsonObject.has("type"))
                    external_type = jsonObject.getString("type");

                if (jsonObject.has("event_id"))
                    event_id = jsonObject.getString("event_id");

                if (jsonObject.has("externallink"))
                    external_link = jsonObject.getString("externallink");
            }
            // Title and body are read from the data map, not from a notification block of the
            // message.
            showNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"), topic_id, external_type, external_link, event_id);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void showNotification(String title, String body, String topic_id, String strType, String external_link, String strEventId) {

        int requestCode = ++notificationCounter;
        //update event_id when notification data has event_id
        if (!strEventId.isEmpty()){
            // An event id that is not numeric throws NumberFormatException, which escapes to
            // onMessageReceived's catch, and nothing is shown.
            Integer currentEventId = Integer.valueOf(strEventId);
            SharedPreferences.Editor editor;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            editor = sharedPreferences.edit();
            editor.putInt("selected_event_id", currentEventId);
            editor.apply();
        }
        // Defaults to false, so on a device where "Verify" was never stored every notification
        // opens the login screen.
        boolean isVerify = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Verify", false);
        Intent intent = null;
        //If it has verified
        if (isVerify){
            Log.e("strType", strType+"_");
            // Types are compared exactly, and any unmatched value falls through to the dashboard.
            // For example, type "decision" with topic_id "12" opens MyDecisionFormActivity with
            // the int extra topic_id = 12. The same type with an empty topic_id makes parseInt
            // throw.
            if (strType.equals("external_link")) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(external_link));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }else if (strType.equals("sharing_center")) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + body + "\n\n" + external_link);
                shareIntent.setType("text/plain");
                // The chooser wraps the share intent with no title. Its text is title, body and
                // link separated by blank lines.
                intent = Intent.createChooser(shareIntent, null);
            }
            else if (strType.equals("topic_video")) {
                intent = new Intent(getApplicationContext(), TopicListActivity.class);// Open when type is video
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }else if (strType.equals("annoucement")) {
                intent = new Intent(getApplicationContext(), AnnoucementListActivity.class);// Open for annoucement
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("annTitle", title);
                intent.putExtra("annDesc", body);
            }else if (strType.equals("decision")) {
                intent = new Intent(getApplicationContext(), MyDecisionFormActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("intent_type", "notification");
                intent.putExtra("topic_id",  Integer.parseInt(topic_id));
            }else if (strType.equals("new_prayer_request")) {
                intent = new Intent(getApplicationContext(), CmCenterPrayerRequestActivity.class);//Open when admin got new prayer request
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }else if (strType.equals("new_question")) {
                intent = new Intent(getApplicationContext(), CmCenterQuestionActivity.class);//Open when admin got new question
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }else if (strType.equals("new_decision")) {
                intent = new Intent(getApplicationContext(), CmCenterDecisionActivity.class);//Open when admin got new decision
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }else if (strType.equals("new_visitor")) {
                intent = new Intent(getApplicationContext(), CmCenterVisitationActivity.class);//Open after admin got new visitor
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }else {
                intent = new Intent(getApplicationContext(), DashboardActivity.class);// Open the dashboard for any other message
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }else{
            intent = new Intent(getApplicationContext(), LoginActivity.class);// Open login when not verified
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // With FLAG_ONE_SHOT the PendingIntent can be sent only once. FLAG_IMMUTABLE keeps its
        // intent from being altered by whoever sends it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // The same string resource is used as the channel id for both the builder and the channel,
        // so they must stay in step.
        String channelId = getResources().getString(R.string.topic_name);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(body);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is re-created on every message. On Android an existing channel keeps its
            // original sound and importance, so changes to these values reach only new installs.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "MyNotification",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(defaultSoundUri, audioAttributes);
            notificationManager.createNotificationChannel(channel);
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The notification id comes from "noticount", default 0, which is advanced so the next
        // notification does not replace this one.
        int notificationId = preferences.getInt("noticount", 0);
        preferences.edit().putInt("noticount", notificationId + 1).apply();
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    public final void handleNewToken(String token) {
        // Each new token overwrites the one stored earlier under "user_token".
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("user_token", token);
        editor.apply();
    }


}
