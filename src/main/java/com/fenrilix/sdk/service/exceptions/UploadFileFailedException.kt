/*
 * Reports a failed upload with its file name and an integer error code limited to the Error
 * constants. The code defaults to UNKNOWN_ERROR and can be set only through a constructor.
 */
package com.fenrilix.sdk.service.exceptions

import android.system.ErrnoException
import android.system.OsConstants
import androidx.annotation.IntDef
import java.io.IOException

class UploadFileFailedException : Exception {

    @Error
    var errorCode = UNKNOWN_ERROR
        private set

    constructor(error: Int, fileName: String?) {
        errorCode = error
        this.fileName = fileName
    }

    val fileName: String?

    constructor(throwable: Throwable, fileName: String?) : super(throwable) {
        this.fileName = fileName
        // Only an IOException whose direct cause is an ErrnoException with errno ENOSPC maps to
        // NO_SPACE_ON_DRIVE, and anything else keeps UNKNOWN_ERROR.
        if (throwable is IOException) {
            throwable.cause?.let { exception ->
                if (exception is ErrnoException) {
                    if (exception.errno == OsConstants.ENOSPC) {
                        errorCode = NO_SPACE_ON_DRIVE
                    }
                }
            }
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(UNKNOWN_ERROR, NO_SPACE_ON_DRIVE, UPLOAD_ALREADY_EXISTS)
    annotation class Error
    companion object {
        const val UNKNOWN_ERROR = 0
        const val NO_SPACE_ON_DRIVE = 1
        const val UPLOAD_ALREADY_EXISTS = 2
    }
}
