/*
 * Receives the WX open SDK's callbacks for login, message sharing and mini program launch, and
 * reports login and share outcomes through Bridge. onCreate builds the API from the app id held by
 * WXHelper and dispatches the launching intent. onNewIntent dispatches later intents, and
 * onDestroy detaches the API. onResp picks a branch by response type, reports the result and then
 * always finishes the activity.
 */
package com.tortanix.gandengyan.wxapi;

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

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static String TAG = WXEntryActivity.class.getSimpleName();

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI _api = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String appid = WXHelper.getInstence().appId;
        // Without an app id no API can be created, so the activity finishes at once and _api stays
        // null; the null checks in onNewIntent and onDestroy cover this path.
        if (appid == null){
            Log.d("aaa","xxxxxxxxxxxxxxxx2");
            finish();
            return;
        }else{
            Log.d("aaa","xxxxxxxxxxxxxxxx1");
        }

        _api = WXAPIFactory.createWXAPI(this, appid, false);
        // handleIntent returns whether the intent was recognised and dispatched to this handler;
        // here the result is only logged.
        boolean ret = _api.handleIntent(getIntent(), this);
        Log.e(TAG, "onCreate " + ret);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent ");
        // Any exception while storing or dispatching the new intent is printed, and the activity
        // finishes instead of staying on screen.
        try {
            setIntent(intent);
            if (_api != null) {
                _api.handleIntent(intent, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e(TAG, "onReq : ");
        baseReq.getType();
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp baseResp) {
        Log.e(TAG, "onResp: ");
        // The response type is compared with SDK constants; a type that matches none of the three
        // branches sends nothing to Bridge but still reaches finish().
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            Log.e(TAG, "baseResp.getType() == 1");
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            // Only ERR_OK can report login success; denial, communication errors, unsupported
            // requests, send failures and unknown codes are all reported as cancel, never as fail.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Log.d(TAG, "ERR_OK");
                    Log.d(TAG, resp.code);
                    // Success is reported only when a code is present; with ERR_OK and a null
                    // code, no login action is sent at all.
                    if (resp != null && resp.code != null){
                        Bridge.onAction("WXUser", "login", "success",resp.code);
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Bridge.onAction("WXUser", "login", "cancel");
                    Log.d(TAG, "ERR_USER_CANCEL");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Bridge.onAction("WXUser", "login", "cancel");
                    Log.d(TAG, "ERR_AUTH_DENIED");
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    Bridge.onAction("WXUser", "login", "cancel");
                    Log.d(TAG, "ERR_COMM");
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    Bridge.onAction("WXUser", "login", "cancel");
                    Log.d(TAG, "ERR_UNSUPPORT");
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    Bridge.onAction("WXUser", "login", "cancel");
                    Log.d(TAG, "ERR_SENT_FAILED");
                    break;
                default:
                    Bridge.onAction("WXUser", "login", "cancel");
                    Log.d(TAG, "default");
                    break;
            }
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            Log.e(TAG, "baseResp.getType() == 2");
            // Share results map ERR_OK to success and ERR_USER_CANCEL to cancel, and every other
            // code to fail.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Log.d(TAG, "ERR_OK");
                    Bridge.onAction("Utils", "share", "success");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Bridge.onAction("Utils", "share", "cancel");
                    break;
                default:
                    Bridge.onAction("Utils", "share", "fail");
                    Log.d(TAG, "default");
                    break;
            }
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // After a mini program launch, extMsg is read and the existing AppActivity is brought
            // back to the front with SINGLE_TOP and CLEAR_TOP, which removes any activities above
            // it.
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData = launchMiniProgramResp.extMsg;
            Intent intent = new Intent(this, AppActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate finished early without creating an API;
        // clearing the field afterwards makes any later dispatch attempt on this instance a no-op.
        if (_api != null) {
            Log.e(TAG, "onDestroy");
            _api.detach();
            _api = null;
        }
    }
}
