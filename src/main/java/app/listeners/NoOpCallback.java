/*
 * Permission listener whose granted and denied callbacks both do nothing, so a request's outcome
 * causes no reaction.
 */
package app.listeners;

import permissions.listener.PermissionListener;

public class NoOpCallback implements PermissionListener {

    public NoOpCallback() {
        // Constructor with an empty body
    }

    @Override
    public void onGranted() {
    }

    @Override
    public void onDenied(String permission) {
    }
}
