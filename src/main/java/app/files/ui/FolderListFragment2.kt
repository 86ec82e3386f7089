/*
 * A fragment that lists a folder's contents in an EmptyRecyclerView, which shows an empty-state
 * layout in place of an empty list, and passes file and folder taps from FolderAdapter to the host
 * activity. onCreate builds the adapter and starts resolving the folder named by the required
 * arguments. onCreateView binds the views, so it must run before onViewCreated, which reads those
 * lateinit fields. onViewCreated sets up the list and starts two collectors tied to the view
 * lifecycle. onDestroyView unhooks the adapter so the list holds no references once the view is
 * gone.
 */
package app.files.ui

import androidx.core.view.ViewCompat as ViewCompatHelper
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrilix.clouddrive.R
import com.fenrilix.clouddrive.ui.folders.EmptyRecyclerView
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.utils.DimensionUtils
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class FolderListFragment2 : Fragment(), FolderSelectionListener {

    /**
     * Supplied by Koin and scoped to this fragment, so it survives view recreation.
     */
    val viewModel: FolderListViewModel by viewModel()

    private lateinit var emptyFolderLayout: ConstraintLayout
    @JvmField
    var folderLayout: ConstraintLayout? = null
    lateinit var recyclerView: EmptyRecyclerView

    lateinit var adapter: FolderAdapter

    private var listener: FileBrowserListener? = null

    /**
     * Sets the adapter and empty view only when the list has no FolderAdapter, for example after
     * onDestroyView cleared it, so repeated calls do not reset a list that is already showing.
     */
    fun attachAdapter() {
        if (recyclerView.adapter !is FolderAdapter) {
            recyclerView.setAdapter(adapter)
            recyclerView.setEmptyView(emptyFolderLayout)
        }
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        // A host that does not implement FileBrowserListener fails here with a ClassCastException
        // that names the host.
        listener = try {
            activity as FileBrowserListener?
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString().plus(" must implement OnFolderOpenedListener"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = FolderAdapter(requireContext())
        adapter.listener = this

        // Both ids are required, so a missing argument throws at creation.
        val parentId = requireArguments().getString("EXTRAS_PARENT_ID")!!
        val shareId = requireArguments().getString("EXTRAS_SHARE_ID")!!
        // Runs on viewModelScope rather than the view's scope, so resolution keeps going across
        // view recreation and its result reaches viewModel.files.
        viewModel.viewModelScope.launch {
            viewModel.sharedFolderResolver(parentId, shareId)
        }
    }

    override fun onDestroyView() {
        // Cleared before super, so the list keeps no references to this fragment after its view is
        // destroyed. onViewCreated sets both again.
        adapter.listener = null
        recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onFileSelected(virtualFile: RfVirtualFile) {
        // The selected file must carry all four fields. After onDetach the listener is null, so
        // the tap is dropped.
        listener?.onFileOpened(virtualFile.shareId!!, virtualFile.parentId!!, virtualFile.internalName!!, virtualFile.publicName!!)
    }

    override fun onFolderSelected(virtualFile: RfVirtualFile) {
        listener?.onFolderOpened(virtualFile.shareId!!, virtualFile.internalName!!, virtualFile.publicName!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompatHelper.setElevation(requireView(), 100f)

        recyclerView.setEmptyView(emptyFolderLayout)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        recyclerView.setClipToPadding(false)
        // Adds 100 units of bottom padding, converted to pixels. Clipping is off, so the last rows
        // can scroll into the padded area.
        recyclerView.setPadding(0, 0, 0, DimensionUtils.run { 100.toPx() })
        adapter.listener = this
        recyclerView.setAdapter(adapter)

        // Two separate launches, because each collect suspends, and a second collect placed after
        // the first in the same coroutine would not start while the first was still collecting.
        viewLifecycleOwner.lifecycleScope.launch { fileListLauncher() }
        viewLifecycleOwner.lifecycleScope.launch { sharedFilesLauncher() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.picker_fragment_folder_list, container, false)
        emptyFolderLayout = view.findViewById(R.id.list_empty_layout)
        folderLayout = view.findViewById(R.id.fragment_folder_list_container)
        recyclerView = view.findViewById(R.id.recycler_view)
        // Falls back to an empty string when the key is missing.
        val defaultText = arguments?.getString("EXTRA_DEFAULT_TEXT", "")
        val emptyText = view.findViewById<TextView>(R.id.empty_list_text)
        emptyText.setText(defaultText)
        return view
    }
}
