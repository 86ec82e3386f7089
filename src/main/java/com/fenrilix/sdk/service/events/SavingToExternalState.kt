/*
 * Saving externally reports one of three singleton states: started, successful or failed.
 */
package com.fenrilix.sdk.service.events

sealed class SavingToExternalState {
    data object Started: SavingToExternalState()
    data object Successful: SavingToExternalState()
    data object Failed: SavingToExternalState()
}
