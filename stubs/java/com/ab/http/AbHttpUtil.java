// Stand-in for AndBase's AbHttpUtil: HttpURLConnection requests on a background thread, callbacks on the main thread.
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AbHttpUtil {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int timeout = 10000;

    private AbHttpUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AbHttpUtil getInstance(Context context) {
        return new AbHttpUtil(context);
    }

    /** Connect and read timeout in milliseconds. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void get(String url, AbHttpResponseListener listener) {
        request(url, null, listener);
    }

    public void post(String url, AbRequestParams params, AbHttpResponseListener listener) {
        request(url, params == null ? "" : params.encode(), listener);
    }

    private void request(final String url, final String form, final AbHttpResponseListener listener) {
        listener.onStart();
        Thread t = new Thread(() -> run(url, form, listener), "AbHttpUtil");
        t.setDaemon(true);
        t.start();
    }

    private void run(String url, String form, final AbHttpResponseListener l) {
        HttpURLConnection c = null;
        int code = 0;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            if (form != null) {
                byte[] body = form.getBytes("UTF-8");
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                c.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            code = c.getResponseCode();
            final int status = code;
            if (code < 200 || code > 299) {
                InputStream err = c.getErrorStream();
                fail(l, code, err == null ? null : readText(err), new IOException("HTTP " + code + " for " + url));
            } else if (l instanceof AbFileHttpResponseListener) {
                final File file = save(c, (AbFileHttpResponseListener) l);
                finish(l, () -> ((AbFileHttpResponseListener) l).onSuccess(status, file));
            } else {
                final String text = readText(c.getInputStream());
                finish(l, () -> ((AbStringHttpResponseListener) l).onSuccess(status, text));
            }
        } catch (Exception e) {
            fail(l, code, null, e);
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private File save(HttpURLConnection c, final AbFileHttpResponseListener l) throws IOException {
        final int total = c.getContentLength();
        File file = new File(context.getCacheDir(), l.fileName());
        byte[] buf = new byte[8192];
        int written = 0;
        try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                written += n;
                final int done = written;
                // Progress is only reported when the server sends the length.
                if (total > 0) main.post(() -> l.onProgress(done, total));
            }
        }
        return file;
    }

    private static String readText(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }

    private void fail(final AbHttpResponseListener l, final int code, final String content, final Throwable e) {
        finish(l, () -> l.onFailure(code, content, e));
    }

    private void finish(final AbHttpResponseListener l, final Runnable result) {
        main.post(() -> {
            try {
                result.run();
            } finally {
                l.onFinish();
            }
        });
    }
}
