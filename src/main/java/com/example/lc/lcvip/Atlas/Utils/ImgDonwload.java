/*
 * Downloads a picture over HTTP into the shared Pictures folder. donwloadImg starts a worker
 * thread that calls save, then may post a toast with the outcome back to the main thread. save
 * checks the folder, names a new file, copies the response body into it, and deletes the file if
 * the copy breaks off. extension picks the file suffix from the URL.
 */
package com.example.lc.lcvip.Atlas.Utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a picture from its URL into the device's public pictures folder.
 */
public class ImgDonwload {

    /**
     * Downloads url on a background thread into Pictures/ under a new name. When showToast is
     * true the result (the saved path, or the failure) is toasted on the main thread.
     */
    public static void donwloadImg(Context context, final String url, final boolean showToast) {
        // The worker keeps only the application context, so the caller's Context is not held while
        // the download runs.
        final Context appContext = context.getApplicationContext();
        // Network and file I/O run off the calling thread, because Android rejects network access
        // on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    File file = save(url);
                    message = "图片已保存到 " + file.getAbsolutePath();
                } catch (IOException e) {
                    message = "图片保存失败";
                }
                if (showToast) {
                    final String text = message;
                    // The toast is posted through the main looper because the worker thread has no
                    // looper of its own.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    private static File save(String url) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + extension(url));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Integer division lets only 2xx codes through: 200 / 100 is 2 and passes, while 304
            // or 404 give 3 or 4 and throw before any file is created.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            boolean complete = false;
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                complete = true;
            } finally {
                out.close();
                in.close();
                if (!complete) {
                    // No half-written picture is left behind.
                    file.delete();
                }
            }
        } finally {
            connection.disconnect();
        }
        return file;
    }

    /** The picture's extension taken from the URL path, ".jpg" when it names none. */
    private static String extension(String url) {
        // Example: a/b.PNG?x=1 loses its query, its last dot comes after its last slash, and .PNG
        // is 4 characters long, so .png is returned. a/b has no dot after the slash, so it gets
        // .jpg.
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot > slash && path.length() - dot <= 5) {
            return path.substring(dot).toLowerCase();
        }
        return ".jpg";
    }
}
