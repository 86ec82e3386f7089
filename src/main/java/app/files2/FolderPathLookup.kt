/*
 * Fetches a folder's full path from the repository and hands it to the callback only when it is
 * non-null.
 */
package app.files2

class FolderPathLookup(
    private val viewModel: ManagedSharesViewModel,
    private val folderId: String,
    private val callback: (String) -> Unit,
) {
    suspend operator fun invoke() {
        val path = viewModel.managedSharesRepository.getFullPathOfFolder(folderId)
        path?.let { callback(it) }
    }
}
