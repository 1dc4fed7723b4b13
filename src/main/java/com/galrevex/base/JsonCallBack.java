package com.galrevex.base;

import android.app.Activity;

import com.lzy.okgo.request.BaseRequest;
import com.galrevex.bean.BaseBean;
import com.galrevex.view.ProgressDialog;
import com.galrevex.view.ToolAlert;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Like JsonCallBack2, but only a body with code "200" reaches onSucces; any other code shows the
 * server's errormsg. A loading dialog is shown on a live activity while the request runs, unless
 * the constructor is told not to.
 */
public abstract class JsonCallBack<T extends BaseBean> extends JsonCallBack2<T> {
    private final boolean showDialog;
    private ProgressDialog dialog;

    public JsonCallBack(Activity activity) {
        this(activity, true);
    }

    public JsonCallBack(Activity activity, boolean showDialog) {
        super(activity);
        this.showDialog = showDialog;
    }

    @Override
    public void onBefore(BaseRequest request) {
        if (showDialog && activity != null && !activity.isFinishing()) {
            dialog = new ProgressDialog(activity, "加载中...");
            dialog.show();
        }
    }

    @Override
    public void onSuccess(T t, Call call, Response response) {
        if ("200".equals(t.getCode())) {
            super.onSuccess(t, call, response);
        } else {
            ToolAlert.showCustomLongToast(t.getErrormsg());
        }
    }

    @Override
    public void onAfter(T t, Exception e) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
