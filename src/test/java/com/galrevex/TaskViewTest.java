/*
 * Checks the task screen's rows, their order and the coin total as tasks are done and claimed, and
 * which screen each row button opens when nobody is logged in. Each row string joins title,
 * subtitle and button label with " | ". The label reads 去完成 while progress is below target, 立即领取
 * once the target is reached, and 已完成 after the claim. The expected targets and rewards match the
 * backend's task table: five videos, two shares, and 100 coins per claim.
 */
package com.galrevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.galrevex.activity.BindInvitationCodeActivity;
import com.galrevex.activity.CashActivity;
import com.galrevex.activity.LoginActivity;
import com.galrevex.example.ReactHost;
import com.galrevex.view.BannerView;
import com.galrevex.view.ToolFile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class TaskViewTest extends AppTestBase {
    private String token() {
        return "token=" + ToolFile.getString("token");
    }

    @Test
    public void showsTheUsersTasksAndClaimsAReward() throws Exception {
        login("13900000021");
        // Five reports fill the five-video target, so the row reads 5/5 and offers 立即领取.
        for (int i = 0; i < 5; i++) {
            api("report", token() + "&place=day-task");
        }
        View task = host.show("TaskUI");
        assertEquals("0", ReactHost.text(task, R.id.number));
        assertEquals("看看创意视频（5/5) | 海量视频，可以赚运动币 | 立即领取", row(task, "看看创意视频"));
        tap(task, "看看创意视频");
        // One claim adds 100 coins to a balance of 0.
        assertEquals("100", ReactHost.text(task, R.id.number));
        assertEquals("看看创意视频（5/5) | 海量视频，可以赚运动币 | 已完成", row(task, "看看创意视频"));
        assertTrue(host.show("BannerUI") instanceof BannerView);
    }

    @Test
    public void eachTaskIsClaimableThenDoneAndClaimableRowsComeFirst() throws Exception {
        login("13900000022");
        // The first user's invite code is read before the second login because the backend rejects
        // a user's own code.
        String inviter = ToolFile.getString("invite_code");
        login("13900000023");
        for (String call : new String[] {"report", "report", "report", "share", "share", "bindwechat", "invite"}) {
            api(call, token() + "&place=day-task&invite_code=" + inviter);
        }
        View task = host.show("TaskUI");
        // Claimable rows come first, then rows in progress, then finished ones. 绑定手机号 is claimable
        // at once because every new backend user starts with the phone task at its target.
        assertEquals(Arrays.asList(
                "绑定微信号 |  | 立即领取",
                "绑定手机号 |  | 立即领取",
                "每日分享（2/2） | 分享到微信群，成功几率更高哦 | 立即领取",
                "填写邀请码 | 填写您邀请的人邀请码 | 立即领取",
                "看看创意视频（3/5) | 海量视频，可以赚运动币 | 去完成",
                "每日运动（0/5） | 团队级别越高，运动币越多 | 去完成",
                "邀请好友 | 邀请好友，奖励无上限 | 去完成",
                "完成第一笔提现 | 提现到红包，零钱花不完 | 去完成",
                "开启签到提醒 | 每日提醒签到赚运动币 | 已完成"), ReactHost.rows(task));

        tap(task, "绑定微信号");
        tap(task, "每日分享");
        tap(task, "填写邀请码");
        // The three claims above credit 30 fen each, leaving 90 fen. The backend refuses a
        // withdrawal only while the balance is zero, so this call marks the withdrawal task done
        // and makes it claimable.
        api("withdraw", token());
        module.refresh("task");
        ReactHost.settle();
        assertEquals(Arrays.asList(
                "绑定手机号 |  | 立即领取",
                "完成第一笔提现 | 提现到红包，零钱花不完 | 立即领取",
                "看看创意视频（3/5) | 海量视频，可以赚运动币 | 去完成",
                "每日运动（0/5） | 团队级别越高，运动币越多 | 去完成",
                "邀请好友 | 邀请好友，奖励无上限 | 去完成",
                "绑定微信号 |  | 已完成",
                "每日分享（2/2） | 分享到微信群，成功几率更高哦 | 已完成",
                "填写邀请码 | 填写您邀请的人邀请码 | 已完成",
                "开启签到提醒 | 每日提醒签到赚运动币 | 已完成"), ReactHost.rows(task));
        // 300 is three claims at 100 coins each; the withdrawal task is done but not yet claimed.
        assertEquals("300", ReactHost.text(task, R.id.number));

        tap(task, "绑定手机号");
        assertEquals("绑定手机号 |  | 已完成", row(task, "绑定手机号"));
        assertEquals("400", ReactHost.text(task, R.id.number));
    }

    @Test
    public void eachRowButtonStartsItsTask() {
        View task = host.show("TaskUI");
        // Nobody is logged in here, so the screen shows 请先登录, the message the backend gives for an
        // unknown token.
        assertEquals("请先登录", toast());
        String[][] rows = {{"绑定手机号", LoginActivity.class.getName()}, {"填写邀请码", BindInvitationCodeActivity.class.getName()},
                {"完成第一笔提现", CashActivity.class.getName()}, {"开启签到提醒", null}, {"每日运动", null}};
        for (String[] row : rows) {
            tap(task, row[0]);
            android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A null class name means the tap must start no activity.
            assertEquals(row[1], started == null ? null : started.getComponent().getClassName());
        }
        assertEquals(Arrays.asList("MineView=jump"), host.emitted);
    }
}
