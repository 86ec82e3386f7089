/*
 * Acts as a flow collector whose kind chooses both how the emitted value is read and which target
 * receives it. The targets are a fragment's size label, a preview activity's file list, two share
 * lists with empty-state views, or two view models whose share state is merged and then refreshed
 * in the background. Each kind casts target to its own type, so a mismatched pairing fails with
 * ClassCastException on the first emit. Kinds with no branch, such as 2, ignore the value.
 */
package app.share.options

import android.view.View
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.files.ui.FolderListFragment
import app.share.ui.SharesFragment
import app.share.ui.ShareViewModel
import app.share.ui.SharesProgressCoroutine
import app.files.ui.SharesViewModel
import app.files.ui.loadShareStats
import com.fenrilix.clouddrive.R
import com.fenrilix.clouddrive.ui.folders.preview.slide.PreviewSlideActivity
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.model.fs.Share
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class ShareStateCollector(private val kind: Int, private val target: Any) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 expects a formatted size string. A null value leaves the label empty.
                val shareSize = value as String?
                (target as ShareOptionsFragment2).shareSizeTextView.text = shareSize
                return
            }
            1 -> {
                // Kind 1 skips null, so the progress bar stays visible until a list arrives.
                val files = value as List<RfVirtualFile>?
                if (files != null) {
                    val activity = target as PreviewSlideActivity
                    // An empty list is reported as a preview error, and the progress bar is still
                    // hidden below.
                    if (files.isEmpty()) {
                        Toast.makeText(activity, R.string.preview_file_error, Toast.LENGTH_LONG).show()
                    } else {
                        val adapter = activity.adapter!!
                        adapter.items = files
                        adapter.selectedFileName = activity.internalName
                        adapter.notifyDataSetChanged()
                        // Every entry whose internalName matches scrolls the list, so with
                        // duplicates the last match wins.
                        files.forEachIndexed { index, rfVirtualFile -> if (rfVirtualFile.internalName == activity.internalName) activity.recyclerView.scrollToPosition(index) }
                        activity.scheduleAutoHide()
                    }
                    activity.progressBar.visibility = View.GONE
                }
                return
            }
            3 -> {
                val shares = value as List<Share>?
                if (shares != null) {
                    val fragment = target as FolderListFragment
                    if (shares.isEmpty()) {
                        // The empty-state view is written only when its visibility differs from
                        // the one wanted.
                        if (fragment.emptySharesConstraintLayout.visibility != View.VISIBLE) {
                            fragment.emptySharesConstraintLayout.visibility = View.VISIBLE
                        }
                    } else {
                        if (fragment.emptySharesConstraintLayout.visibility != View.GONE) {
                            fragment.emptySharesConstraintLayout.visibility = View.GONE
                        }
                    }
                    // RecyclerView rejects adapter notifications while it computes layout, so an
                    // update arriving then is dropped and not retried.
                    if (!fragment.recyclerView.isComputingLayout) {
                        fragment.adapter.shares = shares
                        fragment.adapter.notifyDataSetChanged()
                    }
                }
                return
            }
            4 -> {
                // Kinds 4 and 6 expect a non-null list, unlike the UI kinds.
                val shares = value as List<Share>
                val viewModel = target as SharesViewModel
                val mutableState = viewModel.stateFlow as MutableStateFlow<List<Share>?>
                val currentStates = mutableState.value
                // Keep the progress values already known for shares that are still listed
                val mutableList = shares.map { share ->
                    val current = currentStates?.find { current -> share.shareId == current.shareId }
                    if (current != null) {
                        // Each progress field prefers the current value and falls back to the
                        // incoming one. With a current downloadedPercentage of 40 and an incoming
                        // null, the result keeps 40. With a current null and an incoming 10, it
                        // gives 10. Shares absent from the new list are dropped, and each lookup
                        // scans the whole current list.
                        share.copy(
                            downloadedShareSize = current.downloadedShareSize ?: share.downloadedShareSize,
                            totalShareSize = current.totalShareSize ?: share.totalShareSize,
                            downloadedPercentage = current.downloadedPercentage ?: share.downloadedPercentage
                        )
                    } else share
                }
                // The merged list replaces the state before stats load. The stats job gets its own
                // ArrayList copy of it and runs on Dispatchers.Default.
                mutableState.value = mutableList
                viewModel.viewModelScope.launch(Dispatchers.Default) { viewModel.loadShareStats(ArrayList(mutableList)) }
                return
            }
            5 -> {
                // Same handling as kind 3, for SharesFragment, whose RecyclerView is named
                // recycler.
                val shares = value as List<Share>?
                if (shares != null) {
                    val fragment = target as SharesFragment
                    if (shares.isEmpty()) {
                        if (fragment.emptySharesConstraintLayout.visibility != View.VISIBLE) {
                            fragment.emptySharesConstraintLayout.visibility = View.VISIBLE
                        }
                    } else {
                        if (fragment.emptySharesConstraintLayout.visibility != View.GONE) {
                            fragment.emptySharesConstraintLayout.visibility = View.GONE
                        }
                    }
                    if (!fragment.recycler.isComputingLayout) {
                        fragment.adapter.shares = shares
                        fragment.adapter.notifyDataSetChanged()
                    }
                }
                return
            }
            6 -> {
                val sharesList = value as List<Share>
                val viewModel = target as ShareViewModel
                val mutableState = viewModel.mutableState as MutableStateFlow<List<Share>?>
                val currentStates = mutableState.value
                // Same merge as kind 4, against ShareViewModel's mutableState.
                val mutableList = sharesList.map { target ->
                    val current = currentStates?.find { current -> target.shareId == current.shareId }
                    if (current != null) {
                        target.copy(
                            downloadedShareSize = current.downloadedShareSize ?: target.downloadedShareSize,
                            totalShareSize = current.totalShareSize ?: target.totalShareSize,
                            downloadedPercentage = current.downloadedPercentage ?: target.downloadedPercentage
                        )
                    } else target
                }
                mutableState.value = mutableList
                // Progress is computed by SharesProgressCoroutine on Dispatchers.Default within
                // the view model's scope.
                viewModel.viewModelScope.launch(Dispatchers.Default) { SharesProgressCoroutine(ArrayList(mutableList), viewModel).compute(this) }
                return
            }
        }
    }
}
