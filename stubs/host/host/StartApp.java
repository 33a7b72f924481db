/*
 * The start (the host's part): fills the contacts stand-in from stubs/host/contacts.txt, grants
 * the permissions a user would, launches MainActivity under Robolectric, taps what -Dtaps names
 * (view id names, texts on screen or in the menu, or BACK, comma-separated), then prints the texts on screen and saves
 * target/screen.png. Run by the README's start command, not by mvn test.
 */
package host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import jp.prirevia.umobile.ucallmax.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContactsProvider.register();
        for (String line : Files.readAllLines(Paths.get("stubs/host/contacts.txt"), StandardCharsets.UTF_8)) {
            if (line.startsWith("#")) continue;
            String[] f = line.split("\\|");
            String[] numbers = f[3].split(",");
            String[][] phones = new String[numbers.length][];
            for (int i = 0; i < numbers.length; i++) phones[i] = numbers[i].split(":");
            ContactsProvider.addContact(app.getContentResolver(), f[0], f[1], f[2], phones);
        }
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS);

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) continue;
            if (tap.equals("BACK")) { // the system Back key
                System.out.println("press Back");
                activity.onBackPressed();
                shadowOf(Looper.getMainLooper()).idle();
                continue;
            }
            int id = activity.getResources().getIdentifier(tap, "id", activity.getPackageName());
            View view = id != 0 ? root.findViewById(id) : findText(root, tap);
            PopupWindow menu = shadowOf(app).getLatestPopupWindow();
            if (view == null && menu != null && menu.isShowing()) {
                view = id != 0 ? menu.getContentView().findViewById(id) : findText(menu.getContentView(), tap);
            }
            System.out.println("tap " + tap + (view == null ? ": not on screen" : ""));
            while (view != null && !view.isClickable()) view = (View) view.getParent();
            if (view != null) view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("---- on screen ----");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- saved target/screen.png ----");
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
