/*
 * Shows a bitmap that another screen has stored on the application object, with a back image that
 * leaves the screen.
 */
package com.brilevo.empower;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class ImageZoomActivity extends AppCompatActivity {
    public ApplicationController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.imageviewzoom);
        super.onCreate(savedInstanceState);
        ImageView imageView = (ImageView) findViewById(R.id.imageView6);
        ImageView backbutton  = (ImageView) findViewById(R.id.imageView4);
        // The cast requires the app's application class to be ApplicationController.
        controller = (ApplicationController) getApplicationContext();
        Bitmap bitmap = controller.cachedBitmap;
        // A null cached bitmap leaves the layout's default image.
        if (bitmap != null)
            imageView.setImageBitmap(bitmap);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();


            }
        });


    }
}
