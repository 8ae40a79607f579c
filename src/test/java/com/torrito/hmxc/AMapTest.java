/*
 * Drives the AMap module through Device. Location permissions are granted on the shadowed
 * application, init is called from the JS side, and the device clock is advanced until JS gets an
 * answer.
 */
package com.torrito.hmxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** AMap.init asks the real SDK for one location, and deactivate releases it. */
public class AMapTest extends AppTest {
    @Test
    public void theSdksFailureReachesTheErrorCallbackAndDeactivateReleasesTheClient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device device = openApp();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        device.call("AMap", "init");
        // Polls up to 60 simulated seconds and stops at the first answer.
        for (int i = 0; i < 60 && device.js.answers.isEmpty(); i++) {
            device.waitSeconds(1);
        }
        // No network and no key here: the SDK answers its failure, once, to the error callback
        assertEquals(1, device.js.answers.size());
        // Callback 2 is the error callback; its argument text carries the SDK's errorCode and
        // errorInfo, joined by '#'.
        assertTrue(device.js.answers.get(0), device.js.answers.get(0).matches("AMap.init callback 2 -> \\[.*errorCode=\\d+#errorInfo=.*"));
        AMap aMap = (AMap) device.js.module("AMap");
        device.call("AMap", "deactivate");
        assertNull(aMap.mLocationClient);
    }

    @Test
    public void aGpsFixReachesTheSuccessCallbackAsJson() throws Exception {
        Device device = openApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        device.call("AMap", "init");
        for (int i = 0; i < 30 && device.js.answers.isEmpty(); i++) {
            // Reports a fresh fix each round; waitSeconds also repeats the last fix every
            // simulated second.
            device.gpsFix(31.2304, 121.4737);
            device.waitSeconds(1);
        }
        String answer = device.js.answers.get(0);
        assertTrue(answer, answer.startsWith("AMap.init callback 1 -> [{"));
        // Cuts from the first '{' to just before the last character, which drops the array's
        // brackets: "-> [{...}]" gives "{...}".
        JSONObject location = new JSONObject(answer.substring(answer.indexOf('{'), answer.length() - 1));
        assertEquals(31.23, location.getDouble("latitude"), 0.01);
        assertEquals(121.47, location.getDouble("longitude"), 0.01);
        // Fixes keep coming each second, yet init answers only once.
        assertEquals(1, device.js.answers.size());
    }
}
