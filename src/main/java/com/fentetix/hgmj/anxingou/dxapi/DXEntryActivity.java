/*
 * Receives Dorlarex SDK callbacks and reports each one through Bridge.onAction as a login or share
 * result, then finishes. The response itself does not decide between login and share.
 * DorlaRexHelper's isLogin state decides, so that state has to be set correctly before the SDK round
 * trip begins. Intents that arrive later through onNewIntent go through the same API instance.
 */
package com.fentetix.hgmj.anxingou.dxapi;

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

public class DXEntryActivity extends Activity implements IDXAPIEventHandler
{
    private IDXAPI _api;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String appId = Constants.sdkConfig("SDK_DX_APPID");
        _api = DXAPIFactory.createDXAPI(this, appId, false);

        _api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // The new intent is stored before it is handled, so getIntent reflects the response now
        // being processed.
        setIntent(intent);
        _api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req)
    {
    }


    @Override
    public void onResp(BaseResp resp)
    {
        int result = resp.errCode;

        // retType 1 is reported as a failed login or a cancelled share. Any other value counts as
        // completion: in login mode, auth.token is forwarded when it is present, and otherwise the
        // login is reported as failed.
        if(resp.retType == 1)
        {
            if (DorlaRexHelper.getInstence().isLogin()) {
                Bridge.onAction("DXUser", "login", "fail");
            }
            else {
                Bridge.onAction("Utils", "share", "cancel");
            }

        }
        else
        {
            if (DorlaRexHelper.getInstence().isLogin()) {

                SendAuth.Resp auth = (SendAuth.Resp) resp;
                if (auth != null && auth.token != null) {
                    Bridge.onAction("DXUser", "login", "success", auth.token);
                } else {
                    Bridge.onAction("DXUser", "login", "fail");
                }

            }else{
                Bridge.onAction("Utils", "share", "success");
            }
        }

        // The activity finishes after every response, whichever branch ran.
        finish();
    }
};
