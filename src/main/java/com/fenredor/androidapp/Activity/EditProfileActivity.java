/*
 * Lets the signed-in user change their profile photo and branch, then sends both to the backend.
 * onCreate fills the header from default shared preferences and, when online, starts
 * LoadBranchesTask, which fills the shared branches list that showBranchDialog shows behind a
 * search filter; picking a branch sets selectedBranchId. The photo flow runs from the permission
 * request (API 23+) to showPhotoDialog, then to the camera or gallery, then to onActivityResult,
 * which decodes and rotates a preview, launches a square crop and, once the crop succeeds, points
 * photoFile at the cropped file. UpdateProfileTask posts organization, location, user id and the
 * optional avatar as multipart, stores the returned fields through session.put, and its
 * onPostExecute reloads the branch name and avatar from default shared preferences.
 */
package com.fenredor.androidapp.Activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.AppHelper;
import app.helpers.ProgressMultipartEntity;
import app.helpers.ScanCompletedListener;
import app.listeners.EditProfileListener;
import app.model.Branch;
import app.ui.adapter.BranchAdapter;
import app.widget.progress.LoadingDialog;
import app.widget.progress.ProgressDrawable;
import media.util.MediaFileUtils;
import permissions.listener.PermissionListener;
import permissions.request.PermissionRequest;

import com.fenredor.androidapp.R;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends AppCompatActivity {
    public ImageView backImage, editImage;
    public TextView branchNameText,updateButton,orgNameText,userNameText,userRoleText;
    /**
     * branches holds every branch loaded by LoadBranchesTask and is what the branch label checks
     * before opening the dialog; filteredBranches is rebuilt on each keystroke in the search
     * field, and the filtered adapter's click listener indexes into it.
     */
    public ArrayList<Branch> branches = new ArrayList<>(),filteredBranches = new ArrayList<>();
    public LoadingDialog progressDialog;
    public LinearLayout branchDetailsLayout;
    public AppHelper session;
    /**
     * Bitmap shown as the preview in userImage; it is not uploaded, since only photoFile is sent.
     */
    public  Bitmap photoBitmap = null;
    /**
     * File that UpdateProfileTask uploads as the "avatar" part; while it is null no avatar part is
     * sent. It points at the camera output, the picked image or the cropped result, depending on
     * which step ran last.
     */
    public File photoFile;
    /**
     * Filesystem path of the camera output or the picked gallery image; onActivityResult decodes
     * this path and reads its EXIF data, so it must be set before the camera or gallery result
     * arrives.
     */
    public String photoPath = "";
    /**
     * Id of the branch picked in the dialog, as a string; while it is empty the update sends the
     * stored login_branch_id instead.
     */
    public String selectedBranchId="";
    public CircularImageView userImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);
        // Initialised here, before any click handler can ask MediaFileUtils for an output file or
        // a content URI.
        MediaFileUtils.init(this);
        session = new AppHelper(this);
        progressDialog = new LoadingDialog(this);
        ProgressDrawable progressDrawable = new ProgressDrawable(this);
        progressDrawable.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        progressDialog.progressDrawable = progressDrawable;
        // Not cancelable, so the user cannot dismiss the spinner while one of the network tasks is
        // running; each task dismisses it itself.
        progressDialog.setCancelable(false);

        backImage = (ImageView) findViewById(R.id.imgBack);
        userNameText = (TextView) findViewById(R.id.txtLoginUserName);
        userRoleText = (TextView) findViewById(R.id.txtUserRole);

        userNameText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("user_fullname", ""));
        userRoleText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("user_role", ""));

        branchNameText = (TextView) findViewById(R.id.txtBranchName);
        orgNameText = (TextView) findViewById(R.id.txtSelectOrgName);
        branchDetailsLayout = (LinearLayout) findViewById(R.id.lvBranchDetails);
        editImage = (ImageView)findViewById(R.id.imgEditProfile);
        userImage = (CircularImageView) findViewById(R.id.imgUserImage);
        updateButton = (TextView) findViewById(R.id.txtUpdateProfile);

        orgNameText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("login_organization_name", ""));
        branchNameText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("login_branch_name", ""));
        // Loads the stored avatar URL with Glide. The 0.1 thumbnail shows a tenth-size version
        // first, and the placeholder and error drawable cover an empty or unreachable URL.
        RequestBuilder<Drawable> avatarRequest = Glide.with(this).load(PreferenceManager.getDefaultSharedPreferences(session.context).getString("user_avatar", ""));
        avatarRequest.thumbnail(0.1f);
        avatarRequest.apply((new RequestOptions()).placeholder(R.drawable.ic_user_avatar).error(R.drawable.ic_user_avatar)).into(userImage);

        updateButton.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("update", ""));

        // Branches are fetched only if the network is up when the screen opens; otherwise branches
        // stays empty, and tapping the branch label shows the no_record message instead of the
        // dialog.
        if (session.isNetworkAvailable()) {
            new LoadBranchesTask().execute(new String[0]);
        } else {
            session.showMessage(PreferenceManager.getDefaultSharedPreferences(session.context).getString("no_internet", ""));
        }

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The dialog opens only once at least one branch has been loaded.
        branchNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (branches.size() > 0) {
                    showBranchDialog();
                } else {
                    session.showMessage(PreferenceManager.getDefaultSharedPreferences(session.context).getString("no_record", ""));
                }

            }
        });

        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From Android M on, camera and storage permissions must be granted at runtime, so
                // the dialog is shown only from the permission callback; older versions show it
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    checkCameraPermission(EditProfileActivity.this);
                }else {
                    showPhotoOptions(EditProfileActivity.this);
                }

            }
        });

        // The upload needs a network connection when tapped; photoFile and selectedBranchId are
        // read at that moment by the task.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (session.isNetworkAvailable()) {
                    new UpdateProfileTask().execute(new String[0]);
                } else {
                    session.showMessage(PreferenceManager.getDefaultSharedPreferences(session.context).getString("no_internet", ""));
                }
            }
        });
    }

    /**
     * Shows a three-option dialog whose choice is matched by its label text, so the labels in
     * items and in the equals checks must stay identical. The camera starts with request code 100
     * and the gallery with 200, and onActivityResult dispatches on these codes.
     */
    public final void showPhotoDialog() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @TargetApi(23)
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Intent intent;
                int requestCode;
                if (items[item].equals("Take Photo")) {
                    Uri capturedImageUri;
                    if(Build.VERSION.SDK_INT< Build.VERSION_CODES.N){
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = null;
                        file = MediaFileUtils.getOutputMediaFile(1);
                        if (file != null) {
                            // photoFile and photoPath are kept only when an output file was
                            // created; both are read back when the camera result arrives.
                            photoFile = file;
                            photoPath = file.getAbsolutePath();
                        }
                        capturedImageUri=Uri.fromFile(file);
                    }else {
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = null;
                        file = MediaFileUtils.getOutputMediaFile(1);
                        if (file != null) {
                            photoFile = file;
                            photoPath = file.getAbsolutePath();
                        }
                        capturedImageUri = MediaFileUtils.getUriForFile(EditProfileActivity.this, file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    // With EXTRA_OUTPUT the camera writes the full-size image to that URI instead
                    // of returning it in the result Intent, which is why the result handler reads
                    // photoPath.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);
                    requestCode = 100;
                    EditProfileActivity.this.startActivityForResult(intent, requestCode);
                } else if (items[item].equals("Choose from Library")) {


                    // Opens the system picker over external images; the chosen item comes back as
                    // a content URI in the result data.
                    intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    requestCode = 200;
                    EditProfileActivity.this.startActivityForResult(intent, requestCode);

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        };
        builder.setItems(items, listener);
        builder.show();
    }

    /**
     * Dispatches on the request code: 100 is the camera, 200 the gallery, Crop.REQUEST_PICK the
     * crop library's own picker and Crop.REQUEST_CROP the finished crop. The camera and gallery
     * branches both end by launching the crop, so the final avatar file is normally set in the
     * REQUEST_CROP branch.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {

                // Asks the media scanner to index the new photo so that it appears in the device
                // gallery.
                MediaScannerConnection.scanFile(EditProfileActivity.this,
                        new String[]{photoPath}, // contains file path
                        null, new ScanCompletedListener());

                try {
                    Log.e("CameraImage",photoPath + "_");
                    Bitmap bitmap = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // BitmapFactory treats inSampleSize as a power of two, so 6 acts as 4: a
                    // 4000x3000 photo decodes to about 1000x750, which keeps the preview small in
                    // memory.
                    options.inSampleSize = 6;
                    bitmap = BitmapFactory.decodeFile(photoPath, options);
                    ExifInterface exif = new ExifInterface(photoPath);
                    // Camera files often store rotation as an EXIF tag instead of rotated pixels.
                    // The default UNDEFINED matches no case below, so untagged images keep their
                    // orientation.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                    // Only the three pure rotations are handled; mirrored or transposed
                    // orientations leave the bitmap as decoded.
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
                    photoBitmap=bitmap;

                    // The preview is forced to exactly 300x300, so the aspect ratio is not kept: a
                    // 1000x750 bitmap is stretched vertically.
                    photoBitmap = Bitmap.createScaledBitmap(photoBitmap,300,300 , false);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    photoBitmap.compress(Bitmap.CompressFormat.JPEG,70, bytes);
                    byte[] compressedData = bytes.toByteArray();
                    bytes.flush();
                    bytes.close();



                    // The crop writes into the cache file "ProfileCrop"; the REQUEST_CROP branch then
                    // shows that result. Reusing the same name overwrites the previous crop.
                    Uri destination = Uri.fromFile(new File(getCacheDir(), "ProfileCrop"));
                    // The crop reads the original full-size file at photoPath, not the scaled
                    // preview, so the cropped result keeps full resolution.
                    Uri imageUri = Uri.fromFile(new File(photoPath));
                    Intent intent = new Intent();
                    intent.setData(imageUri);
                    intent.putExtra("output", destination);
                    // Aspect 1 by 1 forces a square crop, which suits the circular avatar view.
                    intent.putExtra("aspect_x", 1);
                    intent.putExtra("aspect_y", 1);
                    intent.setClass(this, CropImageActivity.class);
                    // REQUEST_CROP is handled in onActivityResult once the crop finishes; the
                    // preview set on the next line is shown only until then.
                    startActivityForResult(intent, Crop.REQUEST_CROP);
                    userImage.setImageBitmap(photoBitmap);



                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled camera leaves photoFile pointing at the new output file, so a later
                // update would still send it as the avatar.
                Toast.makeText(session.context,"User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(session.context, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 200) {


            try {

                // Picker results arrive as a content URI, and the MediaStore DATA column is
                // queried to turn it into a filesystem path, because the decode and ExifInterface
                // calls below need a path.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = EditProfileActivity.this.getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                // Takes the first row of the result. A missing row or a null DATA column ends in
                // an exception that the outer catch only logs, leaving photoPath unchanged.
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                photoPath = cursor.getString(columnIndex);
                cursor.close();

                // Decodes a reduced bitmap for the preview through AppHelper, with 300 and 300
                // passed as the size arguments.
                photoBitmap = AppHelper.decodeSampledBitmap(photoPath,300,300);

                // photoFile is what UpdateProfileTask uploads as "avatar"; the picked file is sent
                // until a crop succeeds.
                photoFile = new File(photoPath);





                    try
                    {
                        File f = new File(photoPath);
                        // Same EXIF rotation as the camera branch, applied to the decoded preview
                        // bitmap of the picked image.
                        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
                        // Defaults to ORIENTATION_NORMAL, so untagged images are left
                        // unrotated.
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                photoBitmap=rotateBitmap(photoBitmap, 90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                photoBitmap=rotateBitmap(photoBitmap, 180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                photoBitmap=rotateBitmap(photoBitmap, 270);
                                break;
                        }
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        photoBitmap.compress(Bitmap.CompressFormat.JPEG,100, bytes);
                        byte[] compressedData = bytes.toByteArray();
                        bytes.flush();
                        bytes.close();

                        // Gallery crops go to a separate cache file, GalleryCrop, so they never
                        // overwrite a camera crop in ProfileCrop; both names are reused, so each
                        // pick replaces the previous crop from the same source.
                        Uri destination = Uri.fromFile(new File(getCacheDir(), "GalleryCrop"));
                        Uri imageUri = Uri.fromFile(new File(photoPath));
                        Intent intent = new Intent();
                        intent.setData(imageUri);
                        intent.putExtra("output", destination);
                        intent.putExtra("aspect_x", 1);
                        intent.putExtra("aspect_y", 1);
                        intent.setClass(this, CropImageActivity.class);
                        startActivityForResult(intent, Crop.REQUEST_CROP);

                        // The preview is replaced only when the picked path points at an existing
                        // file.
                        if (photoFile != null && photoFile.exists()) {
                            userImage.setImageBitmap(photoBitmap);
                        }

                    }catch (IOException e){
                        e.printStackTrace();
                    }


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            // The crop library's own picker returns the chosen image URI directly, so no path
            // lookup is needed before launching the crop into ProfileCrop.
            Uri imageUri = data.getData();

            try {


                Uri destination = Uri.fromFile(new File(getCacheDir(), "ProfileCrop"));

                Intent intent = new Intent();
                intent.setData(imageUri);
                intent.putExtra("output", destination);
                intent.putExtra("aspect_x", 1);
                intent.putExtra("aspect_y", 1);
                intent.setClass(this, CropImageActivity.class);
                startActivityForResult(intent, Crop.REQUEST_CROP);


                photoBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), destination);

                try
                {
                    File f = new File(photoPath);
                    ExifInterface exif = new ExifInterface(f.getAbsolutePath());
                    // Rotation is read from the file at photoPath, the path last set by the camera
                    // or gallery flow.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            photoBitmap=rotateBitmap(photoBitmap, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            photoBitmap=rotateBitmap(photoBitmap, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            photoBitmap=rotateBitmap(photoBitmap, 270);
                            break;
                    }
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    photoBitmap.compress(Bitmap.CompressFormat.JPEG,100, bytes);

                }catch (IOException e){
                    e.printStackTrace();
                }

                Log.e("bitmapbitmap",photoBitmap.getHeight() + "_");
                Log.e("destination",destination + "_");
            } catch (IOException e) {
                e.printStackTrace();
            }




        }else if (requestCode == Crop.REQUEST_CROP){


            // REQUEST_CROP is the crop result. The cropped image is shown, and photoFile points at it so
            // that the cropped file is what gets uploaded.
            if (resultCode == RESULT_OK) {
                // The crop activity returns the URI it wrote to, either ProfileCrop or GalleryCrop
                // in the cache directory, under the "output" extra.
                Uri resultUri = data.getParcelableExtra("output");
                userImage.setImageURI(resultUri);
                // From here on the cropped cache file is the avatar that UpdateProfileTask will
                // send. Nothing is uploaded yet; the user still has to tap update.
                photoFile = new File(resultUri.getPath());
                // Only a warning, since the upload needs a connection later.
                if (!session.isNetworkAvailable()) {
                    session.showMessage(PreferenceManager.getDefaultSharedPreferences(session.context).getString("no_internet", ""));
                }

            } else if (resultCode == Crop.RESULT_ERROR) {
                // On a crop error the library puts the Throwable under the "error" extra, and its
                // message is shown as a toast.
                Throwable error = (Throwable) data.getSerializableExtra("error");
                Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();

            }

        }

    }

    /**
     * Returns a new bitmap rotated clockwise by degrees; the rotated bounds are used, so rotating
     * a 400x300 bitmap by 90 gives 300x400. Filtering is on, and the input bitmap is neither
     * changed nor recycled.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Static entry point from the click handler; it only forwards to the instance method.
     */
    public static void checkCameraPermission(EditProfileActivity activity)
    {
        activity.requestCameraPermissions();
    }

    /**
     * Asks for storage write and camera permissions together in one request, with a rationale,
     * under the title "Permission". Only onGranted continues to the photo dialog; a denial ends
     * the flow with no message.
     */
    public final void requestCameraPermissions()
    {
        try {
            PermissionRequest request = new PermissionRequest();
            request.context = this;
            request.permissions = new String[] {
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"
            };
            request.title = "Permission";
            request.showRationale = true;
            request.options = null;
            request.listener = new PermissionListener()
            {
                @Override
                public void onGranted()
                {
                    showPhotoOptions(EditProfileActivity.this);
                }

                @Override
                public void onDenied(String permission)
                {
                }
            };
            request.request();
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Static wrapper so the click handler and the permission callback share one way to open the
     * photo dialog.
     */
    public static void showPhotoOptions(EditProfileActivity activity)
    {
        activity.showPhotoDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    /**
     * The toolbar home button behaves exactly like back, animation included.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the organization's branches on a background thread. onPreExecute clears branches and
     * shows the spinner on the UI thread, doInBackground appends to branches, and onPostExecute
     * shows the branch section only if something was added. It returns no result; all output goes
     * through the shared branches list.
     */
    public class LoadBranchesTask extends AsyncTask {
        public int successCode = 0;
        public String requestUrl = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            branches.clear();
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] strings) {
            String[] params = (String[]) strings;
            String apiResult = "";

            try {

                // The organization id comes from the stored login_organization_id preference, so
                // the list is always for the signed-in organization.
                requestUrl = "https://www.backend-service.example/api/organization-location/"+session.getPreference("login_organization_id");
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(requestUrl);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream is = httpEntity.getContent();
                apiResult = session.readStream(is);
                try {
                    JSONObject jsonObject = new JSONObject(apiResult);
                    // A missing "success" field throws into the inner catch, and any value other
                    // than 1 leaves branches empty.
                    successCode = jsonObject.getInt("success");

                    if (successCode == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonData = jsonArray.getJSONObject(i);
                                Branch branch = new Branch();
                                // Only id and name are stored on each Branch. Any required field
                                // that is missing or of the wrong type throws, which the inner
                                // catch turns into an early stop, keeping the branches added
                                // before the bad entry.
                                branch.id = jsonData.getInt("id");
                                branch.name = jsonData.getString("location_name");
                                String address = jsonData.getString("address");
                                int country = 0, state = 0, city = 0;
                                // Nullable ids default to 0 instead of throwing.
                                if (!jsonData.isNull("country_id")) {
                                    country = jsonData.getInt("country_id");
                                }
                                if (!jsonData.isNull("state_id")) {
                                    state = jsonData.getInt("state_id");
                                }
                                if (!jsonData.isNull("city_id")) {
                                    city = jsonData.getInt("city_id");
                                }

                                String lat = jsonData.getString("lat");
                                String lng = jsonData.getString("lng");
                                branches.add(branch);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                is.close();
            } catch (Exception e) {
                String TAG = getResources().getString(R.string.app_name);
                String error = "Error occured: " + e.toString();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The branch section is shown only when at least one branch was parsed, for example
            // VISIBLE for a response with three entries and GONE on any failure.
            if (branches.size() > 0) {
                branchDetailsLayout.setVisibility(View.VISIBLE);
            } else {
                branchDetailsLayout.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Posts the profile update as a multipart request and stores the returned user fields through
     * session.put. message carries the server's message or an exception message into
     * onPostExecute, which shows it whatever the outcome.
     */
    public class UpdateProfileTask extends AsyncTask {

        public String message = "";
        public String responseBody = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        public Object doInBackground(Object[] strings) {
            String[] params = (String[]) strings;
            try {
                String url = "https://www.backend-service.example/api/" + "v1/update-profile";
                HttpClient client = new DefaultHttpClient();
                HttpPost request = new HttpPost(url);
                try {
                    // setting data to post
                    MultipartEntity multipart = new ProgressMultipartEntity(new EditProfileListener(this));
                    multipart.addPart("organization_id", new StringBody(String.valueOf(session.getPreference("login_organization_id"))));
                    // The location is the branch picked in the dialog if there is one, otherwise
                    // the stored login_branch_id. Picking a branch with id 7 sends "7" even though
                    // the branch-name preference still holds the old name at this point.
                    if (!selectedBranchId.isEmpty()) {
                        multipart.addPart("location_id", new StringBody(selectedBranchId));
                    } else {
                        multipart.addPart("location_id", new StringBody(String.valueOf(session.getPreference("login_branch_id"))));
                    }

                    multipart.addPart("user_id", new StringBody(String.valueOf(session.getPreference("user_id"))));

                    // The avatar part is sent only after a camera, gallery or crop result has set
                    // photoFile; without one the server gets only the three text fields.
                    if (photoFile != null) {
                        multipart.addPart("avatar", new FileBody(photoFile));
                    }
                    request.setEntity(multipart);

                    HttpResponse response = client.execute(request);
                    HttpEntity resEntity = response.getEntity();

                    responseBody = EntityUtils.toString(resEntity);
                    Log.e("strresult",responseBody);

                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // The message is read before the success check, so failure messages from
                        // the server are also shown in onPostExecute.
                        int successCode = jsonObject.getInt("success");
                        message = jsonObject.getString("message");
                        // On success, each non-null field under "data" is copied into the session
                        // under the listed keys; fields that are absent or null keep their
                        // previous stored values. A missing "data" object throws into the catch
                        // below.
                        if (successCode == 1) {
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            if (jsonData != null) {
                                if (!jsonData.isNull("id")) {
                                    session.put("user_id", jsonData.getInt("id"));
                                }
                                if (!jsonData.isNull("first_name")) {
                                    session.put("user_firstname", jsonData.getString("first_name"));
                                }
                                if (!jsonData.isNull("last_name")) {
                                    session.put("user_lastname", jsonData.getString("last_name"));
                                }
                                if (!jsonData.isNull("email")) {
                                    session.put("user_email", jsonData.getString("email"));
                                }
                                if (!jsonData.isNull("phone_number")) {
                                    session.put("user_phone_number", jsonData.getString("phone_number"));
                                }
                                if (!jsonData.isNull("user_id")) {
                                    session.put("user_user_id", jsonData.getInt("user_id"));
                                }
                                if (!jsonData.isNull("organization_id")) {
                                    session.put("login_organization_id", jsonData.getInt("organization_id"));
                                }
                                if (!jsonData.isNull("organization_name")) {
                                    session.put("login_organization_name", jsonData.getString("organization_name"));
                                }
                                if (!jsonData.isNull("location_id")) {
                                    session.put("login_branch_id", jsonData.getInt("location_id"));
                                }
                                if (!jsonData.isNull("location_name")) {
                                    session.put("login_branch_name", jsonData.getString("location_name"));
                                }
                                if (!jsonData.isNull("full_name")) {
                                    session.put("user_fullname", jsonData.getString("full_name"));
                                }
                                if (!jsonData.isNull("avatar")) {
                                    session.put("user_avatar", jsonData.getString("avatar"));
                                }
                                if (!jsonData.isNull("user_type")) {
                                    session.put("login_user_type", jsonData.getString("user_type"));
                                }

                            }

                        }
                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                } catch (ClientProtocolException e) {
                    responseBody = e.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Errors thrown while building the client or the request are reported through
                // message.
                message = e.getMessage();
            }

            // The response body is returned, but onPostExecute does not use the result; it reads
            // the stored preferences instead.
            return responseBody;
        }

        /**
         * Refreshes the branch label and the avatar from the same default shared-preference keys
         * read in onCreate, so the screen shows whatever the server accepted. Glide's DATA disk
         * cache keeps the original downloaded bytes of the avatar.
         */
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            session.showMessage(message);

            branchNameText.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("login_branch_name", ""));

            RequestBuilder<Drawable> avatarRequest = Glide.with(EditProfileActivity.this).load(PreferenceManager.getDefaultSharedPreferences(session.context).getString("user_avatar", ""));
            avatarRequest.thumbnail(0.1f);
            avatarRequest.apply(new RequestOptions().placeholder(getResources().getDrawable(R.drawable.ic_user_avatar)).error(getResources().getDrawable(R.drawable.ic_user_avatar)).diskCacheStrategy(DiskCacheStrategy.DATA)).into(userImage);
        }

    }
    /**
     * Builds a searchable branch picker on the dialog_select_country layout. It first binds an
     * adapter over the full branches list; each keystroke then builds filteredBranches and a new
     * adapter over it. Either adapter's selection sets the label and selectedBranchId and closes
     * the dialog, and the stored branch preference changes only after a successful update.
     */
    public void showBranchDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ADJUST_PAN pans the dialog window so the focused search field stays visible above the
        // soft keyboard.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setContentView(R.layout.dialog_select_country);
        EditText searchField = (EditText) dialog.findViewById(R.id.edtSearchCountry);
        searchField.setHint(PreferenceManager.getDefaultSharedPreferences(session.context).getString("search_branch", ""));
        searchField.setFocusableInTouchMode(true);
        searchField.requestFocus();

        RelativeLayout relCloseCompanyDetails = (RelativeLayout) dialog.findViewById(R.id.relCloseComapanyDetails);
        TextView txtDialogTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);

        txtDialogTitle.setText(PreferenceManager.getDefaultSharedPreferences(session.context).getString("select_branch", ""));
        final RecyclerView recyclerView = dialog.findViewById(R.id.rvCountryList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        relCloseCompanyDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Filtering is a case-insensitive substring match on the branch name: typing "nor"
                // keeps "North Office" and "Eastnor", and clearing the text matches every branch
                // again.
                filteredBranches.clear();
                filteredBranches = new ArrayList<>();

                try {

                    for (Branch branch : branches) {
                        if (branch.name.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filteredBranches.add(branch);
                        }
                    }


                    final BranchAdapter adapter = new BranchAdapter(EditProfileActivity.this, filteredBranches);
                    // A new adapter is attached on every keystroke, so the list always reflects
                    // the current filteredBranches list.
                    recyclerView.setAdapter(adapter);

                    adapter.listener = new BranchAdapter.BranchListener() {
                        @Override
                        public void onItemAction(int position, View v, int actionCode)
                        {

                            // The position is relative to the filtered list, which is why this
                            // listener reads filteredBranches and not branches.
                            Branch branch = filteredBranches.get(position);

                            // Only action code 1 selects a branch; other codes are ignored.
                            if (actionCode == 1) {


                                session.hideKeyboard( EditProfileActivity.this);
                                branchNameText.setText(branch.name);
                                // Stored only in memory and sent as location_id on the next
                                // update; the login_branch_name preference is not touched until
                                // the server responds.
                                selectedBranchId=String.valueOf(branch.id);
                                dialog.dismiss();

                            }
                        }
                    };
                } catch (NullPointerException e) {
                    String cause = e.getMessage();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Initial, unfiltered adapter. Its positions index into branches, so this listener must
        // read from branches, not filteredBranches.
        final BranchAdapter branchAdapter = new BranchAdapter(this, branches);
        recyclerView.setAdapter(branchAdapter);
        branchAdapter.listener = new BranchAdapter.BranchListener() {
            @Override
            public void onItemAction(int position, View v, int actionCode) {

                Branch branch = branches.get(position);
                if (actionCode == 1)
                {
                    session.hideKeyboard( EditProfileActivity.this);
                    branchNameText.setText(branch.name);
                    selectedBranchId=String.valueOf(branch.id);
                    Log.e("strSelectedBranchId",selectedBranchId + "_");
                    dialog.dismiss();
                }
            }
        };

        // Shown last, after the adapter, the listeners and the focus request are set up.
        dialog.show();
    }


}
