/*
 * Shows a delete confirmation screen whose message depends on the "KEY_MULTIPLE" and "KEY_IS_FILE"
 * arguments, and reports the user's choice to the hosting context. The host is taken as the
 * listener in onAttach and released in onDetach. The close and cancel buttons call
 * onCancelDeleteDialog, while confirm calls onConfirmDeleteDialog with both flags.
 */
package app.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenrilix.clouddrive.R

class DeleteConfirmationFragment : Fragment() {

    var listener: DeleteConfirmationListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The attaching context must implement the listener; otherwise the cast failure is
            // rethrown with a message naming the context.
            listener = context as DeleteConfirmationListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement DeleteConfirmationFragmentListener")
        }
    }

    override fun onDetach() {
        // Cleared so the fragment keeps no reference to the host once detached.
        listener = null
        super.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_delete_confirmation, container, false)
        view.findViewById<View>(R.id.options_close_button).setOnClickListener {
            listener!!.onCancelDeleteDialog(
                this@DeleteConfirmationFragment
            )
        }

        val multipleSelection: Boolean = requireArguments().getBoolean("KEY_MULTIPLE")

        val textView: TextView = view.findViewById(R.id.second_text_view)
        view.findViewById<TextView>(R.id.cancel_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener!!.onCancelDeleteDialog(this@DeleteConfirmationFragment)
            }
        })
        view.findViewById<TextView>(R.id.confirm_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The file flag is read again from the arguments at click time rather than
                // captured during view creation.
                listener!!.onConfirmDeleteDialog(
                    this@DeleteConfirmationFragment,
                    multipleSelection,
                    requireArguments().getBoolean("KEY_IS_FILE")
                )
            }
        })
        // Multiple selection takes precedence: with both flags true, the multiple-item message is
        // shown.
        if (multipleSelection) {
            textView.text = getString(R.string.file_list_friendly_delete_feedback_multiple)
        } else if (requireArguments().getBoolean("KEY_IS_FILE")) {
            textView.text = getString(R.string.file_list_friendly_delete_feedback_single_file)
        } else {
            textView.text = getString(R.string.file_list_friendly_delete_feedback_single_folder)
        }
        return view
    }
}
