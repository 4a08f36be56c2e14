package com.prinovan.el3edahla2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class addnametoimageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));

    private addnametoimage open(String url) {
        Intent intent = new Intent(app, addnametoimage.class).putExtra("URL", url);
        return Robolectric.buildActivity(addnametoimage.class, intent).setup().get();
    }

    @Test
    public void opensOnThePickedPictureWithTheStoredName() {
        app.getSharedPreferences("mypref", 0).edit().putString("fname", "سارة").commit();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addnametoimage editor = open("1");

        assertEquals(R.drawable.pic2, shadowOf(editor.layout1.getBackground()).getCreatedFromResId());
        assertEquals("سارة", editor.moveableText.getText().toString());
        assertTrue(folder.isDirectory());
    }

    @Test
    public void makesTheFolderOnlyOnceStorageIsGranted() {
        addnametoimage editor = open("0");
        assertEquals("", editor.moveableText.getText().toString());
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(folder.exists());
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(folder.isDirectory());
    }
}
