// Stand-in for AndBase's AbImageLoader: downloads images over HTTP off the main thread and shows them.
package com.ab.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AbImageLoader {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "AbImageLoader");
        t.setDaemon(true);
        return t;
    });
    /** The url each view should show last; adapters reuse views, so late results for old urls are dropped. */
    private static final Map<ImageView, String> WANTED = new WeakHashMap<ImageView, String>();

    private final Handler main = new Handler(Looper.getMainLooper());

    public static AbImageLoader newInstance(Context context) {
        return new AbImageLoader();
    }

    /** Shows the image at url in view once loaded; a failed load leaves the view as it is. */
    public void display(final ImageView view, final String url) {
        WANTED.put(view, url);
        POOL.execute(() -> {
            final Bitmap bitmap = load(url);
            if (bitmap == null) return;
            main.post(() -> {
                if (url.equals(WANTED.get(view))) view.setImageBitmap(bitmap);
            });
        });
    }

    private static Bitmap load(String url) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            if (c.getResponseCode() / 100 != 2) return null;
            try (InputStream in = c.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) c.disconnect();
        }
    }
}
