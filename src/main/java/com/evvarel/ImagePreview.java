/*
 * Shows one drawable full screen: the int extra is used as a resource id on an ImageView that is
 * the whole content view, scaled with FIT_CENTER so it fits without cropping; a missing extra
 * gives the default 0.
 */
package com.evvarel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Shows the drawable whose id is the int extra "img_url", full screen.
 */
public class ImagePreview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(getIntent().getIntExtra("img_url", 0));
        setContentView(imageView);
    }
}
