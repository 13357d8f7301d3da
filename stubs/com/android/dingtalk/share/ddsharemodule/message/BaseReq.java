/*
 * Stand-in for the DingTalk share SDK, which is not served: a request to the DingTalk app,
 * written into the extras of the intent that starts it.
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public abstract class BaseReq {

    public abstract int getType();

    public abstract boolean checkArgs();

    public void toBundle(Bundle bundle) {
        bundle.putInt("_dd_type", getType());
    }
}
