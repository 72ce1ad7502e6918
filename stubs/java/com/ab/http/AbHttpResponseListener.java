// Stand-in for AndBase's response listener base: callbacks AbHttpUtil runs on the main thread.
package com.ab.http;

public abstract class AbHttpResponseListener {

    /** Before the request; does nothing unless overridden. */
    public void onStart() {
    }

    /** After success or failure; does nothing unless overridden. */
    public void onFinish() {
    }

    public abstract void onFailure(int statusCode, String content, Throwable error);
}
