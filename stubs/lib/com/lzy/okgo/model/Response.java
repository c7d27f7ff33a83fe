// Stand-in for OkGo 3's com.lzy.okgo.model.Response: carries the converted body,
// read by the app through body().
package com.lzy.okgo.model;

public final class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
