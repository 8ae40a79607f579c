/*
 * Exposes a card-payment SDK to React Native through UPPayAssistEx. startPay stores the caller's
 * promise and opens the SDK payment screen on the current activity. The outcome comes back through
 * the activity-result listener, which resolves with the result intent's "pay_result" string, or
 * rejects with "back" when no intent returns. mPromise is the only state the callbacks share,
 * holds at most one pending payment, and is set to null after being settled.
 */
package com.torrito.hmxc.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.unionpay.UPPayAssistEx;

public class UnionPay extends ReactContextBaseJavaModule implements LifecycleEventListener {
    private static final String UNION_PAY = "UnionPay";
    /**
     * Kept so invalidate unregisters from the same context the constructor registered with.
     */
    private ReactApplicationContext applicationContext;

    /**
     * Pending payment promise: set by startPay and cleared by whichever callback settles it first.
     */
    private Promise mPromise;
    private ActivityEventListener activityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(activity, requestCode, resultCode, data);
            // requestCode is not inspected, so any activity result without an intent counts as
            // leaving the payment screen and rejects the pending promise.
            if (data == null) {
                if (mPromise != null) {
                    mPromise.reject(new Throwable("back"));
                    mPromise = null;
                }
                return;
            }

            if (mPromise != null) {
                String str = data.getExtras().getString("pay_result");
                mPromise.resolve(str);
                mPromise = null;
            }
        }
    };

    @ReactMethod
    public void checkWalletInstalled(Callback callback) {
        // Checks with mode "00", the same value startPay uses when isProduct is true; reports 1 or
        // 0 rather than a boolean.
        boolean installed = UPPayAssistEx.checkWalletInstalled(getReactApplicationContext(), "00", null);
        if (installed) {
            callback.invoke(1);
        } else {
            callback.invoke(0);
        }
    }

    @ReactMethod
    public void startPay(String orderId, boolean isProduct, Promise promise) {
        // A new call overwrites any promise still pending, so only the latest payment gets
        // settled.
        this.mPromise = promise;
        // isProduct true gives "00"; false gives "01".
        String mode = isProduct ? "00" : "01";
        UPPayAssistEx.startPay(getCurrentActivity(), null, null, orderId, mode);
    }

    public UnionPay(ReactApplicationContext reactContext) {
        super(reactContext);
        this.applicationContext = reactContext;
        reactContext.addActivityEventListener(activityEventListener);
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return UNION_PAY;
    }

    @Override
    public void onHostResume() {
        // Settles a payment still pending when the host activity resumes with an empty string, so
        // JS is not left waiting; a promise already settled by the result listener is null here
        // and skipped.
        if (mPromise != null) {
            mPromise.resolve("");
            mPromise = null;
        }
    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {

    }

    @Override
    public void invalidate() {
        // Both listeners added in the constructor are removed here, when the React context goes;
        // a recreated activity keeps sending results and resumes to this instance.
        applicationContext.removeActivityEventListener(activityEventListener);
        applicationContext.removeLifecycleEventListener(this);
    }
}
