/*
 * Loads an image into an ImageView through Glide, cropped to a circle, from either a URL or a
 * drawable resource id. The two overloads differ only in the source passed to load.
 */
package com.galrevex.view;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads an image, cropped to a circle, into an ImageView.
 */
public class GlideImageLoader {
    public static void setRoundImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void setRoundImage(int resId, ImageView imageView) {
        Glide.with(imageView.getContext()).load(resId).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
