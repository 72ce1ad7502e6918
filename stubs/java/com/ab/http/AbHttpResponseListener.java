// Stand-in for AndBase's response listener base: callbacks AbHttpUtil runs on the main thread.
package com.ab.http;

public abstract class AbHttpResponseListener {

    public abstract void onStart();

    public abstract void onFinish();

    public abstract void onFailure(int statusCode, String content, Throwable error);
}
