/*
 * Checks the requested permissions and answers at once when all are held. Otherwise it may show a
 * rationale dialog, then adds a headless RequestFragment that raises the system prompt and
 * forwards the result to the listener. The caller fills the fields before request(), and the
 * fragment reads the listener back through its request reference.
 */
package permissions.request;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import permissions.listener.PermissionListener;

/**
 * Asks for the given runtime permissions and tells the listener whether all were granted. When
 * showRationale is set and the user declined before, a dialog titled title comes first. The
 * context must be a FragmentActivity.
 */
public class PermissionRequest {

    public Context context;
    public String[] permissions;
    public String title;
    public boolean showRationale;
    public Object options;
    public PermissionListener listener;

    public void request() {
        // Only permissions not yet granted are asked for; if none are missing, neither a dialog
        // nor a prompt appears.
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        // A context that is not a FragmentActivity fails here with ClassCastException, but only
        // when something is missing.
        final FragmentActivity activity = (FragmentActivity) context;
        boolean explain = false;
        // One missing permission that needs a rationale is enough to show the dialog for all of
        // them.
        for (String permission : missing) {
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (showRationale && explain) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ask(activity, missing);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling the rationale reports only the first missing permission
                            // as denied.
                            listener.onDenied(missing.get(0));
                        }
                    })
                    .show();
        } else {
            ask(activity, missing);
        }
    }

    private void ask(FragmentActivity activity, List<String> missing) {
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fragment.missing = missing.toArray(new String[0]);
        // The request travels in a plain field, not in fragment arguments, so it is lost if the
        // fragment is recreated.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionRequest").commit();
    }

    /**
     * Holds the system permission prompt and hands its result to the request's listener.
     */
    public static class RequestFragment extends Fragment {

        PermissionRequest request;
        String[] missing;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment restored after the activity is recreated has no request, so it removes
            // itself without prompting, and no listener is called.
            if (request == null) {
                getFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            requestPermissions(missing, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The fragment removes itself before answering, so it is gone whatever the outcome.
            getFragmentManager().beginTransaction().remove(this).commit();
            // The first denied permission is reported and the rest are skipped; for example,
            // results {GRANTED, DENIED} report the second permission.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    request.listener.onDenied(permissions[i]);
                    return;
                }
            }
            // Empty results come back when the prompt is interrupted, and that counts as denial of
            // the first missing permission.
            if (permissions.length == 0) {
                request.listener.onDenied(missing[0]);
                return;
            }
            request.listener.onGranted();
        }
    }
}
