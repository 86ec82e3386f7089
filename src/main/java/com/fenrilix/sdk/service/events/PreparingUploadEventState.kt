/*
 * Preparing an upload reports one of three singleton states: started, successful or failed.
 */
package com.fenrilix.sdk.service.events

sealed class PreparingUploadEventState {
    data object Started: PreparingUploadEventState()
    data object Successful: PreparingUploadEventState()
    data object Failed: PreparingUploadEventState()
}
