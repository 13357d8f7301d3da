/*
 * Checks AppActivity as started by ScriptTestBase: the splash views and the runtime permission
 * request on start, and the settings dialog after a denied permission. It also checks how photo
 * picker results are turned into lines sent to script through Utils.localPhoto. Calls that answer
 * asynchronously are checked by advancing the main looper or by waiting for the expected script
 * line.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;

import com.fentetix.Constants;
import com.fentetix.ScriptTestBase;
import com.fentetix.external.Utils;
import com.fentetix.hgmj.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class AppActivityTest extends ScriptTestBase {

    @Test
    public void startShowsSplashUntilScriptRemovesIt() {
        assertNotNull(activity.findViewById(R.id.splash_screen));
        assertNotNull(activity.findViewById(R.id.backgroud));
        // The runtime permissions go to the system on start.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the last permission request is inspected, and it must include RECORD_AUDIO.
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));

        // removeLaunchImg answers ok at once; the splash view is only removed once the main looper
        // runs, which the one-second idle allows.
        assertEquals("ok", Utils.removeLaunchImg());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(activity.findViewById(R.id.splash_screen));
    }

    @Test
    public void deniedPermissionOpensSettingsDialog() {
        String[] permissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO };
        // Grant results follow the permission order: 0 is PERMISSION_GRANTED for fine location and
        // -1 is PERMISSION_DENIED for RECORD_AUDIO, and this single denial under request code 100
        // brings up the dialog.
        activity.onRequestPermissionsResult(100, permissions, new int[] { 0, -1 });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        // Confirming leads to the app details settings page for this package and finishes the
        // activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultOfAnotherRequestIsIgnored() {
        // The same denial under request code 7 instead of 100 shows no dialog.
        activity.onRequestPermissionsResult(7, new String[] { Manifest.permission.RECORD_AUDIO }, new int[] { -1 });
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pickedPhotoReachesScript() throws Exception {
        // localPhoto returns an empty string at once and starts the system picker; the chosen
        // photo reaches script later through the activity result.
        assertEquals("", Utils.localPhoto());
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        assertEquals(Constants.ACTIVITY_REQUEST_CODE_OPEN_PHOTO, picker.requestCode);

        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/DCIM/table.jpg")));
        // For a file URI, the path part of the URI is what script receives.
        awaitScript(line("Utils", "localPhoto", "success", "/sdcard/DCIM/table.jpg"));

        // A picked document the app cannot map to a file is reported as a failure.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("http://example.invalid/a.jpg")));
        awaitScript(line("Utils", "localPhoto", "fail"));

        // So is a downloads document whose id is not a row number.
        ComponentName downloads = new ComponentName("com.android.providers.downloads", "Documents");
        // Registering a provider with this authority and the documents provider intent filter lets
        // DocumentsContract recognize the URI below as a document from the downloads authority.
        shadowOf(activity.getPackageManager()).addProviderIfNotPresent(downloads).authority = "com.android.providers.downloads.documents";
        shadowOf(activity.getPackageManager()).addIntentFilterForProvider(downloads, new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // Clearing the log removes the previous fail line, so the wait below needs a new one.
        ShadowLog.clear();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "msf:12")));
        awaitScript(line("Utils", "localPhoto", "fail"));

        // A cancelled picker reports nothing.
        int before = scriptLines().size();
        // A cancelled result carries no data; no line is added and the activity keeps running.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(before, scriptLines().size());
        assertFalse(activity.isFinishing());
    }
}
