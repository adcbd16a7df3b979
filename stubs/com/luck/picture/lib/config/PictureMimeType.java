// Stand-in for PictureSelector 2.x (not served anywhere): the shot is taken by the system camera.
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
