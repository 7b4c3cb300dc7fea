/*
 * A form screen for recording a personal activity. The user picks a category from a list fetched
 * over the network, types a comment and the individuals impacted, and attaches a photo. The photo
 * path runs from the edit icon through a runtime permission request (API 23 and up) to a chooser
 * dialog, then to the camera or gallery. Results come back in onActivityResult, which decodes the
 * image, rotates it by its EXIF orientation, previews it and hands it to a square crop activity.
 * Fields such as imagePath, imageFile, photoBitmap, selectedCategory and categories are shared
 * between the UI callbacks and the two AsyncTasks. Submit checks the inputs in order and then
 * posts them all as one multipart request.
 */
package com.fenredor.androidapp.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.listeners.CmActivityListener;
import app.ui.util.AppHelper;
import app.helpers.ScanCompletedListener;
import app.helpers.ProgressMultipartEntity;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;

import com.fenredor.androidapp.R;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import media.util.MediaFileUtils;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.listener.PermissionListener;
import permissions.request.PermissionRequest;

public class CMActivity_Activity extends AppCompatActivity {

    /**
     * Passed to MediaFileUtils.getOutputMediaFile to ask for an image file as the camera's output
     * target.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Request codes that onActivityResult uses to tell camera, gallery, picker and crop results
     * apart; each value must stay distinct from Crop.REQUEST_CROP.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int SELECT_FILE = 200;
    private static final int REQUEST_CODE_PHOTO_PICKER = 9162;

    public CircularImageView userImage;
    public ImageView editProfileImage;
    public EditText commentDetails,individualImpactField;
    public TextView submitButton,headerText,commentText,categoryText,individualImpactText;
    public Spinner categorySpinner;

    public AppHelper appUtils;
    public LoadingDialog progressDialog;
    public Toolbar toolbar;

    /**
     * Trimmed copies of the two text fields, taken when submit is tapped; SubmitActivityTask reads
     * these rather than the views.
     */
    public String commentValue = "",individualImpactValue = "";
    /**
     * Empty until the spinner reports a selection, and the submit checks refuse to proceed while
     * it is empty.
     */
    public String selectedCategory = "";
    /**
     * The same list instance is filled by LoadCategoriesTask and wrapped by the spinner adapter,
     * so spinner positions index straight into it.
     */
    public List<String> categories = new ArrayList<String>();


    /**
     * photoBitmap is only the preview; imageFile is what gets uploaded; imagePath is the camera
     * target or the resolved gallery file that the next result step reads.
     */
    public Bitmap photoBitmap = null;
    public File imageFile;
    public String imagePath = "";


    /**
     * Builds a PermissionRequest for storage write and camera; only onGranted continues to the
     * chooser, so a denial leaves the screen unchanged with no dialog.
     */
    public final void validatePermissions() {
        try {
            PermissionRequest request = new PermissionRequest();
            request.context = this;
            request.permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            request.title = "Permission";
            request.showRationale = true;
            request.options = null;
            request.listener = new PermissionListener() {
                @Override
                public void onGranted() {
                    openPhotoChooser(CMActivity_Activity.this);
                }

                @Override
                public void onDenied(String resource) {
                }
            };
            request.request();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry points used by the click listener; both just forward to instance methods of the
     * given activity.
     */
    public static void requestPhotoPermissions(CMActivity_Activity activity) {
        activity.validatePermissions();
    }


    public static void openPhotoChooser(CMActivity_Activity activity) {
        activity.showPhotoChoiceDialog();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide transition is applied after super.onBackPressed and before finish, so both the
        // hardware back key and the toolbar up arrow leave with the same animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is routed through onBackPressed so it shares the closing animation
        // and finish call.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitleTv = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        // The title comes from default shared preferences under the key cm_activity, and is empty
        // if missing; appUtils must already be set, which onCreate ensures by creating it first.
        String title = PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("cm_activity", "");
        mTitleTv.setText(title);
        setSupportActionBar(toolbar);

        // show the up button in the action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Options are matched by their label text in onClick, so renaming an entry in this array means
     * changing the equals checks as well.
     */
    public final void showPhotoChoiceDialog() {
        final CharSequence[] menu = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(CMActivity_Activity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(menu, new DialogInterface.OnClickListener() {
            @Override
            @TargetApi(23)
            public void onClick(DialogInterface dialog, int item) {

                if (menu[item].equals("Take Photo")) {
                    Uri outputFileUri;
                    // Below API 24 the camera gets a plain file Uri; from 24 up it gets a Uri from
                    // MediaFileUtils.getUriForFile together with a read grant flag.
                    if (Build.VERSION.SDK_INT < 24) {//for older than android 7 devices.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = MediaFileUtils.getOutputMediaFile(MEDIA_TYPE_IMAGE);
                        if (file != null) {
                            // imagePath is recorded before the camera starts because the camera
                            // returns no path; onActivityResult later decodes the full photo from
                            // this same path.
                            imagePath = file.getAbsolutePath();
                        }
                        // If getOutputMediaFile returned null, imagePath keeps its old value and
                        // the camera is given a Uri for null. imageFile is set only once the
                        // camera returns a photo.
                        outputFileUri = Uri.fromFile(file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                        startActivityForResult(intent, REQUEST_CAMERA);
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = MediaFileUtils.getOutputMediaFile(MEDIA_TYPE_IMAGE);
                        if (file != null) {
                            imagePath = file.getAbsolutePath();
                        }

                        // file may be null here as well, in which case imagePath keeps whatever
                        // the previous pick left in it.
                        Uri photoURI = MediaFileUtils.getUriForFile(CMActivity_Activity.this, file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(intent, REQUEST_CAMERA);
                    }
                } else if (menu[item].equals("Choose from Library")) {
                    // The gallery returns a content Uri; the SELECT_FILE branch turns it back into
                    // a file path through the DATA column.
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, SELECT_FILE);
                } else if (menu[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                //storing image onto the gallery
                MediaScannerConnection.scanFile(this, new String[]{imagePath}, null, new ScanCompletedListener());
                try {
                    Log.e("CameraImage", imagePath + "_");
                    int orientation;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // BitmapFactory rounds inSampleSize down to a power of two, so 6 acts as 4; a
                    // 4000x3000 photo decodes at about 1000x750, which keeps memory low before
                    // scaling.
                    options.inSampleSize = 6;
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                    ExifInterface exif = new ExifInterface(imagePath);
                    // The default 0 means undefined and matches no case, so the bitmap stays as
                    // decoded; the gallery branch defaults to ORIENTATION_NORMAL with the same
                    // effect.
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            bitmap = rotateBitmap(bitmap, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            bitmap = rotateBitmap(bitmap, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            bitmap = rotateBitmap(bitmap, 270);
                            break;
                    }
                    photoBitmap = bitmap;
                    // The scale ignores aspect ratio: a 1000x750 photo rotated 90 degrees becomes
                    // 750x1000 and is then forced to 300x300.
                    photoBitmap = Bitmap.createScaledBitmap(photoBitmap, 300, 300, false);
                    imageFile = new File(imagePath);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    photoBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                    byte[] imgBytes = baos.toByteArray();
                    baos.flush();
                    baos.close();

                    // The crop reads the original full file and writes to a fixed name in the
                    // cache directory, so each crop overwrites the last; aspect_x and aspect_y of
                    // 1 ask for a square, and the result arrives under Crop.REQUEST_CROP.
                    Uri mDestinationUri= Uri.fromFile(new File(getCacheDir(), "Starling"));
                    Uri mSourceUri= Uri.fromFile(new File(imagePath));
                    Intent intent = new Intent();
                    intent.setData(mSourceUri);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mDestinationUri);
                    intent.putExtra("aspect_x", 1);
                    intent.putExtra("aspect_y", 1);
                    intent.setClass(this, CropImageActivity.class);
                    startActivityForResult(intent, Crop.REQUEST_CROP);

                    // The uncropped bitmap is shown right away; a successful crop later replaces
                    // it.
                    userImage.setImageBitmap(photoBitmap);


                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            } else {
                // A cancel and any other non-OK result get different toasts.
                Toast.makeText(appUtils.context, resultCode == RESULT_CANCELED ? "User cancelled image capture" : "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == SELECT_FILE) {
            try {
                // This branch does not check resultCode; on cancel, data is null and the outer
                // catch absorbs the exception, as it does for a null cursor or a provider with no
                // DATA path.
                Uri selectedImageUri = data.getData();
                String[] projection = {MediaStore.MediaColumns.DATA};
                Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(projection[0]);
                imagePath = cursor.getString(columnIndex);
                cursor.close();
                photoBitmap = AppHelper.decodeSampledBitmap(imagePath, 300, 300);
                // imageFile is set here, before the crop, so submit is possible even if the crop
                // is cancelled; in that case the original gallery file is uploaded.
                imageFile = new File(imagePath);

                try {
                    File mediaFile = new File(imagePath);
                    ExifInterface exif = new ExifInterface(mediaFile.getAbsolutePath());
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            photoBitmap = rotateBitmap(photoBitmap, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            photoBitmap = rotateBitmap(photoBitmap, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            photoBitmap = rotateBitmap(photoBitmap, 270);
                            break;
                    }

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] imgBytes = baos.toByteArray();
                    baos.flush();
                    baos.close();

                    Uri mDestinationUri= Uri.fromFile(new File(getCacheDir(), "Starling"));
                    Uri mSourceUri= Uri.fromFile(new File(imagePath));
                    Intent intent = new Intent();
                    intent.setData(mSourceUri);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mDestinationUri);
                    intent.putExtra("aspect_x", 1);
                    intent.putExtra("aspect_y", 1);
                    intent.setClass(this, CropImageActivity.class);
                    startActivityForResult(intent, Crop.REQUEST_CROP);

                    // The preview is only updated when the resolved path points to a file that
                    // exists on disk.
                    if (imageFile != null) {
                        if (imageFile.exists()) {
                            userImage.setImageBitmap(photoBitmap);


                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CODE_PHOTO_PICKER && resultCode == RESULT_OK) {
            // Picker results are cropped into a second fixed cache file, separate from the one
            // used by the camera and gallery paths.
            Uri mSourceUri = data.getData();
            try{
                Uri destination = Uri.fromFile(new File(this.getCacheDir(), "Tidewell"));
                Intent intent = new Intent();
                intent.setData(mSourceUri);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
                intent.putExtra("aspect_x", 1);
                intent.putExtra("aspect_y", 1);
                intent.setClass(this, CropImageActivity.class);
                startActivityForResult(intent, Crop.REQUEST_CROP);

                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), destination);
                photoBitmap = bitmap;
                try {
                    File mediaFile = new File(imagePath);
                    ExifInterface exif = new ExifInterface(mediaFile.getAbsolutePath());
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            photoBitmap = rotateBitmap(photoBitmap, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            photoBitmap = rotateBitmap(photoBitmap, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            photoBitmap = rotateBitmap(photoBitmap, 270);
                            break;
                    }

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.e("bitmapbitmap", photoBitmap.getHeight() + "_");
                Log.e("destination", destination + "_");
            }catch (IOException e){
                e.printStackTrace();
            }
        } else if (requestCode == Crop.REQUEST_CROP) {

            if (resultCode == RESULT_OK) {
                // Only a successful crop replaces the preview and the uploaded imageFile with the
                // cropped output.
                userImage.setImageURI(Crop.getOutput(data));
                // The crop output Uri is a file Uri, so its path names the cropped file, which
                // becomes the upload.
                imageFile = new File(Crop.getOutput(data).getPath());
                if (!appUtils.isNetworkAvailable()) {
                    appUtils.showMessage(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("no_internet", ""));
                }
            } else if (resultCode == Crop.RESULT_ERROR) {
                // The crop activity reports failures through a Throwable stored in the error
                // extra, and its message is shown as a toast.
                Toast.makeText(this, ((Throwable) data.getSerializableExtra("error")).getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmactivity);
        // MediaFileUtils is initialised with this context before any output file or Uri is
        // requested from it.
        MediaFileUtils.init(this);
        // appUtils must exist before setupToolbar and the label lookups, since both read
        // preferences through appUtils.context.
        appUtils = new AppHelper(this);

        setupToolbar();

        progressDialog = new LoadingDialog(CMActivity_Activity.this);
        ProgressDrawable progressDrawable = new ProgressDrawable(CMActivity_Activity.this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        // The shared loading dialog cannot be dismissed by the user; each task dismisses it in
        // onPostExecute.
        progressDialog.setCancelable(false);


        categorySpinner = (Spinner) findViewById(R.id.spinnerCmActivityCategory);
        userImage = (CircularImageView) findViewById(R.id.imgUserImage);
        editProfileImage = (ImageView) findViewById(R.id.imgEditProfile);
        commentDetails = (EditText) findViewById(R.id.edtCmCommentDetails);
        individualImpactField = (EditText) findViewById(R.id.edtCmIndividualImpact);
        submitButton = (TextView) findViewById(R.id.txtSumitDetails);
        headerText = (TextView) findViewById(R.id.txtCmCommentHeaderText);
        commentText = (TextView) findViewById(R.id.txtCmCommentText);
        categoryText = (TextView) findViewById(R.id.txtCmCategoryText);
        individualImpactText = (TextView) findViewById(R.id.txtCmIndividualImpact);

        //setting labels
        headerText.setText(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("record_your_personal_ministry_activities", ""));
        // Labels are read from default shared preferences by key and fall back to empty text when
        // a key is missing.
        commentText.setText(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("comment", ""));
        categoryText.setText(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("categories", ""));
        individualImpactText.setText(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("individuals_impacted", ""));

        // Categories load only when online at start; if offline, the spinner stays empty,
        // selectedCategory stays empty, and submit stays blocked until the screen is reopened.
        if (appUtils.isNetworkAvailable()) {
            new LoadCategoriesTask().execute();
        } else {
            appUtils.showMessage(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("nonetwork", ""));
        }

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                // On selecting a spinner item
                Log.e("Selected...", "" + categories.get(position));
                // The position is used as an index into categories, which is valid because the
                // adapter wraps that same list.
                selectedCategory = categories.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        editProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permission prompts exist only from API 23; earlier versions go straight
                // to the chooser.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    requestPhotoPermissions(CMActivity_Activity.this);
                } else {
                    openPhotoChooser(CMActivity_Activity.this);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means input made only of whitespace counts as empty in the checks
                // below.
                commentValue = commentDetails.getText().toString().trim();
                individualImpactValue = individualImpactField.getText().toString().trim();

                // The checks run in a fixed order and only the first failing one shows a message.
                // The photo comes first because imageFile is set only when the camera returned a
                // photo or a gallery path was resolved.
                if (imageFile == null) {
                    appUtils.showMessage(getString(R.string.cm_activity_image));
                } else if (selectedCategory.isEmpty()) {
                    appUtils.showMessage(getString(R.string.cm_activity_cetegories));
                } else if (commentValue.isEmpty()) {
                    appUtils.showMessage(getString(R.string.cm_activity_comment));
                } else if (individualImpactValue.isEmpty()) {
                    appUtils.showMessage(getString(R.string.cm_activity_individual));
                } else {
                    // Network is checked again at submit time, since it may have changed since the
                    // categories loaded.
                    if (appUtils.isNetworkAvailable()) {
                        new SubmitActivityTask().execute();
                    } else {
                        appUtils.showMessage(PreferenceManager.getDefaultSharedPreferences(appUtils.context).getString("no_internet", ""));
                    }
                }
            }
        });

    }

    /**
     * Rotates about the origin and lets createBitmap fit the result, so width and height swap for
     * 90 and 270: 1000x750 becomes 750x1000; the input bitmap is left as is and a new one is
     * returned.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotationAngleDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngleDegree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }



    /**
     * Posts the form on a background thread. Its fields are read from the activity when
     * doInBackground runs, and success plus responseMessage carry the outcome to onPostExecute.
     */
    public class SubmitActivityTask extends AsyncTask<String, String, String> {
        public String strResult = "";

        public String responseMessage = "";
        /**
         * Stays 0 unless the server answers with success 1, so every failure path keeps the screen
         * open.
         */
        public int success;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {

            try {
                // The endpoint is fixed and built from a base address plus the v2 cm-activity
                // path.
                String link = "https://www.event-portal.example/api/" + "v2/cm-activity";
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(link);

                try {
                    // The multipart entity receives this task through CmActivityListener, so
                    // upload progress can be reported back to it.
                    MultipartEntity multipartEntity = new ProgressMultipartEntity(new CmActivityListener(SubmitActivityTask.this));
                    // User and event ids are read from appUtils preferences at send time, so they
                    // must have been saved before this screen submits.
                    StringBody userId = new StringBody(String.valueOf(appUtils.getPreference("user_id")), Charset.forName("UTF-8"));
                    multipartEntity.addPart("user_id", userId);

                    StringBody eventId = new StringBody(String.valueOf(appUtils.getPreference("selected_event_id")), Charset.forName("UTF-8"));
                    multipartEntity.addPart("event_id", eventId);

                    StringBody commentField = new StringBody(commentValue, Charset.forName("UTF-8"));
                    multipartEntity.addPart("comment", commentField);

                    StringBody categoryField = new StringBody(selectedCategory, Charset.forName("UTF-8"));
                    multipartEntity.addPart("category", categoryField);

                    StringBody individualImpacted = new StringBody(individualImpactValue, Charset.forName("UTF-8"));
                    multipartEntity.addPart("individual_impacted", individualImpacted);

                    // Always true here, because the submit handler refuses to start this task
                    // while imageFile is null. The cropped file is uploaded once a crop succeeded.
                    if (imageFile != null) {
                        FileBody fileImage = new FileBody(imageFile);
                        multipartEntity.addPart("activity_img", fileImage);
                    }

                    post.setEntity(multipartEntity);
                    // Blocks until the whole response body has been read into strResult; any
                    // network failure jumps to the catch blocks below.
                    strResult = EntityUtils.toString(client.execute(post).getEntity());
                    Log.e("strresult", strResult);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(strResult);

                        success = jsonObject.getInt("success");
                        // Whatever "message" holds is shown to the user; the screen closes only
                        // when "success" is 1.
                        responseMessage = jsonObject.getString("message");

                    } catch (JSONException jsonException) {
                        // On a body that is not JSON, the dialog is dismissed here and again in
                        // onPostExecute, and responseMessage stays empty, so an empty message is
                        // shown.
                        progressDialog.dismiss();
                        jsonException.printStackTrace();
                    }


                } catch (ClientProtocolException e) {
                    // A protocol error is kept only in strResult, and responseMessage is left
                    // unchanged.
                    strResult = e.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception exception) {
                // Failures outside the inner try put the exception message in responseMessage,
                // which can be null.
                responseMessage = exception.getMessage();
            }

            return strResult;
        }

        @Override
        public void onPostExecute(String strResult) {
            super.onPostExecute(strResult);
            // The dialog is dismissed before the message is shown, whatever the outcome.
            progressDialog.dismiss();

            appUtils.showMessage(responseMessage);

            // The screen closes only after a successful submit, so the form input is kept on
            // failure.
            if (success == 1) {
                onBackPressed();
            }
        }
    }



    /**
     * Fetches the category names with a GET request and binds them to the spinner. apiStatus is
     * set only when the response parses, and onPostExecute uses it to decide whether to attach an
     * adapter.
     */
    public class LoadCategoriesTask extends AsyncTask<String, String, String> {
        public String categoryUrl = "";
        public String apiStatus;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            // Clearing on the UI thread before the fetch keeps a reload from appending duplicates
            // to the shared list.
            categories.clear();
        }

        @Override
        public String doInBackground(String... params) {

            try {
                // Fixed endpoint with a type query parameter that selects the category array.
                categoryUrl = "https://www.media-hub.example/api/v1.0/?type=get_category_arr";
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(categoryUrl);
                InputStream entity = client.execute(get).getEntity().getContent();

                try {
                    String jsonFile = AppHelper.readStream(entity);

                    JSONObject jResponse;
                    try {
                        jResponse = new JSONObject(jsonFile);
                        apiStatus = jResponse.getString("api_status");
                        // The status is compared as text, so only an api_status of exactly 200
                        // counts; any other value leaves categories empty.
                        if (apiStatus.equalsIgnoreCase("200")) {
                            JSONArray dataArray = jResponse.getJSONArray("data");
                            if (dataArray != null) {
                                for (int t = 0; t < dataArray.length(); t++) {
                                    // Each array element is added as a string in server order, and
                                    // that order becomes the spinner order and the index mapping
                                    // used by onItemSelected.
                                    categories.add(dataArray.getString(t));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    entity.close();
                } catch (Exception e) {
                    // Read or close failures are caught without being reported, so the task still
                    // finishes normally.
                    final String error = "Error occured: " + e.toString();

                }

            } catch (Exception e) {
                // If the request itself fails, apiStatus stays null.
                String message = getResources().getString(R.string.app_name);
            }

            return null;
        }

        @Override
        public void onPostExecute(String strResult) {
            super.onPostExecute(strResult);
            progressDialog.dismiss();
            try {
                // With apiStatus still null, this throws and the catch below absorbs it, leaving
                // the spinner with no adapter.
                if (apiStatus.equalsIgnoreCase("200")) {
                    Log.e("success222", categories.size() + "_");
                    // The adapter wraps the categories list itself, so onItemSelected can index
                    // into it by position.
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                            CMActivity_Activity.this, android.R.layout.simple_spinner_item, categories);

                    // Drop down layout style - list view with radio button
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    categorySpinner.setAdapter(dataAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
