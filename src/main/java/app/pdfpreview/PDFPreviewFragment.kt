/*
 * Shows a document preview and chooses how to load it from its arguments. onViewCreated starts
 * four lifecycle-bound collectors that copy the view model's state onto the views and the
 * listener. A PDF is opened straight from its URI. Other extensions need an internal name and a
 * live connection. Loaders run in the view model's scope, so they outlive the view, while the
 * collectors stop with it.
 */
package app.pdfpreview

import com.fenrilix.clouddrive.R
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class PDFPreviewFragment : Fragment() {
    /**
     * The host activity, set in onAttach, gets the connection-required and error callbacks; it is
     * cleared on detach, so a detached host is never called.
     */
    var listener: PreviewStateListener? = null

    val viewModelLazy: Lazy<PdfViewModel> = viewModel<PdfViewModel>()
    /**
     * These are set in onCreateView, which runs before onViewCreated, so the collectors started
     * there find the views bound.
     */
    var lottieView: LottieAnimationView? = null
    var recyclerView: RecyclerView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement PreviewStateListener; any other context makes attachment fail at
        // once instead of losing callbacks.
        try {
            listener = context as PreviewStateListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement PDFPreviewFragmentListener")
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            PreviewStateLauncher(this@PDFPreviewFragment).run()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            PreviewProgressLauncher(this@PDFPreviewFragment).run()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            PreviewErrorLauncher(this@PDFPreviewFragment).run()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            PreviewPagesCollector(this@PDFPreviewFragment).run()
        }

        val extension = requireArguments().getString("EXTENSION")
        val uri = requireArguments().getString("EXTRAS_FILE_URI")?.let { Uri.parse(it) }
        val viewModel = viewModelLazy.value
        // Leaves the preview by popping the back stack; used whenever there is nothing to show.
        // A loader may end after the fragment has left its activity, and then there is nothing to pop.
        val lambda: () -> Unit = {
            activity?.supportFragmentManager?.popBackStack()
        }

        // Every path needs both the extension and the URI, even the internal-name path, which
        // never reads the URI.
        if (extension == null || uri == null) {
            lambda()
            return
        }
        // The match is exact and case-sensitive against "PDF": for example "pdf" or "DOCX" falls
        // through to the internal-name path.
        if (extension == SUPPORTED_EXTENSIONS[0]) {
            viewModel.viewModelScope.launch {
                OpenFileLoader(viewModel, uri, lambda).run()
            }
            return
        }

        val internalName = requireArguments().getString("EXTRAS_INTERNAL_NAME")
        val loadingState = viewModel.loadingState
        val networkManager = viewModel.networkManager

        // Loading is set before the checks so the spinner shows at once; each early exit below
        // resets it.
        loadingState.value = true

        if (internalName == null) {
            lambda()
            loadingState.value = false
            return
        }

        // When offline, the host is told a connection is needed and the fragment stays, unlike the
        // missing-name case, which leaves.
        if (!networkManager.isConnected()) {
            listener?.onPreviewRequiresConnection()
            loadingState.value = false
            return
        }

        viewModel.viewModelScope.launch {
            InternalNameLoader(viewModel, internalName, lambda).run()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_pdf_preview, container, false)
        lottieView = root.findViewById(R.id.lottieAnimationView)
        recyclerView = root.findViewById(R.id.recyclerView)
        return root
    }

    /**
     * These are the extension names for the preview; in this file only index 0 is read, to pick
     * the direct URI path.
     */
    companion object {
        @JvmField
        val SUPPORTED_EXTENSIONS = arrayOf(
            "PDF",
            "ONE",
            "PPT",
            "POT",
            "PPS",
            "PPTX",
            "POTX",
            "PPSX",
            "ODP",
            "PPTM",
            "RTF",
            "HTM",
            "HTML",
            "MHTML",
            "TXT",
            "DOC",
            "DOX",
            "XML",
            "FLATOPC",
            "ODT",
            "OOXML",
            "ODS",
            "CSV",
            "SPREADSHEETML",
            "XLS",
            "XLSM",
            "XLSX",
            "XLSB",
            "CCITT",
            "EMF",
            "EXIF",
            "ICON",
            "ICO",
            "MEMORYBMP",
            "MEMORYUNPACKED",
            "TIFF",
            "TIF",
            "WMF",
            "DOCX",
            "VDW",
            "VDX",
            "VSD",
            "VSDX",
            "VSS",
            "VST",
            "VSX",
            "VTX"
        )
    }
}
