package app.files2

import app.flow.FlowEventHandler

class FolderPathLookup(
    private val viewModel: ManagedSharesViewModel,
    private val folderId: String,
    private val callback: FlowEventHandler,
) {
    suspend operator fun invoke() {
        // Passes the resolved full path of folderId to callback once.
        val path = viewModel.managedSharesRepository.getFullPathOfFolder(folderId)
        callback(path)
    }
}
