/*
 * Walks both screens as a user would: it launches the manifest's launcher, types a name, taps the
 * picture chosen by system properties, then builds the activity that click started. It grants
 * every permission the editor asked for and replays the grant through its callback, saving a PNG
 * of each screen. Activities are built by class name from each intent, so the walk follows
 * whatever the previous screen started.
 */
package com.prinovan.el3edahla2021;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The README's start command: does the host's part, as Android and the person would, and writes
 * each screen to target/. Run with: mvn -q test -Dtest=startapp [-Dname=...] [-Dpicture=0..2]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class startapp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = startActivity(launch);
        ((EditText) launcher.findViewById(R.id.name)).setText(System.getProperty("name", "سارة"));
        ViewGroup pictures = launcher.findViewById(R.id.lay_images);
        // The property is parsed as a child index of lay_images; a value outside the children
        // makes getChildAt return null and performClick throw.
        pictures.getChildAt(Integer.parseInt(System.getProperty("picture", "1"))).performClick();
        screenshot(launcher, "selectimage");

        // The click only queued an intent on the shadow; nothing runs until it is built here.
        addnametoimage editor = (addnametoimage) startActivity(shadowOf(launcher).getNextStartedActivity());
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        // grantPermissions makes later permission checks succeed, while onRequestPermissionsResult
        // delivers the answer the system dialog would, one GRANTED per requested permission.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] allow = new int[request.requestedPermissions.length];
        Arrays.fill(allow, PackageManager.PERMISSION_GRANTED);
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, allow);
        screenshot(editor, "addnametoimage");
        System.out.println("The editor shows the name: " + editor.moveableText.getText());
    }

    private static Activity startActivity(Intent intent) throws Exception {
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The decor view has its size once setup() has laid out the window; a zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory, so target must already exist or FileOutputStream
        // throws.
        File file = new File("target", name + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + name + ": " + file);
    }
}
