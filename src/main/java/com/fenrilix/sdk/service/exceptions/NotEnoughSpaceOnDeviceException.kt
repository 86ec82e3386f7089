package com.fenrilix.sdk.service.exceptions

import android.system.ErrnoException
import android.system.OsConstants
import java.io.IOException

/**
 * Checks for the "no space left on device" exception.
 */

object NotEnoughSpaceOnDeviceException : Exception() {

    /**
     * Only an IOException can match. When a cause is present, its message is never checked and
     * only an ErrnoException cause counts. Without a cause, the message text alone decides.
     */
    fun isNotEnoughSpaceOnDeviceException(throwable: Throwable): Boolean {

        if (throwable !is IOException) return false

        return when (throwable.cause) {

            // without a cause, look for ENOSPC in the message
            null -> {
                return when (throwable.message) {
                    null -> false
                    else -> throwable.message?.contains("ENOSPC") ?: false
                }
            }

            // otherwise the cause must be an ErrnoException carrying OsConstants.ENOSPC
            else -> when (val errnoException = throwable.cause) {
                is ErrnoException -> errnoException.errno == OsConstants.ENOSPC // ENOSPC is error number for No space left on device
                else -> false
            }
        }
    }

}
