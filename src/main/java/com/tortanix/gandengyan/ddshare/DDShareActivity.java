/*
 * Receives the result that the share SDK sends back after a login or share request and forwards it
 * as an action through Bridge. onCreate builds the API with the configured app id and hands it the
 * launching intent. The SDK then calls onResp, which sorts the response into login or share,
 * reports it and finishes the activity.
 */
package com.tortanix.gandengyan.ddshare;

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

    /**
     * Created in onCreate and used at once to dispatch the launching intent to this activity as
     * the event handler.
     */
    private IDDShareApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = DDShareApiFactory.createDDShareApi(this, Constants.sdkConfig("SDK_DD_APPID"), false);
        // handleIntent reads the intent and calls back onReq or onResp on this activity, so all
        // reporting happens from inside this call.
        api.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int errorCode = baseResp.mErrCode;
        String errMsg = baseResp.mErrStr;
        Log.d("dingtalk response:", "type " + baseResp.getType());
        Log.d("dingtalk response", "errorCode " + errorCode);
        Log.d("dingtalk response", "errMsg " + errMsg);

        // type 100: auth (login) response
        if (baseResp.getType() == 100 && baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            // Error code 0 reports success and passes the auth code as an extra argument, -2
            // reports cancel, and any other code reports fail; for example, mErrCode -2 yields the
            // action "DDUser", "login", "cancel".
            switch (errorCode) {
                case 0:
                    Bridge.onAction("DDUser", "login", "success", authResp.code);
                    break;
                case -2:
                    Bridge.onAction("DDUser", "login", "cancel");
                    break;
                default:
                    Bridge.onAction("DDUser", "login", "fail");
                    break;
            }
        } else {
            // Any response that is not a type 100 SendAuth.Resp is treated as a share result,
            // using the same mapping: 0 is success, -2 is cancel, anything else is fail.
            switch (errorCode) {
                case 0:
                    Bridge.onAction("Utils", "share", "success");
                    break;
                case -2:
                    Bridge.onAction("Utils", "share", "cancel");
                    break;
                default:
                    Bridge.onAction("Utils", "share", "fail");
                    break;
            }
        }
        // Finishing after every response returns to the previous screen, since this activity sets
        // no content view of its own.
        finish();
    }
}
