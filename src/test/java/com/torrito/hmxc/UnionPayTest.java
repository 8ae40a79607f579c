/*
 * Tests the UnionPay module. The wallet check answers through a callback, and startPay sends an
 * intent to the wallet package, whose result resolves or rejects the JS promise. The wallet is
 * present only after installWallet adds its package to Robolectric's package manager.
 */
package com.torrito.hmxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The wallet check and the payment through the UnionPay stand-in. */
public class UnionPayTest extends AppTest {
    /** Only the tests install a wallet, so only here can the wallet answer paid. */
    private static void installWallet() {
        PackageInfo wallet = new PackageInfo();
        // The package that startPay's intent targets.
        wallet.packageName = "com.unionpay";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wallet);
    }

    @Test
    public void checkWalletInstalledCallsBackOneOnlyWithTheWallet() throws Exception {
        Device device = openApp();
        device.call("UnionPay", "checkWalletInstalled");
        installWallet();
        device.call("UnionPay", "checkWalletInstalled");
        // 0 before the wallet is installed, 1 after.
        assertEquals(Arrays.asList("UnionPay.checkWalletInstalled callback 1 -> [0]", "UnionPay.checkWalletInstalled callback 1 -> [1]"), device.js.answers);
    }

    @Test
    public void withoutTheWalletNothingOpensAndComingBackResolvesEmpty() throws Exception {
        Device device = openApp();
        device.call("UnionPay", "startPay", "order-0", true);
        // Without the wallet no intent goes out, and nothing is answered until the user comes back
        // to the app.
        assertNull(device.outsideRequest());
        assertTrue(device.js.answers.isEmpty());
        device.home();
        // Coming back resolves with an empty string.
        assertEquals(Collections.singletonList("UnionPay.startPay resolved "), device.js.answers);
    }

    @Test
    public void thePayResultResolvesAlsoAfterTheActivityIsMadeAnew() throws Exception {
        Device device = openApp();
        installWallet();
        // Made anew before paying, so the wallet's result must reach the new activity.
        device.recreate();
        device.call("UnionPay", "startPay", "order-1", true);
        assertEquals("com.unionpay", device.outsideRequest().getPackage());
        // true as the second argument gives mode "00"; false gives "01".
        assertEquals("00", device.outsideRequest().getStringExtra("mode"));
        assertEquals("order-1", device.outsideRequest().getStringExtra("orderInfo"));
        // The pay_result extra becomes the resolved value.
        device.result(Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertEquals(Collections.singletonList("UnionPay.startPay resolved success"), device.js.answers);
    }

    @Test
    public void aResultWithoutDataRejectsWithBack() throws Exception {
        Device device = openApp();
        installWallet();
        device.call("UnionPay", "startPay", "order-2", false);
        assertEquals("01", device.outsideRequest().getStringExtra("mode"));
        // Without result data the promise rejects with "back".
        device.result(Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList("UnionPay.startPay rejected back"), device.js.answers);
    }
}
