// Stand-in for PictureSelector 2.x (not served anywhere): the shot is taken by the system camera.
package com.luck.picture.lib;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/** Crop and compression options are taken and left to the camera. */
public class PictureSelectionModel {
    private final PictureSelector selector;

    PictureSelectionModel(PictureSelector selector) {
        this.selector = selector;
    }

    /**
     * Ignores its argument, as do the other option setters here; in PictureSelector these settings
     * configure cropping, compression and rotation of the shot, while this stub leaves the system
     * camera's image untouched.
     */
    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel cropWH(int width, int height) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enabled) {
        return this;
    }

    public void forResult(int requestCode) {
        File file = new File(selector.activity.getCacheDir(), System.currentTimeMillis() + ".jpg");
        PictureSelector.cameraPath = file.getPath();
        Uri uri = FileProvider.getUriForFile(selector.activity, selector.activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        selector.activity.startActivityForResult(intent, requestCode);
    }
}
