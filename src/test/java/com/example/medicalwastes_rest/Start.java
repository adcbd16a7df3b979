package com.example.medicalwastes_rest;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.medicalwastes_rest.mvp.view.exception.ScreenTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app here (README): the replacement server, the launcher, its button, and the
 * exception screen loaded from the server, drawn to target/exception-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Start extends ScreenTest {
    @Test
    public void start() throws Exception {
        View root = openFromHome().getWindow().getDecorView();
        idle();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/exception-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Exception screen: " + png);
    }
}
