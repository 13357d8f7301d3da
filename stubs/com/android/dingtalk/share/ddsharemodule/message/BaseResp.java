/*
 * Stand-in for the DingTalk share SDK, which is not served: the DingTalk app's answer, read from
 * the extras of the intent it sends back. mErrCode 0 is success, -2 is cancel.
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public abstract class BaseResp {

    public int mErrCode;
    public String mErrStr;

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        mErrCode = bundle.getInt("_dd_err_code");
        mErrStr = bundle.getString("_dd_err_str");
    }
}
