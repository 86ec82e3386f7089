package app.files.ui

import com.fenrilix.sdk.model.fs.RfVirtualFile
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for FolderListFragment2: mode 0 receives the folder's files, mode 1 the sub-share
 * names.
 */
class FolderViewModel(private val state: FolderListFragment2, private val mode: Int) : FlowCollector<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        val adapter = state.adapter
        if (mode == 0) {
            adapter.files = value as List<RfVirtualFile>
            adapter.refresh()
        } else {
            adapter.selectedFiles = (value as Collection<String>).toSet()
            // Only a list already on screen needs redrawing for new sub-share icons.
            if (adapter.files.isNotEmpty()) {
                adapter.refresh()
            }
        }
    }
}
