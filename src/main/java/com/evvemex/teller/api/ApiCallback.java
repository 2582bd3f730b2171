/*
 * Callback contract for API requests: success with data, server error code, or failure.
 */
package com.evvemex.teller.api;

public interface ApiCallback<T> {

    void onSuccess(T data);

    void onError(int code, String message);

    void onFailure();
}
