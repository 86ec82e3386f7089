/*
 * Checks, requests and interprets Android runtime permissions. Storage uses READ_EXTERNAL_STORAGE
 * below API 33, and READ_MEDIA_IMAGES plus READ_MEDIA_VIDEO from 33 on. Callers request through
 * requestPermissions or requestReadExternalPermissions, then pass the grant results to
 * handlePermissionResult or handleStoragePermissionsResult. Those handlers report granted only
 * when every result is granted. Otherwise the rationale flag decides: no rationale means permanent
 * denial, and a rationale means temporary denial. Checks use the Context given at construction,
 * while rationale and request calls need an Activity.
 */
package com.fenrilix.sdk.utils.permissions

import androidx.core.app.ActivityCompat as j

import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.text.TextUtils

class PermissionsHelper(private val context: Context) {

    /**
     * Compares ActivityCompat's self-check with PERMISSION_GRANTED, using the constructor's
     * Context.
     */
    private fun isPermissionGranted(permission: String): Boolean {
        return j.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Stops at the first missing permission; an empty array counts as granted.
     */
    private fun arePermissionsGranted(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (!isPermissionGranted(permission)) {
                return false
            }
        }
        return true
    }

    private fun arePermissionsGranted(grantResults: IntArray): Boolean {
        // Unlike the array overload above, an empty result array counts as not granted.
        if (grantResults.isEmpty()) {
            return false
        }
        for (grantResult in grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Always false for POST_NOTIFICATIONS below API 33, so a denial there is reported as
     * permanent; every other case asks ActivityCompat.
     */
    @Suppress("DEPRECATION")
    private fun shouldShowRequestPermissionRationale(activity: Activity, permission: String): Boolean {
        return when {
            SDK_INT < Build.VERSION_CODES.TIRAMISU && TextUtils.equals(POST_NOTIFICATIONS, permission) -> false
            SDK_INT >= Build.VERSION_CODES.S_V2 -> j.shouldShowRequestPermissionRationale(activity, permission)
            SDK_INT == Build.VERSION_CODES.S -> j.shouldShowRequestPermissionRationale(activity, permission)
            else -> j.shouldShowRequestPermissionRationale(activity, permission)
        }
    }

    private fun shouldShowRequestPermissionRationaleForStorage(activity: Activity): Boolean {
        // Below 33 only READ_EXTERNAL_STORAGE is consulted; from 33 a rationale for either media
        // permission is enough.
        return if (SDK_INT < 33) {
            shouldShowRequestPermissionRationale(activity, READ_EXTERNAL_STORAGE)
        } else {
            shouldShowRequestPermissionRationale(activity, READ_MEDIA_IMAGES) ||
                shouldShowRequestPermissionRationale(activity, READ_MEDIA_VIDEO)
        }
    }

    fun handlePermissionResult(
        activity: Activity,
        grantResults: IntArray,
        permission: String,
        callback: PermissionCallback
    ) {
        // The rationale is consulted only after a denial: false means permanently denied, and true
        // means temporarily denied.
        when {
            arePermissionsGranted(grantResults) -> callback.onPermissionGranted()
            !shouldShowRequestPermissionRationale(activity, permission) -> {
                callback.onPermissionPermanentlyDenied()
            }

            else -> callback.onPermissionTemporarilyDenied()
        }
    }

    /**
     * Makes the same decision as handlePermissionResult, with the storage rationale chosen by API
     * level.
     */
    fun handleStoragePermissionsResult(activity: Activity, grantResults: IntArray, callback: PermissionCallback) {
        when {
            arePermissionsGranted(grantResults) -> callback.onPermissionGranted()
            !shouldShowRequestPermissionRationaleForStorage(activity) -> {
                callback.onPermissionPermanentlyDenied()
            }

            else -> callback.onPermissionTemporarilyDenied()
        }
    }

    /**
     * From API 33, both media permissions must be granted for this to return true.
     */
    fun isReadStoragePermissionGranted(): Boolean {
        return if (SDK_INT < 33) {
            isPermissionGranted(READ_EXTERNAL_STORAGE)
        } else {
            arePermissionsGranted(arrayOf(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO))
        }
    }

    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        j.requestPermissions(activity, permissions, requestCode)
    }

    /**
     * Requests the same storage set the checks use, so the results fit
     * handleStoragePermissionsResult.
     */
    fun requestReadExternalPermissions(activity: Activity, requestCode: Int) {
        if (SDK_INT < 33) {
            requestPermissions(activity, arrayOf(READ_EXTERNAL_STORAGE), requestCode)
        } else {
            requestPermissions(activity, arrayOf(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO), requestCode)
        }
    }
}
