/*
 * Stores the result of a completed token Task in Hawk under "Device_TOKEN_KEY"; a failed task
 * leaves the stored value untouched.
 */
package app.auth.verify;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.orhanobut.hawk.Hawk;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceTokenListener<TResult> implements OnCompleteListener<String> {
    /**
     * Shared single instance, created when the class is loaded.
     */
    public static final DeviceTokenListener instance;

    @Override
    public final void onComplete(Task<String> task) {
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            String token = task.getResult();
            Hawk.put("Device_TOKEN_KEY", token);
        }
    }

    static {
        instance = new DeviceTokenListener();
    }
}
