// Stand-in for ImagePicker (com.github.dhaval2404:imagepicker 1.x, which no registry here serves):
// with(activity).start(requestCode) lets the user choose camera or gallery, then ImagePickerActivity
// (beside this file) gets the picture, copies it to a file, and the activity's onActivityResult
// receives RESULT_OK with that file's URI as data and its path in "extra.file_path",
// RESULT_CANCELED, or RESULT_ERROR (64) with "extra.error".
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

public class ImagePicker {
    public static final int RESULT_ERROR = 64;
    public static final String EXTRA_FILE_PATH = "extra.file_path";
    public static final String EXTRA_ERROR = "extra.error";
    static final String EXTRA_IMAGE_PROVIDER = "extra.image_provider";

    private ImagePicker() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Always asks for camera or gallery and returns the picture unchanged; the library's
         * builder can also fix the source (cameraOnly, galleryOnly) and crop, compress or limit
         * its size.
         */
        public void start(final int reqCode) {
            new AlertDialog.Builder(activity)
                    .setTitle("Choose Image From")
                    .setItems(new CharSequence[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startPicker(reqCode, which == 0 ? "CAMERA" : "GALLERY");
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        private void startPicker(int reqCode, String imageProvider) {
            Intent intent = new Intent(activity, ImagePickerActivity.class);
            intent.putExtra(EXTRA_IMAGE_PROVIDER, imageProvider);
            activity.startActivityForResult(intent, reqCode);
        }
    }
}
