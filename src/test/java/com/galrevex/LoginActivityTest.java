/*
 * Drives the login screen against the in-process backend. A phone number gets an SMS code, the
 * code logs the user in, and the session is saved through ToolFile and sent to JS. Only a new user
 * is then sent on to enter an invitation code. The tests also check the input checks that run
 * before anything is sent, the 60-second countdown on the send button, the hint shown for a wrong
 * code, the clear button and the consumed back key.
 */
package com.galrevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrevex.activity.InvitationCodeActivity;
import com.galrevex.activity.LoginActivity;
import com.galrevex.view.ToolFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class LoginActivityTest extends AppTestBase {
    @Test
    public void logsInWithTheSmsCodeAndSendsANewUserToTheInvitationCode() {
        // The helper requests the code, types the one the backend put in the sms map, and submits.
        LoginActivity login = login("13900000001");
        assertTrue(login.isFinishing());
        assertTrue(ToolFile.getBoolean("islogin", false));
        assertFalse(ToolFile.getString("token").isEmpty());
        // A new user's nickname is built from the last four digits of the phone number:
        // 13900000001 gives "user0001".
        assertEquals("用户0001", ToolFile.getString("nick_name"));
        assertFalse(ToolFile.getString("invite_code").isEmpty());
        // The saved token is also pushed to JS as a "token=" event.
        assertTrue(host.emitted.contains("token=" + ToolFile.getString("token")));
        assertEquals(InvitationCodeActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Logging the same number in again finds an existing user: the screen still finishes, but
        // no invitation screen is started.
        assertTrue(login("13900000001").isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void sendingTheCodeGreysTheButtonForSixtySeconds() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView button = login.findViewById(R.id.bt_sms);
        type(login, R.id.phone, "13900000002");
        click(login, R.id.bt_sms);
        // The toast reads "sent successfully", and the button is disabled and greyed at once.
        assertEquals("发送成功", toast());
        assertFalse(button.isEnabled());
        assertEquals(login.getResources().getColor(R.color.gray_black), button.getCurrentTextColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Each tick shows the remaining milliseconds divided by 1000, with the fraction dropped.
        // One second into the 60-second count, 59000 ms or slightly less remains, which shows as
        // 59s or 58s.
        assertTrue(button.getText().toString().matches("5[89]s"));
        // Running past the end calls onFinish, which re-enables the button and restores its first
        // text ("get code") in white.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
        assertEquals(login.getResources().getColor(R.color.white), button.getCurrentTextColor());
    }

    @Test
    public void checksThePhoneAndCodeBeforeSending() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The checks run in a fixed order: an empty phone ("please enter the phone number") comes
        // first, even before the missing code.
        click(login, R.id.login);
        assertEquals("请填写手机号", toast());
        // A seven-digit number is rejected ("please enter a valid phone number") by both the send
        // button and the login button.
        type(login, R.id.phone, "1390000");
        click(login, R.id.bt_sms);
        assertEquals("请正确填写手机号", toast());
        click(login, R.id.login);
        assertEquals("请正确填写手机号", toast());
        type(login, R.id.phone, "13900000003");
        click(login, R.id.login);
        // With a valid phone, an empty code is reported next ("please enter the code").
        assertEquals("请填写验证码", toast());
        assertFalse(login.isFinishing());
        // No request ever reached the backend, so no code was stored for this number.
        assertNull(sms.get("13900000003"));
    }

    @Test
    public void aWrongCodeClearsTheCodeFieldWithARedHint() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, "13900000004");
        click(login, R.id.bt_sms);
        EditText code = login.findViewById(R.id.sms);
        // Picks a code that is certain to differ from the one sent: 111111 if the backend sent
        // 000000, otherwise 000000.
        type(login, R.id.sms, sms.get("13900000004").equals("000000") ? "111111" : "000000");
        click(login, R.id.login);
        // A rejected code empties the field and puts a red hint in its place ("please enter the
        // correct code"); the screen stays open.
        assertEquals("", code.getText().toString());
        assertEquals("请输入正确的验证码", code.getHint().toString());
        assertEquals(login.getResources().getColor(R.color.text_red), code.getCurrentHintTextColor());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theClearButtonShowsOnlyWithTextAndTheBackKeyIsConsumed() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View delete = login.findViewById(R.id.delete);
        // The clear button is hidden while the phone field is empty, appears after any typed text,
        // and hides again once it has cleared the field.
        assertEquals(View.GONE, delete.getVisibility());
        type(login, R.id.phone, "139");
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(login, R.id.delete);
        assertEquals("", ((TextView) login.findViewById(R.id.phone)).getText().toString());
        assertEquals(View.GONE, delete.getVisibility());
        // The back key is consumed, so it returns true and the login screen does not finish.
        assertTrue(login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(login.isFinishing());
    }
}
