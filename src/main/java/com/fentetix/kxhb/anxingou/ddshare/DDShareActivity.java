/*
 * Receives the DingTalk SDK callback. onCreate builds an API from the configured app id and passes
 * it the launching intent, which leads to onResp. onResp logs the result, sorts it into a login or
 * share outcome, reports that through Bridge.onAction and then finishes, so the activity shows
 * nothing of its own.
 */
package com.fentetix.kxhb.anxingou.ddshare;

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

public class DDShareActivity extends Activity implements IDDAPIEventHandler{

    private IDDShareApi	api;



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = DDShareApiFactory.createDDShareApi(this, Constants.sdkConfig("SDK_DD_APPID"), false);
        // This must run after api is created. handleIntent parses the intent and calls onReq or
        // onResp on this activity.
        api.handleIntent(getIntent(), this);

    }




    @Override
    public void onReq(BaseReq arg0) {
    }




    @Override
    public void onResp(BaseResp resp) {
        int errCode = resp.mErrCode;
        String errMsg = resp.mErrStr;

        Log.d("dingtalk response:", "type " + resp.getType());
        Log.d("dingtalk response", "errorCode " + errCode);
        Log.d("dingtalk response", "errMsg " + errMsg);
        
        // Only a type 100 response that is also a SendAuth.Resp counts as a login. Every other
        // response is reported as a share result, and that includes a type 100 response of another
        // class.
        if (resp.getType() == 100 && resp instanceof SendAuth.Resp) { //授权
        	  SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
              String code = sendAuthResp.code;
        	// Code 0 sends success along with the auth code and -2 sends cancel. Any other code,
        	// for example -1, sends fail with no code.
        	switch (resp.mErrCode) {
			case 0:
				  Bridge.onAction("DDUser", "login", "success", code);
				break;

			case -2:
				  Bridge.onAction("DDUser", "login", "cancel");
				break;

			default:
				  Bridge.onAction("DDUser", "login", "fail");
				break;
			}
        }else{
			switch (resp.mErrCode) {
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

        // This runs on every path, so one response always closes the activity.
        finish();
    }
}
