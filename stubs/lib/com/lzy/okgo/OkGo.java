// Stand-in for OkGo 3 (com.lzy.okgo.OkGo), which no registry here serves.
// Written from this app's calls: OkGo.<String>get(url), OkGo.<String>post(url) and
// OkGo.getInstance().cancelTag(tag). The requests run on OkHttp 3 (see
// request.base.Request); no init call is needed.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** Cancels the requests tagged with tag whose callback has not run; it will not run. */
    public void cancelTag(Object tag) {
        Request.cancel(tag);
    }

    /** A GET request; its params go into the URL's query. */
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<T>(url);
    }

    /** A POST request; its params go into a form body. */
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<T>(url);
    }
}
