/*
 * Shows a bottom sheet of options for one share, which is identified and named by the fragment
 * arguments. onCreateView builds the views and wires the buttons. onResume starts a size lookup in
 * the view model, and onViewCreated starts collecting the view model's flow, so the size text
 * appears once loaded. The host activity must implement ShareDialogCallbacks, which is held in
 * listener between attach and detach.
 */
package app.share.options

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.fenrilix.clouddrive.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShareOptionsFragment2 : Fragment() {
    var listener: ShareDialogCallbacks? = null

    /**
     * Public and lateinit because ShareStateCollector writes it. It is assigned in onCreateView,
     * which runs before the collection started in onViewCreated.
     */
    lateinit var shareSizeTextView: TextView

    private lateinit var shareNameTextView: TextView

    /**
     * Koin's view model of this fragment, made on first access.
     */
    val viewModel: ManagedSharesViewModel by viewModel()

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        // Fails at attach when the host lacks the callbacks, rethrowing with a message that names
        // the activity.
        try {
            listener = activity as ShareDialogCallbacks
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement ShareOptionsPopupFragmentListener")
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        val string = requireArguments().getString("KEY_SHARE_ID")
        val viewModel = viewModel
        if (string != null) {
            // Runs in viewModelScope, so the load is not cancelled with the view, and it starts
            // again on every resume.
            viewModel.viewModelScope.launch { ShareSizeLoader(viewModel, string).run() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch { LifecycleCollectJob(this@ShareOptionsFragment2).run() }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val inflate: View = inflater.inflate(R.layout.moya_fragment_share_options_popup, group, false)
        inflate.findViewById<View>(R.id.share_options_cancel_bottom_sheet).setOnClickListener(CancelClickListener(this, 0))
        // requireArguments throws if the fragment has no arguments. A missing key yields null.
        val string = requireArguments().getString("KEY_SHARE_ID")
        val string2 = requireArguments().getString("KEY_SHARE_NAME")
        val z = requireArguments().getBoolean("KEY_SYNC")
        shareNameTextView = inflate.findViewById(R.id.share_options_sheet_title)
        shareNameTextView.setText(string2)
        shareSizeTextView = inflate.findViewById(R.id.share_options_bottom_sheet_size)
        inflate.findViewById<View>(R.id.share_options_bottom_sheet_rename).setOnClickListener(ClickHandler(string, 0, this))
        val textView: TextView = inflate.findViewById(R.id.share_options_bottom_sheet_always)
        // A true KEY_SYNC shows the stop-auto-sync label, otherwise the auto-sync label. The same
        // flag is handed to the click listener.
        val str = if (z) getString(R.string.share_option_stop_auto_sync) else getString(R.string.share_option_auto_sync)
        textView.text = str
        textView.setOnClickListener(ShareAlwaysClickListener(string, this, z))
        inflate.findViewById<View>(R.id.share_options_delete_bottom_sheet).setOnClickListener(CancelClickListener(this, 1))
        return inflate
    }
}
