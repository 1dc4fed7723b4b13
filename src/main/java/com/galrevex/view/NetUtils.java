/*
 * Checks whether the device has an available active network and turns request exceptions into
 * user-facing messages. isNetworkState consults isNetworkConnected first, so an offline device
 * gets the offline message whatever the exception is.
 */
package com.galrevex.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.galrevex.activity.MainApplication;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class NetUtils {

    public static boolean isNetworkConnected() {
        // Uses the application singleton's context, so the check works without an Activity.
        Context applicationContext = MainApplication.getInstance().getApplicationContext();
        if (applicationContext != null) {
            ConnectivityManager manager = (ConnectivityManager) applicationContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, and that case counts as
            // disconnected.
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }


    /**
     * 返回网络状态
     *
     * @param exception 异常
     * @return 网络状态描述
     */
    public static String isNetworkState(Exception exception) {
        String netInfo = "";

        boolean isNetWorkConnect = NetUtils.isNetworkConnected();

        if (!isNetWorkConnect) {
            // 没有网络
            netInfo = "请检查网络！";
        } else {
            // 网络连接不稳定
            if (exception instanceof SocketTimeoutException
                    || exception instanceof ConnectException) {
                netInfo = "网络中断，请检查您的网络状态";
            } else {
                netInfo = TextUtils.isEmpty(exception.getMessage()) ? "系统错误" : exception.getMessage();
            }
        }

        return netInfo;
    }

}
