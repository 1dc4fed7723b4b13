package com.galrevex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrevex.activity.LoginActivity;
import com.galrevex.example.ReactHost;
import com.galrevex.rn.RnToastModule;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.Backend;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The app as it runs: MainApplication, React Native's part done by ReactHost, the backend in-process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final Map<String, String> sms = new ConcurrentHashMap<>();
    protected Backend backend;
    protected ReactHost host;
    protected RnToastModule module;

    @Before
    public void startHost() throws Exception {
        backend = ReactHost.backend();
        backend.outbox = sms::put;
        host = new ReactHost(Robolectric.buildActivity(Activity.class).setup().get());
        module = (RnToastModule) host.modules.get("Android");
    }

    @After
    public void stopHost() {
        host.destroy();
    }

    /** Logs in on the login screen with the code the backend sent. */
    protected LoginActivity login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, phone);
        click(login, R.id.bt_sms);
        type(login, R.id.sms, sms.get(phone));
        click(login, R.id.login);
        return login;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ReactHost.settle();
    }

    /** The shown row whose title starts with the given text. */
    protected static View rowView(View view, String title) {
        ViewGroup list = view.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ReactHost.text(list.getChildAt(i), R.id.name).startsWith(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The row as "title | message | button". */
    protected static String row(View view, String title) {
        for (String row : ReactHost.rows(view)) {
            if (row.startsWith(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps the row's button once and waits for what it started. */
    protected static void tap(View view, String title) {
        rowView(view, title).findViewById(R.id.go).performClick();
        ReactHost.settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Calls the backend directly, as another client would. */
    protected static String api(String path, String query) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(UrlConf.BASE + "api/" + path + "?" + query).build())
                .execute().body().string();
    }
}
