/*
 * Registers TaskView with React Native as the native component "TaskUI". For each instance, the
 * themed context is stored and initRecyclerView is called with it before the view is returned.
 */
package com.galrevex.rn;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.galrevex.view.TaskView;

public class TaskUI extends SimpleViewManager<TaskView> {
    private ThemedReactContext mContext;
    @NonNull
    @Override
    public String getName() {
        return "TaskUI";
    }

    @NonNull
    @Override
    protected TaskView createViewInstance(@NonNull ThemedReactContext reactContext) {
        this.mContext = reactContext;


        TaskView mTaskView =  new TaskView(reactContext);
        mTaskView.initRecyclerView(mContext);

        return mTaskView;
    }
}
