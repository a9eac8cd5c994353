/*
 * Shows one image. onCreate sets the layout, lets ButterKnife fill imageView, and then ImageLoader
 * loads the img extra into it. Binding must come before the load, or imageView would still be
 * null.
 */
package com.cyvirex.date.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.cyvirex.date.R;
import com.cyvirex.date.utils.ImageLoader;

/** Shows the image given as the img extra. */
public class ZimImagePreviewActivity extends AppCompatActivity {
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        ButterKnife.bind(this);
        ImageLoader.loadImage(this, getIntent().getStringExtra("img"), imageView);
    }
}
