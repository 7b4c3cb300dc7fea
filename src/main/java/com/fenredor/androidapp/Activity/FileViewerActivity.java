/*
 * Shows a shared file passed in through the launching intent. A PDF is first downloaded into a
 * folder on external storage and then rendered in a PDFView, while a JPG is loaded from its URL
 * into an ImageView with Picasso. The string viewAction records why a download was started, and
 * FileDownloadTask's onPostExecute reads it to decide whether to open the PDF ("pdfview") or share
 * the image ("jpgshare"). The share menu item, shown unless the group type is "private", checks
 * the storage write permission and then shares the PDF copy already on disk, or downloads a JPG
 * and shares it afterwards. The Picasso callback and the download task both use the same progress
 * dialog.
 */
package com.fenredor.androidapp.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import permissions.listener.PermissionListener;
import permissions.request.PermissionRequest;

import com.fenredor.androidapp.R;
import app.models.ShareFile;
import app.ui.util.AppHelper;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import common.ui.screen.setup.ActivityBinder;

import java.io.File;
import java.io.IOException;

/**
 * Implements the PDFView page-change and load listeners because loadPdf registers this activity
 * for both.
 */
public class FileViewerActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener {

    //Control Variable
    public String viewAction = "";
    /**
     * Read from the "groupType" extra, and stays "" when there are no extras; the value "private"
     * hides the share menu in onCreateOptionsMenu.
     */
    public String groupType = "";
    public AppHelper appUtils;
    public LoadingDialog progressDialog;
    /**
     * Zero-based page handed to the PDF configurator in loadPdf; nothing here changes it, so
     * documents open on their first page.
     */
    public Integer defaultPage = 0;
    /**
     * onCreate and setupToolbar dereference this without a check, so the caller must supply the
     * "shareFileListModel" extra.
     */
    public ShareFile shareFileModel;

    //Layout Variable
    public Toolbar toolbar;
    public PDFView pdfView;
    public ImageView groupDocumentImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fileviewer);
        ActivityBinder.bind(this);

        Bundle bundleExtras = getIntent().getExtras();
        if (bundleExtras != null) {
            groupType = bundleExtras.getString("groupType");
            shareFileModel = (ShareFile) getIntent().getSerializableExtra("shareFileListModel");

        }

        // setupToolbar reads shareFileModel.name, so it has to run after the extras are read.
        setupToolbar();

        //init progress dialog
        progressDialog = new LoadingDialog(FileViewerActivity.this);
        ProgressDrawable progress = new ProgressDrawable(FileViewerActivity.this);
        progress.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progress;
        // Not cancelable, so the user cannot dismiss the spinner while a download or image load is
        // still running.
        progressDialog.setCancelable(false);

        appUtils = new AppHelper(FileViewerActivity.this);

        //init layout components
        pdfView = (PDFView) findViewById(R.id.pdfView);
        groupDocumentImage = (ImageView) findViewById(R.id.imgGroupDocument);

        // The extension match ignores case ("PDF" and "pdf" both match); any extension other than
        // pdf or jpg sets up neither view.
        if (shareFileModel.extension.equalsIgnoreCase("pdf")) {
            viewAction = "pdfview";
            groupDocumentImage.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            // From Marshmallow on, storage access is granted at runtime, so the download waits for
            // onGranted; below M the permission is granted at install and the download starts at
            // once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    PermissionRequest permissionRequest = new PermissionRequest();
                    permissionRequest.context = FileViewerActivity.this;
                    permissionRequest.permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    permissionRequest.title = "Permission";
                    permissionRequest.showRationale = true;
                    permissionRequest.options = null;
                    permissionRequest.listener = new PermissionListener() {
                        @Override
                        public void onGranted() {
                            new FileDownloadTask(shareFileModel.fileUrl, shareFileModel.name + "." + shareFileModel.extension).execute();
                        }

                        @Override
                        public void onDenied(String str) {

                        }
                    };
                    permissionRequest.request();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                new FileDownloadTask(shareFileModel.fileUrl, shareFileModel.name + "." + shareFileModel.extension).execute();
            }
        }

        // The JPG is not saved for viewing; Picasso shows the placeholder until the image arrives,
        // and both callbacks dismiss the dialog so it never stays up after a failure.
        if (shareFileModel.extension.equalsIgnoreCase("jpg")) {
            progressDialog.show();
            pdfView.setVisibility(View.GONE);
            groupDocumentImage.setVisibility(View.VISIBLE);
            Picasso.get().load(shareFileModel.fileUrl).placeholder(R.drawable.ic_splash_icon).into(groupDocumentImage, new Callback.EmptyCallback() {
                @Override
                public void onSuccess() {
                    progressDialog.dismiss();
                }

                @Override
                public void onError(Exception e) {
                    progressDialog.dismiss();
                }
            });
        }

    }

    /**
     * Enabling home-as-up makes the toolbar's back arrow reach onOptionsItemSelected as
     * android.R.id.home.
     */
    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        TextView txtToolbarTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(shareFileModel.name);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routed through onBackPressed so the up arrow uses the same slide-out transition as
            // the back key.
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.menu_share_file) {

            // When the permission is already held the share runs now; otherwise the same branch
            // runs from the listener's onGranted below.
            if (ActivityBinder.checkPermission(FileViewerActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                // The PDF share does not download again but reads the copy saved during viewing,
                // named name + "." + extension, e.g. name "Notes" and extension "pdf" give
                // "Notes.pdf" in the folder.
                if (shareFileModel.extension.equalsIgnoreCase("pdf")) {
                    viewAction = "pdfshare";
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Log.e("N000000", "N000000");
                        sharePdfLegacy(shareFileModel.name + "." + shareFileModel.extension, "/Bible Seminars/");
                    } else {
                        Log.e("N000000", "11111");
                        sharePdf(shareFileModel.name + "." + shareFileModel.extension, "/Bible Seminars/");

                    }

                } else if (shareFileModel.extension.equalsIgnoreCase("jpg")) {
                    // For an image the file must be on disk first; the download task sees
                    // "jpgshare" when it finishes and calls shareImage.
                    viewAction = "jpgshare";
                    new FileDownloadTask(shareFileModel.fileUrl, shareFileModel.name + "." + shareFileModel.extension).execute();
                }


            } else {

                PermissionRequest permissionRequest = new PermissionRequest();
                permissionRequest.context = FileViewerActivity.this;
                permissionRequest.permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                permissionRequest.title = "Permission";
                permissionRequest.showRationale = true;
                permissionRequest.options = null;
                permissionRequest.listener = new PermissionListener() {
                    @Override
                    public void onGranted() {
                        if (shareFileModel.extension.equalsIgnoreCase("pdf")) {
                            viewAction = "pdfshare";
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                Log.e("N000000", "N000000");
                                sharePdfLegacy(shareFileModel.name + "." + shareFileModel.extension, "/Bible Seminars/");
                            } else {
                                Log.e("N000000", "11111");
                                sharePdf(shareFileModel.name + "." + shareFileModel.extension, "/Bible Seminars/");

                            }

                        } else if (shareFileModel.extension.equalsIgnoreCase("jpg")) {
                            viewAction = "jpgshare";
                            new FileDownloadTask(shareFileModel.fileUrl, shareFileModel.name + "." + shareFileModel.extension).execute();
                        }
                    }

                    @Override
                    public void onDenied(String str) {

                    }
                };
                permissionRequest.request();
            }

        }
        // The share item also ends up returning the superclass result after starting its work.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPageChanged(int page, int pageCount) {
    }

    @Override
    public void loadComplete(int nbPages) {
    }

    /**
     * Each Configurator call returns the configurator, so reassigning it is the same as chaining;
     * the PDF scrolls vertically with swipe enabled, annotations rendered, a scroll handle, and
     * starts at defaultPage, and nothing is drawn until load().
     */
    public final void loadPdf(String path) {
        // Open Pdf Method
        File pdfFile = new File(path);
        PDFView.Configurator configurator = pdfView.fromFile(pdfFile);
        configurator = configurator.defaultPage(defaultPage);
        configurator = configurator.enableSwipe(true);
        configurator = configurator.swipeHorizontal(false);
        configurator = configurator.onPageChange(this);
        configurator = configurator.enableAnnotationRendering(true);
        configurator = configurator.onLoad(this);
        configurator = configurator.scrollHandle(new DefaultScrollHandle(this));
        configurator.load();
    }

    @Override
    public void onBackPressed() {
        // Finish Activity
        super.onBackPressed();
        // Set after super.onBackPressed so the closing screen slides out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    /**
     * Downloads url into fileName inside the folder on external storage; the execute() parameters
     * are ignored because both values come from the constructor, and the dialog is shown and
     * dismissed on the UI thread around the background work.
     */
    public class FileDownloadTask extends AsyncTask<String, String, Void> {  //Async Task to Download file

        //Task Variable
        public String url = "", fileName = "";

        public FileDownloadTask(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }

        @Override
        public void onPreExecute() {
            //showing progress dialog at the beginning
            progressDialog.show();
        }

        @Override
        public Void doInBackground(String... params) {
            // Getting storage directory path
            String root = Environment.getExternalStorageDirectory().toString();
            //Create instance of directory
            File myDir = new File(root, "Bible Seminars");

            // have the object build the directory structure, if needed.
            if (!myDir.exists()) {
                // mkdir creates only this one level, which is enough because its parent is the
                // external storage root.
                myDir.mkdir();
            }

            // create a File object for the output file
            File outputFile = new File(myDir, fileName);
            try {
                // createNewFile leaves an existing file alone and returns false; an IOException is
                // only logged and the download is still attempted.
                outputFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //Download the file at the url into the output file
            ActivityBinder.downloadFile(url, outputFile);

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // dismiss the progress dialog after the file was downloaded
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The follow-up depends on viewAction: "pdfview" opens the file and "jpgshare" shares
            // it, while any other value only dismisses the dialog.
            if (viewAction.equalsIgnoreCase("pdfview")) {
                // Rebuilds the same path doInBackground wrote to: storage root, folder, then
                // fileName.
                File pdfFile = new File(Environment.getExternalStorageDirectory() + "/Bible Seminars/" + fileName);
                loadPdf(pdfFile.getAbsolutePath());
            } else if (viewAction.equalsIgnoreCase("jpgshare")) {
                shareImage(fileName, "/Bible Seminars/");
            }
        }

    }

    /**
     * basePath already carries slashes, so the path contains doubled separators such as "//Bible
     * Seminars//Notes.pdf", which java.io.File collapses when it normalises the path.
     */
    public final void sharePdf(String fileUrl, String basePath) {
        try {
            File localFile = new File(Environment.getExternalStorageDirectory() + "/" + basePath + "/" + fileUrl);
            Log.e("path", localFile.toString());

            // The authority must match a FileProvider declared for the app whose paths include
            // this folder, otherwise getUriForFile throws IllegalArgumentException.
            Uri contentUri = FileProvider.getUriForFile(FileViewerActivity.this, "com.fenredor.androidapp.provider", localFile);
            grantUriPermission("com.fenredor.androidapp.provider", contentUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setDataAndType(contentUri, "application/pdf");
            // The read grant on the intent lets the chosen app open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, "Share file using"));

        } catch (ActivityNotFoundException e) {
            // Only the no-handler case is caught, shown as a short toast.
            Toast.makeText(appUtils.context, "Can't read pdf file", Toast.LENGTH_SHORT).show();
        }

    }

    public final void sharePdfLegacy(String fileUrl, String basePath) {
        try {
            File localFile = new File(Environment.getExternalStorageDirectory() + "/" + basePath + "/" + fileUrl);
            Uri uri = Uri.fromFile(localFile);
            Log.e("path", uri.toString());

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(uri, "application/pdf");
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(localFile));
            startActivity(Intent.createChooser(shareIntent, "Share file using"));

        } catch (ActivityNotFoundException e) {
            Toast.makeText(appUtils.context, "Can't read pdf file", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the menu even when nothing was inflated, so "private" groups get an
        // empty toolbar menu.
        if (!groupType.equalsIgnoreCase("private")) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.menu_file_share, menu);
        }
        return true;
    }

    //Function to Share image from SD card on directory
    public void shareImage(String fileUrl, String basePath) {
        // Decodes the downloaded file into a Bitmap and inserts it into the MediaStore images
        // table, which returns a content URI string that is then shared; any failure along the way
        // is caught and logged, so no chooser appears.
        try {
            File localFile = new File(Environment.getExternalStorageDirectory() + "/" + basePath + "/" + fileUrl);
            Log.e("imageFile", localFile.getAbsolutePath() + "_");

            Bitmap bitmap = BitmapFactory.decodeFile(localFile.getAbsolutePath());
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Image Description", null));

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, getString(R.string.app_name));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
