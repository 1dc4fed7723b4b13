/*
 * Registers RnToastModule and the view managers TaskUI, MineUI and BannerUI, whose getName values
 * are the component names used from JavaScript. Each createNativeModules call builds a new
 * RnToastModule, which resets that module's static fields.
 */
package com.galrevex.rn;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class TaskPackage implements ReactPackage {

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        List<NativeModule> list = new ArrayList<> ();
        list.add(new RnToastModule(reactContext));

        return list;
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {

        List<ViewManager> list = new ArrayList<> ();
        list.add(new TaskUI());
        list.add(new MineUI());
        list.add(new BannerUI());

        return list;
    }
}
