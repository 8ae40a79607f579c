/*
 * Launch gate that reads the stored privacy-consent flag. If consent was already given, it opens
 * MainActivity and closes itself; otherwise it shows PrivacyDialog, which records consent.
 */
package com.torrito.hmxc.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.torrito.hmxc.MainActivity
import com.torrito.hmxc.constants.SpConstants

class PrivacyActivity : AppCompatActivity() {
    val TAG = PrivacyActivity::class.java.simpleName
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sharedPreferences = getSharedPreferences(
            SpConstants.SHARED_PREFERENCES_NAME,
            Context.MODE_PRIVATE
        )
        // The default is false, so on first launch or after app data is cleared the dialog is
        // shown.
        val isAgree = sharedPreferences.getBoolean(SpConstants.AGREE_PRIVACY, false)
        if (isAgree) {
            startActivity(Intent(this,MainActivity::class.java))
            // Finishing removes this activity from the back stack, so pressing Back in
            // MainActivity does not return here.
            finish()
        }else{
            PrivacyDialog.showPrivacyDialog(this);
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
