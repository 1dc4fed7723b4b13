/*
 * Shows the user's withdrawable cash and withdraws it. doBusiness, which BaseActivity runs after
 * initView, fetches the user with the stored token and fills cash_money. The withdraw button posts
 * to the withdraw endpoint and closes the screen on success.
 */
package com.galrevex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.galrevex.R;
import com.galrevex.UrlConf;
import com.galrevex.base.BaseActivity;
import com.galrevex.base.JsonCallBack;
import com.galrevex.bean.BaseBean;
import com.galrevex.bean.UserBean;
import com.galrevex.view.ToolAlert;
import com.galrevex.view.ToolFile;

import okhttp3.Call;

/**
 * Shows the withdrawable cash and withdraws all of it.
 */
public class CashActivity extends BaseActivity {
    private TextView cash_money;

    @Override
    public int bindLayout() {
        return R.layout.activity_cash;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        cash_money = view.findViewById(R.id.cash_money);
        view.findViewById(R.id.withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdraw();
            }
        });
    }

    @Override
    public void doBusiness() {
        OkGo.<UserBean>get(UrlConf.USER).params("token", ToolFile.getString("token")).tag(this)
                .execute(new JsonCallBack<UserBean>(this) {
                    @Override
                    public void onSucces(UserBean bean, Call call, String s) {
                        String amount = bean.getData().getAccount_info().getWithdraw_amount();
                        // An empty or null amount is shown as 0, so a reply without
                        // withdraw_amount gives "可提现：￥0".
                        cash_money.setText("可提现：￥" + (TextUtils.isEmpty(amount) ? "0" : amount));
                    }
                });
    }

    private void withdraw() {
        // The request carries only the token and no amount.
        OkGo.<BaseBean>post(UrlConf.WITHDRAW).params("token", ToolFile.getString("token")).tag(this)
                .execute(new JsonCallBack<BaseBean>(this) {
                    @Override
                    public void onSucces(BaseBean bean, Call call, String s) {
                        ToolAlert.showCustomLongToast("提现成功");
                        // Closes only after a successful withdrawal; on a failure the screen stays
                        // open with the toast that JsonCallBack shows.
                        finish();
                    }
                });
    }
}
