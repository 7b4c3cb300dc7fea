/*
 * Shows one topic's decision form. On creation it reads the topic id and launch type from the
 * intent, fetches the topic and its questions on a background task, and fills the header, the
 * comment card and the question list. Submit checks that every question has a non-empty response,
 * then builds a JSON body from the loaded topic fields, stored preferences, the comment and each
 * question, and posts it through a Volley queue. A menu item fetches a share link for the same
 * topic id and opens a plain-text send chooser. The topic id, name, date and question list are
 * activity fields shared by both tasks and the submit handler, so submit and share use whatever
 * the load task last wrote.
 */
package com.fenredor.androidapp.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.QuestionAdapter;
import app.ui.adapter.VisitorAdapter;
import app.listeners.DecisionPostRequest;
import app.listeners.MyDecisionErrorListener;
import app.listeners.MyDecisionResponseListener;
import app.model.Question;
import app.ui.model.Visitor;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import com.fenredor.androidapp.Utils.KeyboardVisibility;
import com.fenredor.androidapp.Utils.VolleyProvider;
import common.ui.screen.setup.ActivityBinder;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.android.volley.RequestQueue;

import com.fenredor.androidapp.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyDecisionFormActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public CardView cardViewHeader;
    public CardView cardViewComment;
    public RecyclerView rvTopicQuestiones;
    public LoadingDialog progressDialog;
    public AppHelper appHelper;

    public LinearLayoutManager mLinearLayoutManager;
    public QuestionAdapter mTopicQuestionAdapter;
    /**
     * Backs the visitor picker dialog; the select-visitor click opens the dialog only when this
     * list has at least one entry.
     */
    public ArrayList<Visitor> visitors = new ArrayList<>();
    public ArrayList<Question> arrTopicQuestions = new ArrayList<>();
    public TextView noRecordText;
    public LinearLayout bottomLayout;
    /**
     * Written when a row is picked in the visitor dialog, together with the visible name in
     * txtSelectVisitor.
     */
    public int selectedVisitorId;
    public ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
    /**
     * Picked once when the activity is built, so the topic's initial icon keeps one colour for as
     * long as this instance lives.
     */
    public int colorValue = colorGenerator.getRandomColor();
    /**
     * topicName and topicDate are filled by LoadDecisionTask and reused in the submit body and the
     * share text. The three input texts are captured only when Submit is tapped.
     */
    public String topicName = "", topicDate = "", nameText, addressText, commentText = "";
    /**
     * Recomputed by the submit handler's scan of the question responses; the request is sent only
     * while this is true.
     */
    public boolean hasAnswers = false;

    public TextView txtTopicName;
    public TextView txtTopicDate;
    public ImageView imgTopicFirstChar;
    public TextView txtCancel;
    public TextView txtSubmit;
    public TextView txtComment;
    public EditText edtComment;

    public EditText edtName;
    public EditText edtAddress;
    public TextView txtSelectVisitor;

    /**
     * Topic id from the "topic_id" extra, or 0 when the intent carries no extras. LoadDecisionTask
     * overwrites it with each topic_id in the response, and the submit body and the share URL then
     * use that value.
     */
    public int id;
    /**
     * "regular" (compared ignoring case) means back navigation just finishes. Any other value,
     * including this empty default, also restarts the dashboard as the task root.
     */
    public String intentType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topicques);
        ActivityBinder.bind(this);
        appHelper = new AppHelper(MyDecisionFormActivity.this);

        // getExtras returns null when the activity was started without extras; the fields then
        // keep their defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intentType = bundle.getString("intent_type");
            intentType.equalsIgnoreCase("regular");
            id = bundle.getInt("topic_id");
        }
        Log.e("topic_id", id + "");

        setupToolbar();
        // A single non-cancelable dialog serves loading, submitting and sharing, so the user
        // cannot interact with the form while a request is running.
        progressDialog = new LoadingDialog(MyDecisionFormActivity.this);
        ProgressDrawable drawable = new ProgressDrawable(MyDecisionFormActivity.this);
        drawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = drawable;
        progressDialog.setCancelable(false);

        edtName = (EditText) findViewById(R.id.edtName);
        edtAddress = (EditText) findViewById(R.id.edtAddress);
        edtComment = (EditText) findViewById(R.id.edtComment);
        txtSelectVisitor = (TextView) findViewById(R.id.txtSelectvisitor);
        rvTopicQuestiones = (RecyclerView) findViewById(R.id.rvTopicQuestion);

        // setHasFixedSize tells the list its own size does not depend on the adapter contents, so
        // item changes do not trigger a re-measure of the RecyclerView.
        mLinearLayoutManager = new LinearLayoutManager(MyDecisionFormActivity.this, LinearLayoutManager.VERTICAL, false);
        rvTopicQuestiones.setLayoutManager(mLinearLayoutManager);
        rvTopicQuestiones.setHasFixedSize(true);
        txtTopicName = (TextView) findViewById(R.id.txtTopicName);
        txtTopicDate = (TextView) findViewById(R.id.txtTopicDate);
        imgTopicFirstChar = (ImageView) findViewById(R.id.imgTopicFirstChar);
        txtCancel = (TextView) findViewById(R.id.txtCancel);
        txtSubmit = (TextView) findViewById(R.id.txtSubmit);
        noRecordText = (TextView) findViewById(R.id.txtNoRecord);
        // Visible labels are read from default shared preferences by key, and fall back to empty
        // text when a key is absent.
        noRecordText.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_record", ""));
        cardViewHeader = (CardView) findViewById(R.id.cardViewHeader);
        cardViewComment = (CardView) findViewById(R.id.cardComment);
        bottomLayout = (LinearLayout) findViewById(R.id.lvBottom);
        txtComment = (TextView) findViewById(R.id.txtComment);

        edtComment.setHint(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("enter_comment", ""));
        txtComment.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("comment", ""));
        txtCancel.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("cancel", ""));
        txtSubmit.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("submit", ""));

        // Without a connection no load is started, so the form keeps its layout state and only the
        // stored no-internet message is shown.
        if (appHelper.isNetworkAvailable()) {
            new LoadDecisionTask().execute();
        } else {
            appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_internet", ""));
        }

        // Hides the Cancel/Submit bar while the soft keyboard is up, and restores it when the
        // keyboard closes.
        KeyboardVisibility.observe(this, new KeyboardVisibility.KeyboardVisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                if (isVisible) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        txtSubmit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The inputs are read at tap time, so the latest edits are used.
                nameText = edtName.getText().toString();
                addressText = edtAddress.getText().toString();
                commentText = edtComment.getText().toString();

                // Stops at the first empty response. Example: responses "yes", "", "no" set
                // hasAnswers to true at i=0, then false at i=1, and the loop breaks there.
                for (int i = 0; i < arrTopicQuestions.size(); i++) {
                    if (arrTopicQuestions.get(i).response.isEmpty()) {
                        hasAnswers = false;
                        break;
                    }else {
                        hasAnswers = true;
                    }
                }

                if (hasAnswers) {
                    if (appHelper.isNetworkAvailable()) {
                        progressDialog.show();
                        // Uses the shared request queue from VolleyProvider rather than a queue
                        // made per tap.
                        RequestQueue queue = VolleyProvider.getInstance(MyDecisionFormActivity.this).getRequestQueue();
                        MyDecisionErrorListener myDecisionFormErrorListener = new MyDecisionErrorListener(MyDecisionFormActivity.this);
                        // Body shape: topic_id, topic_name, topic_date, organization_id, user_id,
                        // comment, and a questions array that keeps the order of
                        // arrTopicQuestions. Each question entry carries id, name and response.
                        JSONObject decisionObject = new JSONObject();
                        try {
                            decisionObject.put("topic_id", id);
                            decisionObject.put("topic_name", topicName);
                            decisionObject.put("topic_date", topicDate);
                            decisionObject.put("organization_id", appHelper.getPreference("selected_organization_id"));
                            decisionObject.put("user_id", appHelper.getPreference("user_id"));
                            decisionObject.put("comment", commentText);
                            JSONArray questionsArray = new JSONArray();
                            for (int j = 0; j < arrTopicQuestions.size(); j++) {
                                JSONObject questionObject = new JSONObject();
                                questionObject.put("id", arrTopicQuestions.get(j).id);
                                questionObject.put("name", arrTopicQuestions.get(j).name);
                                questionObject.put("response", arrTopicQuestions.get(j).response);
                                questionsArray.put(questionObject);
                            }
                            decisionObject.put("questions", questionsArray);
                        } catch (Exception e) {
                        }
                        // The result is handled by MyDecisionResponseListener and
                        // MyDecisionErrorListener, both given this activity. The progress dialog
                        // shown above is not dismissed in this handler.
                        DecisionPostRequest request = new DecisionPostRequest(MyDecisionFormActivity.this, "https://www.portal.example/api/" + "add_decision", decisionObject, new MyDecisionResponseListener(MyDecisionFormActivity.this), myDecisionFormErrorListener);
                        queue.add(request);

                    } else {
                        appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_internet", ""));
                    }
                }else {
                    // Unlike the other messages, this text is a literal and not a preference key.
                    Toast.makeText(appHelper.context,"Please fill all the answers",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Cancel reuses onBackPressed, so it follows the same navigation rules as the back key and
        // the toolbar home button.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        txtSelectVisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (visitors.size() > 0) {
                    showVisitorDialog();
                } else {
                    Toast.makeText(appHelper.context, "There are no visitors available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Lets the picker's anonymous click handler be typed as a local interface. It adds no methods
     * to VisitorAdapter.VisitorListener.
     */
    public interface VisitorClickHandler extends VisitorAdapter.VisitorListener {
    }

    /**
     * Builds a new dialog and adapter on each call over the current visitors list. Picking a row
     * does not close the dialog; only the close view dismisses it.
     */
    public void showVisitorDialog() {
        final Dialog dialog = new Dialog(MyDecisionFormActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_visitor);
        // ADJUST_PAN shifts the dialog window instead of resizing it when the keyboard opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        RelativeLayout closeDialog = (RelativeLayout) dialog.findViewById(R.id.relCloseDialog);

        TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
        TextView txtSurveyTitle = (TextView) dialog.findViewById(R.id.txtSurveyTitle);
        tvDialogTitle.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("select_visitor", ""));


        RecyclerView rvVisitor = (RecyclerView) dialog.findViewById(R.id.rvVisitorList);
        rvVisitor.setLayoutManager(new LinearLayoutManager(MyDecisionFormActivity.this, LinearLayoutManager.VERTICAL, false));
        rvVisitor.setHasFixedSize(true);
        VisitorAdapter mVisitorAdapter = new VisitorAdapter(MyDecisionFormActivity.this, visitors);
        rvVisitor.setAdapter(mVisitorAdapter);

        // Only action code 1 selects a visitor; other codes from the adapter are ignored. The
        // position indexes the same visitors list the adapter was given.
        mVisitorAdapter.listener = new VisitorClickHandler() {
            @Override
            public void onItemClick(int position, View v, int action) {
                if (action == 1) {
                    Visitor selectedVisitor = visitors.get(position);
                    txtSelectVisitor.setText(selectedVisitor.name);
                    selectedVisitorId = selectedVisitor.id;
                }
            }
        };

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Must run after setContentView, because the toolbar is looked up in the inflated layout.
     * getSupportActionBar is non-null only after setSupportActionBar.
     */
    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView txtToolbarTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("my_decision", ""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Home goes back, and the share item starts ShareDecisionTask when online. The share branch
     * still falls through to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.menu_share_file) {
            if (appHelper.isNetworkAvailable()) {
                new ShareDecisionTask().execute();
            } else {
                appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_internet", ""));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The superclass handles the back press first. For non-regular launches the dashboard is then
     * started with CLEAR_TOP and CLEAR_TASK, which clear the task so the dashboard becomes its
     * root. The slide animation and finish follow in both cases.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!intentType.equalsIgnoreCase("regular")) {
            Intent mIntent = new Intent(this, DashboardActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mIntent);
        }
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    /**
     * Returning true makes the inflated share menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_file_share, menu);
        return true;
    }

    /**
     * A raw AsyncTask. doInBackground writes the activity's id, topicName, topicDate and
     * arrTopicQuestions off the main thread, and onPostExecute reads them back on the main thread
     * to build the UI.
     */
    public class LoadDecisionTask extends AsyncTask {
        /**
         * Stays 0 unless the response is parsed; onPostExecute shows the form only when this is 1.
         */
        public int success;
        public int questionNumber = 1;
        /**
         * resultToDisplay becomes the no-record text when the load does not succeed.
         */
        public String resultToDisplay = "", decisionsUrl = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The list is cleared before loading, so a reload does not append to the previous
            // questions.
            arrTopicQuestions.clear();
            progressDialog.show();

        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                // The query combines the stored selected event id, the stored user id and the
                // current topic id.
                if (intentType.equalsIgnoreCase("regular")) {
                    decisionsUrl = "https://www.portal.example/api/" + "decisions?event_id=" + appHelper.getPreference("selected_event_id") + "&user_id=" + appHelper.getPreference("user_id") + "&topic_id=" + id;
                } else {
                    decisionsUrl = "https://www.portal.example/api/" + "decisions?event_id=" + appHelper.getPreference("selected_event_id") + "&user_id=" + appHelper.getPreference("user_id") + "&topic_id=" + id;
                }
                Log.e("Gen_URL", decisionsUrl);
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(decisionsUrl);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream is = httpEntity.getContent();
                try {
                    String strResult = appHelper.readStream(is);
                    Log.e("strresult", strResult + "");

                    try {
                        // Expected shape: {"success":1, "data":[{"topic_id", "topic_name",
                        // "topic_date", "questions":[{"id", "name", "response", "options"}]}]}.
                        // When success is not 1, a "message" is read instead.
                        JSONObject jsonobject = new JSONObject(strResult);
                        success = jsonobject.getInt("success");
                        if (success == 1) {
                            JSONArray topicArray = jsonobject.getJSONArray("data");
                            if (topicArray != null) {
                                for (int i = 0; i < topicArray.length(); i++) {
                                    JSONObject jsonTopic = topicArray.getJSONObject(i);
                                    // With several entries in "data", each one overwrites the id,
                                    // name and date, so the last topic's header is shown, while
                                    // questions from every entry are appended.
                                    id = jsonTopic.getInt("topic_id");
                                    topicName = jsonTopic.getString("topic_name");
                                    topicDate = jsonTopic.getString("topic_date");
                                    JSONArray jsonArrayTopicsQuestion = jsonTopic.getJSONArray("questions");
                                    for (int j = 0; j < jsonArrayTopicsQuestion.length(); j++) {
                                        Question question = new Question();
                                        JSONObject jsonQuestion = jsonArrayTopicsQuestion.getJSONObject(j);
                                        // questionNumber is not reset per topic, so numbering runs
                                        // across every entry in "data". For example, topics with 3
                                        // and 2 questions give the numbers 1 to 5.
                                        question.number = questionNumber++;
                                        question.id = jsonQuestion.getInt("id");
                                        question.name = jsonQuestion.getString("name");
                                        // The stored answer, empty while the question is unanswered.
                                        question.response = jsonQuestion.getString("response");
                                        // optString yields empty text when "options" is missing,
                                        // whereas the getInt and getString calls above throw and
                                        // stop the parsing.
                                        question.options = jsonQuestion.optString("options");

                                        arrTopicQuestions.add(question);
                                    }
                                }
                            }
                        } else {
                            resultToDisplay = jsonobject.getString("message");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    is.close();
                } catch (Exception e) {
                    // A failure while reading the stream becomes the visible text, prefixed with
                    // "Error occured: ".
                    resultToDisplay = "Error occured: " + e.toString();
                }
            } catch (Exception e) {
                // Failures before the stream is read, such as the HTTP call itself, leave the app
                // name as the visible text.
                resultToDisplay = getResources().getString(R.string.app_name);
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the UI is changed, in both the success and failure
            // paths.
            progressDialog.dismiss();
            try {
                if (success == 1) {
                    noRecordText.setVisibility(View.GONE);
                    rvTopicQuestiones.setVisibility(View.VISIBLE);
                    cardViewHeader.setVisibility(View.VISIBLE);
                    cardViewComment.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    txtTopicName.setText(topicName);
                    txtTopicDate.setText(topicDate);
                    TextDrawable.IShapeBuilder builder = TextDrawable.builder();
                    // The icon shows the topic's first character in upper case on a round shape in
                    // colorValue. For example, "budget" gives "B".
                    TextDrawable icon = builder.buildRound(String.valueOf(topicName.charAt(0)).toUpperCase(), colorValue);
                    imgTopicFirstChar.setImageDrawable(icon);

                    // The adapter is attached only when at least one question was parsed;
                    // otherwise the list has no adapter.
                    if (arrTopicQuestions.size() > 0) {
                        mTopicQuestionAdapter = new QuestionAdapter(MyDecisionFormActivity.this, arrTopicQuestions);
                        rvTopicQuestiones.setAdapter(mTopicQuestionAdapter);
                    }
                } else {
                    // The failure path hides the header, the comment card, the list and the bottom
                    // bar, leaving only the message.
                    noRecordText.setText(resultToDisplay);
                    noRecordText.setVisibility(View.VISIBLE);
                    rvTopicQuestiones.setVisibility(View.GONE);
                    cardViewHeader.setVisibility(View.GONE);
                    cardViewComment.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches a share link for the current topic id and user, then hands the text to the system
     * share chooser.
     */
    public class ShareDecisionTask extends AsyncTask {
        public int success;
        public String strDecisionSharing = "", strDecisionshareLink = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                // Uses the activity's id field, which reflects the last topic_id loaded by
                // LoadDecisionTask.
                strDecisionSharing = "https://www.portal.example/api/" + "v2/decision-sharelink?topic_id=" + id + "&user_id=" + appHelper.getPreference("user_id");
                Log.e("strDecisionSharing", strDecisionSharing);
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(strDecisionSharing);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream is = httpEntity.getContent();
                try {
                    String strResult = appHelper.readStream(is);

                    try {
                        JSONObject jsonobject = new JSONObject(strResult);
                        success = jsonobject.getInt("success");
                        if (success == 1) {
                            JSONObject data = jsonobject.getJSONObject("data");
                            // The link is read from data.link; any other response shape leaves it
                            // empty.
                            strDecisionshareLink = data.getString("link");
                        } else {
                            jsonobject.getString("message");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    is.close();
                } catch (Exception e) {
                    String connectionStatus = "Error occured: " + e.toString();
                    Log.e("Exception 22", e.getMessage() + "_" + e.getCause());
                }
            } catch (Exception e) {
                getResources().getString(R.string.app_name);
                Log.e("Exception11", e.getMessage() + "_" + e.getCause());
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // The chooser opens whether or not the fetch succeeded; the link part keeps its empty
            // initial value unless success was 1.
            super.onPostExecute(result);
            progressDialog.dismiss();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            // Text layout: decision_share, a space, the topic name, a blank line, the link, a
            // blank line, then decision_share_one.
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.decision_share) + " " + topicName + "\n\n" + strDecisionshareLink + "\n\n" + getString(R.string.decision_share_one));
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.app_name)));
        }
    }
}
