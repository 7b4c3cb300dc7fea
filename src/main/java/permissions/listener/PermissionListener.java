package permissions.listener;

/**
 * The answer to a PermissionRequest.
 */
public interface PermissionListener {

    void onGranted();

    /**
     * Names one permission the user did not grant.
     */
    void onDenied(String permission);
}
