/*
 * Drives the app end to end under Robolectric: it starts the in-process backend, has the native
 * "Android" module open the login screen, and logs in with a phone number and the code the backend
 * texted. It then shows the TaskUI, MineUI and BannerUI views and prints what they hold.
 * ReactHost.settle follows each click so the HTTP answer and its main-looper callbacks finish
 * before the screen is read. main runs the same test through JUnit so it can be started as a
 * program.
 */
package com.galrevex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galrevex.R;
import com.galrevex.activity.LoginActivity;
import com.galrevex.rn.RnToastModule;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: the app under Robolectric with the backend stand-in in-process. React Native's part is
 * done by ReactHost: JS asks the "Android" module to log in, then shows TaskUI, MineUI and BannerUI.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Exits with status 0 only when every test passed, so a script can check the run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        List<String> sms = new ArrayList<>();
        // Must come first: backend() sets the galrevex.api and galrevex.wxapi properties, which
        // UrlConf copies into static constants when it first loads. Each code the backend would
        // text is captured into sms.
        ReactHost.backend().outbox = (phone, code) -> sms.add(code);
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        ReactHost host = new ReactHost(main);

        ((RnToastModule) host.modules.get("Android")).login("");
        // The intent of the activity the module started is read back from Robolectric's record and
        // used to build that screen with its full lifecycle.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        System.out.println("== Login screen");
        for (int id : new int[] {R.id.phone, R.id.sms, R.id.bt_sms, R.id.login}) {
            TextView field = login.findViewById(id);
            System.out.println(login.getResources().getResourceEntryName(id) + ": " + field.getText() + " (" + field.getHint() + ")");
        }
        ((TextView) login.findViewById(R.id.phone)).setText("13800138000");
        // Requesting a code makes the backend's outbox add it to sms; settle waits for that
        // request so sms.get(0) below has the code.
        login.findViewById(R.id.bt_sms).performClick();
        ReactHost.settle();
        ((TextView) login.findViewById(R.id.sms)).setText(sms.get(0));
        login.findViewById(R.id.login).performClick();
        // After settle, the login screen should be finishing, and host.emitted holds whatever the
        // login sent to JS.
        ReactHost.settle();
        System.out.println("logged in: " + login.isFinishing() + "; sent to JS: " + host.emitted);

        System.out.println("== TaskUI");
        // show creates the view through its view manager, makes it the activity's content and
        // settles, so the rows printed are the ones loaded from the backend.
        View task = host.show("TaskUI");
        System.out.println("gold: " + ReactHost.text(task, R.id.number));
        ReactHost.rows(task).forEach(System.out::println);
        System.out.println("== MineUI");
        View mine = host.show("MineUI");
        for (int id : new int[] {R.id.name, R.id.invitation_code, R.id.sports_coin, R.id.cash_money, R.id.bind_wx, R.id.to_cash}) {
            System.out.println(mine.getResources().getResourceEntryName(id) + ": " + ReactHost.text(mine, id));
        }
        ReactHost.rows(mine).forEach(System.out::println);
        System.out.println("== BannerUI: " + host.show("BannerUI").getClass().getSimpleName());
    }
}
