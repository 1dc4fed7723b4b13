// Stand-in for OkGo's POST request (see OkGo.java): the parameters are sent as a form.
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest<T> extends BaseRequest<T> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder builder() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(url).post(form.build());
    }
}
