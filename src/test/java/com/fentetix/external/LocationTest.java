/*
 * Checks that a GPS fix fed to the shadowed LocationManager reaches the script side as JSON
 * through Utils.getLocation. beforeLaunch grants the location permission before the activity
 * exists, so location updates are already running when the test starts. The test then simulates
 * one fix and polls until the JSON appears. Finally it checks latitude, longitude and an empty
 * city.
 */
package com.fentetix.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.fentetix.ScriptTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LocationTest extends ScriptTestBase {

    @Override
    protected void beforeLaunch() {
        // With the permissions granted, AppActivity starts location on create.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void fixReachesScriptAsJson() throws Exception {
        // The empty string is the "no fix yet" value, and the wait loop below tests for the same
        // value.
        assertEquals("", Utils.getLocation());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.58);
        fix.setLongitude(114.27);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);

        // Polls for up to 10000 ms in 20 ms steps, calling idle() on each pass so pending work can
        // run. fail() throws once the deadline passes, which ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (Utils.getLocation().isEmpty()) {
            if (System.currentTimeMillis() > end) {
                fail("no fix reached LocationData");
            }
            Thread.sleep(20);
            idle();
        }
        // getString also turns a stored number into its text, so 30.58 compares as "30.58" whether
        // the JSON holds a number or a string.
        JSONObject json = new JSONObject(Utils.getLocation());
        assertEquals("30.58", json.getString("latitude"));
        assertEquals("114.27", json.getString("longitude"));
        // The device's geocoder gives no address here, so the parts stay empty.
        assertEquals("", json.getString("city"));
    }
}
