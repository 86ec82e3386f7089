package com.fenrilix.sdk.service.events

import androidx.annotation.IntDef
import com.fenrilix.sdk.model.fs.RfVirtualFile

/**
 * Represents a pending safeClient API action
 * @property virtualFile file to perform the action on
 * @property action the action to perform, one of the legal action types
 */
class SafeClientApiSimpleAction(val virtualFile: RfVirtualFile, @Action val action: Int): SafeClientApiAction() {
    /**
     * Legal action types
     */
    @IntDef(ACTION_DELETE, ACTION_RENAME, ACTION_CREATE, ACTION_LOCK, ACTION_UNLOCK, ACTION_CONVERT)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Action

    companion object {
        /**
         * Action type of deletion
         */
        const val ACTION_DELETE = 0

        /**
         * Action type of rename
         */
        const val ACTION_RENAME = 1

        /**
         * Action type of create new file
         */
        const val ACTION_CREATE = 2

        /**
         * Action type of lock file
         */
        const val ACTION_LOCK = 3

        /**
         * Action type of unlock file
         */
        const val ACTION_UNLOCK = 4

        /**
         * Action type of conversion
         */
        const val ACTION_CONVERT = 5
    }
}
