package com.fentetix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does and reads what Bridge sent to script. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScriptTestBase {

    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startApp() throws Exception {
        // The app keeps its helpers in statics that outlive one test in Robolectric's sandbox.
        reset("com.fentetix.wechat.WXHelper", "instence");
        reset("com.fentetix.dordario.DordaRioHelper", "instence");
        reset("com.fentetix.dorlarex.DorlaRexHelper", "instence");
        reset("com.fentetix.dingding.DingDingHelper", "instence");
        reset("com.fentetix.mostone.MostoneHelper", "instence");
        reset("com.fentetix.external.UploadImg.UploadFileHelper", "instence");
        reset("com.fentetix.external.Data.InviteData", "instance");
        reset("com.fentetix.external.Data.LocationData", "instance");
        reset("com.fentetix.PermissionsUtils", "permissionsUtils");
        beforeLaunch();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
        ShadowLog.clear();
    }

    /** Runs before AppActivity is created, for tests that set up the device first. */
    protected void beforeLaunch() {
    }

    private static void reset(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every line evaluated in script so far, after running what is queued on the main thread. */
    protected static List<String> scriptLines() {
        idle();
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** The script line Bridge evaluates for a status. */
    protected static String line(String module, String action, String status) {
        return "window['_bridge_action_']('" + module + "','" + action + "','" + status + "');";
    }

    /** The script line Bridge evaluates for a status with a result. */
    protected static String line(String module, String action, String status, String result) {
        return "window['_bridge_action_']('" + module + "','" + action + "','" + status + "', '" + result + "');";
    }

    /** Waits, running the main thread, until script has received a line that starts with prefix. */
    protected static String awaitScript(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            for (String l : scriptLines()) {
                if (l.startsWith(prefix)) {
                    return l;
                }
            }
            if (System.currentTimeMillis() > end) {
                fail("script never received " + prefix + " but " + scriptLines());
            }
            Thread.sleep(20);
            // Time passes on the main thread too, for work it posted with a delay.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    /** The beginning of any line for module and action, whatever its status. */
    protected static String action(String module, String action) {
        return "window['_bridge_action_']('" + module + "','" + action + "',";
    }
}
