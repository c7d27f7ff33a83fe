// Stand-in for OkGo 3's com.lzy.okgo.callback.StringCallback: the answer body read
// as a String (OkHttp's charset handling); the app overrides onSuccess, and onError
// where a failure must end something (as OkGo's AbsCallback, onError does nothing).
package com.lzy.okgo.callback;

import java.io.IOException;

public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws IOException {
        return response.body().string();
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<String> response) {
    }
}
