package com.fentetix.hgmj.dxapi;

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

	private IDXAPI _api = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_api = DXAPIFactory.createDXAPI(this, Constants.sdkConfig("SDK_DX_APPID"), false);
		_api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the reply delivered to a reused instance.
		setIntent(intent);
		_api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		int result = resp.errCode;		

		// retType 1 is treated as the unsuccessful outcome: a login failure, or a cancelled share.
		if(resp.retType == 1) {
			if(DorlaRexHelper.getInstence().isLogin()) {
				Bridge.onAction("DXUser", "login", "fail");
			}
			else {
				Bridge.onAction("Utils", "share", "cancel");
			}
		}
		else {
			if(DorlaRexHelper.getInstence().isLogin()) {
				// On the login path the reply is cast to SendAuth.Resp, and only a non-null token
				// is reported as success.
				SendAuth.Resp resp1 = (SendAuth.Resp)resp;
				if(resp1 != null && resp1.token != null) {
					Bridge.onAction("DXUser", "login", "success", resp1.token);
				}
				else {
					Bridge.onAction("DXUser", "login", "fail");
				}
			}
			else {
				Bridge.onAction("Utils", "share", "success");
			}
		}	
		finish();
	}
}
