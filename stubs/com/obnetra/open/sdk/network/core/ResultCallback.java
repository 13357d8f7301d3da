/*
 * Stand-in for the Mostone SDK's request callback (the SDK is not served).
 */
package com.obnetra.open.sdk.network.core;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
