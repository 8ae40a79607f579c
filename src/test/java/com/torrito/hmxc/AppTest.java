package com.torrito.hmxc;

import android.content.Context;

import com.torrito.hmxc.constants.SpConstants;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opens the app as on a return visit: consent saved, MainActivity in front, the JS side started. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Device openApp() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(SpConstants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(SpConstants.AGREE_PRIVACY, true).commit();
        return Device.launch();
    }
}
