/*
 * Launches without saved consent, so the launcher shows PrivacyActivity with its PrivacyDialog.
 * The tests press agree or reject and check the saved preference and which activity follows.
 * returnVisit uses AppTest's openApp, which saves consent first.
 */
package com.torrito.hmxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.bugly.crashreport.CrashReport;
import com.torrito.hmxc.constants.SpConstants;
import com.torrito.hmxc.privacy.PrivacyActivity;
import com.torrito.hmxc.privacy.PrivacyDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The consent asked at launch, agree, reject and the return visit. */
public class PrivacyTest extends AppTest {
    /**
     * The same preferences file that AppTest.openApp writes consent into.
     */
    private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences(SpConstants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);

    @Test
    public void launchShowsThePrivacyDialog() throws Exception {
        Device device = Device.launch();
        PrivacyDialog dialog = (PrivacyDialog) ((AppCompatActivity) device.top()).getSupportFragmentManager().findFragmentByTag("PrivacyDialog");
        assertTrue(device.top() instanceof PrivacyActivity);
        // Not cancelable: back or a tap outside can't dismiss it without a choice.
        assertFalse(dialog.isCancelable());
        View root = dialog.layoutPrivacyBinding.getRoot();
        // At least 280 dp wide; with density 2 that is 560 px.
        assertTrue(root.getWidth() + " px", root.getWidth() >= 280 * root.getResources().getDisplayMetrics().density);
        assertEquals("file:///android_asset/privacy.html", dialog.layoutPrivacyBinding.privacyWeb.getUrl());
        // The page the dialog loads exists in the assets and is not empty.
        assertTrue(RuntimeEnvironment.getApplication().getAssets().open("privacy.html").available() > 0);
        assertTrue(device.screen(), device.screen().contains("text 用户协议与隐私政策\n    web page file:///android_asset/privacy.html\n    button 不同意\n    button 同意"));
    }

    @Test
    public void agreeSavesConsentStartsTheSdksAndOpensMainActivity() throws Exception {
        Device device = Device.launch();
        device.click(R.id.btn_agree);
        assertTrue(preferences.getBoolean(SpConstants.AGREE_PRIVACY, false));
        // Agreeing also gives the crash reporter its app id.
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void returnVisitGoesStraightToMainActivity() throws Exception {
        assertTrue(openApp().top() instanceof MainActivity);
    }

    @Test
    public void rejectFinishesAndSavesNothing() throws Exception {
        Device device = Device.launch();
        device.click(R.id.btn_reject);
        // Rejecting finishes the activity and leaves no activity at all.
        assertEquals(null, device.top());
        assertFalse(preferences.contains(SpConstants.AGREE_PRIVACY));
        // Nothing was saved, so opening the app again asks once more.
        device.relaunch();
        assertTrue(device.screen().contains("button 同意"));
    }
}
