/*
 * Launches each of the four DDShareActivity copies with DingTalk-style answer extras. It checks
 * that every launch finishes at once and that the six answers reach script, in order, as login or
 * share results.
 */
package com.fentetix;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class DDShareActivityTest extends ScriptTestBase {

    private static final List<Class<? extends Activity>> COPIES = asList(
            com.tortanix.gandengyan.ddshare.DDShareActivity.class,
            com.fentetix.hgmj.ddshare.DDShareActivity.class,
            com.fentetix.hgmj.anxingou.ddshare.DDShareActivity.class,
            com.fentetix.kxhb.anxingou.ddshare.DDShareActivity.class);

    @Test
    public void everyCopyReportsLoginAndShareResults() {
        // _dd_type 100 is a login answer, 1 a share answer, as the DingTalk app sends them.
        int[][] answers = { { 100, 0 }, { 100, -2 }, { 100, -1 }, { 1, 0 }, { 1, -2 }, { 1, -3 } };
        for (Class<? extends Activity> copy : COPIES) {
            // Clearing the log for each copy leaves only that copy's six lines to compare.
            ShadowLog.clear();
            for (int[] answer : answers) {
                // Every answer carries the auth code c0de, but only a successful login passes it
                // on to script.
                Intent intent = new Intent().putExtra("_dd_type", answer[0])
                        .putExtra("_dd_err_code", answer[1]).putExtra("_dd_auth_code", "c0de");
                Activity a = Robolectric.buildActivity(copy, intent).setup().get();
                // The activity must already be finishing once setup has taken it through creation
                // and resume.
                assertTrue(copy.getName(), a.isFinishing());
            }
            // Login codes 0, -2 and -1 map to success, cancel and fail, and share codes 0, -2 and
            // -3 map to success, cancel and fail.
            assertEquals(copy.getName(), asList(line("DDUser", "login", "success", "c0de"),
                    line("DDUser", "login", "cancel"), line("DDUser", "login", "fail"),
                    line("Utils", "share", "success"), line("Utils", "share", "cancel"),
                    line("Utils", "share", "fail")), scriptLines());
        }
    }
}
