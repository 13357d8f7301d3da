/*
 * Turns the result that comes back from the DorlaRex SDK into a Bridge event. The same retType is
 * read as a login or a share result depending on DorlaRexHelper.getInstence().isLogin(), so that
 * state has to be right before the SDK call starts. onNewIntent rebinds the intent so that a
 * reused instance still gets its callback.
 */
package com.fentetix.kxhb.anxingou.dxapi;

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
	private IDXAPI _api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		_api = DXAPIFactory.createDXAPI(this, Constants.sdkConfig("SDK_DX_APPID"), false);

		_api.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		setIntent(intent);
		_api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req){

	}

	@Override
	public void onResp(BaseResp resp){
		int errcode = resp.errCode;
		int retType = resp.retType;
		// retType 1 ends as fail for a login or cancel for a share. Any other value counts as a
		// completed request.
		if (retType == 1) {
			if (DorlaRexHelper.getInstence().isLogin()) {
				 Bridge.onAction("DXUser", "login", "fail");
			}else{
				 Bridge.onAction("Utils", "share", "cancel");
			}
		}else {
			if (DorlaRexHelper.getInstence().isLogin()) {
				// The cast assumes that login responses are SendAuth.Resp. A success needs a
				// non-null token; otherwise the login is reported as fail.
				SendAuth.Resp sendAuthResp = (SendAuth.Resp)resp;
				if (sendAuthResp != null && sendAuthResp.token != null) {
					 Bridge.onAction("DXUser", "login", "success",sendAuthResp.token);
				}else{
					 Bridge.onAction("DXUser", "login", "fail");
				}
			}else {
				 Bridge.onAction("Utils", "share", "success");
			}
		}
		finish();
	}
}
