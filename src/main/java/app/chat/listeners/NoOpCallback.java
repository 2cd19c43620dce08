/*
 * Permission callback that does nothing when the permissions are granted.
 */
package app.chat.listeners;

import com.nabinbhandari.android.permissions.PermissionHandler;
public final class NoOpCallback extends PermissionHandler {
    @Override
    public void onGranted() {
    }
}
