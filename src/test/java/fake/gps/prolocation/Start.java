/*
 * Builds MainActivity with both location permissions and overlay drawing allowed, then runs the
 * queued main-thread work. It then reads back the activity title, each drawer item with its
 * checked state, and the class of the fragment in R.id.frame. Finally it renders the decor view
 * into a bitmap at the view's laid-out size.
 */
package fake.gps.prolocation;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import fake.gps.prolocation.activities.MainActivity;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric (the host), prints what the main screen shows and writes a
 * picture of it to target/start.png. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Granted before the activity exists, so its startup already finds these permissions
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs main-thread tasks posted during startup, such as fragment commits, so the screen
        // reported below is the settled one.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Title: " + activity.getTitle());
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Drawer item: " + menu.getItem(i).getTitle() + (menu.getItem(i).isChecked() ? " (checked)" : ""));
        }
        System.out.println("Screen: " + activity.getFragmentManager().findFragmentById(R.id.frame).getClass().getSimpleName());

        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes drawing produce real pixels, which Robolectric's legacy mode
        // does not.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if target does
        // not exist. PNG is lossless, so the quality argument of 100 has no effect.
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }
}
