/*
 * Launches Upcoming2, prints each call that l recorded, then draws the window's decor view into an
 * ARGB_8888 bitmap and saves it as a PNG. Native graphics mode is what makes Canvas drawing
 * produce real pixels under Robolectric. Nothing is asserted, so the test fails only if launching
 * or writing the file throws.
 */
package com.zenronia;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cocos2dx.lib.l;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the game as the host does, prints what reached the engine and writes the
 * screen to target/start.png. Run with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
    @Test
    public void start() throws Exception
    {
        Upcoming2 game = Robolectric.buildActivity(Upcoming2.class).setup().get();
        // Runs work posted to the main looper during setup, such as ad callbacks, before the calls
        // are printed.
        shadowOf(Looper.getMainLooper()).idle();
        
        for (String call : l.calls)
        {
            System.out.println("engine: " + call);
        }
        
        View screen = game.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target must already exist;
        // try-with-resources closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/start.png");
    }
}
