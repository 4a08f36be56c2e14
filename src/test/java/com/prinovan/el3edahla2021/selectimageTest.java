/*
 * Checks the launch path: the manifest's launcher is selectimage, and after a typed name, tapping
 * the third picture starts addnametoimage with "URL" "2" and stores that name under
 * "mypref"/"fname".
 */
package com.prinovan.el3edahla2021;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class selectimageTest {

    @Test
    public void aTappedPictureOpensTheEditorWithItsIndexAndTheTypedName() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity from the merged manifest, so this fails if another
        // activity becomes the entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(selectimage.class.getName(), launch.getComponent().getClassName());

        selectimage start = Robolectric.buildActivity(selectimage.class, launch).setup().get();
        ((EditText) start.findViewById(R.id.name)).setText("سارة");
        ((ViewGroup) start.findViewById(R.id.lay_images)).getChildAt(2).performClick();

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(addnametoimage.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("URL"));
        assertEquals("سارة", app.getSharedPreferences("mypref", 0).getString("fname", null));
    }
}
