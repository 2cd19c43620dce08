// Stand-in for the permissions library's Permissions (com.nabinbhandari.android:permissions, which
// no registry here serves): check() tells the handler at once when all permissions are held, else
// asks the user for the missing ones through PermissionsActivity (beside this file) and tells the
// handler once they are granted. The rationale text and options are not used here.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class Permissions {
    static PermissionHandler pendingHandler;

    private Permissions() {
    }

    /**
     * The library also has overloads of check, for one permission or a rationale string resource;
     * only this one is here.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        pendingHandler = handler;
        Intent intent = new Intent(context, PermissionsActivity.class)
                .putStringArrayListExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Settings of the rationale and settings dialogs of the library; none are used here. */
    public static class Options {
    }
}
