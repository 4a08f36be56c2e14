/*
 * Activity that lets the user place a text over a chosen background picture, drag it inside the
 * picture, change its font, size and color, then save the picture as a PNG and share it. onCreate
 * fills the text from stored preferences, builds one font button per asset font and sets the
 * background from the index passed in the starting intent. It also attaches the drag listener and
 * schedules both rating prompts. The share and download menu items capture the container through
 * takeScreenshot and write it with saveBitmap. saveBitmap leaves imagePath set for shareIt, so
 * shareIt only runs after a successful save. When the interstitial ad is ready, saving waits until
 * the ad is closed.
 */
package com.prinovan.el3edahla2021;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import guy4444.smartrate.SmartRate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class addnametoimage extends AppCompatActivity implements
        ColorPickerDialogListener
 {

    /**
     * sdcard is the external storage root, and folder is the app-named subfolder that saveBitmap
     * writes into. onCreate creates folder only if permissions are already granted; otherwise
     * createFolder makes the same path after the user grants them.
     */
    File sdcard, folder;
    InterstitialAd mInterstitialAd;
    public TextView moveableText;
    int moveableTextID =1;
    public TextView moveableText2;
    private int _xDelta;
    private int _yDelta;
    private ViewGroup rootLayout;
    private ViewGroup rootLayout1;
    private TextView txt1;
    private TextView txt2;
    public RelativeLayout layout1;
    /**
     * Parallel arrays: index i gives the label and the asset file name of the i-th font button.
     * The loop runs to font.length, so fontsample must be at least that long.
     */
    String[] fontsample,font;
    /**
     * Set by saveBitmap to the file just written and read by shareIt to build the stream URI.
     */
    File imagePath;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    /**
     * checkPermissions requests each entry here that is not yet granted.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
private SharedPreferences sharedpreferences;
    int progress=50;
     /**
      * Top-left position of the dragged text in container pixels. It is kept across drags so that
      * each move adds onto where the text was left, and both drag listeners read and write it.
      */
     float xAxis = 1;
     float yAxis = 1;

     @SuppressLint("ClickableViewAccessibility")
     @TargetApi(Build.VERSION_CODES.M)
     @Override
     public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnametoimage);
        // One AdRequest serves both the banner and the interstitial loads below.
        AdRequest adRequest = new AdRequest.Builder().build();
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView mAdView = findViewById(R.id.adView33);

        moveableText= findViewById(R.id.txt1);
        // With a null default, a missing "fname" entry leaves the text with no content rather than
        // failing.
        SharedPreferences sharedpreferences =getSharedPreferences("mypref", Context.MODE_PRIVATE);
        moveableText.setText(sharedpreferences.getString("fname", null));
        // In order to create a folder in external storage
        sdcard = Environment.getExternalStorageDirectory();
        // create the folder named after the app
        folder = new File(sdcard.getAbsoluteFile(), getResources().getString(R.string.app_name));
        // checkPermissions returns false when it has to ask the user; the folder is then made
        // later in onRequestPermissionsResult.
        if (checkPermissions()) {

            folder.mkdir();
        }
        // A single fixed 250x130 px params object is shared by every font button.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(250, 130);
        fontsample = new String[]{"أبجد هوز","أبجد هوز",
                "أبجد هوز",
                "أبجد هوز",
                "أبجد هوز",
                "أبجد هوز",
                "أبجد هوز",
                "أبجد هوز",
                "أبجد هوز",
                "أبجد هوز",
                "أبجد هوز",
                "أبجد هوز",
                "أبجد هوز",
                "أبجد هوز",
                "أبجد هوز"};
        font = new String[]{"font1.ttf",
                "font2.ttf",
                "font3.ttf",
                "font4.ttf",
                "font5.ttf",
                "font6.ttf",
                "font7.ttf",
                "font8.ttf",
                "font9.ttf",
                "font10.ttf",
                "font11.ttf",
                "font12.ttf",
                "font13.ttf",
                "font14.ttf",
                "font15.ttf"};
        LinearLayout layoutMain = findViewById(R.id.lay_font);

        // Each font gets its own horizontal row holding one button, with ids 1 to 15 for the
        // fifteen fonts.
        for (int i = 0; i < font.length; i++)
        {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            final Button button = new Button(this);
            button.setId(i+1);
            button.setTextSize(18);

            button.setSingleLine();
            button.setText(fontsample[i]);
            button.setBackgroundResource(R.drawable.font_custom_button);
            // The typeface is loaded once per button and captured by its click listener, so a
            // click only applies it to the text.
            final Typeface typeface =Typeface.createFromAsset(getAssets(), "fonts/" + font[i]);
            button.setTypeface(typeface);


            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    moveableText.setTypeface(typeface);
                }
            });
            button.setLayoutParams(layoutParams);
            linearLayout.addView(button);
            layoutMain.addView(linearLayout);
        }


        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(adRequest);
        // Extras must carry "URL" as a decimal string index into selectimage().images; for example
        // "3" selects images[3]. Missing extras or a non-numeric value throws here.
        Bundle extras = getIntent().getExtras();
        layout1 = findViewById(R.id.container);

        layout1.setBackgroundResource(new selectimage().images[Integer.parseInt(extras.getString("URL"))]);
        // Long-clickable makes the TextView's own touch handling claim the gesture, so MOVE and UP
        // events keep reaching DragListener even though its onTouch returns false.
        moveableText.setLongClickable(true);
        moveableText.setOnTouchListener(new DragListener());
         // After 8000 ms the rating dialog is shown, unless the activity is already finishing by
         // then, which would leave the dialog with no window to attach to.
         new Handler().postDelayed(new Runnable() {
             @Override
             public void run() {
                 if (addnametoimage.this.isFinishing()) return;
                 SmartRate.Rate(addnametoimage.this, "تقييم التطبيق", "رجاء تقييم التطبيق لتشجيعنا على تطويره وتقديم الأفضل", "تقييم", "حسناً، يمكنك الآن تقييم التطبيق على متجر جوجل بلاي", "اضغط هنا", "إلغاء", "نشكرك على تقييمك", Color.parseColor("#0091EA"), 2);
             }
         }, 8000);


         // The Play in-app review flow is requested right away, independently of the delayed
         // SmartRate prompt.
         inAppReview();
    }
     /**
      * Called by the color picker opened from the color menu item; it is the only picker, so
      * dialogId is not checked.
      */
     @Override
     public void onColorSelected(int dialogId, int color) {

         moveableText.setTextColor(color);

     }

     @Override
     public void onDialogDismissed(int dialogId) {

     }

    /**
     * Returns the container's drawing cache, which holds the background and the text at its
     * current place and style. The cache stays enabled after the first call.
     */
    public Bitmap takeScreenshot() {
        View v = findViewById(R.id.container);
        v.setDrawingCacheEnabled(true);
        return v.getDrawingCache();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.custom, menu);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection

        switch (item.getItemId()) {
            case R.id.share:

                // If the interstitial is ready, saving and sharing wait for onAdClosed below;
                // otherwise they run at once. The listener is replaced each time this item is
                // chosen.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }else{

                    // shareIt depends on imagePath from a successful save, so it is skipped when
                    // saveBitmap returns false.
                    if (saveBitmap(takeScreenshot())) shareIt();
                }
                mInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {

                        if (saveBitmap(takeScreenshot())) shareIt();
                    }

                    @Override
                    public void onAdLoaded() {

                    }});



                 return true;

            case R.id.download:

                // Same ad-then-save order as share, without opening the share chooser.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                else{

                    saveBitmap(takeScreenshot());
                }
                mInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {

                        saveBitmap(takeScreenshot());
                    }

                    @Override
                    public void onAdLoaded() {

                    }});

                return true;

            case R.id.font:

                ShowDialog();
                return true;

            case R.id.color:

                // Preset-style picker with id 1, starting at black, with an alpha slider; the
                // chosen color comes back through onColorSelected.
                ColorPickerDialog.newBuilder()
                        .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                        .setAllowPresets(false)
                        .setDialogId(1)
                        .setColor(Color.BLACK)
                        .setShowAlphaSlider(true)
                        .show(this);

                return true;

            case R.id.rate:

                // The market: URI needs a store app to handle it; without one, startActivity
                // throws and a toast is shown instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
                return true;

            case R.id.otherapps:

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.appstore_url))));

                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    public boolean saveBitmap(Bitmap bitmap) {

        // The file name is the current text, so saving the same text twice overwrites the earlier
        // image. imagePath is kept for shareIt, which runs after this only when it returns true.
        imagePath = new File(folder.getAbsolutePath() + File.separator + moveableText.getText() + ".png");

        // Try-with-resources closes the stream on every path. Text containing a separator points
        // into a subfolder; for example "a/b" becomes folder/a/b.png, which fails with
        // FileNotFoundException if a does not exist.
        try (FileOutputStream fos = new FileOutputStream(imagePath)) {
            // PNG is lossless, so the quality argument 50 is ignored by compress.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
            fos.flush();
            fos.close();

            Toast toast = Toast.makeText(getApplicationContext(),"تم حفظ الصورة بنجاح", Toast.LENGTH_LONG);
            toast.show();
            return true;
        }
        catch (FileNotFoundException e)
        {
            Log.e("GREC", e.getMessage(), e);
        }
        catch (IOException e)
        {
            Log.e("GREC", e.getMessage(), e);
        }
        // Reached only when one of the exceptions above was caught; the caller then gets false.
        Toast.makeText(getApplicationContext(), "تعذر حفظ الصورة", Toast.LENGTH_LONG).show();
        return false;
    }
   /**
    * Builds a send intent for the last saved image together with a store link text. From Android N
    * on, a content URI from the FileProvider with authority
    * "com.prinovan.el3edahla2021.GenericFileProvider" is used. If getting it throws, the file URI
    * built first is kept.
    */
   public void shareIt() {

        Uri uri = Uri.fromFile(imagePath);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            try {
                uri = FileProvider.getUriForFile(
                        getApplicationContext(), "com.prinovan.el3edahla2021" +
                                ".GenericFileProvider", imagePath);


            }  catch (Exception e) {
                e.printStackTrace();
            }
        } else
        {
            uri = Uri.fromFile(imagePath);

        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "حمل التطبيق من هنا\n https://play.google.com/store/apps/details?id=com.prinovan.el3edahla2021"
             );
        startActivity(Intent.createChooser(shareIntent, "Share via"));


    }
    /**
     * Moves the text with the finger while clamping it inside layout1. On DOWN it stores the touch
     * point in the view's own coordinates. Each MOVE adds the gap between the new point and that
     * stored point to xAxis and yAxis. The stored point is never updated, because the view moves
     * along with the finger.
     */
    class DragListener implements View.OnTouchListener {

        int flag = 0;
        private static final int START_DRAGGING = 0;
        private static final int STOP_DRAGGING = 1;
        private int status;

        float lastXAxis = 0;
        float lastYAxis = 0;

        @Override
        public boolean onTouch(View view, MotionEvent me) {

            Log.e("me.getAction()", me.getAction() + "");

            if (me.getAction() == MotionEvent.ACTION_DOWN) {

                lastXAxis = me.getX();
                lastYAxis = me.getY();
                status = START_DRAGGING;
            }
            else if (me.getAction() == MotionEvent.ACTION_UP) {
                status = STOP_DRAGGING;
                flag = 0;
            }

           else  if (me.getAction() == MotionEvent.ACTION_MOVE) {

                if (status == START_DRAGGING) {
                    flag = 1;

                    // Worked example: DOWN at x=10; the finger moves 20 px right, so getX is 30
                    // and xAxis grows by 20 while the view shifts 20. Another 5 px gives getX 15
                    // relative to the moved view, so xAxis grows by 5.
                    xAxis = xAxis + (me.getX() - lastXAxis);
                    yAxis = yAxis + (me.getY() - lastYAxis);
                    Log.e("me.getY()", layout1.getHeight()+"");
                    Log.e("me.getY()1", yAxis+"");

                    // Clamps y to the range from 0 to container height minus text height. The
                    // upper check runs last, so text taller than the container ends at a negative
                    // position.
                    if (yAxis < 0) {

                        yAxis = 0;
                    }

                    if(yAxis > (layout1.getHeight() - moveableText.getHeight()))
                    {

                        yAxis = layout1.getHeight() - moveableText.getHeight();

                    }

                    if (xAxis < 0) {

                        xAxis = 0;
                    }

                    // Example: a container 1000 px wide and text 300 px wide cap xAxis at 700.
                    if(xAxis > (layout1.getWidth() - moveableText.getWidth()))
                    {

                        xAxis = layout1.getWidth() - moveableText.getWidth();

                    }

                    // Positions are truncated to whole pixels before being applied.
                    view.setX((int) xAxis);
                    view.setY((int) yAxis);
                    view.invalidate();
                }

            }

            // Returning false lets the TextView's own long-click handling still see the event.
            return false;
        }

    }
     /**
      * Same drag logic as DragListener, but clamps against moveableText2's size. It shares xAxis
      * and yAxis with DragListener, so both texts start each drag from the same stored position.
      * moveableText2 must be set before a MOVE arrives.
      */
     class SecondDragListener implements View.OnTouchListener {

         int flag = 0;
         private static final int START_DRAGGING = 0;
         private static final int STOP_DRAGGING = 1;
         private int status;

         float lastXAxis = 0;
         float lastYAxis = 0;

         @Override
         public boolean onTouch(View view, MotionEvent me) {

             Log.e("me.getAction()", me.getAction() + "");

             if (me.getAction() == MotionEvent.ACTION_DOWN) {

                 lastXAxis = me.getX();
                 lastYAxis = me.getY();
                 status = START_DRAGGING;
             } else if (me.getAction() == MotionEvent.ACTION_UP) {
                 status = STOP_DRAGGING;
                 flag = 0;
             } else if (me.getAction() == MotionEvent.ACTION_MOVE) {

                 if (status == START_DRAGGING) {
                     flag = 1;

                     xAxis = xAxis + (me.getX() - lastXAxis);
                     yAxis = yAxis + (me.getY() - lastYAxis);
                     Log.e("me.getY()", layout1.getHeight() + "");
                     Log.e("me.getY()1", yAxis + "");

                     if (yAxis < 0) {

                         yAxis = 0;
                     }

                     if (yAxis > (layout1.getHeight() - moveableText2.getHeight())) {

                         yAxis = layout1.getHeight() - moveableText2.getHeight();

                     }

                     if (xAxis < 0) {

                         xAxis = 0;
                     }

                     if (xAxis > (layout1.getWidth() - moveableText2.getWidth())) {

                         xAxis = layout1.getWidth() - moveableText2.getWidth();

                     }

                     view.setX((int) xAxis);
                     view.setY((int) yAxis);
                     view.invalidate();
                 }



             }

             return false;
         }


     }
    /**
     * Opens a dialog with a 0 to 100 seek bar whose value becomes the text size in sp, applied
     * live while dragging. The bar starts at 0 and is not set to the current size, and 0 makes the
     * text invisible. OK only closes the dialog, so sizes already applied stay.
     */
    public void ShowDialog(){

      final   SeekBar Progress=new SeekBar(this);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        Progress.setMax(100);
        Progress.setKeyProgressIncrement(1);
        alertDialogBuilder.setTitle("اختيار حجم الخط");
        alertDialogBuilder.setView(Progress);
        Progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                moveableText.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

                alertDialogBuilder.setPositiveButton("موافق", (dialog, which) -> {

                    dialog.dismiss();

                });



        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }
     /**
      * Gathers every listed permission not yet granted and requests them in one call. It returns
      * true only when nothing had to be requested; the user's answer arrives later in
      * onRequestPermissionsResult.
      */
     private boolean checkPermissions() {
         int result;
         List<String> listPermissionsNeeded = new ArrayList<>();
         for (String p : permissions) {
             result = ContextCompat.checkSelfPermission(getApplicationContext(), p);
             if (result != PackageManager.PERMISSION_GRANTED) {
                 listPermissionsNeeded.add(p);
             }
         }
         if (!listPermissionsNeeded.isEmpty()) {
             ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
             return false;
         }
         return true;
     }
     @Override
     public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
         switch (requestCode) {
             case MULTIPLE_PERMISSIONS: {
                 // Only the first result is checked; a grant there leads to creating the save
                 // folder.
                 if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                     createFolder();
                 } else {
                     String permissionsDenied = "";
                     for (String per : permissions) {
                         permissionsDenied += "\n" + per;

                     }
                 }
                 return;
             }
         }
     }
     /**
      * Creates only the last path level and only if it is missing, for the same path as the folder
      * field.
      */
     private void createFolder() {
         File folder = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
         if (!folder.exists()) {
             folder.mkdir();
         }
     }
     /**
      * Asks Play for review info and, on success, launches the review flow. Success and failure at
      * each step are only logged, and whether a prompt actually appears is up to Play.
      */
     private void inAppReview() {

         ReviewManager manager = ReviewManagerFactory.create(addnametoimage.this);
         Task<ReviewInfo> request = manager.requestReviewFlow();
         request.addOnCompleteListener(task -> {
             if (task.isSuccessful()) {

                 ReviewInfo reviewInfo = task.getResult();
                 Task<Void> flow = manager.launchReviewFlow(addnametoimage.this, reviewInfo);
                 flow.addOnFailureListener(e -> {

                 }).addOnCompleteListener(task2 -> Log.d("In-App Review", "Success"))
                         .addOnFailureListener(e -> Log.d("In-App Review", "Rating Failed"));

             }
         }).addOnFailureListener(e -> Log.d("In-App Review", "In-App Request Failed " + e));


     }
}
