/*
 * Receives results from the SG share SDK for login, share and room invitation. Login and share
 * outcomes are reported through Bridge, and invitation details are stored in InviteData. onCreate
 * creates the API from the configured app id and dispatches the launching intent, and onNewIntent
 * dispatches later ones. Every response first brings AppActivity back to the front and then
 * finishes this activity.
 */
package com.tortanix.gandengyan.sgapi;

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
    /**
     * Assigned in onCreate, which always runs before onNewIntent, so the later dispatch can use it
     * without a null check.
     */
    private ISGAPI _api = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _api = SGAPIFactory.createSGAPI(this, Constants.sdkConfig("SDK_SG_APPID"));
        _api.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        _api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // SINGLE_TOP with CLEAR_TOP reuses the running AppActivity and removes any activities
        // stacked above it, instead of starting a new instance.
        Intent intent = new Intent(this, AppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Types other than 10001, 10002 and 10003 send nothing to Bridge, but they still bring
        // AppActivity forward and finish.
        switch (resp.getType()) {
            case 10002:
                //授权登陆回调
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                if (resp.errCode == 0) {
                    Bridge.onAction("DordaRioUser", "login", "success", authResp.code);
                } else if (resp.errCode == -2) {
                    // 用户取消
                    Bridge.onAction("DordaRioUser", "login", "cancel");
                } else if (resp.errCode == -4) {
                    // 无权限
                    Bridge.onAction("DordaRioUser", "login", "fail");
                } else {
                    // Codes other than 0, -2 and -4 also report fail, so -4 and unknown codes end
                    // the same way.
                    Bridge.onAction("DordaRioUser", "login", "fail");
                }
                break;
            case 10001:
                // Share results use 0 for success and -2 for cancel, and any other code reports
                // fail.
                if (resp.errCode == 0) {
                    Bridge.onAction("Utils", "share", "success");
                    // 受邀请/分享成功
                } else if (resp.errCode == -2) {
                    // 用户取消
                    Bridge.onAction("Utils", "share", "cancel");
                } else {
                    Bridge.onAction("Utils", "share", "fail");
                }
                break;
            case 10003:
                // The response is cast to InvitationResp, and its openId, roomId and roomToken are
                // stored in InviteData; no Bridge action is sent for this type.
                InvitationResp invitationResp = (InvitationResp) resp;
                InviteData.getInstance().update(invitationResp.openId, invitationResp.roomId, invitationResp.roomToken);
                break;
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
