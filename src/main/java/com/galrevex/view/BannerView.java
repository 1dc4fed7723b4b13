/*
 * Shows the app logo as a fixed image, scaled down to fit whole inside the view without cropping.
 */
package com.galrevex.view;

import android.content.Context;
import android.widget.ImageView;

import com.galrevex.R;

/**
 * The banner: a plain placeholder image.
 */
public class BannerView extends ImageView {
    public BannerView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_INSIDE);
        setImageResource(R.mipmap.icon_logos);
    }
}
