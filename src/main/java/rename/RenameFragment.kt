package rename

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
import app.camera.compose.ActionFunction
import app.flow.FlowEventHandler
import com.fenrilix.clouddrive.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The rename dialog (RenameActivity's content): a name field filled with the current name,
 * rename and cancel. The check's result is shown by ActionFunction kind 2; the server's answer
 * comes back through FlowEventHandler case 11.
 */
class RenameFragment : Fragment() {

    @JvmField var listener: RenameListener? = null

    /** Whether a rename was sent and its answer is awaited. */
    @JvmField var loadingInProgress: Boolean = false

    private val viewModel: RenameViewModel by viewModel()

    lateinit var renameEditText: EditText
    lateinit var errorMessageTextView: TextView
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
        renameEditText = view.findViewById(R.id.rename_name)
        errorMessageTextView = view.findViewById(R.id.rename_error_message)
        renameButton = view.findViewById(R.id.rename_confirm)
        progressBar = view.findViewById(R.id.rename_progress_bar)
        renameEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(255))
        if (savedInstanceState == null) {
            renameEditText.setText(requireArguments().getString("EXTRAS_FILE_NAME"))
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
        val newName = renameEditText.text.toString()
        viewLifecycleOwner.lifecycleScope.launch {
            ActionFunction(this@RenameFragment, 2, newName).invoke(viewModel.rename(internalName, newName))
        }
    }

    /**
     * true: input enabled, progress hidden; false: a rename is under way.
     */
    fun setLoading(shouldShow: Boolean) {
        progressBar.visibility = if (shouldShow) View.INVISIBLE else View.VISIBLE
        renameEditText.isEnabled = shouldShow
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
