// Part of the stand-in for ImagePicker (com.github.dhaval2404:imagepicker is not served): asks the
// camera app (which hands back its picture) or the gallery for an image, copies it to a JPEG file
// in the app's cache, and returns it as ImagePicker describes.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePickerActivity extends Activity {
    private static final int CAMERA_REQUEST = 4281;
    private static final int GALLERY_REQUEST = 4282;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String provider = getIntent().getStringExtra(ImagePicker.EXTRA_IMAGE_PROVIDER);
        try {
            if ("CAMERA".equals(provider)) {
                // With no EXTRA_OUTPUT the camera app hands back only a small thumbnail in "data",
                // so the file below holds that thumbnail; the library has the camera write the
                // full-size picture to a file instead.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
            } else {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, GALLERY_REQUEST);
            }
        } catch (ActivityNotFoundException e) {
            error("No app found to pick the image");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            File file = new File(new File(getCacheDir(), "image_picker"), "IMG_" + System.currentTimeMillis() + ".jpg");
            file.getParentFile().mkdirs();
            if (requestCode == CAMERA_REQUEST) {
                Bitmap picture = data != null && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
                if (picture == null) {
                    error("The camera returned no picture");
                    return;
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } else {
                Uri uri = data != null ? data.getData() : null;
                if (uri == null) {
                    error("The gallery returned no image");
                    return;
                }
                try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                    if (in == null) {
                        throw new IOException("Cannot open " + uri);
                    }
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            Intent result = new Intent();
            result.setData(Uri.fromFile(file));
            result.putExtra(ImagePicker.EXTRA_FILE_PATH, file.getAbsolutePath());
            setResult(RESULT_OK, result);
            finish();
        } catch (IOException | RuntimeException e) {
            error(e.getMessage());
        }
    }

    private void error(String message) {
        Intent result = new Intent();
        result.putExtra(ImagePicker.EXTRA_ERROR, message);
        setResult(ImagePicker.RESULT_ERROR, result);
        finish();
    }
}
