// Stand-in for the permissions library's PermissionHandler (com.nabinbhandari.android:permissions,
// which no registry here serves): told when every asked permission is granted.
package com.nabinbhandari.android.permissions;

/**
 * Unlike the library's, no onDenied callback is declared.
 */
public abstract class PermissionHandler {
    public abstract void onGranted();
}
