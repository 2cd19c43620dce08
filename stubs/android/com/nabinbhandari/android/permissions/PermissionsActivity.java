// Part of the stand-in for the permissions library (com.nabinbhandari.android:permissions is not
// served): a window-less activity that asks for the permissions Permissions.check() found missing
// and tells the waiting PermissionHandler when all are granted.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

public class PermissionsActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 6739;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.isEmpty()) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean granted = true;
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        PermissionHandler handler = Permissions.pendingHandler;
        Permissions.pendingHandler = null;
        // A refusal leaves the handler untold here, while the library calls its onDenied.
        if (handler != null && granted) {
            handler.onGranted();
        }
        finish();
    }
}
