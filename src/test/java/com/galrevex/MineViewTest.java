/*
 * Tests the "Mine" view that React Native shows through the MineUI view manager. After login it
 * shows the user's nickname, invitation code, coins and cash. Binding WeChat and then claiming the
 * two bind rewards updates those figures. assertCash checks both the cash text and how its spans
 * split it into sizes. The settings and cash buttons each start their screen.
 */
package com.galrevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.galrevex.activity.CashActivity;
import com.galrevex.activity.SettingActivity;
import com.galrevex.example.ReactHost;
import com.galrevex.view.ToolFile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MineViewTest extends AppTestBase {
    @Test
    public void showsTheAccountAndClaimsTheWeChatAndPhoneRewards() throws Exception {
        login("13900000031");
        View mine = host.show("MineUI");
        assertEquals("用户0031", ReactHost.text(mine, R.id.name));
        assertEquals("邀请码:" + ToolFile.getString("invite_code"), ReactHost.text(mine, R.id.invitation_code));
        // A new account starts at 0 coins and ¥0, with the WeChat bind button visible.
        assertEquals("0", ReactHost.text(mine, R.id.sports_coin));
        assertCash(mine, "￥0");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.bind_wx).getVisibility());

        // The bind is done directly on the backend, as another client would, and the refresh makes
        // the view reload its user data.
        api("bindwechat", "token=" + ToolFile.getString("token"));
        module.refresh("me");
        ReactHost.settle();
        assertEquals(View.GONE, mine.findViewById(R.id.bind_wx).getVisibility());
        tap(mine, "绑定微信号");
        // A row is read as "title | message | button". Claiming "bind WeChat" leaves it marked
        // done with an empty message. That claim gives 100 coins and ¥0.30 cash.
        assertEquals("绑定微信号 |  | 已完成", row(mine, "绑定微信号"));
        assertEquals("100", ReactHost.text(mine, R.id.sports_coin));
        assertCash(mine, "￥0.30");
        tap(mine, "绑定手机号");
        // Claiming "bind phone" gives another 100 coins, for 200 in total.
        assertEquals("绑定手机号 |  | 已完成", row(mine, "绑定手机号"));
        assertEquals("200", ReactHost.text(mine, R.id.sports_coin));
    }

    private static void assertCash(View mine, String text) {
        // The cash text must be styled with two text-appearance spans. For "¥0.30" the first span
        // covers [0,1), the currency sign, and the second covers [1,5), the amount. The sign's
        // text size must be the smaller one.
        Spanned cash = (Spanned) ((TextView) mine.findViewById(R.id.cash_money)).getText();
        assertEquals(text, cash.toString());
        TextAppearanceSpan[] spans = cash.getSpans(0, cash.length(), TextAppearanceSpan.class);
        assertEquals(2, spans.length);
        assertEquals(1, cash.getSpanEnd(spans[0]));
        assertEquals(1, cash.getSpanStart(spans[1]));
        assertEquals(text.length(), cash.getSpanEnd(spans[1]));
        assertTrue(spans[0].getTextSize() < spans[1].getTextSize());
    }

    @Test
    public void opensSettingsAndCash() {
        View mine = host.show("MineUI");
        mine.findViewById(R.id.setting).performClick();
        // Each click starts its activity on the application, where the next started intent is read
        // back.
        assertEquals(SettingActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.to_cash).performClick();
        assertEquals(CashActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
