/*
 * Receives the result DingTalk returns after a login or share, reports it through Bridge.onAction
 * and closes itself. onCreate builds the API from the configured app id and hands it the launching
 * intent, which leads to onResp on this activity. There is no onNewIntent override, so intents
 * sent to an instance that is already running are not processed.
 */
package com.fentetix.hgmj.anxingou.ddshare;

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
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String appId = Constants.sdkConfig("SDK_DD_APPID");
        api = DDShareApiFactory.createDDShareApi(this, appId, false);
        // handleIntent has to run after the API is created, because it is the call that parses the
        // intent and calls back into onResp or onReq.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Both branches map error codes the same way: 0 is success, -2 is cancel and any other
        // value is fail. For example, a type 100 reply with code 0 passes sendAuthResp.code as the
        // fourth argument.
        int errorCode = baseResp.mErrCode;
        String errMsg = baseResp.mErrStr;

        Log.d("dingtalk response:", "type " + baseResp.getType());
        Log.d("dingtalk response", "errorCode " + errorCode);
        Log.d("dingtalk response", "errMsg " + errMsg);
        // type 100: authorization (login) response
        if (baseResp.getType() == 100 && baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp sendAuthResp = (SendAuth.Resp)baseResp;
            switch (errorCode) {
                case 0:
                    Bridge.onAction("DDUser", "login", "success", sendAuthResp.code);
                    break;
                case -2:
                    Bridge.onAction("DDUser", "login", "cancel");
                    break;
                default:
                    Bridge.onAction("DDUser", "login", "fail");
                    break;
            }
        }
        else {
            // Every response that is not an authorization reply, whatever its type, is reported as
            // a share result.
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
        // The activity closes after every response, login or share, whatever its outcome.
        finish();
    }

    /**
     * Requests that DingTalk sends to this app are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }
}
