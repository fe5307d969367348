/*
 * Renders TestActivity's first screen for inspection and asserts nothing. It lists the texts of
 * the shown TextViews on standard output and draws the decor view into a PNG.
 */
package com.xy.xypay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.xy.xypay.activity.TestActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start in its host: `mvn -B test -Dtest=Start`. Launches TestActivity as the launcher
 * would, against the stand-in server, prints the visible views' texts and saves the screen to
 * target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends SdkTestSupport {

    @Test
    public void start() throws Exception {
        TestActivity activity = launch();
        View screen = activity.getWindow().getDecorView();
        for (View view : all(screen)) {
            if (view instanceof TextView && view.isShown()) {
                System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
            }
        }
        // Native graphics mode makes the draw produce real pixels, and the bitmap takes the decor
        // view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/screen.png");
    }
}
