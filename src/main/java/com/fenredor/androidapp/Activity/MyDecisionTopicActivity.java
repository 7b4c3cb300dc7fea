/*
 * Loads the topic list for the organization id saved in preferences and shows it as a vertical
 * list. onCreate sets up the toolbar, a non-cancelable loading dialog and the RecyclerView, then
 * starts TopicsLoadTask only when the network is available. The task clears the shared topics list
 * and shows the dialog on the UI thread, fills the list from the JSON reply on a worker thread,
 * then dismisses the dialog and binds an adapter over that same list. successCode, left at -1 when
 * no reply was parsed, decides whether the no-internet message appears. The toolbar's up button
 * goes through the same back path as the hardware key, with a slide-out animation.
 */
package com.fenredor.androidapp.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.MyDecisionTopicItemClickListener;
import app.ui.adapter.DecisionTopicAdapter;
import app.model.Topic;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import common.ui.screen.setup.ActivityBinder;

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

public class MyDecisionTopicActivity extends AppCompatActivity {

    public AppHelper appHelper;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public LoadingDialog progressDialog;
    public LinearLayoutManager layoutManager;

    /**
     * Shared by the task's worker thread, which appends, and the UI thread, which clears it and
     * hands it to the adapter; the adapter gets this list itself, so later changes to it reach the
     * adapter's data.
     */
    public ArrayList<Topic> topics = new ArrayList<>();
    public DecisionTopicAdapter adapter;

    /**
     * Must run after setContentView, since it looks up R.id.toolbar in the inflated layout.
     * getSupportActionBar is set up by the setSupportActionBar call just before it.
     */
    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.txtToolbarTitle);
        // The title comes from the default preferences under "selecttopic", or "" when that key is
        // absent.
        toolbarTitle.setText(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("selecttopic",""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topiclist);
        ActivityBinder.bind(this);

        // Created before setupToolbar because setupToolbar reads appHelper.context.
        appHelper = new AppHelper(this);
        setupToolbar();

        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        // The user cannot dismiss the dialog; only onPostExecute closes it.
        progressDialog.setCancelable(false);

        recyclerView = (RecyclerView)findViewById(R.id.rvTopicList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);


        // When offline no task starts, so the dialog never shows and the list keeps no adapter.
        if(appHelper.isNetworkAvailable()) {
            new TopicsLoadTask().execute();
        } else {
            appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_internet",""));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed has begun finishing the activity, so the exit slides
        // out to the right.
        overridePendingTransition
                (R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is handled exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class TopicsLoadTask extends AsyncTask<String, String, String> {

        public MyDecisionTopicActivity activity = MyDecisionTopicActivity.this;
        // Stays -1 unless a reply was read, e.g. when the request failed or the server was
        // unreachable.
        public int successCode = -1;
        public String requestUrl = "";

        @Override
        public String doInBackground(String... params) {

            try {

                // The preference value is appended as returned, e.g. "7" gives
                // "...?organization_id=7".
                requestUrl = "https://www.app-backend.example/api/topics?organization_id=" + appHelper.getPreference("selected_organization_id");
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(requestUrl);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream is = httpEntity.getContent();

                try {
                    String strresult = appHelper.readStream(is);
                    Log.e("strresult", strresult + "_");
                    try {
                        JSONObject mainObj = new JSONObject(strresult);

                        // A reply without a numeric "success" throws here, leaving successCode at
                        // -1, so onPostExecute shows the no-internet message.
                        successCode = mainObj.getInt("success");
                        if(successCode == 1) {
                            JSONArray topicArray = mainObj.getJSONArray("data");
                            if (topicArray != null) {
                                // Every listed key is required; one missing key throws and ends
                                // the loop, keeping topics added so far. With five entries where
                                // the third lacks "event_address", only the first two are shown.
                                for (int i = 0; i < topicArray.length(); i++) {
                                    JSONObject jsonTopic = topicArray.getJSONObject(i);
                                    Topic topic = new Topic();
                                    topic.id = jsonTopic.getInt("id");
                                    topic.topicName = jsonTopic.getString("topic_name");
                                    topic.topicDate = jsonTopic.getString("topic_date");
                                    topic.prevYoutubeFeed = jsonTopic.getString("prev_youtube_feed");
                                    // Read but not stored
                                    jsonTopic.getString("live_youtube_feed");
                                    jsonTopic.getString("created_at");
                                    jsonTopic.getString("updated_at");
                                    topic.eventAddress = jsonTopic.getString("event_address");

                                    topics.add(topic);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Parse errors are caught by the block above, so the stream is still closed
                    // after a bad reply.
                    is.close();

                } catch (Exception e) {
                    String result = "Error occured: " + e.toString();
                }

            } catch (Exception e) {
                String url = getResources().getString(R.string.app_name);
            }

            // The result is unused; outcomes reach onPostExecute through topics and successCode.
            return null;

        }

        @Override
        public void onPostExecute(String param){
            super.onPostExecute(param);
            // Dismissed before branching so the dialog closes on every outcome.
            progressDialog.dismiss();
            // The adapter is created only when at least one topic was parsed. With an empty
            // result, no adapter is set and the list shows nothing; a failed request also shows
            // the no-internet message.
            if(topics.size() > 0) {
                adapter = new DecisionTopicAdapter(MyDecisionTopicActivity.this, topics);
                recyclerView.setAdapter(adapter);
                // Here "this" is the task instance, not the activity.
                adapter.itemListener = new MyDecisionTopicItemClickListener(this);
            } else if(successCode == -1) {
                appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_internet",""));
            }
        }

        @Override
        public void onPreExecute(){
            super.onPreExecute();
            // Clearing on the UI thread before doInBackground starts keeps a repeated load from
            // appending duplicates.
            topics.clear();
            progressDialog.show();
        }
    }

}
