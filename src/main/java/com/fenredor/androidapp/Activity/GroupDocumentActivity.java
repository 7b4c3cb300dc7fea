/*
 * Lists the documents shared in a group. onCreate takes the group id and type from the intent,
 * sets up the toolbar, the loading dialog and a vertical RecyclerView, and then runs
 * LoadDocumentsTask if the network is available. If it is not, it shows the localized
 * "no_internet" message. The task clears the shared documents list on the UI thread and fills it
 * on a background thread from a JSON GET request keyed by the group id. It then shows either the
 * list, with a GroupDocumentAdapter and its listener, or the no-record text. The toolbar's up
 * arrow and the back button leave with the same reverse slide animation.
 */
package com.fenredor.androidapp.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.GroupDocumentListener;
import app.ui.adapter.GroupDocumentAdapter;
import app.common.UiHelper;
import app.models.ShareFile;
import app.ui.util.AppHelper;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;

import com.fenredor.androidapp.R;

import java.io.InputStream;
import java.util.ArrayList;

import common.ui.screen.setup.ActivityBinder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class GroupDocumentActivity extends AppCompatActivity {

    public AppHelper helper;

    public RecyclerView rvDocuments;
    public GroupDocumentAdapter documentAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * The list is shared between the UI thread and the task's background thread. The adapter
     * receives this list object itself, so later changes to it affect what the adapter was built
     * with.
     */
    public ArrayList<ShareFile> documents = new ArrayList<>();
    public TextView noRecordText;
    public Toolbar toolbar;
    public LoadingDialog progressDialog ;
    /**
     * Appended to the request path in LoadDocumentsTask. It stays 0 when the intent carries no
     * extras.
     */
    public int groupId;

    public String groupType = "";

    /**
     * The toolbar title is read from the default shared preferences, which is why helper must
     * already be created before this runs; onCreate sets it up first.
     */
    public void setupToolbar()
    {
        toolbar = findViewById(R.id.toolbar);
        ((TextView)toolbar.findViewById(R.id.txtToolbarTitle)).setText(PreferenceManager.getDefaultSharedPreferences(helper.context).getString("documents",""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupdocument);
        ActivityBinder.bind(this);
        helper = new AppHelper(GroupDocumentActivity.this);

        Bundle extras = getIntent().getExtras();
        if(extras!=null)
        {
            groupId = extras.getInt("groupid");
            groupType = extras.getString("groupType");
        }

        setupToolbar();

        progressDialog = new LoadingDialog(GroupDocumentActivity.this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        progressDialog.setCancelable(false);

        rvDocuments = (RecyclerView)findViewById(R.id.rvGroupDocument);
        layoutManager = new LinearLayoutManager(GroupDocumentActivity.this,RecyclerView.VERTICAL,false);
        rvDocuments.setLayoutManager(layoutManager);
        rvDocuments.setHasFixedSize(true);

        noRecordText = (TextView)findViewById(R.id.txtNoRecord);
        UiHelper.setLocalizedText(helper.context, "no_record","",noRecordText);

        // No request is made while offline. The list and the no-record text then stay in whatever
        // visibility the layout gives them.
        if(helper.isNetworkAvailable())
        {
            new LoadDocumentsTask().execute();
        }
        else
        {
            UiHelper.showLocalizedMessage(helper.context, "no_internet","",helper);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The left-to-right slide animation reverses the right-to-left slide used when moving
        // forward between screens.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in setupToolbar, so it behaves exactly like the
        // back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Loads the group's documents and fills the list with them.
    public class LoadDocumentsTask extends AsyncTask
    {
        public final GroupDocumentActivity activity = GroupDocumentActivity.this;
        public String url = "";
        /**
         * Holds the "success" value from the response. Only the value 1 leads to documents being
         * read.
         */
        public int successCode;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clearing happens on the UI thread before the background work starts, so running the
            // task again replaces the list rather than adding duplicates.
            documents.clear();

            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            try {

                // The endpoint is built from groupId at run time, for example group 12 gives a
                // path ending in "/12".
                url = "https://www.course-portal.example/api/documents/"+groupId;
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response = client.execute(get);
                InputStream stream = response.getEntity().getContent();
                try {
                    String json = AppHelper.readStream(stream);

                    try {
                        // The expected body is an object with an integer "success" and, when it is
                        // 1, a "data" array of objects. Each object must have "file_name",
                        // "file_url" and "extension".
                        JSONObject jObj = new JSONObject(json);
                        successCode = jObj.getInt("success");

                        if(successCode == 1) {
                            JSONArray data = jObj.getJSONArray("data");

                            if(data!=null) {

                                // Each array element becomes one ShareFile, so a data array of 3
                                // objects adds 3 entries. If an element lacks one of the keys,
                                // getString throws, the loop stops there, and only the entries
                                // added before it remain.
                                for (int i=0; i<data.length(); i++) {
                                    JSONObject object = data.getJSONObject(i);
                                    ShareFile file = new ShareFile();
                                    file.name =  object.getString("file_name");
                                    file.fileUrl = object.getString("file_url");
                                    file.extension = object.getString("extension");
                                    documents.add(file);

                                }
                            }
                        } else {
                            String message = jObj.getString("message");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The stream is closed only after parsing has been attempted. Exceptions from
                    // parsing are caught by the inner handler first, so they do not prevent this
                    // close.
                    stream.close();

                } catch (Exception e) {
                    String err =  "Error occured: "+e.toString();
                }

            } catch(Exception e){
                getResources().getString(R.string.app_name);
            }
            return null;

        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Any non-empty result shows the list and hides the placeholder. An empty list,
            // whether from zero items or from a failed request, shows the no-record text instead.
            if(documents.size() >0) {
                noRecordText.setVisibility(View.GONE);
                rvDocuments.setVisibility(View.VISIBLE);
                documentAdapter = new GroupDocumentAdapter(GroupDocumentActivity.this, documents);
                rvDocuments.setAdapter(documentAdapter);

                // The listener is attached after the adapter has been set on the RecyclerView. It
                // is built from this task instance, which gives it access to the enclosing
                // activity through the activity field.
                documentAdapter.listener = new GroupDocumentListener(LoadDocumentsTask.this);
            }
            else
            {
                noRecordText.setVisibility(View.VISIBLE);
                rvDocuments.setVisibility(View.GONE);
            }
        }
    }
}
