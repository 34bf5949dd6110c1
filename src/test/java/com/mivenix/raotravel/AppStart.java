package com.mivenix.raotravel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start, not a test: Robolectric opens Splash_Screen with the stub backend up, lets the
 * splash timer run out, prints the activity it reached and the texts on its screen, and saves that
 * screen as target/screen.png. -Dstart.login=email:password signs that user in first, as an
 * earlier login would have. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.backend(null);
        String login = System.getProperty("start.login", "");
        if (login.contains(":")) {
            TestSupport.signIn(login.split(":", 2)[0], login.split(":", 2)[1]);
        }
        Activity splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Activity reached = TestSupport.started(splash);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        View screen = reached.getWindow().getDecorView();
        System.out.println("Reached: " + reached.getClass().getName());
        System.out.println("Texts on screen: " + TestSupport.texts(screen));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/screen.png");
    }
}
