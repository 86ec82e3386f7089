/*
 * Clears the sync flag of all shares and returns the repository's count, which syncWithChecksJob
 * logs.
 */
package app.files2

internal suspend fun MainViewModel.resetSharesSyncJob(): Int {
    return managedSharesRepository.resetAllSharesSyncFlag()
}
