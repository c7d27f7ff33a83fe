// Stand-in for OkGo 3's request base class (com.lzy.okgo.request.base.Request):
// the chained tag/headers/params setters this app calls and execute(callback).
// execute() hands the request to one shared OkHttp 3 client asynchronously; a 2xx
// answer is converted by the callback on OkHttp's thread and delivered to
// onSuccess on the main thread (through a main-Looper Handler), unless cancel(tag)
// (OkGo.cancelTag) came first. A failed call, a non-2xx answer or an unreadable one
// is logged and delivered to onError there, unless it was cancelled.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public abstract class Request<T, R extends Request<T, R>> {

    private static final String TAG = "OkGo";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /** The calls whose callback has not been called or dropped yet. */
    private static final Set<Call> WAITING = Collections.synchronizedSet(new HashSet<Call>());

    protected final String url;
    /** Params in the order set; setting a key again replaces its value. */
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    /** The OkHttp request for the method, URL and params (headers are added by execute). */
    protected abstract okhttp3.Request.Builder newBuilder();

    /** Tags the OkHttp request with the given object. */
    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** Sets a header; setting the same name again replaces it. A null value sends no header. */
    public R headers(String key, String value) {
        if (value != null) {
            headers.put(key, value);
        }
        return self();
    }

    /** Sets a param; a null value sends no param. */
    public R params(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return self();
    }

    public R params(String key, int value) {
        params.put(key, String.valueOf(value));
        return self();
    }

    public void execute(final Callback<T> callback) {
        okhttp3.Request.Builder builder = newBuilder().tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        final Handler main = new Handler(Looper.getMainLooper());
        Call call = CLIENT.newCall(builder.build());
        WAITING.add(call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "request failed: " + call.request().url(), e);
                error(main, call, callback);
            }

            @Override
            public void onResponse(final Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        Log.w(TAG, "HTTP " + response.code() + ": " + call.request().url());
                        error(main, call, callback);
                        return;
                    }
                    final Response<T> result = new Response<T>(callback.convertResponse(response));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (WAITING.remove(call) && !call.isCanceled()) {
                                callback.onSuccess(result);
                            }
                        }
                    });
                } catch (IOException e) {
                    Log.w(TAG, "reading the answer failed: " + call.request().url(), e);
                    error(main, call, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void error(Handler main, final Call call, final Callback<T> callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (WAITING.remove(call) && !call.isCanceled()) {
                    callback.onError(new Response<T>(null));
                }
            }
        });
    }

    /** Cancels the calls tagged with tag that have not reached their callback; it is not called. */
    public static void cancel(Object tag) {
        synchronized (WAITING) {
            for (Call call : WAITING) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }
}
