/*
 * Receives DordaRio SDK callbacks for share, login and room invitations. For each response it
 * first brings the game's AppActivity back to the front, then dispatches by response type and
 * closes itself. The API is created once in onCreate from the configured app id and reused for
 * intents delivered later through onNewIntent. Share and login outcomes go to Bridge.onAction.
 * Invitation data is stored instead, with no Bridge call.
 */
package com.fentetix.hgmj.anxingou.sgapi;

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

public class SGEntryActivity extends Activity implements ISGAPIEventHandler
{
    private static String TAG = "SGEntryActivity";
    private ISGAPI _api = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String appId = Constants.sdkConfig("SDK_SG_APPID");

        _api = SGAPIFactory.createSGAPI(this, appId);

        _api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent comes before handleIntent, so the activity's current intent matches the
        // response being dispatched.
        _api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        // The flag pair reuses the running AppActivity and clears any activities above it, rather
        // than starting a second instance. This happens before any result is dispatched.
        Intent intent=new Intent(this, AppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);//注意本行的FLAG设置
        startActivity(intent);


        // Types other than the three handled below are ignored apart from the final finish.
        switch (resp.getType()) {
            // share
            case 10001:
                if (resp.errCode == 0) {
                    Bridge.onAction("Utils", "share", "success");
                }
                else if (resp.errCode == -2) {
                    Bridge.onAction("Utils", "share", "cancel");
                }
                else {
                    Bridge.onAction("Utils", "share", "fail");
                }
                break;

            // login
            case 10002:
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                // authResp.code is forwarded only when errCode is 0. -2 reports cancel, and -4 and
                // every other value both report fail.
                if (resp.errCode == 0) {
                    Bridge.onAction("DordaRioUser", "login", "success", authResp.code);
                }
                else if (resp.errCode == -2) {
                    Bridge.onAction("DordaRioUser", "login", "cancel");
                }
                else if (resp.errCode == -4) {
                    Bridge.onAction("DordaRioUser", "login", "fail");
                }
                else {
                    Bridge.onAction("DordaRioUser", "login", "fail");
                }
                break;

            // room invitation
            case 10003:
                InvitationResp invite = (InvitationResp) resp;
                // The open id, room id and room token from the invitation are passed to the
                // InviteData singleton's update.
                InviteData.getInstance().update(invite.openId, invite.roomId, invite.roomToken);
                break;

            default:
                break;
        }

        // finish runs for every response type, including unrecognised ones.
        finish();
    }

    @Override
    protected void onResume() {
        // Nothing is added beyond the default resume behaviour.
        super.onResume();
    }
}
