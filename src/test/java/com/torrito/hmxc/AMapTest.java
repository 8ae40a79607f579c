package com.torrito.hmxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ServiceConnection;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 8: AMap.init hands the location request to the real SDK, and deactivate releases it. */
public class AMapTest extends AppTest {
    @Test
    public void initStartsTheSdkAndDeactivateReleasesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device device = openApp();
        device.call("AMap", "init");
        assertEquals("com.amap.api.location.APSService", shadowOf(app).getNextStartedService().getComponent().getClassName());
        List<ServiceConnection> bound = new ArrayList<>(shadowOf(app).getBoundServiceConnections());
        assertEquals(1, bound.size());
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
