package com.torrito.hmxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ServiceConnection;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 8: AMap.init asks the real SDK for one location, and deactivate releases it. */
public class AMapTest extends AppTest {
    @Test
    public void theSdksFailureReachesTheErrorCallbackAndDeactivateReleasesTheClient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device device = openApp();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        device.call("AMap", "init");
        assertEquals("com.amap.api.location.APSService", shadowOf(app).getNextStartedService().getComponent().getClassName());
        List<ServiceConnection> bound = new ArrayList<>(shadowOf(app).getBoundServiceConnections());
        assertEquals(1, bound.size());
        for (int i = 0; i < 60 && device.js.answers.isEmpty(); i++) {
            device.waitSeconds(1);
        }
        // No network and no key here: the SDK answers its failure, once, to the error callback
        assertEquals(1, device.js.answers.size());
        assertTrue(device.js.answers.get(0), device.js.answers.get(0).matches("AMap.init callback 2 -> \\[.*errorCode=\\d+#errorInfo=.*"));
        AMap aMap = (AMap) device.js.module("AMap");
        device.call("AMap", "deactivate");
        assertNull(aMap.mLocationClient);
        for (int i = 0; i < 50 && shadowOf(app).getUnboundServiceConnections().isEmpty(); i++) {
            Thread.sleep(100);
            device.settle();
        }
        assertEquals(bound, shadowOf(app).getUnboundServiceConnections());
    }
}
