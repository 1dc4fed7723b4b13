/*
 * A login screen that signs in with a phone number and an SMS code. The binder fills the view
 * fields. initView shows the clear icon only while the phone field has text. send_sms and lgoin
 * check the input before posting to the server through OkGo. After a successful login the token
 * and profile are stored with ToolFile, "login" is posted on EventBus, and the screen closes,
 * first opening InvitationCodeActivity for a new user. The back key is swallowed, so a successful
 * login is the only way this screen finishes itself.
 */
package com.galrevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.galrevex.R;
import com.galrevex.UrlConf;
import com.galrevex.base.BaseActivity;
import com.galrevex.base.JsonCallBack;
import com.galrevex.base.JsonCallBack2;
import com.galrevex.bean.BaseBean;
import com.galrevex.bean.LoginBean;
import com.galrevex.view.SystemUtil;
import com.galrevex.view.ToolAlert;
import com.galrevex.view.ToolFile;
import com.galrevex.view.ViewUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    /**
     * These fields are set by the binder's bind and set to null again by its unbind.
     */
    @Bind(R.id.phone)
    EditText phone;
    @Bind(R.id.delete)
    ImageView delete;
    @Bind(R.id.sms)
    EditText sms;
    @Bind(R.id.bt_sms)
    TextView bt_sms;

    @Override
    public int setMenuResId() {
        return 0;
    }

    /**
     * 绑定layout文件
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void destroy() {

    }

    /**
     * 初始化View,业务代码请写在doBusiness()方法中
     *
     * @param savedInstanceState
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The watcher runs on every edit, including the setText("") in delete(), so clearing the
        // field also hides the clear icon.
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && !TextUtils.isEmpty(s)) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 初始化一些资源,业务代码可写在此
     */
    @Override
    public void doBusiness() {
    }

    @Override
    public void resume() {
    }

    @OnClick(R.id.login)
    void lgoin() {
        // The checks run in order: phone empty after trimming, then phone shorter than 11
        // characters, then code empty. The first one that fails shows a toast and stops.
        if (TextUtils.isEmpty(phone.getText().toString().trim())) {
            ToolAlert.showCustomLongToast("请填写手机号");
            return;
        }
        // The length is taken from the untrimmed text, so spaces count toward the 11. Only a
        // minimum is checked, so a 12-character entry passes.
        if (phone.getText().length() < 11) {
            ToolAlert.showCustomLongToast("请正确填写手机号");
            return;
        }
        if (TextUtils.isEmpty(sms.getText().toString().trim())) {
            ToolAlert.showCustomLongToast("请填写验证码");
            return;
        }
        // Reached only when all three checks pass.
        login();

    }

    @OnClick(R.id.delete)
    void delete() {
        phone.setText("");
    }

    @OnClick(R.id.bt_sms)
    void send_sms() {
        // These are the same two phone checks as in lgoin. No code is needed to ask for one.
        if (TextUtils.isEmpty(phone.getText().toString().trim())) {
            ToolAlert.showCustomLongToast("请填写手机号");
            return;
        }
        if (phone.getText().length() < 11) {
            ToolAlert.showCustomLongToast("请正确填写手机号");
            return;
        }
        onSendSmsCode();
    }

    /**
     * Posts the trimmed phone number to SEND_SMS. The request is tagged with this activity, and
     * OkGo can cancel requests by that tag.
     */
    private void onSendSmsCode() {
        ((PostRequest) OkGo.post(UrlConf.SEND_SMS)
                .params("phone", phone.getText().toString().trim())
                .tag(this))
                .execute(new JsonCallBack<BaseBean>(LoginActivity.this) {
                    @Override
                    public void onSucces(BaseBean bean, Call call, String s) {
                        // On success the button is disabled, greyed and handed to a TimeCount of
                        // 60000 ms in 1000 ms steps, which is 60 one-second ticks.
                        ToolAlert.showCustomLongToast("发送成功");
                        bt_sms.setEnabled(false);
                        bt_sms.setTextColor(getResources().getColor(R.color.gray_black));
                        bt_sms.setBackgroundResource(R.drawable.bg_c_ffe1e6e3_16dp);
                        new ViewUtil.TimeCount(60000, 1000, bt_sms).start();
                    }
                });
    }

    private void login() {
        Map<String, String> params = new HashMap<>();
        // The stored token is sent only when the islogin flag is true and the token is not empty.
        if (ToolFile.getBoolean("islogin", false) && !TextUtils.isEmpty(ToolFile.getString("token"))) {
            params.put("token", ToolFile.getString("token"));
        }
        params.put("phone", phone.getText().toString().trim());
        params.put("smscode", sms.getText().toString().trim());
        // Device brand, model and system version are sent with every login.
        params.put("phone_brand", SystemUtil.getDeviceBrand());
        params.put("phone_model", SystemUtil.getSystemModel());
        params.put("phone_version", SystemUtil.getSystemVersion());
        ((PostRequest) OkGo.post(UrlConf.LOGIN)
                .params(params)
                .tag(this))
                .execute(new JsonCallBack2<BaseBean>(LoginActivity.this) {
                    @Override
                    public void onSucces(BaseBean bean, Call call, String s) {
                        if (bean.getCode().equals("200")) {
                            // The raw response text is parsed a second time as LoginBean to read
                            // the data block.
                            LoginBean loginBean = new Gson().fromJson(s, LoginBean.class);
                            ToolFile.putBoolean("islogin", true);
                            ToolFile.putString("token", loginBean.getData().getToken());
                            ToolFile.putString("nick_name", loginBean.getData().getNick_name());
                            ToolFile.putString("invite_code", loginBean.getData().getInvite_code());
                            ToolFile.putString("avatar", loginBean.getData().getAvatar());
                            // The event is posted after all the puts, so a receiver that reads
                            // ToolFile sees the new values.
                            EventBus.getDefault().post("login");
                            // When is_new is 1, the invitation screen is started before this
                            // screen finishes. In every "200" case this screen finishes.
                            if (loginBean.getData().getIs_new() == 1) {
                                startActivity(new Intent(LoginActivity.this, InvitationCodeActivity.class));
                            }
                            finish();
                        } else if (bean.getCode().equals("40015")) {
                            sms.setText("");
                            sms.setHintTextColor(getResources().getColor(R.color.text_red));
                            sms.setHint("请输入正确的验证码");
                        } else {
                            // Any other code shows the server's errormsg as a toast.
                            ToolAlert.showCustomLongToast(bean.getErrormsg());
                        }
                    }
                });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the press and the release of back return true without reaching super, so back never
        // leaves this screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
