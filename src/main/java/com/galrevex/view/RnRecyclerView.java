/*
 * A RecyclerView that, on every layout request, also posts a task that lays the view out again at
 * its current bounds and calls onLayout directly, so children get positioned without waiting for a
 * parent layout pass.
 */
package com.galrevex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RnRecyclerView extends RecyclerView {
    /**
     * True from a layout request until its posted task runs; it is set and cleared only in this
     * class.
     */
    private boolean mRequestedLayout = false;
    public RnRecyclerView(@NonNull Context context) {
        super(context);
    }

    public RnRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RnRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();

        mRequestedLayout = true;

        // 重新布局
        post(new Runnable() {
            @Override
            @SuppressLint("WrongCall")
            public void run() {
                mRequestedLayout = false;
                // Each requestLayout call posts its own task, so several requests in a row cause
                // several extra layouts.
                layout(getLeft(), getTop(), getRight(), getBottom());
                onLayout(false, getLeft(), getTop(), getRight(), getBottom());
            }
        });
    }
}
