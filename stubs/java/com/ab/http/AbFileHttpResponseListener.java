// Stand-in for AndBase's AbFileHttpResponseListener: the response is saved to a file named after the url.
package com.ab.http;

import java.io.File;

public abstract class AbFileHttpResponseListener extends AbHttpResponseListener {
    final String url;

    public AbFileHttpResponseListener(String url) {
        this.url = url;
    }

    public abstract void onSuccess(int statusCode, File file);

    public abstract void onProgress(int bytesWritten, int totalSize);

    /** Last path segment of the url without its query, or "download" if there is none. */
    String fileName() {
        String path = url.replaceFirst("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download" : name;
    }
}
