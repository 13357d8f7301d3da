package com.fentetix.hgmj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fentetix.external.Bridge;
import com.fentetix.wechat.WXHelper;

import org.cocos2dx.javascript.AppActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI _api = null;

	private static String TAG = "WXEntryActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String appId = WXHelper.getInstence().appId;

		// A null app id skips creating the API, so _api stays null and later callbacks must test
		// it.
		if(appId != null)
		{
			Log.d("aaa", "xxxxxxxxxxxxxxxx1");
			_api = WXAPIFactory.createWXAPI(this, appId, false);

			boolean ret = _api .handleIntent(getIntent(), this);
			Log.e(TAG,"onCreate " + ret);
		}
		else
		{
			Log.d("aaa", "xxxxxxxxxxxxxxxx2");
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e(TAG,"onNewIntent ");
		try
		{
			setIntent(intent);
			// When no API was created, the intent is stored but not handled.
			if (_api != null)
				_api.handleIntent(intent, this);
		}
		catch (Exception ee)
		{
			ee.printStackTrace();
			finish();
		}
	}
	@Override
	public void onReq(BaseReq req) {
		Log.e(TAG,"onReq : " );

		req.getType();
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e(TAG,"onResp: " );

		if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
		{
			Log.e(TAG,"baseResp.getType() == 1" );

			// Auth replies are cast to SendAuth.Resp, and errCode picks the Bridge call.
			SendAuth.Resp authResp = (SendAuth.Resp) resp;

			switch ( authResp.errCode ){
				case BaseResp.ErrCode.ERR_OK:
					Log.d(TAG,"ERR_OK");

					// Only a non-null auth code is reported as success; otherwise nothing reaches
					// Bridge.
					if(authResp != null && authResp.code != null) {
						Bridge.onAction("WXUser", "login", "success", authResp.code);
					}
					break;

				// All non-OK login codes, denied and unsupported included, are reported as cancel,
				// never fail.
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					Bridge.onAction("WXUser", "login", "cancel");
					Log.d(TAG,"ERR_USER_CANCEL");
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					Bridge.onAction("WXUser", "login", "cancel");
					Log.d(TAG,"ERR_AUTH_DENIED");
					break;

				case BaseResp.ErrCode.ERR_COMM:
					Bridge.onAction("WXUser", "login", "cancel");
					Log.d(TAG,"ERR_COMM");
					break;
				case BaseResp.ErrCode.ERR_SENT_FAILED:
					Bridge.onAction("WXUser", "login", "cancel");
					Log.d(TAG,"ERR_SENT_FAILED");
					break;
				case BaseResp.ErrCode.ERR_UNSUPPORT:
					Bridge.onAction("WXUser", "login", "cancel");
					Log.d(TAG,"ERR_UNSUPPORT");
					break;
				default:
					Bridge.onAction("WXUser", "login", "cancel");
					Log.d(TAG,"default");
					break;
			}
		}
		else if( resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)
		{
			Log.e(TAG,"baseResp.getType() == 2" );

			// For shares, only a user cancel maps to cancel; every other error becomes fail.
			switch (resp.errCode){
				case BaseResp.ErrCode.ERR_OK:
					Log.d(TAG,"ERR_OK");
					Bridge.onAction("Utils", "share", "success");
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					Bridge.onAction("Utils", "share", "cancel");
					break;
				default:
					Bridge.onAction("Utils", "share", "fail");
					Log.d(TAG,"default");
					break;
			}
		}
		else if( resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM)
		{
			// Mini-program replies send nothing to Bridge and only return to the existing
			// AppActivity through CLEAR_TOP and SINGLE_TOP.
			WXLaunchMiniProgram.Resp  launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
			String extraData = launchMiniProResp.extMsg;//对应小程序组件 “打开APP” 按钮的 binglaunch 绑定的 data 参数

			Intent intent = new Intent(this, AppActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		// Every response ends the screen, whatever its type.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(_api != null) {
			Log.e(TAG,"onDestroy");
			// Detach runs once, because clearing the field makes the guard skip later calls.
			_api.detach();
			_api = null;
		}
	}
}
