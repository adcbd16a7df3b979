// Stand-in for PictureSelector 2.x (not served anywhere): the shot is taken by the system camera.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    /** The file that the last camera shot was asked to write. */
    static String cameraPath;
    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this);
    }

    /** The camera's result: the shot file, as the compressed path too. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (cameraPath != null) {
            result.add(new LocalMedia(cameraPath));
        }
        return result;
    }
}
