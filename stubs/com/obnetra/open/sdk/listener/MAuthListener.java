/*
 * Stand-in for the Mostone SDK's sign-in callback (the SDK is not served).
 */
package com.obnetra.open.sdk.listener;

import com.obnetra.open.sdk.model.BeanMAuth;

public interface MAuthListener {
    void onResult(BeanMAuth.Resp resp);
}
