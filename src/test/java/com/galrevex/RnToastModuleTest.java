/*
 * Tests the React Native module that JS calls through the name "Android". It covers toasts,
 * promise and callback replies, and the events sent back to JS. It also covers step counting from
 * the step-counter sensor and the WeChat flows that finish through WXEntryActivity, plus rewarded
 * video skips. reply stands in for WeChat: it feeds a response to WXEntryActivity and settles the
 * host so that EventBus listeners finish before the assertions. Outcomes are checked both in the
 * views and directly against the backend's user record.
 */
package com.galrevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.PromiseImpl;
import com.galrevex.activity.LoginActivity;
import com.galrevex.example.ReactHost;
import com.galrevex.view.ToolFile;
import com.galrevex.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RnToastModuleTest extends AppTestBase {
    /**
     * Collects each callback or promise argument in call order, so a whole sequence can be
     * compared at once.
     */
    private final List<Object> results = new ArrayList<>();

    private void installWeChat() {
        // Registers a package named com.tencent.mm with the shadow package manager, so the app's
        // check that WeChat is installed succeeds.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** WeChat hands its reply to WXEntryActivity. */
    private void reply(BaseResp resp, int errCode) {
        // The error code is set before delivery because WXEntryActivity decides what to post from
        // it.
        resp.errCode = errCode;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        ReactHost.settle();
    }

    private String user() throws Exception {
        return api("user", "token=" + ToolFile.getString("token"));
    }

    @Test
    public void answersJsAndSendsItsEvents() {
        module.show("hi");
        assertEquals("hi", toast());
        // The promise resolves with "hello". A rejection would add "rejected" instead.
        module.showCall("", new PromiseImpl(args -> results.add(args[0]), args -> results.add("rejected")));
        ToolFile.putString("token", "t1");
        module.token("", args -> results.add(args[0]));
        module.sendMsgToRn();
        // Posting "logout" on the EventBus emits "tohome=jump" to JS, and posting "login" emits
        // the stored token.
        EventBus.getDefault().post("logout");
        EventBus.getDefault().post("login");
        assertEquals(Arrays.asList("hello", "t1"), results);
        assertEquals(Arrays.asList("nativeCallRn=hello world", "tohome=jump", "token=t1"), host.emitted);

        module.login("");
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Relogin clears the stored token before opening the login screen.
        module.relogin("");
        assertEquals("", ToolFile.getString("token"));
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countsTodaysStepsOrSaysThereIsNoCounter() {
        // With no step counter the call only toasts ("this phone does not support step counting")
        // and calls nothing back. That is why four calls produce three results.
        module.todaystep("", args -> results.add(args[0]));
        assertEquals("手机暂不支持计步功能", toast());
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        // Once a counter exists but has not reported yet, the call answers "0".
        module.todaystep("", args -> results.add(args[0]));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] {1000}).build());
        // The first reading, 1000, is taken as the day's starting point, so the count is still
        // "0".
        module.todaystep("", args -> results.add(args[0]));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] {1250}).build());
        // The next reading, 1250, gives 1250 minus 1000, so the call answers "250".
        module.todaystep("", args -> results.add(args[0]));
        assertEquals(Arrays.asList("0", "0", "250"), results);
    }

    @Test
    public void bindsWeChatWhenWeChatRepliesWithItsCode() throws Exception {
        installWeChat();
        login("13900000011");
        View mine = host.show("MineUI");
        mine.findViewById(R.id.bind_wx).performClick();
        // A cancelled authorisation posts no event, so the bind never happens: the backend still
        // has is_bind 0 and the button stays visible.
        reply(new SendAuth.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL);
        assertNotEquals("绑定成功", toast());
        assertTrue(user().contains("\"wechat\":{\"is_bind\":0,"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.bind_wx).getVisibility());
        // A granted reply carries the code; the bind succeeds ("bound successfully") and the
        // reward row offers "claim now".
        reply(new SendAuth.Resp() {{ code = "wx-code"; }}, BaseResp.ErrCode.ERR_OK);
        assertEquals("绑定成功", toast());
        assertTrue(user().contains("\"wechat\":{\"is_bind\":1,\"state\":0}"));
        assertEquals(View.GONE, mine.findViewById(R.id.bind_wx).getVisibility());
        assertTrue(row(mine, "绑定微信号").endsWith("立即领取"));
    }

    @Test
    public void aSharedTaskIsCountedAndJsIsToldWhetherItWasShared() throws Exception {
        installWeChat();
        login("13900000012");
        View task = host.show("TaskUI");
        tap(task, "每日分享");
        // A successful share started from the "daily share" row raises its count to 1 of 2.
        reply(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK);
        assertTrue(row(task, "每日分享").startsWith("每日分享（1/2）"));

        for (int errCode : new int[] {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED}) {
            // Only an ERR_OK reply reports true to JS; cancel and auth-denied both report false.
            module.rn_share("rn", "", "", "", args -> results.add(args[0]));
            reply(new SendMessageToWX.Resp(), errCode);
        }
        assertEquals(Arrays.asList(true, false, false), results);
        // The backend count stays at 1, so the successful share started through rn_share added
        // nothing to the daily task.
        assertTrue(user().contains("\"share\":{\"num\":1,"));
    }

    @Test
    public void aSkippedVideoIsReportedAndCalledBack() throws Exception {
        login("13900000013");
        // The video is started from JS for the "day-task" type; settling lets the ad view appear
        // before it is skipped.
        module.rn_video("rn", "day-task", args -> results.add(args[0]));
        ReactHost.settle();
        skip();
        assertEquals(Arrays.asList(true), results);
        // Skipping both calls JS back with true and records one watched video on the backend.
        assertTrue(user().contains("\"watch_advert\":{\"num\":\"1\""));

        View task = host.show("TaskUI");
        tap(task, "看看创意视频");
        skip();
        // A second skip, started from the "creative video" task row, raises that row to 2 of 5.
        assertTrue(row(task, "看看创意视频").startsWith("看看创意视频（2/5)"));
    }

    private void skip() {
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        // The ad is the last view added to the activity's content, and its first child is the
        // "skip" label.
        ViewGroup ad = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        TextView skip = (TextView) ad.getChildAt(0);
        assertEquals("跳过", skip.getText().toString());
        skip.performClick();
        ReactHost.settle();
        // After the click and settle, the ad view has been removed from the content.
        assertTrue(content.indexOfChild(ad) < 0);
    }
}
