/*
 * Receives the result a share SDK sends back after a login or share request, reports it through
 * Bridge and then closes. onCreate builds the API from the configured app id and hands it the
 * launching intent, with this activity as the handler that gets onResp. onResp takes the login
 * path only for type 100 auth responses; every other response is reported as a share result. In
 * both paths error code 0 maps to success, -2 to cancel and any other value to fail. The only
 * state kept is the API handle, and the activity finishes after a single response.
 */
package com.fentetix.hgmj.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.fentetix.Constants;
import com.fentetix.external.Bridge;

public class DDShareActivity extends Activity implements IDDAPIEventHandler {
    private IDDShareApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String appid = Constants.sdkConfig("SDK_DD_APPID");
        api = DDShareApiFactory.createDDShareApi(this, appid, false);
        // Passing this as the handler routes the parsed reply to onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int errorCode = baseResp.mErrCode;
        String errMsg = baseResp.mErrStr;
        Log.d("dingtalk response:", "type " + baseResp.getType());

        Log.d("dingtalk response", "errorCode " + errorCode);
        Log.d("dingtalk response", "errMsg " + errMsg);
        // 100: auth (login) response
        if (baseResp.getType() == 100 && baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;

            switch (errorCode) {
                case 0:
                    // Only a successful login carries the auth code on to Bridge.
                    Bridge.onAction("DDUser", "login", "success", resp.code);
                    break;
                case -2:
                    Bridge.onAction("DDUser", "login", "cancel");
                    break;
                default: Bridge.onAction("DDUser", "login", "fail");
            }
        }
        else {
            switch (errorCode) {
                case 0:
                    Bridge.onAction("Utils", "share", "success");
                    break;
                case -2:
                    Bridge.onAction("Utils", "share", "cancel");
                    break;
                default: Bridge.onAction("Utils", "share", "fail");
            }
        }
        // Finishing after every branch keeps this pass-through screen off the back stack.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }
}
