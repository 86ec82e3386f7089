package app.rename

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.flow.FlowEventHandler
import com.fenrilix.clouddrive.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import rename.RenameListener
import rename.RenameViewModel

/**
 * The rename dialog (RenameActivity's content): a name field filled with the current name,
 * rename and cancel. The server's answer comes back through FlowEventHandler case 11.
 */
class RenameDialogFragment : Fragment() {

    var listener: RenameListener? = null

    /** Whether a rename was sent and its answer is awaited. */
    var loadingInProgress: Boolean = false

    private val viewModel: RenameViewModel by viewModel()

    private lateinit var nameEditText: EditText
    private lateinit var errorTextView: TextView
    private lateinit var renameButton: TextView
    private lateinit var progressBar: ProgressBar

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? RenameListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_rename, container, false)
        nameEditText = view.findViewById(R.id.rename_name)
        errorTextView = view.findViewById(R.id.rename_error_message)
        renameButton = view.findViewById(R.id.rename_confirm)
        progressBar = view.findViewById(R.id.rename_progress_bar)
        nameEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(255))
        if (savedInstanceState == null) {
            nameEditText.setText(requireArguments().getString("EXTRAS_FILE_NAME"))
        } else {
            loadingInProgress = savedInstanceState.getBoolean(EXTRA_LOADING_IN_PROGRESS, false)
        }
        setLoading(!loadingInProgress)
        view.findViewById<View>(R.id.rename_cancel).setOnClickListener { listener?.onClosedWithoutChange() }
        renameButton.setOnClickListener { rename() }
        val responseHandler = FlowEventHandler(11, this)
        viewModel.flowManager.collectEvent(viewLifecycleOwner.lifecycleScope) { responseHandler(it) }
        return view
    }

    private fun rename() {
        val internalName = requireArguments().getString("EXTRAS_INTERNAL_NAME") ?: return
        val newName = nameEditText.text.toString()
        viewLifecycleOwner.lifecycleScope.launch {
            when (viewModel.rename(internalName, newName)) {
                RenameViewModel.Result.EMPTY_NAME -> nameEditText.error = getString(R.string.cant_be_empty)
                RenameViewModel.Result.INVALID_CHARS -> nameEditText.error = "Can't use forbidden characters"
                RenameViewModel.Result.DUPLICATE_NAME ->
                    nameEditText.error = String.format(getString(R.string.folder_name_taken), newName.trim())
                RenameViewModel.Result.DISCONNECTED -> {
                    errorTextView.visibility = View.VISIBLE
                    errorTextView.setText(R.string.can_not_create_folder_offline)
                }
                RenameViewModel.Result.UNCHANGED -> listener?.onClosedWithoutChange()
                RenameViewModel.Result.NOT_FOUND -> {
                    errorTextView.visibility = View.VISIBLE
                    errorTextView.setText(R.string.create_folder_failed)
                }
                RenameViewModel.Result.SENT -> {
                    loadingInProgress = true
                    errorTextView.visibility = View.GONE
                    setLoading(false)
                }
            }
        }
    }

    /**
     * true: input enabled, progress hidden; false: a rename is under way.
     */
    fun setLoading(shouldShow: Boolean) {
        progressBar.visibility = if (shouldShow) View.INVISIBLE else View.VISIBLE
        nameEditText.isEnabled = shouldShow
        renameButton.isEnabled = shouldShow
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(EXTRA_LOADING_IN_PROGRESS, loadingInProgress)
    }

    companion object {
        private const val EXTRA_LOADING_IN_PROGRESS = "EXTRA_LOADING_IN_PROGRESS"
    }
}
