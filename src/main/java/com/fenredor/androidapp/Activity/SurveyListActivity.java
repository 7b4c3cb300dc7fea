/*
 * Fetches the feedback survey questions for the stored event and user on a background thread,
 * lists them, and lets the user answer one question in a dialog whose options are parsed from that
 * question's stored option JSON. onCreate builds the loading dialog and the list, then starts a
 * SurveyLoader only when the network is available. SurveyLoader fills its own list off the main
 * thread and hands it to a new SurveyListAdapter in onPostExecute. showSurveyDialog appends parsed
 * options to the shared answers list; the dialog's submit handler checks that list, and
 * submitFeedback turns the selected entries into the posted response array.
 */
package com.fenredor.androidapp.Activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.UiHelper;
import com.android.volley.RequestQueue;
import app.listeners.SurveyListErrorListener;
import app.listeners.SurveyResponseListener;
import app.main.ui.listeners.FeedbackSubmitRequest;
import app.listeners.SurveyListItemClickListener;
import app.ui.adapter.SurveyListAdapter;
import app.ui.adapter.SurveyQuestionAdapter;
import app.models.SurveyItem;
import app.ui.util.AppHelper;
import com.fenredor.androidapp.Utils.VolleyProvider;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyListActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public AppHelper helper;
    public RecyclerView recyclerView;
    /**
     * Shared by SurveyLoader and submitFeedback; it is made non-cancelable in onCreate, so the
     * back key cannot dismiss it while a request is running.
     */
    public LoadingDialog progressDialog;
    public LinearLayoutManager layoutManager;
    public TextView noRecordText;
    public SurveyListAdapter surveyAdapter;
    /**
     * Options of the survey shown in the dialog; cleared before each new dialog.
     */
    public ArrayList<SurveyItem> answers = new ArrayList<>();
    /**
     * Set on each submit tap from the options chosen in answers.
     */
    public boolean hasAnswer = false;
    /**
     * Each option object in survey.optionsJson must carry id, feedback_id, option, created_at and
     * updated_at. The first object that lacks a key or has a wrong type ends parsing, and the
     * options already added stay in the list.
     */
    public void showSurveyDialog(final SurveyItem survey){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // This call is given the dialog layout, and the findViewById lookups below run after it so
        // that they find views from that layout.
        RelativeLayout relCloseDialog = (RelativeLayout) UiHelper.findInflatedView(dialog, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN,R.layout.dialog_submit_feedback, R.id.relCloseDialog);
        TextView tvDialogTitle   = dialog.findViewById(R.id.tvDialogTitle);
        TextView txtSurveyTitle  = (TextView) dialog.findViewById(R.id.txtSurveyTitle);
        final EditText edtComment = dialog.findViewById(R.id.edtEnterComment);
        final TextView cancel            = dialog.findViewById(R.id.txtCancelSurvey);
        final TextView submit            = dialog.findViewById(R.id.txtSumitSurvey);
        final SharedPreferences sp         = PreferenceManager.getDefaultSharedPreferences(helper.context);

        UiHelper.setLocalizedText(helper.context,"submit_feedback", "",tvDialogTitle);
        UiHelper.setLocalizedText(helper.context,"cancel", "",cancel);
        // The Submit label is read straight from the default preferences under "submit" and is
        // empty if the key is missing, whereas the two labels above go through UiHelper.
        submit.setText(sp.getString("submit", ""));

        RecyclerView rvSurveyQuestion = (RecyclerView) dialog.findViewById(R.id.rvSurveyQuestion);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        rvSurveyQuestion.setLayoutManager(layoutManager);
        rvSurveyQuestion.setHasFixedSize(true);

        txtSurveyTitle .setText(survey.question);

        try{
            // A malformed string throws here and is caught below, so the dialog opens with no
            // options.
            JSONArray jsonArrayOptions =  new JSONArray(survey.optionsJson);
            Log.e("jsonArrayOptions",jsonArrayOptions+"_");
            for(int i=0;i<jsonArrayOptions.length();i++){
                JSONObject optionJson = jsonArrayOptions.getJSONObject(i);
                SurveyItem option = new SurveyItem();
                option.optionValue = optionJson.getInt("id");
                option.feedbackId = optionJson.getInt("feedback_id");
                option.optionText = optionJson.getString("option");
                // These two results are discarded, but a missing timestamp key still throws and
                // stops the loop at this option.
                optionJson.getString("created_at");
                optionJson.getString("updated_at");
                // Options go into the activity-wide list, which submitFeedback later reads.
                answers.add(option);
            }

        }catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter gets the answers list itself, and the submit handler and submitFeedback read
        // selectedOptionId from those same objects.
        SurveyQuestionAdapter adapter = new SurveyQuestionAdapter(SurveyListActivity.this,answers);
        rvSurveyQuestion.setAdapter(adapter);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
// hasAnswer is reset on every tap, then becomes true if at least one option has a nonzero
// selectedOptionId, where zero means not chosen. For example, options with ids 0, 5 and 0 give
// true.
hasAnswer = false;
for(int i=0;i<answers.size();i++){
    if(answers.get(i).selectedOptionId!=0){
        hasAnswer  = true;
    }
}
                if(hasAnswer){
                    if(helper.isNetworkAvailable()){
                        // The dialog is dismissed before the request is sent. The comment field is
                        // still read through the captured reference.
                        dialog.dismiss();
                        String strComment= edtComment.getText().toString();
                        submitFeedback(strComment);
                    }else{
                        // When offline, the dialog stays open so the user can tap Submit again.
                        UiHelper.showLocalizedMessage(helper.context,"no_internet", "",helper);
                    }
                }else{
                    // When no option is chosen, the dialog also stays open.
                    Toast.makeText(helper.context, "Please fill all the answers", Toast.LENGTH_SHORT).show();
                }


            }
        });
        relCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Reads the title through helper.context, so helper must already be set. onCreate creates
     * helper before it calls this method. The title is empty if "feedback_new" is missing from
     * preferences.
     */
    public void  setupToolbar( ){
        toolbar = findViewById(R.id.toolbar);
        TextView txtToolbarTitle = toolbar.findViewById(R.id.txtToolbarTitle);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(helper.context);
        String strFeedbacks  = sp.getString("feedback_new","");
        txtToolbarTitle.setText(strFeedbacks);

        setSupportActionBar(toolbar);
        // This enables the up arrow, whose press onOptionsItemSelected routes to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topiclist);
        ActivityBinder.bind(this);

        // helper has to exist before setupToolbar and the network check below use it.
        helper = new AppHelper(this);
        setupToolbar();
        progressDialog = new LoadingDialog(this);
        ProgressDrawable drawable = new ProgressDrawable(this);
        drawable.setColors(
        new int[] { getResources().getColor(R.color.colorPrimary), }
                    );
        progressDialog.progressDrawable = drawable;
        progressDialog.setCancelable(false);

        recyclerView    = findViewById(R.id.rvTopicList);
        layoutManager   = new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        noRecordText = findViewById(R.id.txtNoRecord);

        UiHelper.setLocalizedText(helper.context,"no_record", "",noRecordText);

        // When offline, no loader starts, so the list is never given an adapter.
        if(helper.isNetworkAvailable()){
            SurveyLoader surveyLoader = new SurveyLoader();
            surveyLoader.execute(new String[0]);
        }else{
            UiHelper.showLocalizedMessage(helper.context,"no_internet", "",helper);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-out animation is set after super.onBackPressed, and the activity is then
        // finished.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The toolbar's up arrow takes the same exit path, with the same animation, as the back
        // key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts {user_id, comment, response}, where response holds one {feedback_id, option_id} pair
     * per chosen option. For example, options with feedbackId 7 / selectedOptionId 12 and
     * feedbackId 7 / selectedOptionId 0 give response [{"feedback_id":7,"option_id":12}].
     */
    private void submitFeedback(String strComment){
        progressDialog.show();
        // The request goes on the queue that VolleyProvider hands out for this activity.
        RequestQueue requestQueue =   VolleyProvider.getInstance(SurveyListActivity.this).getRequestQueue();
        SurveyListErrorListener errorListener = new SurveyListErrorListener(SurveyListActivity.this);
        JSONObject postparams = new JSONObject();
        try {
            postparams.put("user_id",helper.getPreference("user_id"));
            postparams.put("comment",strComment);

            JSONArray jsonArrayResponse = new JSONArray();
            for(int i=0;i<answers.size();i++){
                if(answers.get(i).selectedOptionId!=0){
                    JSONObject jsonObjectResponse = new JSONObject();
                    jsonObjectResponse.put("feedback_id",answers.get(i).feedbackId);
                    jsonObjectResponse.put("option_id",answers.get(i).selectedOptionId);
                    jsonArrayResponse.put(jsonObjectResponse);
                }
            }
            postparams.put("response",jsonArrayResponse);
            Log.e("Submitt",postparams.toString());

        } catch (Exception e) {
            // the request is still sent with whatever was put so far
        }
        String submitURL =     UiHelper.joinUrl("https://www.eventportal.example/api/","v2/add-feedback");
        // The response and error listeners both receive this activity to act on the result.
        FeedbackSubmitRequest jsonObjReq = new FeedbackSubmitRequest(this, submitURL,
                postparams, new SurveyResponseListener(this),
                errorListener);
        requestQueue.add(jsonObjReq);
    }

    /**
     * An inner class, so it reads helper, progressDialog and the list views of its activity
     * directly.
     */
    public class SurveyLoader extends AsyncTask {
        public SurveyListActivity activity = SurveyListActivity.this;
        public String url ="";
        /**
         * Filled in doInBackground on the worker thread and read in onPostExecute on the main
         * thread once the work has finished.
         */
        public ArrayList<SurveyItem> surveyList;
        public int status;
        public SurveyLoader() {
            surveyList = new ArrayList<SurveyItem>();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            surveyList.clear();
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object... strings) {

            InputStream inputStream = null;
            try {

                url = "https://www.eventportal.example/api/feedbacks?event_id="+helper.getPreference("selected_event_id")+"&user_id="+helper.getPreference("user_id");
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(new HttpGet(url));
                inputStream = response.getEntity().getContent();
                try {
                    String strResult = helper.readStream(inputStream);
                    try {
                        Log.e("strresult",""+strResult);
                        JSONObject jsonResponse = new JSONObject(strResult);
                        status = jsonResponse.getInt("success");
                        if(status==1){
                            JSONArray jsonArrayData = jsonResponse.getJSONArray("data");

                    if(jsonArrayData  !=null){

                        for (int i = 0; i < jsonArrayData.length( ); i++){
                            JSONObject  jsonObjectData = jsonArrayData.getJSONObject(i);

                            SurveyItem surveyItem = new SurveyItem();
                            // The id is read and discarded, but an item lacking feedback_id throws
                            // and ends the loop, keeping the items before it.
                            jsonObjectData.getInt("feedback_id");
                            surveyItem.question = jsonObjectData.getString("question");
                            JSONArray jsonArrayOptions = jsonObjectData.getJSONArray("options");
                            // Options are kept as JSON text, and showSurveyDialog re-parses them
                            // when the item's dialog opens.
                            surveyItem.optionsJson = jsonArrayOptions.toString();
                            surveyList.add(surveyItem);
                        }
                  }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    inputStream.close();
                } catch (Exception e) {
                    String err = "Error occured: " + e.toString();
                    return null;
                }

            } catch (Exception e) {
                SurveyListActivity.this.getResources().getString(R.string.app_name);
                return null;
            }

            return null;
        }
        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (surveyList.size() > 0) {

                noRecordText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                surveyAdapter = new SurveyListAdapter(SurveyListActivity.this,surveyList);
                recyclerView.setAdapter(surveyAdapter);

                // Inside this inner class, this is the SurveyLoader rather than the activity, so
                // the click listener receives the loader.
                surveyAdapter.listener = new SurveyListItemClickListener(this);

            }else{
                noRecordText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

}
