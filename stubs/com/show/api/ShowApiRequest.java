// Stand-in for the ShowAPI SDK's ShowApiRequest: posts the text parameters as a form with loopj's
// AsyncHttpClient and answers the given handler. The system property showapi.url, when set, takes the
// place of http://route.showapi.com, so that runs and tests reach the stand-in server on this machine.
package com.show.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class ShowApiRequest {
    private static final String HOST = "http://route.showapi.com";
    private static final AsyncHttpClient client = new AsyncHttpClient();

    private final String url;
    private final RequestParams params = new RequestParams();
    private AsyncHttpResponseHandler handler;

    /**
     * secret is ignored; the ShowAPI SDK signs each request with it.
     */
    public ShowApiRequest(String url, String appId, String secret) {
        String host = System.getProperty("showapi.url");
        this.url = host != null && url.startsWith(HOST) ? host + url.substring(HOST.length()) : url;
        params.put("showapi_appid", appId);
    }

    public ShowApiRequest setResponseHandler(AsyncHttpResponseHandler handler) {
        this.handler = handler;
        return this;
    }

    public ShowApiRequest addTextPara(String name, String value) {
        params.put(name, value);
        return this;
    }

    public void post() {
        client.post(url, params, handler);
    }
}
