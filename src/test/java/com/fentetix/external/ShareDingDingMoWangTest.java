/*
 * Exercises Utils.share, the install checks and the login entry points for DingDing and MoWang
 * against Robolectric's shadow package manager. Each test fakes an installed app with install(),
 * then triggers a share or login. It reads back the next started activity intent, the toast, or
 * the lines sent to the script (scriptLines), or several of these. The MoWang app's replies are
 * faked by broadcasting a result intent that carries the request's transaction id. The @Before
 * method clears recorded starts, so next() only sees intents the test itself caused.
 */
package com.fentetix.external;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.fentetix.ScriptTestBase;
import com.obnetra.open.sdk.MConfigure;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class ShareDingDingMoWangTest extends ScriptTestBase {

    private static final String DD = IDDShareApi.DD_APP_PACKAGE;
    private static final String MO = MConfigure.MO_PACKAGE;

    /**
     * Activities started while the activity was launched would otherwise be returned by the first
     * next() call.
     */
    @Before
    public void forgetStartedActivities() {
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * Registers the package with the given versionCode and a "<pkg>.Main" activity with a
     * MAIN/LAUNCHER filter, so both package lookups and launch-intent resolution find it. The
     * tests rely on the version code: DingDing at 1 cannot share, at 2 can share but not log in,
     * and at 3 can log in.
     */
    private void install(String pkg, int versionCode) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    /**
     * Runs idle() first so starts posted as pending work get recorded. Returns null when nothing
     * was started, which the tests use to assert that a request was refused.
     */
    private Intent next() {
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * more must begin with a comma. For example, share("dingding", "shareText", ",text:'hi'")
     * sends {shareType:'dingding',method:'shareText',text:'hi'}.
     */
    private Intent share(String type, String method, String more) {
        Utils.share("{shareType:'" + type + "',method:'" + method + "'" + more + "}");
        return next();
    }

    /**
     * Writes a 20x10 PNG into the files dir and returns its absolute path, for the shareImageAbs
     * methods. The plain shareImage methods are given a bare name such as share.png.
     */
    private String imageFile() throws Exception {
        File file = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The Mostone app's answer to a request. */
    private void answer(Intent request, int code, String authCode) {
        // The transaction id is copied from the request so the broadcast answers that particular
        // request. Code 0 and -2 lead to the success and cancel outcomes checked below.
        activity.sendBroadcast(new Intent(MConfigure.ACTION_RESULT)
                .putExtra(MConfigure.EXTRA_TRANSACTION, request.getStringExtra(MConfigure.EXTRA_TRANSACTION))
                .putExtra(MConfigure.EXTRA_RES_CODE, code).putExtra(MConfigure.EXTRA_AUTH_CODE, authCode));
        idle();
    }

    @Test
    public void dingdingSharesGoToTheApp() throws Exception {
        install(DD, 2);
        // init and idle run before the first share, as in each DingDing share test.
        DingDingUser.init("");
        idle();
        Intent sent = share("dingding", "shareText", ",text:'hi'");
        assertEquals(DD, sent.getComponent().getPackageName());
        assertEquals("hi", sent.getStringExtra("_dd_text_text"));
        assertEquals("dd00000000000000aa", sent.getStringExtra("_dd_app_id"));
        // Without a scene the "to ding" flag is false; scene:1 in the next request turns it on.
        assertFalse(sent.getBooleanExtra("_dd_to_ding", true));

        sent = share("dingding", "shareImage", ",scene:1,imgPath:'share.png'");
        assertTrue(sent.getByteArrayExtra("_dd_image_data").length > 0);
        assertTrue(sent.getBooleanExtra("_dd_to_ding", false));

        sent = share("dingding", "shareImageAbs", ",imgPath:'" + imageFile() + "'");
        assertTrue(sent.getByteArrayExtra("_dd_image_data").length > 0);

        sent = share("dingding", "shareWebpage", ",url:'http://h.example/r',title:'T',text:'D',imgPath:'share.png'");
        assertEquals("http://h.example/r", sent.getStringExtra("_dd_webpage_url"));
        assertEquals("T", sent.getStringExtra("_dd_message_title"));
        assertEquals("D", sent.getStringExtra("_dd_message_content"));
        assertTrue(sent.getByteArrayExtra("_dd_message_thumb_data").length > 0);

        // shareGame has no DingDing form: nothing is started, and the zero count below shows no
        // script line is sent either.
        assertNull(share("dingding", "shareGame", ",url:'u'"));
        assertEquals(0, scriptLines().size());
    }

    @Test
    public void dingdingReportsUnsupportedAndMissingImage() throws Exception {
        // Order of the expected lines: not installed gives nonsupport, version 1 gives nonsupport,
        // the two missing images give fail, and a file that is not an image gives fail.
        DingDingUser.init("");
        idle();
        assertNull(share("dingding", "shareText", ",text:'hi'"));
        install(DD, 1);
        assertNull(share("dingding", "shareText", ",scene:1,text:'hi'"));
        assertNull(share("dingding", "shareImage", ",imgPath:'none.png'"));
        assertNull(share("dingding", "shareWebpage", ",url:'u',imgPath:'none.png'"));
        // Makes Robolectric decode invalid image bytes to null, as a device does, so the text file
        // counts as a missing image.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File noImage = new File(activity.getFilesDir(), "notes.png");
        java.nio.file.Files.write(noImage.toPath(), "score 12".getBytes("UTF-8"));
        assertNull(share("dingding", "shareImageAbs", ",imgPath:'" + noImage + "'"));
        String nonsupport = line("Utils", "share", "fail", "nonsupport");
        String fail = line("Utils", "share", "fail");
        assertEquals(asList(nonsupport, nonsupport, fail, fail, fail), scriptLines());
    }

    @Test
    public void mowangSharesGoToTheAppAndShowItsAnswer() throws Exception {
        // With MoWang not installed, the failure shows only as a "send failed" toast. The final
        // line list shows no script line comes from it.
        share("mowang", "shareText", ",text:'hi'");
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        install(MO, 1);

        Intent sent = share("mowang", "shareText", ",text:'hi'");
        assertEquals(MO, sent.getPackage());
        assertEquals(MConfigure.ACTION_REQUEST, sent.getAction());
        assertEquals("hi", sent.getStringExtra("mo_web_content"));
        assertEquals("APP", sent.getStringExtra("mo_web_type"));
        // Answer code 0 shows the "send succeeded" toast, and -2 below shows the "user cancelled"
        // one.
        answer(sent, 0, null);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        sent = share("mowang", "shareImage", ",imgPath:'share.png'");
        assertTrue(sent.getByteArrayExtra("mo_image").length > 0);
        answer(sent, -2, null);
        assertEquals("用户取消发送", ShadowToast.getTextOfLatestToast());

        sent = share("mowang", "shareImageAbs", ",imgPath:'" + imageFile() + "'");
        assertTrue(sent.getByteArrayExtra("mo_image").length > 0);

        sent = share("mowang", "shareWebpage", ",url:'http://h.example/r',title:'T',text:'D',imgPath:'share.png'");
        assertEquals("http://h.example/r", sent.getStringExtra("mo_web_link"));
        assertEquals("T", sent.getStringExtra("mo_web_title"));
        // Webpages go as type HTML5, while text went as APP.
        assertEquals("HTML5", sent.getStringExtra("mo_web_type"));
        assertTrue(sent.getByteArrayExtra("mo_web_thumb").length > 0);

        // shareGame starts nothing and adds no line. The missing image adds the single fail line,
        // which is the only script line this test expects.
        assertNull(share("mowang", "shareGame", ",url:'u'"));
        assertNull(share("mowang", "shareImage", ",imgPath:'none.png'"));
        assertEquals(asList(line("Utils", "share", "fail")), scriptLines());
    }

    @Test
    public void installedChecksAskThePackageManager() throws Exception {
        DingDingUser.init("");
        idle();
        // Install checks answer with the strings "true"/"false", not booleans.
        assertEquals("false", Utils.isInstallDingDing());
        assertEquals("false", Utils.isInstallMoWang());
        install(DD, 1);
        install(MO, 1);
        assertEquals("true", Utils.isInstallDingDing());
        assertEquals("true", Utils.isInstallMoWang());
    }

    @Test
    public void dingdingLoginNeedsApiLevelThree() throws Exception {
        // login returns "ok" at once. At version 2 it starts nothing and instead reports fail to
        // the script; version 3 is needed for the auth request.
        assertEquals("ok", DingDingUser.init(""));
        idle();
        install(DD, 2);
        assertEquals("ok", DingDingUser.login());
        assertNull(next());
        assertEquals(asList(line("DDUser", "login", "fail")), scriptLines());

        install(DD, 3);
        DingDingUser.login();
        Intent sent = next();
        assertEquals(100, sent.getIntExtra("_dd_type", 0));
        assertEquals("sns_login", sent.getStringExtra("_dd_auth_scope"));
        // The successful login adds no script line; the only line is still the earlier fail.
        assertEquals(1, scriptLines().size());
    }

    @Test
    public void mowangLoginReportsTheAppsAnswer() throws Exception {
        // Before MoWang is installed, login still returns "ok" but reports fail. After install, an
        // answer of 0 reports success with the auth code, and -2 reports cancel.
        assertEquals("ok", MoWangUser.init(""));
        assertEquals("ok", MoWangUser.login());
        install(MO, 1);
        MoWangUser.login();
        Intent sent = next();
        assertEquals("auth", sent.getStringExtra(MConfigure.EXTRA_TYPE));
        answer(sent, 0, "c0de");
        MoWangUser.login();
        answer(next(), -2, null);
        assertEquals(asList(line("MWUser", "login", "fail"), line("MWUser", "login", "success", "c0de"),
                line("MWUser", "login", "cancel")), scriptLines());
    }
}
