/*
 * Loads a URL into an ImageView through Glide, tied to the given context's lifecycle. The variants
 * differ only in the transformation: none, centre crop, circle crop, or centre crop followed by
 * rounded corners. load and loadRoundedAvatar only forward to other methods.
 */
package com.cyvirex.date.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/** Image loading over Glide. */
public class ImageLoader {
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public static void loadPhoto(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new CircleCrop()).into(imageView);
    }

    public static void loadRoundedImage(Context context, String url, ImageView imageView, int radius) {
        // The transforms run in order: the image is first cropped to fill the view, then its
        // corners are rounded by radius pixels.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }

    public static void loadRoundedAvatar(Context context, String url, ImageView imageView, int radius) {
        loadRoundedImage(context, url, imageView, radius);
    }
}
