package com.fenrilix.sdk.service.events

import androidx.annotation.IntDef
import com.fenrilix.sdk.model.fs.RfVirtualFile

/**
 * Represents a pending bulk safeClient API action
 * @property virtualFileList list of files to perform the action on
 */
class SafeClientApiBulkAction(val virtualFileList: List<RfVirtualFile>, @Action val action: Int): SafeClientApiAction() {
    /**
     * Legal action types
     */
    @IntDef(ACTION_BULK_DELETE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Action

    companion object {
        /**
         * Action type of bulk delete
         */
        const val ACTION_BULK_DELETE = 0
    }
}
