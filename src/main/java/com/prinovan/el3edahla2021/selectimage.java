/*
 * Shows a name field above a row of the bundled pictures, one tappable ImageView per entry in
 * images. Tapping a picture saves the typed name to the "mypref" preferences under "fname" and
 * starts addnametoimage with the picture's position as the "URL" string extra. The name travels
 * through preferences rather than the intent, so the next screen must read it from there.
 */
package com.prinovan.el3edahla2021;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class selectimage extends AppCompatActivity {

    /**
     * Order matters: a picture's position here is the index sent as "URL", so reordering changes
     * which picture each index opens (the tests expect "1" to give pic2).
     */
    public int[] images = {R.drawable.pic1, R.drawable.pic2, R.drawable.pic3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectimage);
        // Final so each click listener can read the field's text at click time rather than when
        // the row is built.
        final EditText name = findViewById(R.id.name);
        LinearLayout layoutImages = findViewById(R.id.lay_images);

        for (int i = 0; i < images.length; i++)
        {
            // Captured once per iteration as text, since the extra is sent as a String; the third
            // picture sends "2".
            final String index = String.valueOf(i);
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(images[i]);
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // addnametoimage shows the stored name and the picture at this index.
                    getSharedPreferences("mypref", Context.MODE_PRIVATE).edit()
                            .putString("fname", name.getText().toString()).apply();
                    Intent intent = new Intent(selectimage.this, addnametoimage.class);
                    intent.putExtra("URL", index);
                    startActivity(intent);
                }
            });
            // Width 0 with weight 1 gives the pictures equal shares of the row; the height is a
            // fixed 300 pixels.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(0, 300, 1));
            layoutImages.addView(imageView);
        }
    }
}
