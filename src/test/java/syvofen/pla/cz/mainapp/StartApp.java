package syvofen.pla.cz.mainapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user does (README): the launcher, then the login screen; its screenshot
 * goes to target/screen.png and its texts to the output. With -Dpasscode=..., types the passcode,
 * taps login and shows the screen that follows the same way (target/screen-2.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        final SaP_LoginActivity login = Steps.login(null);
        show(login, System.getProperty("screenshot", "target/screen.png"));
        String passcode = System.getProperty("passcode", "");
        if (passcode.isEmpty()) {
            return;
        }
        Intent next = Steps.signIn(login, passcode, false);
        if (next == null) {
            show(login, System.getProperty("screenshot", "target/screen.png").replace(".png", "-2.png"));
            return;
        }
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Steps.waitFor(() -> Steps.listed(main) > 0);
        show(main, System.getProperty("screenshot", "target/screen.png").replace(".png", "-2.png"));
    }

    private static void show(Activity activity, String file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (screenshot " + file + ")");
        for (String text : Steps.texts(screen)) {
            System.out.println(text);
        }
    }
}
