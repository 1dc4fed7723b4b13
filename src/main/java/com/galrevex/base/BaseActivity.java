/*
 * Base of the app's screens. onCreate inflates bindLayout, sets it as the content, binds
 * ButterKnife, then calls initView and doBusiness in that order before registering the activity on
 * MainApplication's task stack. onDestroy runs the destroy hook, unbinds, and removes the activity
 * from the stack. Subclasses supply the layout and view setup, and can override the resume and
 * destroy hooks or the menu resource.
 */
package com.galrevex.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;

import butterknife.ButterKnife;

import com.galrevex.activity.MainApplication;

import java.lang.ref.WeakReference;

/**
 * Screens set their layout, bind their views and are kept on MainApplication's activity stack
 * while they live.
 */
public abstract class BaseActivity extends Activity {
    private WeakReference<Activity> task;

    public abstract int bindLayout();

    public abstract void initView(View view, Bundle savedInstanceState);

    /** The options menu, or 0 for none. */
    public int setMenuResId() {
        return 0;
    }

    public void doBusiness() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(contentView);
        // Binding runs before initView so injected fields are already set when subclasses use
        // them.
        ButterKnife.bind(this);
        initView(contentView, savedInstanceState);
        // Runs after initView so requests can fill views already found there, as CashActivity
        // does.
        doBusiness();
        // A weak reference keeps the stack from holding a destroyed activity alive. The same
        // reference object is passed to removeTask in onDestroy.
        task = new WeakReference<Activity>(this);
        MainApplication.getInstance().pushTask(task);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (setMenuResId() != 0) {
            getMenuInflater().inflate(setMenuResId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        destroy();
        ButterKnife.unbind(this);
        MainApplication.getInstance().removeTask(task);
        super.onDestroy();
    }
}
