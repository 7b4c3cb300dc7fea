/*
 * Acts on a topic row in TopicListActivity, reached through the loading task's activity field.
 * Each call first records the tapped topic in selectedTopic, which the later steps and the sheet's
 * click handlers read back rather than keeping their own copy. Actions 1 and 3 start network tasks
 * and 2 opens the question dialog. Action 4 builds a bottom sheet whose rows open the topic's
 * facebook, broadcast, youtube or zoom details. Any other action value only updates the selection.
 */
package app.listeners;

import android.app.Dialog;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.adapter.TopicAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.fenredor.androidapp.Activity.TopicListActivity;
import com.fenredor.androidapp.R;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

/**
 * Routes a topic row action: 1 shares the topic, 2 asks a question, 3 shows the program guide, 4 opens
 * the live links sheet.
 */
public class TopicListItemClickListener implements TopicAdapter.TopicListener {

    /**
     * The loading task whose activity field gives access to the topic list, the current selection,
     * the helper and the tasks used below.
     */
    public final TopicListActivity.LoadTopicsTask task;

    public TopicListItemClickListener(TopicListActivity.LoadTopicsTask task) {
        this.task = task;
    }

    @Override
    public void onItemAction(int position, View view, int actionType) {
        // This is set before any action check, so even an unknown action type changes the
        // selection. An out-of-range position throws here. The handlers built for action 4 read
        // selectedTopic when tapped, not when they are created.
        task.activity.selectedTopic = task.activity.topics.get(position);
        // Sharing and the program guide need the network; without it the localized "no_internet"
        // text is shown instead.
        if (actionType == 1) { //share topic
            if (task.activity.appHelper.isNetworkAvailable()) {
                // The topic id is fixed when the task is created. The inner-class syntax binds the
                // task to this activity instance.
                task.activity.new GenerateShareLinkTask(task.activity.selectedTopic.id).execute();
            } else {
                task.activity.appHelper
                        .showMessage(PreferenceManager.getDefaultSharedPreferences(task.activity.appHelper.context)
                                .getString("no_internet", ""));
            }
        }
        if (actionType == 2) { // show ask question dialog
            task.activity.showAskQuestionDialog(task.activity.selectedTopic.id);
        }
        if (actionType == 3) { // show video program guide
            if (task.activity.appHelper.isNetworkAvailable()) {
                task.activity.new ProgramGuideTask(task.activity.selectedTopic.id).execute();
            } else {
                task.activity.appHelper
                        .showMessage(PreferenceManager.getDefaultSharedPreferences(task.activity.appHelper.context)
                                .getString("no_internet", ""));
            }
        }
        if (actionType == 4) {

            // The view is inflated without a parent and only attached when setContentView is
            // called at the end of this branch.
            View layout_dialog = task.activity.getLayoutInflater().inflate(R.layout.dialog_social_media,
                    null);
            // Declared final so the anonymous row handlers below can dismiss this same sheet.
            final BottomSheetDialog bottomSheet_dialog = new BottomSheetDialog(
                    task.activity);
            RelativeLayout relCloseDialog = (RelativeLayout) layout_dialog.findViewById(R.id.relCloseDialog);
            LinearLayout linearLayoutFacebook = (LinearLayout) layout_dialog.findViewById(R.id.lvTopicFacebook);
            LinearLayout linearLayoutYoutube = (LinearLayout) layout_dialog.findViewById(R.id.lvTopicYoutube);
            LinearLayout linearLayoutbovibroadcast = (LinearLayout) layout_dialog.findViewById(R.id.lvTopicbovibroadcast);
            LinearLayout linearLayoutZoomMetting = (LinearLayout) layout_dialog.findViewById(R.id.lvZoomMetting);
            final TextView txtDialogLabel = (TextView) layout_dialog.findViewById(R.id.txtSpeakerNameDetail);
            final TextView txtFacebook = (TextView) layout_dialog.findViewById(R.id.txtFacebook);
            final TextView txtYoutube = (TextView) layout_dialog.findViewById(R.id.txtYoutube);
            final TextView txtbovibroadcast = (TextView) layout_dialog.findViewById(R.id.txtBoviBroadcast);
            // Each label is a localized string kept in default shared preferences and falls back
            // to an empty string when its key is absent.
            txtDialogLabel.setText(PreferenceManager.getDefaultSharedPreferences(task.activity.appHelper.context)
                    .getString("select_options", ""));
            txtFacebook.setText(PreferenceManager.getDefaultSharedPreferences(task.activity.appHelper.context)
                    .getString("facebook", ""));
            txtYoutube.setText(PreferenceManager.getDefaultSharedPreferences(task.activity.appHelper.context)
                    .getString("youtube", ""));
            txtbovibroadcast.setText(PreferenceManager.getDefaultSharedPreferences(task.activity.appHelper.context)
                    .getString("bovi_broadcast", ""));


            relCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheet_dialog.dismiss();
                }
            });

            // isEmpty is called on facebookUrl, youtubeUrl and broadcastUrl directly, so the topic
            // must hold an empty string, not null, when it has no link.
            if (!task.activity.selectedTopic.facebookUrl.isEmpty()) {
                linearLayoutFacebook.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so a hidden row keeps its space and the rows after
                // it do not shift.
                linearLayoutFacebook.setVisibility(View.INVISIBLE);
            }
            if (!task.activity.selectedTopic.youtubeUrl.isEmpty()) {
                linearLayoutYoutube.setVisibility(View.VISIBLE);
            } else {
                linearLayoutYoutube.setVisibility(View.INVISIBLE);
            }
            if (!task.activity.selectedTopic.broadcastUrl.isEmpty()) {
                linearLayoutbovibroadcast.setVisibility(View.VISIBLE);
            } else {
                linearLayoutbovibroadcast.setVisibility(View.INVISIBLE);
            }
            linearLayoutFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheet_dialog.dismiss();
                    // The link is checked again at tap time. When it is empty, the localized
                    // "no_record" text is shown instead of a tab.
                    if (!task.activity.selectedTopic.facebookUrl.isEmpty()) {
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        int toolbarColor = ContextCompat.getColor(task.activity,
                                R.color.colorPrimary);
                        builder.setToolbarColor(toolbarColor);
                        CustomTabsIntent customTabsIntent = builder.build();
                        // setPackage limits the custom tab intent to the one browser package named
                        // in this string. The tab's toolbar is tinted with colorPrimary.
                        customTabsIntent.intent.setPackage(
                                "com.android.chrome");
                        customTabsIntent.launchUrl(task.activity, Uri.parse(task.activity.selectedTopic.facebookUrl));
                    } else {
                        task.activity.appHelper
                                .showMessage(PreferenceManager.getDefaultSharedPreferences(task.activity.appHelper.context)
                                        .getString("no_record", ""));
                    }

                }
            });
            linearLayoutYoutube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheet_dialog.dismiss();
                    if (!task.activity.selectedTopic.youtubeUrl.isEmpty()) {
                        // youtubeUrl is stored as videoId, the field that TopicListOffsetCallback
                        // passes to loadVideo once the player is ready.
                        task.activity.videoId = task.activity.selectedTopic.youtubeUrl;
                        task.activity.checkOverlayPermission();
                    } else {
                        task.activity.appHelper
                                .showMessage(PreferenceManager.getDefaultSharedPreferences(task.activity.appHelper.context)
                                        .getString("no_video_available", ""));
                    }

                }
            });
            linearLayoutbovibroadcast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheet_dialog.dismiss();

                    // This is the same tinted custom tab as the facebook row, built again on each
                    // tap.
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    int toolbarColor = ContextCompat.getColor(task.activity,
                            R.color.colorPrimary);
                    builder.setToolbarColor(toolbarColor);
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setPackage(
                            "com.android.chrome");

                    TopicListActivity activity = task.activity;
                    Uri uri = Uri.parse(activity.selectedTopic.broadcastUrl);
                    // The URI is set on the intent directly and started through ContextCompat.startActivity with the tab's
                    // extra bundle.
                    customTabsIntent.intent.setData(uri);
                    ContextCompat.startActivity(
                            activity, customTabsIntent.intent, customTabsIntent.startAnimationBundle);
                }
            });
            // The zoom row gets no visibility setting above, so it always keeps its layout
            // visibility. When details are missing, the handler asks for them.
            linearLayoutZoomMetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheet_dialog.dismiss();
                    // Logs at error level with a trailing underscore, so an empty id still appears
                    // in the log as "_".
                    Log.e("Zoom ID", task.activity.selectedTopic.zoomId + "_");
                    // Both the stored id and the stored password must be non-empty to join at
                    // once. If either is empty, a dialog asks the user to type them.
                    if (!task.activity.selectedTopic.zoomId.isEmpty() && !task.activity.selectedTopic.zoomPassword.isEmpty()) {
                        String zoomId = task.activity.selectedTopic.zoomId;
                        String zoomPassword = task.activity.selectedTopic.zoomPassword;
                        task.activity.joinZoomMeeting();
                    } else {
                        final Dialog dialog = new Dialog(task.activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // ADJUST_PAN moves the dialog window so the focused field stays above the
                        // soft keyboard instead of resizing the layout.
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                        // The content is set before the findViewById calls below, which search
                        // only this dialog's layout.
                        dialog.setContentView(R.layout.dialog_enter_zoom_meeting_details);

                        final RelativeLayout relCloseDialog = (RelativeLayout) dialog.findViewById(R.id.relCloseDialog);
                        final TextView txtDialogLabel = (TextView) dialog.findViewById(R.id.tvDialogTitle);
                        final EditText meeting_id = (EditText) dialog.findViewById(R.id.edtEnterMeetingId);
                        final EditText password = (EditText) dialog.findViewById(R.id.edtEnterPassword);
                        final TextView submit = (TextView) dialog.findViewById(R.id.txtSumitDetails);
                        txtDialogLabel.setText(PreferenceManager.getDefaultSharedPreferences(task.activity.appHelper.context)
                                .getString("enter_meeting_detail", ""));
                        meeting_id.setHint(PreferenceManager.getDefaultSharedPreferences(task.activity.appHelper.context)
                                .getString("enter_meeting_id", ""));
                        password.setHint(PreferenceManager.getDefaultSharedPreferences(task.activity.appHelper.context)
                                .getString("enter_meeting_password", ""));
                        submit.setText(PreferenceManager.getDefaultSharedPreferences(task.activity.appHelper.context)
                                .getString("submit", ""));
                        relCloseDialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String strMeetingId = meeting_id.getText().toString();
                                String stringPassword = password.getText().toString();
                                // The meeting id is checked first, so when both fields are blank
                                // only the id message shows. For example, id "123" with a blank
                                // password shows the "enter_meeting_password" text.
                                if (strMeetingId.isEmpty()) {
                                    task.activity.appHelper
                                            .showMessage(PreferenceManager.getDefaultSharedPreferences(task.activity.appHelper.context)
                                                    .getString("enter_valid_meeting_id", ""));
                                } else if (stringPassword.isEmpty()) {
                                    task.activity.appHelper
                                            .showMessage(PreferenceManager.getDefaultSharedPreferences(task.activity.appHelper.context)
                                                    .getString("enter_meeting_password", ""));
                                } else {
                                    // The typed id and password go straight to openZoomMeeting;
                                    // the topic's stored zoomId and zoomPassword stay as they
                                    // were.
                                    TopicListActivity.openZoomMeeting(task.activity, strMeetingId, stringPassword);
                                }
                            }
                        });
                        dialog.show();
                    }

                }
            });

            // The content is set only after every row is configured; a new sheet is built and
            // shown on each action-4 tap.
            bottomSheet_dialog.setContentView(layout_dialog);
            bottomSheet_dialog.show();
        }
    }
}
