/*
 * Shows a confirmation view with close, confirm and cancel controls, each given a
 * DialogClickListener built from this fragment and a code from 0 to 2. The host context must
 * implement CacheDialogListener. It is cast in onAttach, with a failed cast rethrown with a
 * clearer message, and released in onDetach.
 */
package app.browser.handlers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.fenrilix.clouddrive.R

class DeleteConfirmationFragment : Fragment(), CacheDialogFragment {
    override var listener: CacheDialogListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as CacheDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement DeleteCacheConfirmationFragmentListener")
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflates the same layout and view ids as DeleteCacheConfirmationFragment, so both
        // fragments render the same controls.
        val view = inflater.inflate(R.layout.fragment_delete_file_cache_confirmation, container, false)
        view.findViewById<View>(R.id.deleteCacheConfirmationCloseImageButton).setOnClickListener(DialogClickListener(this, 0))
        view.findViewById<Button>(R.id.deleteCacheConfirmationButton).setOnClickListener(DialogClickListener(this, 1))
        view.findViewById<Button>(R.id.cancel_button).setOnClickListener(DialogClickListener(this, 2))
        return view
    }

}
