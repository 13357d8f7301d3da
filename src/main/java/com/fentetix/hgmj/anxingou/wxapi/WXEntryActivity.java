/*
 * Handles WeChat SDK callbacks for login, share and returning from a launched mini program,
 * reports login and share outcomes through Bridge.onAction, and closes itself after each response.
 * The API object is built in onCreate from WXHelper's appId, reused for intents delivered later
 * through onNewIntent, and detached in onDestroy. If no app id is available, the activity finishes
 * at once without creating the API. That is why onNewIntent and onDestroy both check _api for
 * null.
 */
package com.fentetix.hgmj.anxingou.wxapi;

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

    private static String TAG = "WXEntryActivity";
    private IWXAPI _api = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The app id comes from the WXHelper singleton. When it is null no API can be built, so
        // the activity closes immediately.
        String appId = WXHelper.getInstence().appId;
        if (appId != null) {
            Log.d("aaa","xxxxxxxxxxxxxxxx1");
            _api = WXAPIFactory.createWXAPI(this, appId, false);
            // The boolean result is only logged. When handleIntent parses a response it calls
            // onResp, which finishes the activity.
            boolean resp = _api.handleIntent(getIntent(), this);
            Log.e(TAG,"onCreate " +resp);

        } else {
            Log.d("aaa","xxxxxxxxxxxxxxxx2");
            finish();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent " );
        try{
            setIntent(intent);
            // _api is null here if onCreate ran without an app id.
            if (_api != null) {
                boolean resp = _api.handleIntent(intent, this);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are only logged and otherwise ignored.
        Log.e(TAG, "onReq : ");
        req.getType();
    }


    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "onResp: ");
        // For an authorization reply, every listed error constant and any unknown code is
        // reported as cancel, never as fail.
        if(resp.getType()==ConstantsAPI.COMMAND_SENDAUTH){
            Log.e(TAG, "baseResp.getType() == 1");
            SendAuth.Resp sendAuth = (SendAuth.Resp)resp;
            switch (sendAuth.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Bridge.onAction("WXUser", "login", "cancel");
                    Log.d(TAG, "ERR_USER_CANCEL");
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    Bridge.onAction("WXUser", "login", "cancel");
                    Log.d(TAG, "ERR_UNSUPPORT");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Bridge.onAction("WXUser", "login", "cancel");
                    Log.d(TAG, "ERR_AUTH_DENIED");
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    Bridge.onAction("WXUser", "login", "cancel");
                    Log.d(TAG, "ERR_COMM");
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    Bridge.onAction("WXUser", "login", "cancel");
                    Log.d(TAG, "ERR_SENT_FAILED");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    Log.d(TAG, "ERR_OK");
                    Log.d(TAG, sendAuth.code);

                    // On ERR_OK the code is forwarded only when it is non-null. A null code sends
                    // no Bridge call at all.
                    if(sendAuth!=null && sendAuth.code!=null) {
                        Bridge.onAction("WXUser", "login", "success", sendAuth.code);
                    }
                    break;
                default:
                    Bridge.onAction("WXUser", "login", "cancel");
                    Log.d(TAG, "default");
                    break;
            }

        }else if(resp.getType()==ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
            Log.e(TAG, "baseResp.getType() == 2");
            // Share replies separate user cancel from other errors, which are all reported
            // as fail.
            switch (resp.errCode) {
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

        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // returning from a launched mini program
            String resultStr = ((WXLaunchMiniProgram.Resp)resp).extMsg;

            // A mini program return sends no Bridge call. It brings the existing AppActivity
            // forward with the same flags that the DordaRio entry uses.
            Intent intent=new Intent(this, AppActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);//注意本行的FLAG设置
            startActivity(intent);
        }

        // finish runs for every response type, including types not listed above.
        finish();
    }



    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // detach is only called on an API that was actually created, and the field is cleared
        // afterwards so it is not detached twice.
        if(_api!=null){
            Log.e(TAG, "onDestroy");
            _api.detach();
            _api = null;
        }
    }
}
