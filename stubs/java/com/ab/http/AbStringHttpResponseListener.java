// Stand-in for AndBase's AbStringHttpResponseListener: receives the response body as UTF-8 text.
package com.ab.http;

public abstract class AbStringHttpResponseListener extends AbHttpResponseListener {

    public abstract void onSuccess(int statusCode, String content);
}
