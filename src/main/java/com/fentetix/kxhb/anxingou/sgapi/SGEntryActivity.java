/*
 * Receives DordaRio SDK callbacks. It brings the game's AppActivity back to the front, then sorts
 * the response by type into a share, login or invitation outcome. Share and login results go to
 * Bridge.onAction, while invitation data is stored in InviteData. onNewIntent replaces the stored
 * intent and runs it through the API again, so a reused instance still sees the latest callback.
 */
package com.fentetix.kxhb.anxingou.sgapi;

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
	private static String TAG = SGEntryActivity.class.getSimpleName();
	private ISGAPI _api = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_api = SGAPIFactory.createSGAPI(this,
				Constants.sdkConfig("SDK_SG_APPID"));
		_api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		_api.handleIntent(intent, this);
	}

	public void onResp(BaseResp resp) {
			// This runs for every response, before the type switch. CLEAR_TOP together with
			// SINGLE_TOP reuses a running AppActivity and removes anything above it, instead of
			// stacking a new copy.
			Intent intent7=new Intent(this,AppActivity.class);
			intent7.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent7);

		switch (resp.getType()) {
		case 10001:
			// 分享返回结果
			if (resp.errCode == 0) {
				Bridge.onAction("Utils", "share", "success");
			} else if (resp.errCode == -2) {
				Bridge.onAction("Utils", "share", "cancel");
			} else {
				Bridge.onAction("Utils", "share", "fail");
			}
			
			break;
		case 10002:
			// 登录返回结果
			SendAuth.Resp response = (SendAuth.Resp) resp;
			if (resp.errCode == 0) { // 登录成功
				Bridge.onAction("DordaRioUser", "login", "success",response.code);
			} else if (resp.errCode == -2) {
				Bridge.onAction("DordaRioUser", "login", "cancel");
			} else if (resp.errCode == -4) {
				Bridge.onAction("DordaRioUser", "login", "fail");
			} else {
				Bridge.onAction("DordaRioUser", "login", "fail");

			}

			break;
		case 10003:
			// 邀请返回结果
			InvitationResp ivResp = (InvitationResp) resp;
			// Stores openId, roomId and roomToken. No Bridge event is sent for this type.
			InviteData.getInstance().update(ivResp.openId, ivResp.roomId, ivResp.roomToken);
			break;

		}
		// Reached for every type, including unknown ones, which only bring AppActivity forward.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onReq(BaseReq req) {

	}
}
