/*
 * A settings screen whose logout button clears everything ToolFile stored, posts the string
 * "logout" on the default EventBus for its subscribers, and closes.
 */
package com.galrevex.activity;

import android.os.Bundle;
import android.view.View;

import com.galrevex.R;
import com.galrevex.base.BaseActivity;
import com.galrevex.view.ToolFile;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings: logging out clears the stored session and posts "logout".
 */
public class SettingActivity extends BaseActivity {
    @Override
    public int bindLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing comes before the post, so any subscriber reacting to "logout" already
                // finds no stored token.
                ToolFile.clear();
                EventBus.getDefault().post("logout");
                finish();
            }
        });
    }
}
