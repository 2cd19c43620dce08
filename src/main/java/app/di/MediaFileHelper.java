/*
 * Chooses a folder for app media: a subfolder named from the app name and the given file name,
 * inside the first external media directory and created on demand.
 */
package app.di;

import android.content.Context;

import com.prirara.wafierdelivery.R;

import java.io.File;

public final class MediaFileHelper {

    public final Context context;

    public final File getMediaFile(Context context, String fileName) {
        Context appContext = context.getApplicationContext();
        String dir = appContext.getResources().getString(R.string.app_name) + '/' + fileName;
        File mediaDir = kotlin.collections.ArraysKt.firstOrNull(appContext.getExternalMediaDirs());
        File mediaFile;
        if (mediaDir != null) {
            File file = new File(mediaDir, dir);
            file.mkdirs();
            mediaFile = file;
        } else {
            mediaFile = null;
        }

        // Falls back when no external media directory is available or mkdirs could not create the
        // folder. The fallback is the internal files directory itself, not a subfolder of it.
        if (mediaFile == null || !mediaFile.exists()) {
            mediaFile = appContext.getFilesDir();
        }

        return mediaFile;
    }

    public MediaFileHelper(Context applicationContext) {
        super();
        this.context = applicationContext;
        File file = applicationContext.getExternalCacheDir();
        if (file != null) {
            file.getAbsolutePath();
        }
    }

}
