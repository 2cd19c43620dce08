// Stand-in for the permissions library's PermissionHandler (com.nabinbhandari.android:permissions,
// which no registry here serves): told when every asked permission is granted, or which were not.
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionHandler {
    public abstract void onGranted();

    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
