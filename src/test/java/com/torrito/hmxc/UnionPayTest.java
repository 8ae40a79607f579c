package com.torrito.hmxc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** Jobs 12 and 13: the wallet check and the payment through the UnionPay stand-in. */
public class UnionPayTest extends AppTest {
    @Test
    public void checkWalletInstalledCallsBackOneOnlyWithTheWallet() throws Exception {
        Device device = openApp();
        device.call("UnionPay", "checkWalletInstalled");
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.unionpay";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wallet);
        device.call("UnionPay", "checkWalletInstalled");
        assertEquals(Arrays.asList("UnionPay.checkWalletInstalled callback 1 -> [0]", "UnionPay.checkWalletInstalled callback 1 -> [1]"), device.js.answers);
    }

    @Test
    public void thePayResultResolvesAndComingBackResolvesEmpty() throws Exception {
        Device device = openApp();
        device.call("UnionPay", "startPay", "order-1", true);
        assertEquals("com.unionpay", device.outsideRequest().getPackage());
        assertEquals("00", device.outsideRequest().getStringExtra("mode"));
        assertEquals("order-1", device.outsideRequest().getStringExtra("orderInfo"));
        device.result(Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertEquals(Arrays.asList("UnionPay.startPay resolved success", "UnionPay.startPay resolved "), device.js.answers);
    }

    @Test
    public void aResultWithoutDataRejectsWithBack() throws Exception {
        Device device = openApp();
        device.call("UnionPay", "startPay", "order-2", false);
        assertEquals("01", device.outsideRequest().getStringExtra("mode"));
        device.result(Activity.RESULT_CANCELED, null);
        assertEquals("UnionPay.startPay rejected back", device.js.answers.get(0));
    }
}
