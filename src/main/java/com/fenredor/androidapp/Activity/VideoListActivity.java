/*
 * Shows a scrolling list of videos that are fetched page by page from a remote JSON endpoint.
 * onCreate sets up the layout, the loading dialog, and the RecyclerView with an adapter over the
 * shared videos list. It then starts the first fetch if the network is available, and a scroll
 * listener starts further fetches when the end of the list comes into view. Each VideoFetchTask
 * builds its URL from firstPage and latestOffset, parses the featured array into VideoItem objects
 * off the main thread, and in onPostExecute appends them to videos, moves the offset and refreshes
 * the adapter. canLoadMore is cleared while a task runs and set again when it finishes, so the
 * scroll listener starts only one fetch at a time.
 */
package com.fenredor.androidapp.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.VideoListItemClickListener;
import app.ui.adapter.VideoAdapter;
import app.model.VideoItem;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoListActivity extends AppCompatActivity {
    public LoadingDialog loadingDialog;
    public AppHelper helper;
    public RecyclerView videoRecyclerView;
    public VideoAdapter videoListAdapter;
    public Toolbar toolbar;
    public TextView noRecordText;
    public EditText searchEditText;
    /**
     * Backing list shared with the adapter. It only grows, by appending each finished page in
     * onPostExecute, and the adapter sees the new items after notifyDataSetChanged.
     */
    public ArrayList<VideoItem> videos = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    /**
     * Scroll metrics refreshed on every downward scroll and compared to decide whether the end of
     * the list is on screen.
     */
    public int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * canLoadMore is false while a fetch task runs. firstPage stays true until a fetch has left at
     * least one video in the list, and it selects the URL without latest_offset.
     */
    public boolean canLoadMore = true,firstPage = true;
    /**
     * Id of the last video in videos, sent as latest_offset on every request after the first page.
     */
    public int latestOffset;
    /**
     * Overwritten by each parse that reaches data.user.session_id.
     */
    public String sessionId="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmcenterreports);
        ActivityBinder.bind(this);

        helper = new AppHelper(this);

        setupToolbar();

        loadingDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(
                new int[]{
                        getResources().getColor(R.color.colorPrimary)
                }
        );
        loadingDialog.progressDrawable = progressDrawable;
        loadingDialog.setCancelable(false);

        noRecordText = (TextView) findViewById(R.id.txtNoRecord);
        // Label texts are looked up by key in the default shared preferences and fall back to an
        // empty string when the key is absent. The no_internet and video labels work the same way.
        noRecordText.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("no_record", ""));

        videoRecyclerView = (RecyclerView) findViewById(R.id.rvCmCenterReport);
        layoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL,false);
        videoRecyclerView.setLayoutManager(layoutManager);
        videoRecyclerView.setHasFixedSize(true);

        searchEditText = (EditText)findViewById(R.id.edtSearchPrayerRequest);
        // The search field in this shared layout is hidden, because this screen only lists videos.
        searchEditText.setVisibility(View.GONE);

        videoListAdapter = new VideoAdapter(this, videos);
        videoRecyclerView.setAdapter(videoListAdapter);
        // Item clicks are handled by a listener that receives this activity.
        videoListAdapter.itemListener = new VideoListItemClickListener(this);

        // Without a network connection, only the message is shown and nothing is fetched until a
        // later downward scroll finds a connection.
        if (helper.isNetworkAvailable())
            new VideoFetchTask().execute();
        else
            helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("no_internet", ""));


        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls with a positive dy are checked, so upward scrolls and
                // calls with dy 0 never start a fetch.
                if(dy > 0) //check for scroll down
                {
                    // Example: if item 6 is the first visible item, 4 children are on screen and
                    // the list holds 10 items, then 6 + 4 >= 10 and the next page is requested.
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.getChildCount();


                    // load the next page once the end of the list is reached
                    if (canLoadMore && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                        Log.v("...", "Last Item Wow !");

                        // A new task instance is created on each request, since an AsyncTask can
                        // be executed only once.
                        if(helper.isNetworkAvailable())
                            new VideoFetchTask().execute();
                        else
                            helper.showMessage(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("no_internet",""));
                    }

                }
            }
        });
    }

    /**
     * Reads the title through helper.context, so it must run after helper is created in onCreate.
     */
    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView txtTitle =  toolbar.findViewById(R.id.txtToolbarTitle);
        txtTitle.setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("video", ""));
        setSupportActionBar(toolbar);
        // setSupportActionBar was just called with the toolbar, so the action bar exists. Its Up
        // arrow arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default transition with a slide to the right when leaving this screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up behaves exactly like the back button, including the slide animation.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Downloads one page of up to 10 videos, parses it in the background, and merges it into the
     * list on the main thread.
     */
    public class VideoFetchTask extends AsyncTask<String, Void, String> {
        public String url = "";
        /**
         * Filled only on the background thread, and read in onPostExecute after doInBackground has
         * returned.
         */
        public ArrayList<VideoItem> newVideos = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Set on the main thread before the background work starts, so the scroll listener
            // sees it at once and does not start a second task.
            canLoadMore = false;
            // The dialog was made non-cancelable in onCreate, so it stays up until onPostExecute
            // dismisses it.
            loadingDialog.show();
        }

        @Override
        public String doInBackground(String... args) {
            InputStream is;
            try {

                // The first request has no offset. Later requests ask for items relative to the id
                // of the last video already shown.
                if(firstPage){
                    url = "http://media-host.example/api/v1.0?type=get_videos&limit=10&user_id=" + helper.getPreference("user_id");
                }
                else {
                    url = "http://media-host.example/api/v1.0?type=get_videos&limit=10&user_id=" + helper.getPreference("user_id") + "&latest_offset=" + latestOffset;
                }

                Log.e("strVideoList",url);

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                // Any exception while connecting ends the task with no new videos, and
                // onPostExecute still runs to dismiss the dialog.
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
            } catch (Exception e) {
                getResources().getString(R.string.app_name);
                return null;
            }

            try {
                String jsonString = AppHelper.readStream(is);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    // getJSONObject and getJSONArray throw when data or featured is missing. The
                    // inner catch receives that, and the page ends up empty.
                    JSONArray featuredVideos = dataObj.getJSONArray("featured");

                        if (featuredVideos != null) {
                            for (int i = 0; i < featuredVideos.length(); i++) {
                                JSONObject data = featuredVideos.getJSONObject(i);

                                VideoItem videoItem = new VideoItem();

                                // Each key is copied only if present. getInt and getString throw
                                // on a value they cannot convert, and that exception ends the loop
                                // through the inner catch, keeping the items added before it.
                                if (data.has("id")) videoItem.setId(data.getInt("id"));
                                if (data.has("user_id")) videoItem.setUserId(data.getInt("user_id"));
                                // Keys read here without being stored still go through that
                                // conversion, so an unconvertible value stops parsing just as a
                                // stored one would.
                                if (data.has("time")) data.getInt("time");
                                if (data.has("active")) data.getInt("active");
                                if (data.has("size")) data.getInt("size");
                                if (data.has("converted")) data.getInt("converted");
                                if (data.has("views")) videoItem.setViews(data.getInt("views"));
                                if (data.has("featured")) data.getInt("featured");
                                if (data.has("privacy")) data.getInt("privacy");
                                if (data.has("age_restriction")) data.getInt("age_restriction");
                                if (data.has("approved")) data.getInt("approved");
                                if (data.has("240p")) data.getInt("240p");
                                if (data.has("360p")) data.getInt("360p");
                                if (data.has("480p")) data.getInt("480p");
                                if (data.has("720p")) data.getInt("720p");
                                if (data.has("1080p")) data.getInt("1080p");
                                if (data.has("2048p")) data.getInt("2048p");
                                if (data.has("4096p")) data.getInt("4096p");
                                if (data.has("sell_video")) data.getInt("sell_video");
                                if (data.has("is_movie")) data.getInt("is_movie");
                                if (data.has("monetization")) data.getInt("monetization");
                                if (data.has("rent_price")) data.getInt("rent_price");
                                if (data.has("live_time")) data.getInt("live_time");
                                if (data.has("live_ended")) data.getInt("live_ended");
                                // The isNull check is needed because getInt throws on a JSON null,
                                // which would end parsing of the page.
                                if (data.has("agora_resource_id"))
                                    if (!data.isNull("agora_resource_id"))
                                        data.getInt("agora_resource_id");
                                if (data.has("is_stock")) data.getInt("is_stock");
                                if (data.has("is_liked")) videoItem.setIsLiked(data.getInt("is_liked"));
                                if (data.has("is_disliked")) videoItem.setIsDisliked(data.getInt("is_disliked"));
                                if (data.has("is_purchased")) data.getInt("is_purchased");
                                if (data.has("video_id")) videoItem.setVideoId(data.getString("video_id"));
                                if (data.has("short_id")) data.getString("short_id");
                                if (data.has("title")) videoItem.setTitle(data.getString("title"));
                                if (data.has("description")) data.getString("description");
                                if (data.has("thumbnail")) videoItem.setThumbnail(data.getString("thumbnail"));
                                if (data.has("video_location"))
                                    videoItem.setVideoLocation(data.getString("video_location"));
                                if (data.has("youtube")) videoItem.setYoutube(data.getString("youtube"));
                                if (data.has("vimeo")) data.getString("vimeo");
                                if (data.has("daily")) data.getString("daily");
                                if (data.has("facebook")) data.getString("facebook");
                                if (data.has("ok")) data.getString("ok");
                                if (data.has("twitch")) data.getString("twitch");
                                if (data.has("twitch_type")) data.getString("twitch_type");
                                if (data.has("time_date")) data.getString("time_date");
                                if (data.has("tags")) data.getString("tags");
                                if (data.has("duration")) videoItem.setDuration(data.getString("duration"));
                                if (data.has("category_id")) data.getString("category_id");
                                if (data.has("registered")) data.getString("registered");
                                if (data.has("type")) data.getString("type");
                                if (data.has("sub_category")) data.getString("sub_category");
                                if (data.has("geo_blocking")) data.getString("geo_blocking");
                                if (data.has("demo")) data.getString("demo");
                                if (data.has("gif")) data.getString("gif");
                                if (data.has("stars")) data.getString("stars");
                                if (data.has("producer")) data.getString("producer");
                                if (data.has("country")) data.getString("country");
                                if (data.has("movie_release")) data.getString("movie_release");
                                if (data.has("quality")) data.getString("quality");
                                if (data.has("rating")) data.getString("rating");
                                if (data.has("stream_name")) data.getString("stream_name");
                                if (data.has("agora_sid")) data.getString("agora_sid");
                                if (data.has("license")) data.getString("license");
                                if (data.has("org_thumbnail")) data.getString("org_thumbnail");
                                if (data.has("source")) data.getString("source");
                                if (data.has("video_type")) data.getString("video_type");
                                if (data.has("url")) videoItem.setUrl(data.getString("url"));
                                if (data.has("edit_description"))
                                    data.getString("edit_description");
                                if (data.has("markup_description"))
                                    videoItem.setMarkupDescription(data.getString("markup_description"));
                                if (data.has("time_alpha")) videoItem.setTimeAlpha(data.getString("time_alpha"));
                                if (data.has("time_ago")) data.getString("time_ago");
                                if (data.has("category_name"))
                                    videoItem.setCategoryName(data.getString("category_name"));

                                // An item is added only after all its keys have been read, so a
                                // failure partway through drops just that item and the ones after
                                // it.
                                newVideos.add(videoItem);
                            }
                        }
                    // Reached only after the whole featured array has parsed. If user or
                    // session_id is missing, sessionId keeps its previous value and the parsed
                    // videos are kept.
                    JSONObject dataObjUser = dataObj.getJSONObject("user");
                    sessionId = dataObjUser.getString("session_id");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the inner catch, so the stream is closed whether or not the JSON
                // parsed.
                is.close();

            } catch (Exception e) {
                String err = "Error occured: " + e.toString();
            }
            // The result is always null, and onPostExecute works from newVideos instead.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed and canLoadMore restored whatever the outcome, so a failed
            // or empty page can be requested again by scrolling down.
            loadingDialog.dismiss();
            canLoadMore = true;
            // Appended before the size check, so a page that adds nothing still counts as loaded
            // if earlier pages left items in the list.
            videos.addAll(newVideos);
            try {
                if (videos.size() > 0) {

                    // Once any video is in the list, all later requests carry latest_offset.
                    firstPage = false;
                    noRecordText.setVisibility(View.GONE);
                    videoRecyclerView.setVisibility(View.VISIBLE);


                    // The offset is the id of the last list item. For example, if the last video
                    // has id 120, the next URL ends with &latest_offset=120. An empty later page
                    // leaves the offset unchanged, so the same request repeats on the next scroll.
                    latestOffset = videos.get(videos.size()-1).id;
                    Log.e("VideoId..",latestOffset + "_");

                    // The whole list is refreshed, because the number of appended items varies
                    // from page to page.
                    videoListAdapter.notifyDataSetChanged();

                }
                else{
                    // Shown only when no video has been loaded at all. An empty later page keeps
                    // the existing list on screen, because videos is still non-empty.
                    noRecordText.setVisibility(View.VISIBLE);
                    videoRecyclerView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
