/*
 * Stand-in for UnionPay's payment SDK, which no public registry serves. It pays nothing: it looks
 * the UnionPay wallet app up on the device and hands the order to that app for a result only where
 * it is installed, else opens nothing; whatever the wallet returns ("pay_result") is the answer.
 */
package com.unionpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class UPPayAssistEx {
    public static final String WALLET_PACKAGE = "com.unionpay";
    public static final int REQUEST_CODE_PAY = 10;

    public static boolean checkWalletInstalled(Context context, String mode, String seId) {
        try {
            context.getPackageManager().getPackageInfo(WALLET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Returns 0 once the wallet is opened, -1 when there is no activity or installed wallet to open. */
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        if (!(context instanceof Activity) || !checkWalletInstalled(context, mode, null)) {
            return -1;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setPackage(WALLET_PACKAGE)
                .putExtra("orderInfo", orderInfo).putExtra("mode", mode);
        try {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_PAY);
            return 0;
        } catch (ActivityNotFoundException e) {
            return -1;
        }
    }
}
