/*
 * onCreateView binds the views and the close button. onViewCreated starts two collectors, on the
 * view model's names and syncs flows, while the view is started. If a "shareId" argument exists,
 * it then runs the size loader and the share loader in the view model's scope. The collectors
 * write into the public views and the sync field, so the views must be bound before collection
 * starts.
 */
package app.share.options

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import app.ui.options.ClickDispatcher
import com.fenrilix.clouddrive.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Details of one share ("shareId" argument), shown by ShareOptionsActivity: its name, size and
 * whether it is kept always available. ShareDetailsCollector fills the views from the view model.
 */
class ShareOptionsFragment : Fragment() {
    /**
     * The host when it implements CancelCallback, otherwise null; cleared again on detach.
     */
    var listener: CancelCallback? = null

    lateinit var sizeTextView: TextView
    lateinit var shareNameTextView: TextView
    lateinit var syncStatusImageView: ImageView
    lateinit var syncStatusTextView: TextView

    /** The share's "always available" flag, as last read from the database. */
    @JvmField
    var sync = false

    /**
     * Koin's view model for this fragment, created on first use.
     */
    private val viewModel: ManagedSharesViewModel by viewModel()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? CancelCallback
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_share_options, container, false)
        // ClickDispatcher of kind 7 gets this fragment for the close tap.
        view.findViewById<View>(R.id.share_options_close).setOnClickListener(ClickDispatcher(7, this))
        shareNameTextView = view.findViewById(R.id.share_options_name)
        sizeTextView = view.findViewById(R.id.share_options_size)
        syncStatusImageView = view.findViewById(R.id.share_options_sync_status_image)
        syncStatusTextView = view.findViewById(R.id.share_options_sync_status_text)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Both collectors run side by side in the same started-lifecycle scope and are
                // cancelled together when the view stops.
                launch { viewModel.names.collect(ShareDetailsCollector(this@ShareOptionsFragment, 0)) }
                launch { viewModel.syncs.collect(ShareDetailsCollector(this@ShareOptionsFragment, 1)) }
            }
        }
        // requireArguments throws when there are no arguments at all; a bundle without "shareId"
        // just skips the loads.
        val shareId = requireArguments().getString("shareId") ?: return
        // Launched in the view model's scope, so the loads keep running after this view is
        // destroyed, until the view model is cleared. The size load finishes before the share load
        // starts.
        viewModel.viewModelScope.launch {
            ShareSizeLoader(viewModel, shareId).run()
            ShareByIdLoader(viewModel, shareId).run()
        }
    }
}
