/*
 * Registers MineView with React Native as the native component "MineUI". Each instance is built in
 * a fixed order: the view is created, initRecyclerView runs, and then tosetting, tocash and
 * toBind_wx are called with the same context before the view is returned.
 */
package com.galrevex.rn;

import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.galrevex.view.MineView;

public class MineUI extends SimpleViewManager<MineView> {

    private Context mContext;

    @NonNull
    @Override
    public String getName() {
        return "MineUI";
    }

    @NonNull
    @Override
    protected MineView createViewInstance(@NonNull ThemedReactContext reactContext) {
        this.mContext = reactContext;
        MineView mMineView = new MineView(reactContext);
        mMineView.initRecyclerView(reactContext);
        mMineView.tosetting(mContext);
        mMineView.tocash(mContext);
        mMineView.toBind_wx(mContext);



        return mMineView;
    }
}
