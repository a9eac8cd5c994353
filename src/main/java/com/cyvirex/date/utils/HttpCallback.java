package com.cyvirex.date.utils;

/**
 * Result of an HttpClient call, delivered on OkHttp's thread. A failure reaches both onFailure
 * and onError; implementers override the one they need.
 */
public interface HttpCallback {
    void onSuccess(String response);

    default void onFailure(String error) {
    }

    default void onError(String error) {
    }
}
