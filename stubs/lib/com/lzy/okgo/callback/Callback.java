// Stand-in for OkGo 3's com.lzy.okgo.callback.Callback: what execute() needs from a
// callback (turn the OkHttp answer into T, then receive it, or the failure, on the main thread).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

import java.io.IOException;

public interface Callback<T> {

    /** Runs on OkHttp's thread: reads the answer into the body type. */
    T convertResponse(okhttp3.Response response) throws IOException;

    /** Runs on the main thread with the converted answer. */
    void onSuccess(Response<T> response);

    /** Runs on the main thread when the call fails or the answer is not 2xx; the body is null. */
    void onError(Response<T> response);
}
