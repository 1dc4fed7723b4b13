// Stand-in for the photo picker library (not served here): it keeps what it is started with.
package com.hss01248.photoouter;

import android.content.Context;

import com.hss01248.frescopicker.FrescoIniter;

public class PhotoUtil {
    public static Context context;
    public static FrescoIniter initer;

    public static void init(Context context, FrescoIniter initer) {
        PhotoUtil.context = context;
        PhotoUtil.initer = initer;
    }
}
