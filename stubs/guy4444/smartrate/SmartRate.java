// A small working replacement for the SmartRate rating-dialog library (not served here), written
// from this app's one call: a five-star dialog that sends a good rating on to the store app.
package guy4444.smartrate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

public class SmartRate {

    public static void Rate(final Activity activity, String title, String content, String continueText,
                            final String googlePlayText, final String clickHereText, String cancelText,
                            final String thanksText, final int color, final int openStoreFromXStars) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView contentView = new TextView(activity);
        contentView.setText(content);
        layout.addView(contentView);
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(continueText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (ratingBar.getRating() < openStoreFromXStars) {
                            Toast.makeText(activity, thanksText, Toast.LENGTH_LONG).show();
                            return;
                        }
                        AlertDialog store = new AlertDialog.Builder(activity)
                                .setMessage(googlePlayText)
                                .setPositiveButton(clickHereText, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface storeInterface, int which) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + activity.getPackageName())));
                                    }
                                })
                                .show();
                        store.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
                    }
                })
                .setNegativeButton(cancelText, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
    }
}
