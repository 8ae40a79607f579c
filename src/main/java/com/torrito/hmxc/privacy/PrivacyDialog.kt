/*
 * Non-cancelable dialog that shows a bundled privacy page in an X5 WebView with Agree and Reject
 * buttons. Agreeing saves the AGREE_PRIVACY flag, starts the third-party SDKs, opens MainActivity
 * and finishes the host activity. Rejecting only finishes the host activity.
 */
package com.torrito.hmxc.privacy

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.torrito.hmxc.MainActivity
import com.torrito.hmxc.MainApplication
import com.torrito.hmxc.ThirdPartyManager
import com.torrito.hmxc.constants.SpConstants
import com.torrito.hmxc.databinding.LayoutPrivacyBinding

class PrivacyDialog : DialogFragment() {
    /**
     * Assigned in onCreateView before initView runs, and initView reads it, so inflation must come
     * first.
     */
    lateinit var layoutPrivacyBinding: LayoutPrivacyBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        layoutPrivacyBinding = LayoutPrivacyBinding.inflate(inflater)
        initView()
        return layoutPrivacyBinding.root
    }

    override fun onStart() {
        super.onStart()
        // Each step in the chain is null-safe, so sizing is skipped if the dialog or its window is
        // missing.
        val params = dialog?.window?.attributes
        // The height is two thirds of the screen height; for example, 2400 px gives 1600 px.
        // Multiplying before dividing keeps integer division from truncating 2/3 to zero.
        params?.height = Resources.getSystem().displayMetrics.heightPixels * 2 / 3
        dialog?.window?.attributes = params
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun initView() {
        // Stops Back presses and outside touches from dismissing the dialog, so the user has to
        // press one of the buttons.
        isCancelable=false
        layoutPrivacyBinding.privacyWeb.webViewClient = object : WebViewClient() {
            // Loads every clicked link inside this same WebView and returns true, so no external
            // app handles it.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                view.loadUrl(url);
                return true
            }
        }
        // Wide viewport together with overview mode scales the bundled page to fit the dialog's
        // width.
        layoutPrivacyBinding.privacyWeb.settings.javaScriptEnabled = true
        layoutPrivacyBinding.privacyWeb.settings.setUseWideViewPort(true);
        layoutPrivacyBinding.privacyWeb.settings.setLoadWithOverviewMode(true);
        layoutPrivacyBinding.privacyWeb.loadUrl("file:///android_asset/privacy.html")
        layoutPrivacyBinding.btnAgree.setOnClickListener {
            val sharedPreferences = requireActivity().getSharedPreferences(
                SpConstants.SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE
            )
            // apply writes to disk asynchronously but updates the in-memory value at once, so
            // PrivacyActivity reads true on the next launch.
            sharedPreferences.edit().putBoolean(SpConstants.AGREE_PRIVACY, true).apply()
            // The !! throws if MainApplication has no instance yet.
            ThirdPartyManager.initThirdSDK(
                MainApplication.getInstance()!!
            )
            requireActivity().startActivity(
                Intent(
                    requireActivity(),
                    MainActivity::class.java
                )
            )
            // Finishing the host PrivacyActivity also removes this dialog.
            requireActivity().finish()
        }
        layoutPrivacyBinding.btnReject.setOnClickListener {
            // No consent is stored, so the dialog appears again on the next launch.
            requireActivity().finish()
        }
    }


    companion object {
        /**
         * The tag lets the fragment manager look this dialog up later.
         */
        fun showPrivacyDialog(activity: AppCompatActivity) {
            PrivacyDialog().show(activity.supportFragmentManager, "PrivacyDialog")
        }
    }
}
