/*
 * Single-method listener notified through onGranted when a permission is granted.
 */
package com.torrito.hmxc.photoalbum

interface RNCallPermissionRequestCallback {
    fun onGranted()
}
