/*
 * Robolectric tests for the addnametoimage editor: opening on a picture index, the storage
 * permission and app folder, dragging the text inside its container, font, size and colour
 * choices, saving and sharing the picture, the store links and the delayed rating prompt. Every
 * test builds the screen through open, which passes the index as the "URL" extra. openGranted
 * first stores a name and grants storage, while open alone leaves both unset so the denied paths
 * can be checked. Assertions read the editor's public fields and Robolectric shadows.
 */
package com.prinovan.el3edahla2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jaredrummler.android.colorpicker.ColorPanelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class addnametoimageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder the editor should create on external storage, named after the app name string;
     * tests expect it only once storage is granted.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * layout, permission request and posted work exist before the test looks.
     */
    private addnametoimage open(String url) {
        Intent intent = new Intent(app, addnametoimage.class).putExtra("URL", url);
        return Robolectric.buildActivity(addnametoimage.class, intent).setup().get();
    }

    private addnametoimage openGranted(String url) {
        // commit writes synchronously, so the name is stored before the activity is started below.
        app.getSharedPreferences("mypref", 0).edit().putString("fname", "سارة").commit();
        // Granted before open, so the editor finds the permission already held and needs no
        // request callback.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return open(url);
    }

    @Test
    public void opensOnThePickedPictureWithTheStoredName() {
        addnametoimage editor = openGranted("1");

        // Index "1" selects the second drawable, pic2, as the background of layout1.
        assertEquals(R.drawable.pic2, shadowOf(editor.layout1.getBackground()).getCreatedFromResId());
        assertEquals("سارة", editor.moveableText.getText().toString());
        assertTrue(folder.isDirectory());
        // The stub review Task calls its completion listener at once, so this log entry is already
        // written when setup returns.
        assertEquals("Success", ShadowLog.getLogsForTag("In-App Review").get(0).msg);
    }

    @Test
    public void makesTheFolderOnlyOnceStorageIsGranted() {
        addnametoimage editor = open("0");
        assertEquals("", editor.moveableText.getText().toString());
        // Storage was not granted, so the editor requested it; the test replays that request with
        // chosen answers.
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // A denial must leave no folder, and a later grant on the same request code must create
        // it, so the folder is made in the result callback too.
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(folder.exists());
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(folder.isDirectory());
    }

    /**
     * Takes a point in layout1's space and subtracts the view's current position; with the text at
     * x 100, container x 120 is sent as 20.
     */
    private static void touch(TextView text, int action, float containerX, float containerY) {
        // A touch reaches the view in its own coordinates, which move with the view.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, containerX - text.getX(), containerY - text.getY(), 0));
    }

    @Test
    public void dragMovesTheTextByTheMoveAndStopsAtTheContainersEdges() {
        addnametoimage editor = openGranted("0");
        TextView text = editor.moveableText;
        float startX = editor.xAxis, startY = editor.yAxis;
        // Down at (20,20) then a move to (50,60) is a change of (30,40), so the text must shift by
        // exactly that from its start.
        touch(text, MotionEvent.ACTION_DOWN, 20, 20);
        touch(text, MotionEvent.ACTION_MOVE, 50, 60);
        assertEquals(startX + 30, text.getX(), 0);
        assertEquals(startY + 40, text.getY(), 0);

        // A move far past the bottom right clamps the text to layout1's size minus its own; far
        // past the top left clamps it to 0.
        touch(text, MotionEvent.ACTION_MOVE, 5000, 5000);
        assertEquals(editor.layout1.getWidth() - text.getWidth(), text.getX(), 0);
        assertEquals(editor.layout1.getHeight() - text.getHeight(), text.getY(), 0);
        touch(text, MotionEvent.ACTION_MOVE, -5000, -5000);
        assertEquals(0, text.getX(), 0);
        assertEquals(0, text.getY(), 0);
    }

    @Test
    public void aFontButtonGivesTheTextItsFont() {
        addnametoimage editor = openGranted("0");
        // The font buttons use their number as view id, so id 5 must load fonts/font5.ttf.
        editor.findViewById(5).performClick();
        assertEquals("fonts/font5.ttf", shadowOf(editor.moveableText.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void theSizeSliderSetsTheTextSizeAndOkCloses() {
        addnametoimage editor = openGranted("0");
        shadowOf(editor).clickMenuItem(R.id.font);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) shadowOf(dialog).getView()).setProgress(40);
        assertEquals(40 * app.getResources().getDisplayMetrics().scaledDensity, editor.moveableText.getTextSize(), 0.01);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work queued by the click so the dismissal has finished before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void thePickersSelectButtonColoursTheText() {
        addnametoimage editor = openGranted("0");
        shadowOf(editor).clickMenuItem(R.id.color);
        // The colour picker is a DialogFragment added by a fragment transaction, so the looper
        // must run before it is in the fragment manager.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) editor.getSupportFragmentManager().getFragments().get(0);
        ViewGroup presets = picker.getDialog().findViewById(com.jaredrummler.android.colorpicker.R.id.gridView);
        // Each cell of the picker's preset grid is a layout holding a ColorPanelView; the fourth
        // cell's colour is the one the text must take after the positive button.
        ColorPanelView preset = (ColorPanelView) ((ViewGroup) presets.getChildAt(3)).getChildAt(0);
        preset.performClick();
        ((androidx.appcompat.app.AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(preset.getColor(), editor.moveableText.getCurrentTextColor());
    }

    @Test
    public void downloadSavesTheNamedPicture() {
        addnametoimage editor = openGranted("0");
        shadowOf(editor).clickMenuItem(R.id.download);
        // The file is named after the stored name plus .png inside folder; a non-zero length shows
        // image bytes were written.
        assertTrue(new File(folder, "سارة.png").length() > 0);
        assertEquals("تم حفظ الصورة بنجاح", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadOrShareWithStorageDeniedSaysSoAndSharesNothing() {
        addnametoimage editor = open("0");
        // Without storage permission the download creates no folder and shows the failure toast.
        shadowOf(editor).clickMenuItem(R.id.download);
        assertFalse(folder.exists());
        assertEquals("تعذر حفظ الصورة", ShadowToast.getTextOfLatestToast());
        // Empties the queue so that a null below proves share started no activity of its own.
        shadowOf(editor).clearNextStartedActivities();
        shadowOf(editor).clickMenuItem(R.id.share);
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void shareSavesThenOffersTheFileThroughTheProvider() {
        addnametoimage editor = openGranted("0");
        shadowOf(editor).clickMenuItem(R.id.share);
        // Share saves first, then starts a chooser wrapping an ACTION_SEND whose text mentions the
        // package and whose stream is a content URI.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.prinovan.el3edahla2021"));

        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.prinovan.el3edahla2021.GenericFileProvider", uri.getAuthority());
        // Querying through the content resolver proves the file provider serves the saved file:
        // display name is the name plus .png and its size is above zero.
        try (Cursor shared = app.getContentResolver().query(uri, null, null, null, null)) {
            shared.moveToFirst();
            assertEquals("سارة.png", shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertTrue(shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
    }

    @Test
    public void rateAndOtherAppsOpenTheStoreOrSayThereIsNone() {
        addnametoimage editor = openGranted("0");
        shadowOf(editor).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=com.prinovan.el3edahla2021", shadowOf(editor).getNextStartedActivity().getDataString());
        shadowOf(editor).clickMenuItem(R.id.otherapps);
        assertEquals(app.getString(R.string.appstore_url), shadowOf(editor).getNextStartedActivity().getDataString());

        // checkActivities(true) makes startActivity throw for intents that no activity handles, so
        // both menu items must fall back to the same toast, leading space included.
        shadowOf(app).checkActivities(true);
        shadowOf(editor).clickMenuItem(R.id.rate);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        // Clears the earlier toast so the next assertion cannot pass on the rate item's text.
        ShadowToast.reset();
        shadowOf(editor).clickMenuItem(R.id.otherapps);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRatingPromptShowsEightSecondsAfterTheEditorOpens() {
        openGranted("0");
        // idleFor advances the paused main looper clock; no dialog after 7 seconds but one after 8
        // bounds the delay to more than 7 and at most 8 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("تقييم التطبيق", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
