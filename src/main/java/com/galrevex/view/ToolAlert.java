/*
 * Shows a long toast through the application context, so callers need no Activity.
 */
package com.galrevex.view;

import android.widget.Toast;

import com.galrevex.activity.MainApplication;

public class ToolAlert {
    public static void showCustomLongToast(String msg) {
        Toast.makeText(MainApplication.getMyApplication(), msg, Toast.LENGTH_LONG).show();
    }
}
