package com.i.love.india.Edge_Notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the system does, under Robolectric: the manifest's launcher activity, then each
 * activity the app starts in turn, with time passing as on a phone. Saves a PNG of each screen
 * reached in target/screens and prints its path and title. Run: mvn -q test -Dtest=Launch
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int screen = 1; intent != null; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Two seconds on screen, for the stand-in server's answers, before the picture.
            waitOn(activity, 20);
            View decor = activity.getWindow().getDecorView();
            File png = new File(screens, screen + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                draw(decor, decor.getWidth(), decor.getHeight()).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(png.getAbsolutePath() + "  " + type.getSimpleName() + ": " + activity.getTitle());
            // Then time passes, as on a phone, until the app starts its next screen.
            waitOn(activity, 50);
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void waitOn(Activity activity, int tenthsOfASecond) throws InterruptedException {
        for (int i = 0; i < tenthsOfASecond && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(40);
            idle(100);
        }
    }
}
