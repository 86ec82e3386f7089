/*
 * onCreateView inflates the layout and builds the adapter with a FlowEventHandler of kind 27 bound
 * to this fragment. onViewCreated then collects the view model's uploads while the view is at
 * least started. Each list is fed to the adapter, and the empty view is toggled to match.
 */
package app.queue

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.flow.FlowEventHandler
import com.fenrilix.clouddrive.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import uploadqueue.InvalidCharsResult as UploadQueueViewModel

/**
 * The list of the upload queue: every upload not yet sent, with the one being sent showing its
 * progress; cancel on a row goes through FlowEventHandler 27 to uploadManager.onCancelUpload.
 */
class UploadQueueFragment : Fragment() {

    /**
     * Koin resolves the imported alias UploadQueueViewModel here, creating it on the first access
     * of value.
     */
    val uploadManager: Lazy<UploadQueueViewModel> = viewModel()
    /**
     * Set in onCreateView; touching it earlier throws, since it is lateinit.
     */
    lateinit var adapter: UploadQueueAdapter
    lateinit var recyclerView: RecyclerView
    lateinit var emptyUploadsView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_upload_queue, container, false)
        recyclerView = view.findViewById(R.id.upload_queue_list)
        emptyUploadsView = view.findViewById(R.id.upload_queue_empty)
        adapter = UploadQueueAdapter(FlowEventHandler(27, this))
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and starts again on the
            // flow when the view returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                uploadManager.value.uploads.collect { uploads ->
                    adapter.submit(uploads)
                    // The empty view is shown exactly when the latest list has no uploads.
                    emptyUploadsView.isVisible = uploads.isEmpty()
                }
            }
        }
    }
}
