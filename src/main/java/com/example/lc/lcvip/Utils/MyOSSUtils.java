package com.example.lc.lcvip.Utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.example.lc.lcvip.fengzhuang;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a local picture to the object store and reports the URL it is kept at.
 * The store's base address is the system property "lcvip.oss" (default: the API base + "/oss").
 * A file goes up as the raw bytes of a PUT to base + "/" + a random name with the file's
 * extension, and that URL is its address.
 */
public class MyOSSUtils {

    private static MyOSSUtils instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized MyOSSUtils getInstance() {
        if (instance == null) {
            instance = new MyOSSUtils();
        }
        return instance;
    }

    /**
     * Sends the file at localPath; on success calls inProgress once with the file's size and then
     * successImg with the remote URL, both on the main thread. token goes along as X-Token.
     */
    public void upImage(Context context, final OssUpCallback callback, String token, String localPath) {
        final File file = new File(localPath);
        String ext = "dat";
        int dot = file.getName().lastIndexOf('.');
        if (dot >= 0 && dot < file.getName().length() - 1) {
            ext = file.getName().substring(dot + 1).toLowerCase(Locale.ROOT);
        }
        String base = System.getProperty("lcvip.oss", fengzhuang.API + "/oss");
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        final String remoteUrl = base + "/" + UUID.randomUUID().toString().replace("-", "") + "." + ext;
        final Handler handler = new Handler(context.getMainLooper());
        Request request = new Request.Builder()
                .url(remoteUrl)
                .header("X-Token", token == null ? "" : token)
                .put(RequestBody.create(MediaType.parse(contentType(ext)), file))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("MyOSSUtils", "upload of " + file + " failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final boolean ok = response.isSuccessful();
                final int status = response.code();
                response.close();
                if (!ok) {
                    Log.e("MyOSSUtils", "upload of " + file + " refused: HTTP " + status);
                    return;
                }
                final long size = file.length();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.inProgress(size, size);
                        callback.successImg(remoteUrl);
                    }
                });
            }
        });
    }

    private static String contentType(String ext) {
        if (ext.equals("png")) {
            return "image/png";
        } else if (ext.equals("jpg") || ext.equals("jpeg")) {
            return "image/jpeg";
        } else if (ext.equals("gif")) {
            return "image/gif";
        } else if (ext.equals("webp")) {
            return "image/webp";
        }
        return "application/octet-stream";
    }

    public interface OssUpCallback {
        void inProgress(long currentSize, long totalSize);

        void successImg(String remoteUrl);

        void successVideo(String remoteUrl);
    }
}
