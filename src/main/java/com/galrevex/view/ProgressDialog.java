/*
 * Modal dialog showing a single text message, with its style, layout and text view resolved by
 * name through ToolResource. The two-argument constructor uses the CustomProgressDialog style.
 */
package com.galrevex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class ProgressDialog extends Dialog {
    private TextView tvMsg;
    public ProgressDialog(@NonNull Context context, String msg) {
        this(context, ToolResource.getStyleId("CustomProgressDialog"), msg);
    }

    public ProgressDialog(@NonNull Context context, int themeResId, String msg) {
        super(context, themeResId);
        setContentView(ToolResource.getLayoutId("view_progress_dialog"));

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Centers the dialog in its window.
        lp.gravity = Gravity.CENTER;

        // If this lookup finds no view, setMessage skips its updates, leaving the dialog without
        // text instead of throwing.
        tvMsg = findViewById(ToolResource.getIdId("tv_msg"));
        setMessage(msg);
    }
    public void setMessage(String msg) {
        if (tvMsg != null) {
            tvMsg.setText(msg);
        }
    }
}
