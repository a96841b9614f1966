package com.norribex.seeair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the backend stand-in in-process, the proxy setting pointing the app at it, then the
 * launcher activity under Robolectric, following each activity the app starts until it settles. Prints the
 * resumed activity and its texts and saves target/start.png. With -Dstart.account=MOBILE:PASSWORD it first
 * stores that seeded account as the app's saved login, so the start goes through auto-login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestSupport {

    @Test
    public void start() throws Exception {
        String account = System.getProperty("start.account", "");
        if (account.contains(":")) {
            saveLogin(account.substring(0, account.indexOf(':')), account.substring(account.indexOf(':') + 1));
        }
        Activity current = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        for (int quiet = 0; quiet < 25; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                quiet++;
                continue;
            }
            quiet = 0;
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, next).setup().get();
        }
        System.out.println("RESUMED " + current.getClass().getName());
        View root = current.getWindow().getDecorView();
        for (String text : texts(root)) {
            System.out.println("  " + text);
        }
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREENSHOT target/start.png");
    }
}
