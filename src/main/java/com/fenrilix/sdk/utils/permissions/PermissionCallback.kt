/*
 * Receives one of three outcomes once a permission request result has been evaluated.
 */
package com.fenrilix.sdk.utils.permissions

interface PermissionCallback {
    fun onPermissionGranted()

    fun onPermissionTemporarilyDenied()

    fun onPermissionPermanentlyDenied()
}
