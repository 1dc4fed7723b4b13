/*
 * Lets the user submit the invite code of whoever invited them. The submit button calls bind,
 * which checks the field and posts the code with the stored token to the invite endpoint.
 */
package com.galrevex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.galrevex.R;
import com.galrevex.UrlConf;
import com.galrevex.base.BaseActivity;
import com.galrevex.base.JsonCallBack;
import com.galrevex.bean.BaseBean;
import com.galrevex.view.ToolAlert;
import com.galrevex.view.ToolFile;

import okhttp3.Call;

/**
 * Binds the invite code of the user who invited this one.
 */
public class BindInvitationCodeActivity extends BaseActivity {
    private EditText code;

    @Override
    public int bindLayout() {
        return R.layout.activity_invitation_code;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        code = view.findViewById(R.id.code);
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    private void bind() {
        // A blank or whitespace-only code is rejected with a toast, and no request is sent.
        if (TextUtils.isEmpty(code.getText().toString().trim())) {
            ToolAlert.showCustomLongToast("请填写邀请码");
            return;
        }
        // JsonCallBack shows a loading dialog on this activity and calls onSucces only when the
        // server answers code "200"; any other code has its errormsg toasted.
        OkGo.<BaseBean>post(UrlConf.INVITE).params("token", ToolFile.getString("token"))
                .params("invite_code", code.getText().toString().trim()).tag(this)
                .execute(new JsonCallBack<BaseBean>(this) {
                    @Override
                    public void onSucces(BaseBean bean, Call call, String s) {
                        ToolAlert.showCustomLongToast("绑定成功");
                        // The screen closes only after a successful bind; on failure it stays open
                        // for another try.
                        finish();
                    }
                });
    }
}
