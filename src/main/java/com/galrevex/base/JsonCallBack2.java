package com.galrevex.base;

import android.app.Activity;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.galrevex.view.NetUtils;
import com.galrevex.view.ToolAlert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Parses every body with Gson into the subclass's type argument and hands it, with the raw body,
 * to onSucces. A failed request shows the network message.
 */
public abstract class JsonCallBack2<T> extends AbsCallback<T> {
    protected final Activity activity;
    private String body;

    public JsonCallBack2(Activity activity) {
        this.activity = activity;
    }

    public abstract void onSucces(T t, Call call, String s);

    @Override
    public T convertSuccess(Response response) throws Exception {
        body = response.body().string();
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(body, type);
    }

    @Override
    public void onSuccess(T t, Call call, Response response) {
        onSucces(t, call, body);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        ToolAlert.showCustomLongToast(NetUtils.isNetworkState(e));
    }
}
