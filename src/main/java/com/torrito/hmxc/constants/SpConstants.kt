/*
 * Keys for the app's private SharedPreferences file, including the privacy-consent flag.
 */
package com.torrito.hmxc.constants

object SpConstants {
    const val SHARED_PREFERENCES_NAME = "hmxc_preferences"
    const val AGREE_PRIVACY = "AGREE_PRIVACY"
}
