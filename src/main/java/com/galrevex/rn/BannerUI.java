/*
 * Registers BannerView with React Native as the native component "BannerUI". For each mounted
 * instance, React calls createViewInstance, which stores the themed context and returns a new
 * BannerView.
 */
package com.galrevex.rn;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.galrevex.view.BannerView;

public class BannerUI extends SimpleViewManager<BannerView> {

    private ThemedReactContext mContext;


    @NonNull
    @Override
    public String getName() {

        return "BannerUI";
    }

    @NonNull
    @Override
    protected BannerView createViewInstance(@NonNull ThemedReactContext reactContext) {
        this.mContext = reactContext;
       return new BannerView(reactContext);

    }


}
