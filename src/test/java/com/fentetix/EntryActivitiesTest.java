/*
 * Checks that the callback activities of three login and share SDKs, each present in four copies,
 * turn an incoming answer into script lines. Each must finish, and must either bring AppActivity
 * back or not. Answers are built as each SDK delivers them. The WeChat one goes through the SDK's
 * own MMessageActV2 sender; the other two write a response into a Bundle carried as intent extras.
 * ScriptTestBase resets the helper singletons before each test, so the WeChat and DorlaRex tests
 * call init inside the test.
 */
package com.fentetix;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.dorlarex.sdk.openapi.IDXAPI;
import com.dorlarex.sdk.openapi.SendMessageToDX;
import com.fentetix.external.DorlaRexUser;
import com.fentetix.external.Utils;
import com.fentetix.external.WXUser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.dordario.im.sdk.modelmsg.InvitationResp;
import org.dordario.im.sdk.modelmsg.SendMessageToSG;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class EntryActivitiesTest extends ScriptTestBase {

    /**
     * Each list names the same entry activity under four application packages.
     */
    private static final List<Class<? extends Activity>> WX = asList(
            com.tortanix.gandengyan.wxapi.WXEntryActivity.class, com.fentetix.hgmj.wxapi.WXEntryActivity.class,
            com.fentetix.hgmj.test.wxapi.WXEntryActivity.class, com.fentetix.hgmj.anxingou.wxapi.WXEntryActivity.class);
    private static final List<Class<? extends Activity>> SG = asList(
            com.tortanix.gandengyan.sgapi.SGEntryActivity.class, com.fentetix.hgmj.sgapi.SGEntryActivity.class,
            com.fentetix.hgmj.anxingou.sgapi.SGEntryActivity.class, com.fentetix.kxhb.anxingou.sgapi.SGEntryActivity.class);
    private static final List<Class<? extends Activity>> DX = asList(
            com.tortanix.gandengyan.dxapi.DXEntryActivity.class, com.fentetix.hgmj.dxapi.DXEntryActivity.class,
            com.fentetix.hgmj.anxingou.dxapi.DXEntryActivity.class, com.fentetix.kxhb.anxingou.dxapi.DXEntryActivity.class);

    /** Each copy, given the answer, tells script the lines, finishes, and brings the game back or not. */
    private void check(List<Class<? extends Activity>> copies, Intent answer, boolean backToGame, String... lines) {
        // For each copy, the log and the queue of started activities are cleared first, so only
        // this launch's lines and next activity are compared.
        for (Class<? extends Activity> cls : copies) {
            ShadowLog.clear();
            shadowOf(activity).clearNextStartedActivities();
            Activity entry = Robolectric.buildActivity(cls, answer).setup().get();
            Intent next = shadowOf(entry).getNextStartedActivity();
            // One list comparison covers the script lines, whether the entry is finishing, and the
            // class of the activity it started, null when it started none.
            assertEquals(cls.getName(), asList(asList(lines), true, backToGame ? AppActivity.class.getName() : null),
                    asList(scriptLines(), entry.isFinishing(), next == null ? null : next.getComponent().getClassName()));
        }
    }

    // The intent WeChat starts toward the app, built by the SDK's own sender.
    private Intent fromWeChat(com.tencent.mm.opensdk.modelbase.BaseResp resp, int errCode) {
        // The SDK sends through AppActivity, and the intent it started is read back from the
        // activity's shadow and replayed into each entry activity.
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.content = "weixin://sendresp?appid=wx00000000000000aa";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The send must succeed, or there would be no started intent to read back.
        assertTrue(MMessageActV2.send(activity, args));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * SG and DX answers are just the response's Bundle placed in an intent's extras.
     */
    private static Intent fromSg(org.dordario.im.sdk.modelbase.BaseResp resp, int errCode) {
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        return new Intent().putExtras(b);
    }

    /**
     * DX responses report their outcome in retType rather than errCode.
     */
    private static Intent fromDx(com.dorlarex.sdk.openapi.BaseResp resp, int retType) {
        resp.retType = retType;
        Bundle b = new Bundle();
        resp.toBundle(b);
        return new Intent().putExtras(b);
    }

    @Test
    public void weChatAnswersReachScript() {
        // Before WXUser.init there is no app id and the answer is dropped.
        Intent login = fromWeChat(new SendAuth.Resp() {{ code = "c1"; }}, 0);
        check(WX, login, false);
        WXUser.init("{}");
        // idle runs whatever init queued on the main thread before the same answer is checked
        // again.
        idle();
        check(WX, login, false, line("WXUser", "login", "success", "c1"));
        // WeChat code -4 is reported as a login cancel, unlike DordaRio's -4 below, which is a
        // fail.
        check(WX, fromWeChat(new SendAuth.Resp(), -4), false, line("WXUser", "login", "cancel"));
        // Share codes 0, -2 and -3 map to success, cancel and fail.
        check(WX, fromWeChat(new SendMessageToWX.Resp(), 0), false, line("Utils", "share", "success"));
        check(WX, fromWeChat(new SendMessageToWX.Resp(), -2), false, line("Utils", "share", "cancel"));
        check(WX, fromWeChat(new SendMessageToWX.Resp(), -3), false, line("Utils", "share", "fail"));
        // A mini-program answer sends nothing to script. It is the only WeChat answer here that
        // brings the game back.
        check(WX, fromWeChat(new WXLaunchMiniProgram.Resp(), 0), true);
    }

    @Test
    public void dordaRioAnswersReachScript() {
        // Every SG answer brings the game back. Login codes 0, -2 and -4 give success, cancel and
        // fail, and share codes 0, -2 and -1 give the same three.
        check(SG, fromSg(new org.dordario.im.sdk.modelmsg.SendAuth.Resp() {{ code = "c2"; }}, 0), true,
                line("DordaRioUser", "login", "success", "c2"));
        check(SG, fromSg(new org.dordario.im.sdk.modelmsg.SendAuth.Resp(), -2), true, line("DordaRioUser", "login", "cancel"));
        check(SG, fromSg(new org.dordario.im.sdk.modelmsg.SendAuth.Resp(), -4), true, line("DordaRioUser", "login", "fail"));
        check(SG, fromSg(new SendMessageToSG.Resp(), 0), true, line("Utils", "share", "success"));
        check(SG, fromSg(new SendMessageToSG.Resp(), -2), true, line("Utils", "share", "cancel"));
        check(SG, fromSg(new SendMessageToSG.Resp(), -1), true, line("Utils", "share", "fail"));
    }

    @Test
    public void dordaRioInvitationFillsInviteData() {
        InvitationResp invitation = new InvitationResp();
        invitation.openId = "o1";
        invitation.roomId = "42";
        invitation.roomToken = "k";
        for (Class<? extends Activity> cls : SG) {
            // cleanInviteData must return an empty string even after a previous copy filled the
            // data, and inviteData must then read empty, so each copy starts clean.
            assertEquals("", Utils.cleanInviteData());
            assertEquals("", Utils.inviteData());
            check(asList(cls), fromSg(invitation, 0), true);
            // The invitation's openId, roomId and roomToken reach inviteData as a JSON object in
            // that key order, while the answer itself sends no script line.
            assertEquals("{\"openId\":\"o1\",\"roomId\":\"42\",\"roomToken\":\"k\"}", Utils.inviteData());
        }
    }

    @Test
    public void dorlaRexAnswersReachScriptAsLoginOrShare() {
        // Installs a package with the DX package name and the minimum supported version code
        // before init and login run.
        PackageInfo dxApp = new PackageInfo();
        dxApp.packageName = IDXAPI.DX_PACKAGE_NAME;
        dxApp.versionCode = IDXAPI.DX_MIN_SUPPORTED_VERSION_CODE;
        shadowOf(activity.getPackageManager()).installPackage(dxApp);
        DorlaRexUser.init("{}");
        idle();
        DorlaRexUser.login();
        idle();
        check(DX, fromDx(new com.dorlarex.sdk.openapi.SendAuth.Resp() {{ token = "tok"; }}, 0), false,
                line("DXUser", "login", "success", "tok"));
        // An empty token with retType 0, or a token with retType 1, both count as a login fail.
        check(DX, fromDx(new com.dorlarex.sdk.openapi.SendAuth.Resp(), 0), false, line("DXUser", "login", "fail"));
        check(DX, fromDx(new com.dorlarex.sdk.openapi.SendAuth.Resp() {{ token = "tok"; }}, 1), false, line("DXUser", "login", "fail"));
        // A webpage share ends the login: answers then count as share results.
        Utils.share("{shareType:'dorlarex',method:'shareWebpage',url:'http://g.cn'}");
        idle();
        // After the share, retType 0 is success and 1 is cancel, where during login 1 meant fail.
        check(DX, fromDx(new SendMessageToDX.Resp(), 0), false, line("Utils", "share", "success"));
        check(DX, fromDx(new SendMessageToDX.Resp(), 1), false, line("Utils", "share", "cancel"));
    }
}
