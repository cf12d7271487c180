package com.evroto.spineexercises;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric against the stand-in content server, prints what the screen
 * shows and writes a picture of it to target/screen.png. Not part of the test run:
 * mvn test -Dtest=LaunchApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppHarness {
    @Test
    public void launch() throws Exception {
        // Reaching the menu does not wait for the main picture, so the drawing below waits for it
        // separately.
        startAppAtMenu();
        waitUntil("the main picture", () -> menu().mediaView.imageView.getDrawable() != null);
        // A further second of main-looper time lets pending layout and posted work run before
        // drawing.
        idle(1000);
        View screen = activity.getWindow().getDecorView();
        System.out.println("On the screen:");
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
        // createBitmap throws if either size is zero, so the decor view must have been laid out by
        // now.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream throws.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + file.getAbsolutePath());
    }
}
