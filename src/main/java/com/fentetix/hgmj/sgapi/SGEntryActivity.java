package com.fentetix.hgmj.sgapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fentetix.Constants;
import com.fentetix.external.Bridge;
import com.fentetix.external.Data.InviteData;

import org.cocos2dx.javascript.AppActivity;
import org.dordario.im.sdk.api.ISGAPI;
import org.dordario.im.sdk.api.ISGAPIEventHandler;
import org.dordario.im.sdk.api.SGAPIFactory;
import org.dordario.im.sdk.modelbase.BaseReq;
import org.dordario.im.sdk.modelbase.BaseResp;
import org.dordario.im.sdk.modelmsg.InvitationResp;
import org.dordario.im.sdk.modelmsg.SendAuth;

public class SGEntryActivity extends Activity implements ISGAPIEventHandler {

	private ISGAPI _api = null;

	private static String TAG = "SGEntryActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_api = SGAPIFactory.createSGAPI(this, Constants.sdkConfig("SDK_SG_APPID"));
		_api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		_api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent lanuchIntent = new Intent(this, AppActivity.class);
		// CLEAR_TOP together with SINGLE_TOP returns to the existing AppActivity and drops any
		// screens above it, instead of stacking a new one.
		lanuchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(lanuchIntent);

		InvitationResp resp1;
		// 10001: share, 10002: login, 10003: invitation
		switch (resp.getType()){
	    case 10001:
		if (resp.errCode == 0) {
			Bridge.onAction("Utils", "share", "success");
		} else if (resp.errCode == -2) {
			Bridge.onAction("Utils", "share", "cancel");
		} else {
			Bridge.onAction("Utils", "share", "fail");
		}
		break;
	    case 10002:
		// The cast is made before the error check, so it applies to every type 10002 reply.
		SendAuth.Resp resp2 = (SendAuth.Resp)resp;
		if (resp.errCode == 0) {
			Bridge.onAction("DordaRioUser", "login", "success", resp2.code);
		} else if (resp.errCode == -2) {
			Bridge.onAction("DordaRioUser", "login", "cancel");
		} else if (resp.errCode == -4) {
			Bridge.onAction("DordaRioUser", "login", "fail");
		} else {
			Bridge.onAction("DordaRioUser", "login", "fail");	
		}
		break;
	    case 10003:
		resp1 = (InvitationResp)resp;
		// The room data is stored for later reading, and nothing is reported to Bridge for
		// invitations.
		InviteData.getInstance().update(resp1.openId, resp1.roomId, resp1.roomToken);
		break;
	    default:
	    }
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
