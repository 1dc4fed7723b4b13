/*
 * Tests the settings, cash-withdrawal and invitation-code screens against the backend. Each test
 * logs in first so that requests carry a real token. Logging out clears the stored session and
 * tells JS to go home. A withdrawal succeeds once, and after that no cash is left. An inviter's
 * code can be bound only once and never one's own.
 */
package com.galrevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galrevex.activity.BindInvitationCodeActivity;
import com.galrevex.activity.CashActivity;
import com.galrevex.activity.InvitationCodeActivity;
import com.galrevex.activity.SettingActivity;
import com.galrevex.example.ReactHost;
import com.galrevex.view.ToolFile;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends AppTestBase {
    @Test
    public void loggingOutClearsTheSessionAndTellsJs() {
        login("13900000041");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logout empties the token, clears the login flag, emits "tohome=jump" and closes the
        // screen.
        click(setting, R.id.logout);
        assertTrue(setting.isFinishing());
        assertEquals("", ToolFile.getString("token"));
        assertFalse(ToolFile.getBoolean("islogin", false));
        assertTrue(host.emitted.contains("tohome=jump"));
    }

    @Test
    public void withdrawsTheCashOnce() throws Exception {
        login("13900000042");
        // Claiming the phone-bind reward straight on the backend gives ¥0.30 to withdraw.
        api("award", "type=bind_phone&token=" + ToolFile.getString("token"));
        CashActivity cash = Robolectric.buildActivity(CashActivity.class).setup().get();
        ReactHost.settle();
        // The screen loads the balance on opening, which is why it is read after settling
        // ("withdrawable: ¥0.30").
        assertEquals("可提现：￥0.30", ReactHost.text(cash.getWindow().getDecorView(), R.id.cash_money));
        click(cash, R.id.withdraw);
        // A successful withdrawal toasts "withdrawal successful", closes the screen and marks
        // has_withdraw 1 on the backend.
        assertEquals("提现成功", toast());
        assertTrue(cash.isFinishing());
        assertTrue(api("user", "token=" + ToolFile.getString("token")).contains("\"withdraw\":{\"has_withdraw\":1,\"state\":0}"));

        cash = Robolectric.buildActivity(CashActivity.class).setup().get();
        ReactHost.settle();
        assertEquals("可提现：￥0", ReactHost.text(cash.getWindow().getDecorView(), R.id.cash_money));
        click(cash, R.id.withdraw);
        // A second attempt finds ¥0 and reports "no amount to withdraw", leaving the screen open.
        assertEquals("没有可提现的金额", toast());
        assertFalse(cash.isFinishing());
    }

    @Test
    public void bindsTheInvitersCodeOnce() {
        login("13900000043");
        // Keeps the first user's invitation code. The second login replaces the stored session, so
        // after it the screen acts as the second user.
        String own = ToolFile.getString("invite_code");
        login("13900000044");
        Activity screen = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
        click(screen, R.id.submit);
        // An empty code is refused ("please enter an invitation code") before any lookup.
        assertEquals("请填写邀请码", toast());
        // An unknown code ("invitation code does not exist") and the user's own code ("you cannot
        // enter your own invitation code") are each refused with their own toast.
        for (String[] attempt : new String[][] {{"NOSUCH", "邀请码不存在"}, {ToolFile.getString("invite_code"), "不能填写自己的邀请码"}}) {
            type(screen, R.id.code, attempt[0]);
            click(screen, R.id.submit);
            assertEquals(attempt[1], toast());
        }
        type(screen, R.id.code, own);
        click(screen, R.id.submit);
        // The first user's code binds ("bound successfully") and the screen closes.
        assertEquals("绑定成功", toast());
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(BindInvitationCodeActivity.class).setup().get();
        type(screen, R.id.code, own);
        click(screen, R.id.submit);
        // Binding again from the other screen is refused ("an invitation code has already been
        // entered"), and the screen stays open.
        assertEquals("已填写过邀请码", toast());
        assertFalse(screen.isFinishing());
    }
}
