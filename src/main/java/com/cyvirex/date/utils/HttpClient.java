/*
 * Sends backend requests through one OkHttpClient owned by a lazily created singleton. get puts
 * params in the query string, while post and request send them as a form body. All three end in
 * send, which adds the stored token and enqueues the call, so the callbacks run after the calling
 * method has returned.
 */
package com.cyvirex.date.utils;

import com.cyvirex.date.ui.app.ZimChatApplication;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form-encoded requests to the backend. Every request carries the login token as UTOKEN. A 2xx
 * answer reaches onSuccess with its body; any other answer reaches the failure callbacks with its
 * body, and a network error with its message.
 */
public class HttpClient {
    private static HttpClient instance;

    /**
     * The timeouts are 10 s to connect and 20 s to read; OssUploadUtils reuses this public client
     * for its blocking upload.
     */
    public OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void get(String url, Map<String, String> params, HttpCallback callback) {
        // HttpUrl.get throws for a malformed url, on the caller's thread and before any callback
        // runs.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        send(new Request.Builder().url(builder.build()).get(), callback);
    }

    public void post(String url, Map<String, String> params, HttpCallback callback) {
        send(new Request.Builder().url(url).post(form(params)), callback);
    }

    public void request(String url, Map<String, String> params, HttpCallback callback) {
        post(url, params, callback);
    }

    private static FormBody form(Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value is sent as an empty field rather than handed to the builder.
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return body.build();
    }

    private void send(Request.Builder request, final HttpCallback callback) {
        // The token is read on every request, so SessionUtils.clear or a new login affects the
        // next call; with no stored token the header is empty.
        String token = SpUtils.getString(ZimChatApplication.getInstance(), "loginToken", "");
        request.header("UTOKEN", token);
        okHttpClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String message = String.valueOf(e.getMessage());
                callback.onFailure(message);
                callback.onError(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() consumes the body, so it is read once here and the same text goes to
                // each callback that runs.
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(body);
                    callback.onError(body);
                }
            }
        });
    }
}
