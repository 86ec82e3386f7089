/*
 * Shows a file's info panel through a ComposeView. It copies the launch arguments into the shared
 * StorageViewModel's option data, then starts a background job that works out share rights and,
 * when no size was passed, fetches the size. Both steps read that option data, so it must be
 * filled before the launch. setSyncEnabled rewrites the state flow's action flags from the UI
 * side.
 */
package app.storage

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.DialogState as OptionsBundleData
import org.koin.androidx.viewmodel.ext.android.viewModel

class FileInfoFragment : Fragment() {

    /**
     * Null while detached or when the host does not implement GalleryListener, so callers must
     * handle null.
     */
    var listener: GalleryListener? = null

    val viewModel: StorageViewModel by viewModel()

    fun setSyncEnabled(enabled: Boolean) {
        // The result is true only when sync is asked for, the device is connected and the item is
        // writable; delete and save are switched off in the same update whatever the result.
        val stateData = viewModel._optionsBundleData.run {
            enabled && viewModel.networkManager.isConnected() && isWritable
        }.let { enabled ->
            viewModel.stateFlow.value.copy(
                enableSync = enabled,
                enableDelete = false,
                enableSave = false
            )
        }
        viewModel.stateFlow.value = stateData
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        // A safe cast, so a host of another type leaves the listener null instead of throwing.
        listener = activity as? GalleryListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Missing arguments fall back to defaults: strings to empty, longs to 0, booleans to
            // false; requireArguments throws if the fragment has no arguments at all.
            viewModel._optionsBundleData = OptionsBundleData(
                name = requireArguments().getString("EXTRA_FILE_NAME").orEmpty(),
                internalName = requireArguments().getString("EXTRA_INTERNAL_NAME").orEmpty(),
                shareId = requireArguments().getString("EXTRA_SHARE_ID").orEmpty(),
                parentId = requireArguments().getString("EXTRA_PARENT_ID").orEmpty(),
                fileSize = requireArguments().getLong("EXTRA_FILE_SIZE"),
                syncStatus = requireArguments().getBoolean("EXTRA_SYNC_STATUS"),
                lastUpdated = requireArguments().getLong("EXTRA_LAST_UPDATED"),
                byUser = requireArguments().getString("EXTRA_BY_USER").orEmpty(),
                created = requireArguments().getLong("EXTRA_CREATED"),
                lockedBy = requireArguments().getString("EXTRA_LOCKED_BY").orEmpty(),
                isLocked = requireArguments().getBoolean("EXTRA_IS_LOCKED"),
                isFile = requireArguments().getBoolean("EXTRA_IS_FILE"),
                isWritable = requireArguments().getBoolean("EXTRA_IS_WRITABLE"),
                isShownFromPreview = requireArguments().getBoolean("EXTRA_IS_SHOWN_FROM_PREVIEW"),
                lockedVisible = requireArguments().getBoolean("EXTRA_LOCKED_VISIBLE"),
            )
            // Captured before the launch; a size of 0, as when EXTRA_FILE_SIZE is absent, triggers
            // a fetch.
            val sizeUnknown = viewModel._optionsBundleData.fileSize <= 0
            // Runs on every view creation; any size fetch follows it, so the fetched size is the
            // one that stays.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.shareRightsCoroutine()
                if (sizeUnknown) {
                    viewModel.fileSizeCoroutine()
                }
            }
            DuplicateNameResult(storageViewModel = viewModel, fileInfoFragment = this@FileInfoFragment)
        }
    }

}
