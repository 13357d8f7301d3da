/*
 * Receives the share SDK's result for a DX login or share and reports it through Bridge. The API
 * is built in onCreate and reused by onNewIntent, which stores and dispatches each later intent.
 * onResp reads DorlaRexHelper's isLogin flag to decide whether the response is reported as a login
 * outcome or a share outcome.
 */
package com.tortanix.gandengyan.dxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorlarex.sdk.openapi.BaseReq;
import com.dorlarex.sdk.openapi.BaseResp;
import com.dorlarex.sdk.openapi.DXAPIFactory;
import com.dorlarex.sdk.openapi.IDXAPI;
import com.dorlarex.sdk.openapi.IDXAPIEventHandler;
import com.dorlarex.sdk.openapi.SendAuth;
import com.fentetix.Constants;
import com.fentetix.dorlarex.DorlaRexHelper;
import com.fentetix.external.Bridge;

public class DXEntryActivity extends Activity implements IDXAPIEventHandler {
    //  IDXAPI 是第三方app和de讯通信的openapi接口
    private IDXAPI _api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _api = DXAPIFactory.createDXAPI(this, Constants.sdkConfig("SDK_DX_APPID"), false);
        _api.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the intent now being handled.
        setIntent(intent);
        _api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int errorCode = baseResp.errCode;
        int req_type = baseResp.retType;
        // When retType is 1, the request is treated as unsuccessful: with a login in progress it
        // reports login fail, and otherwise it reports the share as cancelled.
        if (req_type == 1) {
            if (DorlaRexHelper.getInstence().isLogin()) {
                Bridge.onAction("DXUser", "login", "fail");
            } else {
                Bridge.onAction("Utils", "share", "cancel");
            }
        } else {
            if (DorlaRexHelper.getInstence().isLogin()) {
                // With a login in progress, the response is cast to SendAuth.Resp; a missing token
                // reports fail, and otherwise the token goes out with success.
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                if (resp == null || resp.token == null) {
                    Bridge.onAction("DXUser", "login", "fail");
                } else {
                    Bridge.onAction("DXUser", "login", "success", resp.token);
                }
            }else {//分享
                Bridge.onAction("Utils", "share", "success");
            }
        }


        finish();
    }
}
