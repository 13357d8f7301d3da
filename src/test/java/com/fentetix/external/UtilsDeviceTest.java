/*
 * Checks the string-returning Utils helpers for app and device facts against Robolectric state:
 * metadata, version, device id, battery, storage path, clipboard, location setting and permission
 * checks. It also checks the intents started by the settings, web page and APK-install helpers.
 * Each check sets shadow state, then compares the returned string. Intent checks read the next
 * started activity after idle(), and clipboard results arrive as script lines that awaitScript
 * waits for.
 */
package com.fentetix.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.Settings;

import com.fentetix.Constants;
import com.fentetix.ScriptTestBase;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class UtilsDeviceTest extends ScriptTestBase {

    private Intent nextStarted() {
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void appAndDeviceFacts() {
        assertEquals("false", Utils.isDebug());
        assertEquals("wx00000000000000aa", Utils.metaData("SDK_WX_APPID"));
        // Config values can be read through several helpers; an unknown key gives "" rather than
        // null.
        assertEquals("1400000000", Utils.sdkInfo("SDK_VOICE_APPID"));
        assertEquals("dd00000000000000aa", Constants.sdkConfig("SDK_DD_APPID"));
        assertEquals("", Utils.metaData("NO_SUCH_KEY"));
        assertEquals("1.0.3", Utils.packageVersion());

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", Utils.getGuestDeviceId());

        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 40));
        // Level 30 on a scale of 40 gives 30 * 100 / 40 = 75, returned as the string "75".
        assertEquals("75", Utils.batteryRate());

        // With storage mounted, the external storage directory is returned. When it is removed,
        // the app's files dir is returned instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), Utils.getExternalStoragePath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(activity.getFilesDir().getAbsolutePath(), Utils.getExternalStoragePath());
    }

    @Test
    public void clipboardGoesBackToScript() throws Exception {
        // The clipboard is still empty here, so paste reports fail to the script.
        Utils.pasteText();
        awaitScript(line("Utils", "pasteText", "fail"));

        // The quotes and newline make the script-side escaping checkable.
        Utils.copyText("room 'A'\n7");
        Utils.pasteText();
        // Bridge escapes the text for the single-quoted script string.
        awaitScript(line("Utils", "pasteText", "success", "room \\'A\\'\\n7"));
    }

    @Test
    public void settingsAndPermissionChecks() {
        // LOCATION_MODE_OFF reads as disabled and high accuracy as enabled.
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        assertEquals("false", Utils.checkLocationEnabled());
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        assertEquals("true", Utils.checkLocationEnabled());

        // No permission has been granted yet in this test, so each check is "false" until the
        // grant below.
        assertEquals("false", Utils.checkPermissionLocation());
        assertEquals("false", Utils.checkPermissionAudio());
        assertEquals("false", Utils.checkPermission(Manifest.permission.CAMERA));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        assertEquals("true", Utils.checkPermissionLocation());
        assertEquals("true", Utils.checkPermissionAudio());
        assertEquals("true", Utils.checkPermission(Manifest.permission.CAMERA));

        Utils.openSettingLocation();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
        Utils.openSettingAudio();
        assertEquals(Settings.ACTION_SOUND_SETTINGS, nextStarted().getAction());
        Utils.openSetting(Settings.ACTION_WIFI_SETTINGS);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
        // openSettings opens this app's details page, with the data URI "package:" plus the
        // application id.
        Utils.openSettings();
        Intent details = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.tortanix.gandengyan", details.getDataString());
        assertEquals("ok", Utils.openWebpage("https://example.com/rules"));
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://example.com/rules", page.getDataString());
    }

    @Test
    public void installApkOpensInstallerWithContentUri() {
        // The file is never written, so only the intent built from the path is checked. The APK
        // goes as a content URI from the app's file provider, with a read grant so the installer
        // can open it.
        File apk = new File(activity.getFilesDir(), "update.apk");
        Utils.installApk(apk.getAbsolutePath());
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.tortanix.gandengyan.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/update.apk"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
