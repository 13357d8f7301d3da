/*
 * Stand-in for the Mostone SDK's share callback (the SDK is not served).
 */
package com.obnetra.open.sdk.listener;

import com.obnetra.open.sdk.model.BeanMResp;

public interface MShareListener {
    void onResult(BeanMResp resp);
}
