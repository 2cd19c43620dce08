/*
 * Stores an intent, the activity that starts it and a request code, and starts that intent for a
 * result when launch is called.
 */
package app.activity.result;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLaunch extends PendingAction {

    public final Activity activity;
    public final int requestCode;
    public final Intent intent;

    public ActivityLaunch(Intent intent, Activity activity, int requestCode) {
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void launch() {
        // A null intent makes launch do nothing, so activity is not used then.
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
