/*
 * Runs the real startup path, splash first and then the main menu, with native graphics at a fixed
 * screen size. Because of that, the drawn menu is real pixels. It checks nothing: it saves a
 * picture of the menu and prints key texts for a person to look at.
 */
package com.velrizo.timeglass.country.flags.quiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app the way Android does, with Robolectric as the host: launches SplashActivity,
 * follows the intent it starts to the main menu, writes target/screens/main_menu.png and prints
 * the menu's texts. Run with: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // setup() takes the splash through create, start and resume. The splash only asks for the
        // next activity, so the shadow can hand back that intent.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building the menu with the splash's intent keeps any extras the splash put on it.
        Activity menu = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
        // Runs the tasks posted during startup, so layout and late updates are done before the
        // menu is drawn.
        ShadowLooper.idleMainLooper();

        View root = menu.getWindow().getDecorView();
        // The decor view's size comes from the qualifiers. At xhdpi one dp is two pixels, so the
        // 360dp-wide screen gives a bitmap 720 pixels wide.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/main_menu.png");
        // Creates target/screens when it is missing. Its false result when the folder already
        // exists does no harm.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Main menu shown, picture in " + png.getAbsolutePath());
        print(menu, "score", R.id.top_menu_score);
        print(menu, "hints", R.id.top_menu_hints);
        print(menu, "play", R.id.play_button);
        print(menu, "expert", R.id.play_expert_button_disabled);
        // Prints null when no toast was shown during startup.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void print(Activity activity, String label, int id) {
        TextView view = activity.findViewById(id);
        // Newlines are replaced so each label's text stays on one output line.
        System.out.println(label + ": " + view.getText().toString().replace('\n', ' '));
    }
}
