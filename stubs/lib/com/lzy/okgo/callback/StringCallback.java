// Stand-in for OkGo 3's com.lzy.okgo.callback.StringCallback: the answer body read
// as a String (OkHttp's charset handling); onError does nothing unless overridden.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

import java.io.IOException;

public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws IOException {
        return response.body().string();
    }

    @Override
    public void onError(Response<String> response) {
    }
}
