/*
 * Starts the Bugly crash reporter and the X5 web engine environment for the app. PrivacyDialog
 * calls it when the user agrees to the privacy terms.
 */
package com.torrito.hmxc

import android.app.Application
import android.util.Log

import com.tencent.bugly.crashreport.CrashReport
import com.tencent.smtt.sdk.QbSdk

object ThirdPartyManager {
    val TAG: String = ThirdPartyManager::class.java.simpleName
    @JvmStatic
    fun initThirdSDK(application :Application){
        CrashReport.initCrashReport(application.applicationContext, "YOUR_BUGLY_APP_ID", false)

        // The X5 environment reports back through this callback, which only logs the view-init
        // result; nothing here waits for it or reacts to it.
        QbSdk.initX5Environment(application.applicationContext, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {}
            override fun onViewInitFinished(arg0: Boolean) {
                Log.d(TAG, "onViewInitFinished: $arg0")
            }
        })

    }
}
