/*
 * Checks the WeChat, DordaRio (SG) and DorlaRex (DX) integrations: install checks, login requests,
 * sharing each message kind, failure reports, and opening a WeChat mini program. Apps are faked
 * through the shadow package manager; WeChat gets a signature read out of its SDK. Sent intents
 * are decoded back with each SDK's own request classes in received(), so the asserts compare
 * scene, object class and content. The mini program path goes through WeChatProvider, which hands
 * its query arguments to the test through the static miniProgramQuery.
 */
package com.fentetix.external;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.dorlarex.sdk.openapi.IDXAPI;
import com.dorlarex.sdk.openapi.SendMessageToDX;
import com.fentetix.ScriptTestBase;
import com.fentetix.wechat.WXHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Scanner;

import org.dordario.im.sdk.api.ISGAPI;
import org.dordario.im.sdk.modelmsg.SGMediaMessage;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;

public class ShareWeChatSgDxTest extends ScriptTestBase {

    /**
     * Static because Robolectric creates the provider instance itself. The test resets it to null
     * before each call and reads what the provider stored.
     */
    private static String[] miniProgramQuery;

    /** WeChat's provider, asked to open mini programs. */
    public static class WeChatProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Only queries whose path ends in launchWXMiniprogram are recorded. The null cursor is the
         * whole reply.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            if (uri.getPath().endsWith("launchWXMiniprogram")) miniProgramQuery = args;
            return null;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    // WeChat's certificate, as the SDK checks it.
    private static String weChatCert() {
        // Reads the SDK class file as ISO-8859-1, one char per byte, and takes the first hex run
        // with that prefix. A horizon of 0 means the whole stream is searched.
        return new Scanner(WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class"), "ISO-8859-1")
                .findWithinHorizon("308202eb[0-9a-f]+", 0);
    }

    private void install(String pkg, int versionCode, String cert) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        // With a null cert the package has no signatures, as for SG and DX.
        if (cert != null) info.signatures = new Signature[] { new Signature(cert) };
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private void installAll() {
        install("com.tencent.mm", 1, weChatCert());
        install(ISGAPI.SG_PACKAGE_NAME, 1, null);
        // DX needs version 100: installedChecksFollowTheChatApps shows 99 still counts as not
        // installed.
        install(IDXAPI.DX_PACKAGE_NAME, 100, null);
    }

    private void initAll() {
        // Clearing the started activities after idle drops anything the inits started, so sent()
        // later returns only the request under test.
        assertEquals(asList("ok", "ok", "ok"), asList(WXUser.init("{}"), DordaRioUser.init("{}"), DorlaRexUser.init("{}")));
        idle();
        shadowOf(activity).clearNextStartedActivities();
    }

    private Intent sent() {
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Every request carries every field with scene 1, so each method finds what it needs. Only the
     * share type, method and image path vary.
     */
    private static String share(String type, String method, String img) {
        return "{shareType:'" + type + "',method:'" + method + "',scene:1,text:'hi',title:'T',url:'http://g.cn/r',imgPath:'"
                + img + "',roomId:'42'}";
    }

    /** Scene, kind and content of the message the chat app received. */
    private static String received(String type, Bundle b) throws Exception {
        // Decodes the bundle with the matching SDK class; SG's scene is read from its raw bundle
        // key. It then appends the first public field among text, webpageUrl, shareUrl and roomId
        // that the media object has; getField throws NoSuchFieldException for the rest. Image
        // objects have none of these, giving e.g. "1 WXImageObject", while text gives "1
        // WXTextObject hi".
        Object o;
        int scene;
        if (type.equals("wechat")) {
            SendMessageToWX.Req r = new SendMessageToWX.Req();
            r.fromBundle(b);
            o = r.message.mediaObject;
            scene = r.scene;
        } else if (type.equals("dordario")) {
            SGMediaMessage m = new SGMediaMessage();
            m.deserialize(b);
            o = m.mediaObject;
            scene = b.getInt("_sgapi_sendmessagetosg_req_scene");
        } else {
            SendMessageToDX.Req r = new SendMessageToDX.Req(b);
            o = r.message.mediaObject;
            scene = r.scene;
        }
        String kind = scene + " " + o.getClass().getSimpleName();
        for (String field : new String[] { "text", "webpageUrl", "shareUrl", "roomId" }) {
            try {
                return kind + " " + o.getClass().getField(field).get(o);
            } catch (NoSuchFieldException e) {
            }
        }
        return kind;
    }

    @Test
    public void installedChecksFollowTheChatApps() {
        initAll();
        // Before anything is installed all three checks report "false".
        assertEquals(asList("false", "false", "false"), asList(Utils.isInstallWX(), Utils.isInstallDordaRio(), Utils.isInstallDorlaRex()));
        install(IDXAPI.DX_PACKAGE_NAME, 99, null);
        assertEquals("false", Utils.isInstallDorlaRex());
        installAll();
        assertEquals(asList("true", "true", "true"), asList(Utils.isInstallWX(), Utils.isInstallDordaRio(), Utils.isInstallDorlaRex()));
    }

    @Test
    public void loginSendsAuthRequests() {
        initAll();
        assertEquals("wx00000000000000aa", WXHelper.getInstence().appId);
        // Login before DX is installed still returns "ok"; the failure goes to the script instead.
        assertEquals("ok", DorlaRexUser.login());
        installAll();

        assertEquals("ok", WXUser.login());
        Intent wx = sent();
        SendAuth.Req wxReq = new SendAuth.Req();
        wxReq.fromBundle(wx.getExtras());
        assertEquals("snsapi_userinfo wx_sdk_login", wxReq.scope + " " + wxReq.state);

        assertEquals("ok", DordaRioUser.login());
        Intent sg = sent();
        // The SG login is checked by its command type 10002 and the configured app id.
        assertEquals("10002 sg00000000000000aa", sg.getIntExtra("_sgapi_command_type", 0) + " " + sg.getStringExtra("_sgapi_appid"));

        assertEquals("ok", DorlaRexUser.login());
        Intent dx = sent();
        com.dorlarex.sdk.openapi.SendAuth.Req dxReq = new com.dorlarex.sdk.openapi.SendAuth.Req(dx.getExtras());
        assertEquals("dx00000000000000aa snsapi_userinfo carjob_dx_login", dx.getStringExtra(IDXAPI.EXTRA_APPID) + " " + dxReq.scope + " " + dxReq.state);
        // Only the login before DX was installed failed.
        assertEquals(Collections.singletonList(line("DXUser", "login", "fail")), scriptLines());
    }

    @Test
    public void shareSendsEachKindToTheChatApp() throws Exception {
        initAll();
        installAll();
        File abs = new File(activity.getFilesDir(), "shot.png");
        Files.copy(activity.getAssets().open("share.png"), abs.toPath());
        // Each row of kinds gives, per method, the expected media class, or null where no intent
        // may be started. contents holds the matching field text; it is empty for images because
        // received() appends nothing for them.
        String[] methods = { "shareText", "shareImage", "shareImageAbs", "shareWebpage", "shareGame" };
        String[] contents = { " hi", "", "", " http://g.cn/r", " 42" };
        String[][] kinds = { { "wechat", "WXTextObject", "WXImageObject", "WXImageObject", "WXWebpageObject", null },
            { "dordario", "SGTextObject", "SGImageObject", "SGImageObject", "SGLinkObject", "SGGameObject" },
            { "dorlarex", null, "DXImageObject", "DXImageObject", "DXWebpageObject", null } };
        for (String[] k : kinds) {
            for (int m = 0; m < 5; m++) {
                // m == 2 is shareImageAbs, which gets the absolute path of the asset copy; the
                // other methods get the bare asset name.
                Utils.share(share(k[0], methods[m], m == 2 ? abs.getAbsolutePath() : "share.png"));
                Intent intent = sent();
                assertEquals(k[0] + " " + methods[m], k[m + 1] == null ? null : "1 " + k[m + 1] + contents[m],
                        intent == null ? null : received(k[0], intent.getExtras()));
            }
        }
        // DX knows scenes 0 and 1 only.
        Utils.share(share("dorlarex", "shareWebpage", "").replace("scene:1", "scene:3"));
        // Scene 3 comes out as 0.
        assertEquals("0 DXWebpageObject http://g.cn/r", received("dorlarex", sent().getExtras()));
        // The null cells add no script line either.
        assertEquals(Collections.emptyList(), scriptLines());
    }

    @Test
    public void shareReportsFailures() throws Exception {
        initAll();
        // Expected order: not JSON, unknown share type and unknown method each give fail. DX
        // before install gives nonsupport. After install, the three missing files and the three
        // non-image files each give fail.
        Utils.share("{not json");
        Utils.share(share("nochat", "shareText", ""));
        Utils.share(share("wechat", "shareVideo", ""));
        Utils.share(share("dorlarex", "shareImage", "share.png"));
        installAll();
        Utils.share(share("wechat", "shareImage", "missing.png"));
        Utils.share(share("dordario", "shareWebpage", "missing.png"));
        Utils.share(share("dorlarex", "shareImage", "missing.png"));
        // A file that holds no image is a failure too; as on a device, it decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File noImage = new File(activity.getFilesDir(), "notes.png");
        Files.write(noImage.toPath(), "score 12".getBytes("UTF-8"));
        Utils.share(share("wechat", "shareImageAbs", noImage.getPath()));
        Utils.share(share("dordario", "shareImageAbs", noImage.getPath()));
        Utils.share(share("dorlarex", "shareImageAbs", noImage.getPath()));
        String fail = line("Utils", "share", "fail");
        assertEquals(asList(fail, fail, fail, line("Utils", "share", "fail", "nonsupport"), fail, fail, fail, fail, fail, fail),
                scriptLines());
        // None of these failures started any activity.
        assertNull(sent());
    }

    @Test
    public void openWXMiniProgramAsksWeChat() {
        // Registers the provider under the authority the WeChat SDK queries, so the launch request
        // reaches it.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        install("com.tencent.mm", 1, weChatCert());
        miniProgramQuery = null;
        assertEquals("ok", Utils.openWXMiniProgram("{userName:'gh_abc',path:'pages/room?id=7'}"));
        idle();
        // Only the first four arguments are compared: the configured app id, the userName, the
        // path, and "0".
        assertEquals(asList("wx00000000000000aa", "gh_abc", "pages/room?id=7", "0"), asList(miniProgramQuery).subList(0, 4));
        miniProgramQuery = null;
        // Without userName the call returns "fail" and the provider is never queried.
        assertEquals("fail", Utils.openWXMiniProgram("{path:'p'}"));
        idle();
        assertNull(miniProgramQuery);
    }
}
