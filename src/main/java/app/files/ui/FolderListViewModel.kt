package app.files.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenrilix.sdk.data.repository.ManagedSharesRepository
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.model.fs.RfVirtualFile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Folder contents for one FolderListFragment2 (filled by sharedFolderResolver) and the sub-share
 * names used to tell sub-shares apart from plain folders.
 */
class FolderListViewModel(
    val filesRepository: VirtualFilesRepository,
    managedSharesRepository: ManagedSharesRepository
) : ViewModel() {

    val files = MutableStateFlow<List<RfVirtualFile>>(emptyList())

    val subShareNames: StateFlow<List<String>> = managedSharesRepository.getAllSubSharesInternalNamesFlow()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), emptyList())
}
