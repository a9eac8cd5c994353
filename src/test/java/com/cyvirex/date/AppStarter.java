/*
 * A single Robolectric test that opens one app screen against the local backend and dumps what it
 * shows. It starts the backend, grants every permission the manifest requests, then reads the
 * system properties to store preferences and build the launch intent. It builds the activity
 * through the full setup lifecycle and drains the main looper. It then prints the visible texts
 * depth-first and draws the decor view into a bitmap written as PNG.
 */
package com.cyvirex.date;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvirex.date.ui.app.ZimChatApplication;
import com.cyvirex.date.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start command (README): starts the backend replacement, opens a screen under
 * Robolectric (the launcher unless -Dscreen names an activity class), with the extras given as
 * -Dextra.key=text, -Dextra.key:int=1 (also long, bool) or -Dextra.key:some.Bean={json}, prints
 * the texts it shows and saves its picture, on a phone-sized screen, to target/screen.png.
 * -Dpref.key=text stores a preference first, e.g. -Dpref.userid=1000123 for a signed-in seed user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class AppStarter {
    @Test
    public void start() throws Exception {
        // The backend starts first so the API base URL points at it before the screen sends any
        // request.
        Backend.start();
        // The user has granted what the manifest asks for, as on a device after the prompts.
        org.robolectric.Shadows.shadowOf(ZimChatApplication.getInstance()).grantPermissions(
                ZimChatApplication.getInstance().getPackageManager().getPackageInfo(ZimChatApplication.getInstance().getPackageName(),
                        android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        // An unknown class name makes Class.forName throw, which fails the run.
        String screen = System.getProperty("screen", "com.cyvirex.date.ui.activity.register.ZimLoginSelectActivity");
        Intent intent = new Intent(ZimChatApplication.getInstance(), Class.forName(screen));
        // The pref and extra prefixes are checked separately, and a property with neither prefix
        // is skipped; preferences are stored here, before the activity is built.
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("pref.")) {
                // substring(5) drops the prefix, so pref.userid=1000123 stores key userid with
                // value 1000123.
                SpUtils.putString(ZimChatApplication.getInstance(), name.substring(5), System.getProperty(name));
            }
            if (!name.startsWith("extra.")) {
                continue;
            }
            String value = System.getProperty(name);
            // The limit of 2 keeps everything after the first colon as the type, so
            // extra.user:some.Bean gives key user and type some.Bean; with no colon the type is
            // empty and the value goes in as a string.
            String[] keyType = name.substring(6).split(":", 2);
            String type = keyType.length > 1 ? keyType[1] : "";
            if (type.equals("int")) {
                // Numbers that do not parse throw NumberFormatException and end the run; for bool,
                // anything other than true in any case gives false.
                intent.putExtra(keyType[0], Integer.parseInt(value));
            } else if (type.equals("long")) {
                intent.putExtra(keyType[0], Long.parseLong(value));
            } else if (type.equals("bool")) {
                intent.putExtra(keyType[0], Boolean.parseBoolean(value));
            } else if (!type.isEmpty()) {
                // Any other type is taken as a class name for fastjson; the parsed object must be
                // Serializable or the cast throws.
                intent.putExtra(keyType[0], (java.io.Serializable) com.alibaba.fastjson.JSON.parseObject(value, Class.forName(type)));
            } else {
                intent.putExtra(keyType[0], value);
            }
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(screen), intent).setup().get();
        // Runs tasks posted to the main looper during setup, so their effects are visible before
        // printing and drawing.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + screen);
        print(root);
        // Each side is at least 1 because createBitmap rejects a zero width or height, which a
        // view that was never laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target directory must
        // already exist or the stream cannot be opened.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("picture: " + out.getAbsolutePath());
    }

    /**
     * A view that is not VISIBLE skips its whole subtree, and children print in child-index order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses such as buttons and edit fields are printed too; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
