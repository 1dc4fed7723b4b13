/*
 * Robolectric tests of application-wide behaviour, run on the host that AppTestBase starts before
 * each test. They cover start-up setup (the React Native modules and view managers, the ad manager
 * and the OkGo client timeouts), the capped global data store and the activity stack. They also
 * check the shared JSON callback's dialog and error toasts, and the time-splitting helpers. The
 * data-store test removes every key it adds, so later tests find the store empty.
 */
package com.galrevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.galrevex.activity.MainApplication;
import com.galrevex.activity.SettingActivity;
import com.galrevex.base.JsonCallBack;
import com.galrevex.base.TTAdManagerHolder;
import com.galrevex.bean.BaseBean;
import com.galrevex.example.ReactHost;
import com.galrevex.view.NetUtils;
import com.galrevex.view.TimeUtil;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class AppTest extends AppTestBase {
    @Test
    public void startSetsUpTheAppAndItsReactNativeHost() throws Exception {
        assertTrue(host.modules.containsKey("Android"));
        assertTrue(host.viewManagers.keySet().containsAll(java.util.Arrays.asList("TaskUI", "MineUI", "BannerUI")));
        assertNotNull(TTAdManagerHolder.get());
        // Polls for up to five seconds until the read timeout reaches 60000, because the HTTP
        // client can still be configured after the host has started. Only then are all three
        // timeouts checked.
        long end = System.currentTimeMillis() + 5000;
        while (OkGo.getInstance().getOkHttpClient().readTimeoutMillis() != 60000 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        assertEquals(10000, client.connectTimeoutMillis());
        assertEquals(60000, client.readTimeoutMillis());
        assertEquals(60000, client.writeTimeoutMillis());
    }

    @Test
    public void globalDataHoldsSixKeysAtMost() {
        for (int i = 0; i < 6; i++) {
            // Six distinct keys fill the store to its limit, and each key still reads back its
            // value, for example k3 gives 3.
            MainApplication.assignData("k" + i, i);
        }
        assertEquals(3, MainApplication.gainData("k3"));
        try {
            // A seventh assignment throws even though k0 already exists, so the cap counts
            // assignments, not distinct keys. The message reads "exceeds the allowed maximum".
            MainApplication.assignData("k0", 0);
            fail("a seventh assignment must throw");
        } catch (RuntimeException expected) {
            assertEquals("超过允许最大数", expected.getMessage());
        }
        for (int i = 0; i < 6; i++) {
            // Removes all six keys so that other tests start with an empty store; after removal a
            // lookup returns null.
            MainApplication.removeData("k" + i);
        }
        assertNull(MainApplication.gainData("k3"));
    }

    @Test
    public void screensAreKeptOnTheActivityStack() {
        MainApplication app = MainApplication.getInstance();
        // Counts are taken relative to the starting size, since other screens may already be on
        // the shared stack.
        int before = app.getactivitysize();
        ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity second = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(before + 2, app.getactivitysize());
        // A weak reference with no referent stands for a screen that has already been
        // garbage-collected. Pushing it and then removing it checks that the stack copes with an
        // empty entry.
        WeakReference<Activity> collected = new WeakReference<>(null);
        app.pushTask(collected);
        // After this call the second screen is finishing and the first is not.
        app.removeToTop();
        app.removeTask(collected);
        assertFalse(first.get().isFinishing());
        assertTrue(second.isFinishing());
        // Destroying the first screen takes it off the stack, bringing the count from before+2 to
        // before+1. The second screen is still counted because it is finishing but not destroyed.
        first.destroy();
        assertEquals(before + 1, app.getactivitysize());
        // An index past the end leaves the stack unchanged; removing at index before drops the one
        // entry added by this test.
        app.removeTask(before + 5);
        assertEquals(before + 1, app.getactivitysize());
        app.removeTask(before);
        assertEquals(before, app.getactivitysize());
    }

    @Test
    public void callbacksToastTheServersMessageOrTheNetworkState() {
        // The token "unknown" makes the server answer with a non-200 code, so onSucces must not be
        // reached.
        OkGo.<BaseBean>get(UrlConf.USER).params("token", "unknown").execute(new JsonCallBack<BaseBean>(host.activity) {
            @Override
            public void onSucces(BaseBean bean, Call call, String s) {
                fail("only code 200 is a success");
            }
        });
        // A loading dialog is shown while the request runs and is dismissed once the reply is
        // handled.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ReactHost.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The server's own message is toasted ("please log in first").
        assertEquals("请先登录", toast());

        // A null activity means no dialog is shown. Port 1 on localhost refuses the connection, so
        // the callback reports a broken network ("network interrupted, check your network state").
        OkGo.<BaseBean>get("http://localhost:1/").execute(new JsonCallBack<BaseBean>(null) {
            @Override
            public void onSucces(BaseBean bean, Call call, String s) {
            }
        });
        ReactHost.settle();
        assertEquals("网络中断，请检查您的网络状态", toast());
        // An IOException without a message maps to "system error", while a message is passed
        // through as it is, for example "boom".
        assertEquals("系统错误", NetUtils.isNetworkState(new IOException()));
        assertEquals("boom", NetUtils.isNetworkState(new IOException("boom")));
        shadowOf((ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the same exception yields "please check the network!" instead of
        // its message.
        assertEquals("请检查网络！", NetUtils.isNetworkState(new IOException("boom")));
    }

    @Test
    public void timeIsSplitIntoHoursMinutesAndSeconds() {
        // 7384 s is 2 h (7200) plus 3 min (180) plus 4 s. Hours and minutes are padded to two
        // digits, but seconds are not.
        assertEquals("02", TimeUtil.getHours(7384));
        assertEquals("03", TimeUtil.getMins(7384));
        assertEquals("4", TimeUtil.getSeconds(7384));
        // 3599 s is one second short of an hour: 00 h, 59 min, 59 s.
        assertEquals("00", TimeUtil.getHours(3599));
        assertEquals("59", TimeUtil.getMins(3599));
        assertEquals("59", TimeUtil.getSeconds(3599));
        // 36000 s is exactly 10 h, so minutes read 00 and seconds read a bare 0.
        assertEquals("10", TimeUtil.getHours(36000));
        assertEquals("00", TimeUtil.getMins(36000));
        assertEquals("0", TimeUtil.getSeconds(36000));
    }
}
