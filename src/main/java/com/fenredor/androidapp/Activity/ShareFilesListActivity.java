/*
 * Browses the shared folders and files of the logged-in user's organization and lets the user
 * share or play them. FileListTask fetches one folder's JSON listing over HTTP and refills the
 * folder and file lists that the two adapters hold. folderStack records the ids of the opened
 * folders so that the back arrow can reload the parent. Tapping a file's share action posts a
 * share-count request to listeners that receive the file, and downloadAndShare starts
 * FileDownloadTask, which saves a file under external storage and hands it to a share chooser
 * picked by the remembered extension. Tapping a play action opens one of three player screens.
 */
package com.fenredor.androidapp.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.core.listeners.ShareCountRequest;
import app.listeners.ShareFilesErrorListener;
import app.listeners.ShareFilesResponseListener;
import app.ui.adapter.FolderAdapter;
import app.ui.adapter.ShareFilesAdapter;

import com.android.volley.RequestQueue;
import app.main.core.model.Folder;
import app.models.ShareFile;
import app.ui.util.AppHelper;
import com.fenredor.androidapp.Utils.VolleyProvider;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;

import common.ui.screen.setup.ActivityBinder;

import com.fenredor.androidapp.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network work runs in AsyncTasks whose onPostExecute touches views, so the task classes are inner
 * classes that read and write this activity's fields.
 */
public class ShareFilesListActivity extends AppCompatActivity {

    public RecyclerView fileRecycler;
    public RecyclerView folderRecycler;
    public Toolbar toolbar;
    public AppHelper appHelper;
    public LinearLayoutManager layoutManager;
    public TextView noRecordText;
    public LoadingDialog progressDialog;

    public ShareFilesAdapter fileAdapter;
    public FolderAdapter folderAdapter;
    /**
     * files and folders are the same lists handed to the adapters in onCreate, so they are only
     * cleared and refilled in place; assigning new lists would leave the adapters showing the old
     * ones.
     */
    public ArrayList<ShareFile> files = new ArrayList<>();
    public ArrayList<Folder> folders = new ArrayList<>();
    /**
     * Ids of the folders opened so far, with root "0" first; the last entry is the folder on
     * screen. For example, after opening folder 12 and then 34 it holds [0, 12, 34].
     */
    public ArrayList<String> folderStack = new ArrayList<>();
    public ImageView folderBackImage;

    /**
     * Extension of the file last tapped to share; the share click handler sets it, and
     * FileDownloadTask.onPostExecute reads it later to choose how to share.
     */
    public String fileExtension = "";
    public String boviVideoUrl = "";
    /**
     * Folder currently requested; "0" is the root and matches the first folderStack entry.
     */
    public String folderId = "0";
    /**
     * Sent as the text extra alongside shared videos.
     */
    public String shareText = "";

    /**
     * Loads one folder's listing. Results go into newFiles and newFolders off the main thread.
     * successCode stays 0 when the request fails or the success field cannot be read.
     */
    public class FileListTask extends AsyncTask<String, String, String> {
        public String requestUrl = "";
        /**
         * Shadows the activity's folderId. The value is fixed when the task is built, so a later
         * tap that changes the activity field does not alter this request.
         */
        public String folderId = "";
        public int successCode;
        public ArrayList<ShareFile> newFiles = new ArrayList<>();
        public ArrayList<Folder> newFolders = new ArrayList<>();

        public FileListTask(String folderId) {
            this.folderId = folderId;
        }

        /**
         * Runs on the main thread before doInBackground. The dialog is not cancelable, so the
         * lists cannot be tapped until onPostExecute dismisses it.
         */
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        public String doInBackground(String... args) {
            // The organization and user ids come from stored preferences and the folder id from
            // this task; all are appended to the query string.
            try {
                //prepare url to get file list
                requestUrl = "https://www.server.example/api/" +
                        "v2/filelist?organization_id=" + appHelper.getPreference("login_organization_id")
                        + "&fold=" + folderId + "&user_id=" + appHelper.getPreference("user_id");
                Log.e("File List",requestUrl+"_");

                HttpResponse response;
                HttpClient client;

                client = new DefaultHttpClient();
                HttpGet get = new HttpGet(requestUrl);

                // This is a blocking call, which is acceptable here because doInBackground runs on
                // a worker thread.
                response = client.execute(get);

                InputStream instream = response.getEntity().getContent();
                String strresult = null;

                // If reading the body fails, the task returns at once, skips the close below and
                // leaves successCode at 0, so onPostExecute shows the no-record text.
                try {
                    strresult = AppHelper.readStream(instream);
                } catch (Exception e) {
                    String output = "Error occured: " + e.toString();
                    return null;
                }

                try {
                    Log.e("strresult", strresult);

                    JSONObject jsonObject = new JSONObject(strresult);
                    // getInt throws when the field is missing, which lands in the catch below with
                    // successCode still 0.
                    successCode = jsonObject.getInt("success");

                    // Folders and files are collected in this task's own lists; onPostExecute
                    // puts them into the lists the adapters hold, on the main thread.
                    if (successCode == 1) {
                        jsonObject = jsonObject.getJSONObject("data");
                        if (jsonObject != null) {
                            if (jsonObject.has("folder")) {
                                JSONArray folderArray = jsonObject.getJSONArray("folder");

                                for (int i = 0; i < folderArray.length(); i++) {
                                    JSONObject object = folderArray.getJSONObject(i);
                                    Folder folder = new Folder();

                                    folder.folderId = object.getString("folder_id");
                                    folder.folderName = object.getString("folder_name");
                                    object.getString("folder_path");
                                    newFolders.add(folder);
                                }
                            }

                            if (jsonObject.has("file")) {
                                JSONArray fileArray = jsonObject.getJSONArray("file");

                                for (int i = 0; i < fileArray.length(); i++) {
                                    JSONObject object = fileArray.getJSONObject(i);
                                    ShareFile file = new ShareFile();

                                    // getInt and getString throw on a missing key, so one
                                    // incomplete file entry stops the loop. Entries added before
                                    // it are still shown, because successCode is already 1.
                                    file.fileId = object.getInt("file_id");
                                    file.name = object.getString("file_name");
                                    file.fileUrl = object.getString("file_url");
                                    file.extension = object.getString("extension");
                                    file.thumbnailUrl = object.getString("thumb_img");
                                    file.shareCount = object.getInt("share_count");

                                    // For the optional keys, a missing key, an empty string or a
                                    // JSON null all leave the field as "", which the play handler
                                    // treats as absent.
                                    if(object.has("youtube_id") && !object.getString("youtube_id").isEmpty()
                                            && !object.isNull("youtube_id"))
                                    {
                                        file.youtubeId = object.getString("youtube_id");
                                    }
                                    else
                                    {
                                        file.youtubeId = "";
                                    }
                                    if(object.has("youtube_url") && !object.getString("youtube_url").isEmpty()
                                            && !object.isNull("youtube_url"))
                                    {
                                        file.youtubeUrl = object.getString("youtube_url");
                                    }
                                    else
                                    {
                                        file.youtubeUrl = "";
                                    }
                                    if(object.has("bovi_video_url") && !object.getString("bovi_video_url").isEmpty()
                                            && !object.isNull("bovi_video_url"))
                                    {
                                        file.boviVideoUrl = object.getString("bovi_video_url");
                                    }
                                    else
                                    {
                                        file.boviVideoUrl = "";
                                    }
                                    newFiles.add(file);
                                }
                            }
                        }
                    } else {
                        String errorMessage = jsonObject.getString("message");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The stream is closed only on the paths that read the body; errors from close are
                // ignored.
                try {
                    instream.close();
                } catch (Exception e) {
                    String output = "Error occured: " + e.toString();
                }
            } catch (Exception e) {
                String appName = getResources().getString(R.string.app_name);
            }
            // The return value is not used; results travel through newFiles, newFolders and
            // successCode.
            return null;
        }

        /**
         * The lists are replaced even on failure, when newFiles and newFolders are empty, so the
         * previous folder's rows are dropped.
         */
        public void onPostExecute(String strresult) {
            super.onPostExecute(strresult);
            progressDialog.dismiss();
            Log.e("Folder ID Size", folderStack.size() + "_");
            // The new rows replace the previous folder's, so a newly opened folder does not show
            // entries from the previous one.
            files.clear();
            files.addAll(newFiles);
            folders.clear();
            folders.addAll(newFolders);

            // Only a success value of 1 shows the lists and the back arrow. Any other value,
            // including the default 0 after a failed request, hides them and shows the no-record
            // text.
            if (successCode == 1) {
                folderBackImage.setVisibility(View.VISIBLE);
                fileRecycler.setVisibility(View.VISIBLE);
                folderRecycler.setVisibility(View.VISIBLE);
                noRecordText.setVisibility(View.GONE);
                folderAdapter.notifyDataSetChanged();
                fileAdapter.notifyDataSetChanged();
            } else {
                folderBackImage.setVisibility(View.GONE);
                fileRecycler.setVisibility(View.GONE);
                folderRecycler.setVisibility(View.GONE);
                noRecordText.setVisibility(View.VISIBLE);
                noRecordText.setText(getString(R.string.no_record));
            }
        }
    }

    /**
     * Saves the file at url as fileName in a "Bible Seminars" folder at the external storage root,
     * then shares it. fileType is passed to the share helpers, while the branch taken depends on
     * the activity's fileExtension.
     */
    public class FileDownloadTask extends AsyncTask<String, String, Void> {
        public String url = "";
        public String fileName = "";
        public String fileType = "";
        /**
         * Set only after the download call returns. It stays false when the name resolves outside
         * the folder, so onPostExecute shares nothing.
         */
        private boolean downloaded = false;

        public FileDownloadTask(String url, String fileName, String fileType) {
            this.url = url;
            this.fileName = fileName;
            this.fileType = fileType;
        }

        public void onPreExecute() {
            progressDialog.show();
        }

        public Void doInBackground(String... args) {
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            Log.e("extStorageDirectory:", extStorageDirectory+"_1");
            File folder = new File(extStorageDirectory, "Bible Seminars");

            // The parent is the storage root, so a single mkdir creates the only missing level.
            if (!folder.exists()) {
                folder.mkdir();
            }
            File file = new File(folder, fileName);

            // A name such as "../x" resolves outside the folder, so such names are refused before
            // any file is created.
            if (!isInsideFolder(folder, file)) {
                return null;
            }

            try {
                // A creation failure is only logged; the download still runs and downloaded is
                // still set.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs on this worker thread. downloaded is set as soon as this call returns, because
            // no result from it is checked.
            ActivityBinder.downloadFile(url, file);
            downloaded = true;
            return null;
        }

        /**
         * Compares canonical paths, which resolve "..", "." and symbolic links. The separator is
         * appended so that a sibling with a longer name does not pass: with base /s/Bible
         * Seminars, /s/Bible Seminars2/a fails while /s/Bible Seminars/a passes. Any IOException
         * counts as outside.
         */
        private boolean isInsideFolder(File folder, File file) {
            try {
                String basePath = folder.getCanonicalPath();
                String filePath = file.getCanonicalPath();
                return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            if (!downloaded) {
                return;
            }

            if (fileExtension.equals("pdf")) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                    shareFile(fileName, "/Bible Seminars/", fileType);
                else
                    shareFileWithProvider(fileName, "/Bible Seminars/", fileType);
            } else if (fileExtension.equals("mp4")) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                    shareVideoFile(fileName, "/Bible Seminars/");
                else
                    shareVideoWithProvider(fileName, "/Bible Seminars/");
            } else if (fileExtension.equals("png") || fileExtension.equals("jpg")) {
                shareImage(fileName, "/Bible Seminars/");
            }
        }
    }

    /**
     * appHelper must exist before setupToolbar, which reads its context. The first FileListTask
     * starts before the click listeners are set, which works because its onPostExecute runs on the
     * main thread only after onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharefilelist);
        ActivityBinder.bind(this);
        appHelper = new AppHelper(this);
        // Root entry. The back handler reads the entry below the top of the stack.
        folderStack.add("0");
        setupToolbar();

        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        progressDialog.setCancelable(false);
        noRecordText = findViewById(R.id.txtNoRecord);

        fileRecycler = findViewById(R.id.rvShareFileList);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        fileRecycler.setLayoutManager(layoutManager);
        fileRecycler.setHasFixedSize(true);

        folderBackImage = findViewById(R.id.imgFolderBack);
        folderRecycler = findViewById(R.id.rvShareFolderList);
        // Folders scroll sideways above the vertical file list.
        LinearLayoutManager folderLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        folderRecycler.setLayoutManager(folderLayoutManager);
        folderRecycler.setHasFixedSize(true);

        folderAdapter = new FolderAdapter(this, folders);
        folderRecycler.setAdapter(folderAdapter);
        fileAdapter = new ShareFilesAdapter(this, files);
        fileRecycler.setAdapter(fileAdapter);

        if (appHelper.isNetworkAvailable()) {
            new FileListTask(folderId).execute();
        } else {
            // The message text is read from default preferences under "no_internet" and is "" when
            // that key is absent.
            appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_internet", ""));
        }

        folderBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Pops the top folder and reloads the one under it. For example, [0, 12, 34]
                    // gives folderId 12 and leaves [0, 12]. At the root, [0], get(-1) throws and
                    // the catch leaves everything as it was.
                    int lastPosition = folderStack.size() - 1;
                    folderId = folderStack.get(lastPosition - 1);
                    // The parent id is read before the top is removed, because both indices are
                    // taken from the size before removal.
                    folderStack.remove(lastPosition);

                    if (appHelper.isNetworkAvailable()) {
                        new FileListTask(folderId).execute();
                    } else {
                        appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_internet", ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Type 1 is the only folder action handled. The opened folder is pushed so that back can
        // return to the one currently shown.
        folderAdapter.itemListener = new FolderAdapter.FolderListener() {
            @Override
            public void onItemClick(int position, View view, int type) {
                if (type == 1) {
                    Folder folder = folders.get(position);
                    folderId = folder.folderId;
                    folderStack.add(folderId);

                    if (appHelper.isNetworkAvailable()) {
                        new FileListTask(folderId).execute();
                    } else {
                        appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_internet", ""));
                    }
                }
            }
        };

        // Type 1 shares and type 2 plays; position indexes the same files list the adapter shows.
        fileAdapter.listener = new ShareFilesAdapter.ShareFileListener() {
            @Override
            public void onItemClick(int position, View view, int type) {
                ShareFile shareFile = files.get(position);
                if (type == 1) {
                    fileExtension = shareFile.extension;
                    boviVideoUrl = shareFile.boviVideoUrl;
                    if (appHelper.isNetworkAvailable()) {
                        // The dialog is shown before the request is queued; this handler does not
                        // dismiss it.
                        progressDialog.show();
                        RequestQueue requestQueue = VolleyProvider.getInstance(ShareFilesListActivity.this).getRequestQueue();
                        ShareFilesErrorListener errorListener = new ShareFilesErrorListener(ShareFilesListActivity.this);

                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The id is sent as a string under "file_id". A put failure leaves the
                            // body empty, and the request is still sent.
                            jsonObject.put("file_id", String.valueOf(shareFile.fileId));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String actionURL = "https://www.server.example/api/" + "v1/increase-sharecount-new";
                        // ShareFilesResponseListener receives this activity and the tapped file,
                        // and ShareFilesErrorListener receives this activity.
                        requestQueue.add(new ShareCountRequest(ShareFilesListActivity.this, actionURL, jsonObject,
                                new ShareFilesResponseListener(ShareFilesListActivity.this, shareFile), errorListener));
                    } else {
                        appHelper.showMessage(PreferenceManager.getDefaultSharedPreferences(appHelper.context).getString("no_internet", ""));
                    }
                } else if (type == 2) {
                    Log.e("Youtube Id",shareFile.youtubeId+"_"+shareFile.boviVideoUrl);
                    Intent intent = null;
                    // A bovi url is chosen first. Failing that, an empty extension means a hosted
                    // video played by id; otherwise fileUrl is streamed as a plain video.
                    if(!shareFile.boviVideoUrl.isEmpty())
                    {
                        intent = new Intent(ShareFilesListActivity.this,WebviewVideoActivity.class);
                        intent.putExtra("bovi_video_url",shareFile.boviVideoUrl);
                    }
                    else if (shareFile.extension.isEmpty()) {
                        intent = new Intent(ShareFilesListActivity.this, PlayVideoActivity.class);

                        // Without a stored id, the id is parsed from youtubeUrl. extractYoutubeId
                        // returns "error" when nothing matches, and that string is passed on as
                        // the id.
                        if (shareFile.youtubeId.isEmpty()) {
                            String youtubeId = extractYoutubeId(shareFile.youtubeUrl);
                            intent.putExtra("youtube_id", youtubeId);
                        } else
                            intent.putExtra("youtube_id", shareFile.youtubeId);

                    } else {
                        intent = new Intent(ShareFilesListActivity.this, PlayNormalVideoActivity.class);
                        intent.putExtra("strVideoUrl", shareFile.fileUrl);
                    }
                    startActivity(intent);
                    // Slides in from the right, mirrored by the reverse slide in onBackPressed.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(appHelper.context);
        String userType = sharedPreference.getString("login_user_type", "");

        // Visitors get no upload item. Any other type, including a missing one read as "", gets
        // it. Returning true shows the menu either way.
        if (!userType.equalsIgnoreCase("visitor")) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_file_upload, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow, enabled in setupToolbar, acts like the back key, including its
        // animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // Opens the upload page in a Custom Tab with the user id appended to the query. It then
        // falls through to the superclass call instead of returning true.
        if (item.getItemId() == R.id.menu_upload_file) {

            String url ="https://www.uploads.example/upload-video?bsm_id=";

            url =url+appHelper.getPreference("user_id");

            Log.e("url_url", url);
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.intent.setData(Uri.parse(url));
            ContextCompat.startActivity(this, customTabsIntent.intent, customTabsIntent.startAnimationBundle);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run after appHelper is created, since it reads preferences through appHelper.context.
     * The title comes from the "sharing_cente" preference and is "" if that is unset.
     */
    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        TextView txtToolbarTitle = toolbar.findViewById(R.id.txtToolbarTitle);

        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(appHelper.context);
        String name = sharedPreference.getString("sharing_cente", "");

        txtToolbarTitle.setText(name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public final void shareFile(String filename, String filePath, String extType) {

        try {

            // filePath already has slashes at both ends, so the string holds doubled separators
            // such as "//Bible Seminars//", which java.io.File normalizes to single ones.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + filePath + "/" + filename);
            Uri path = Uri.fromFile(file);

            Log.e("path", path.toString());

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (extType.equalsIgnoreCase("mp4")) {
                intent.setType("video/mp4");
            } else {
                intent.setDataAndType(path, "application/pdf");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivity(Intent.createChooser(intent, "Share file using"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(appHelper.context, "Can't read pdf file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does the same as shareFile, but with a content Uri from the FileProvider authority, for
     * Android N and above. getUriForFile throws IllegalArgumentException when the file lies
     * outside the paths the provider's configuration lists, and only ActivityNotFoundException is
     * caught here.
     */
    public final void shareFileWithProvider(String filename, String filePath, String extType) {

        try {

            File newFile = new File(Environment.getExternalStorageDirectory() + "/" + filePath + "/" + filename);
            Log.e("path", newFile.toString());
            Uri contentUri = FileProvider.getUriForFile(ShareFilesListActivity.this, "com.fenredor.androidapp.provider", newFile);
            grantUriPermission("com.fenredor.androidapp.provider", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);


            if (extType.equalsIgnoreCase("mp4")) {
                intent.setType("video/mp4");
            } else {
                intent.setDataAndType(contentUri, "application/pdf");
            }
            // This read grant on the intent lets the app chosen in the chooser open the content
            // Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(intent, "Share file using"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(appHelper.context, "Can't read pdf file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Video variant for versions below Android N. It adds shareText as the text extra and always
     * uses video/mp4.
     */
    public final void shareVideoFile(String filename, String filePath) {

        try {

            File videoFile = new File(Environment.getExternalStorageDirectory() + "/" + filePath + "/" + filename);

            Uri path = Uri.fromFile(videoFile);

            Log.e("path", path.toString());

            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.setAction(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.setType("video/mp4");

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
            startActivity(Intent.createChooser(intent, "Share file using"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(appHelper.context, "Can't read pdf file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Video variant for Android N and above, using the same provider authority as
     * shareFileWithProvider.
     */
    public final void shareVideoWithProvider(String filename, String filePath) {

        try {
            Intent intent = new Intent();

            File videoFile = new File(Environment.getExternalStorageDirectory() + "/" + filePath + "/" + filename);
            Log.e("path", videoFile.toString());
            Uri contentUri = FileProvider.getUriForFile(ShareFilesListActivity.this, "com.fenredor.androidapp.provider", videoFile);
            grantUriPermission("com.fenredor.androidapp.provider", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            intent.setType("video/mp4");

            startActivity(Intent.createChooser(intent, "Share file using"));

        } catch (ActivityNotFoundException e) {
            Toast.makeText(appHelper.context, "Can't read pdf file", Toast.LENGTH_SHORT).show();
        }
    }

    public final String extractYoutubeId(String url) {
        // The lookbehind starts the match just after youtu.be/, watch?v=, /videos/ or embed/, and
        // the id runs until #, & or ?. For example, …watch?v=abc123&t=5 gives abc123. An empty id
        // is possible, as in embed/?x.
        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);

        Matcher matcher = compiledPattern.matcher(url);

        if (matcher.find()) {
            return matcher.group();
        }
        // Only the first match is used; with no match the literal "error" is returned, not null.
        return "error";
    }

    /**
     * Only starts FileDownloadTask. The share happens in its onPostExecute, so callers return
     * before the file exists.
     */
    public final void downloadAndShare(String fileUrl, String fileName, String fileType) {
        FileDownloadTask downloadTask = new FileDownloadTask(fileUrl, fileName, fileType);
        downloadTask.execute();
    }

    /**
     * Decodes the downloaded image and inserts a copy into the media store to get a content Uri
     * that another app can read, on every Android version. Any exception is only logged.
     */
    public void shareImage(String fileName, String filePath) {
        try {
            File imageFile = new File(Environment.getExternalStorageDirectory() + "/" + filePath + "/" + fileName);
            Log.e("imageFile",imageFile.getAbsolutePath()+"_");
            Bitmap image = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

            // Each call inserts a new image, so sharing the same file twice leaves two copies in
            // the media store.
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), image, "Image Description", null));

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Plays the reverse of the slide used when opening the players; finish ends this screen
     * whether or not super already did.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
}
