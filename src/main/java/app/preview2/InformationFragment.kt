/*
 * Shows an information screen, built with Compose and chosen by an integer argument. The host is
 * kept as the menu listener only if it implements PreviewMenuListener; otherwise the screen gets
 * null.
 */
package app.preview2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

class InformationFragment : Fragment() {

    private var listener: PreviewMenuListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? PreviewMenuListener
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A missing key reads as 0, and any type with no entry in screenContents falls back to the
        // not-supported screen.
        val type = requireArguments().getInt("KEY_INFORMATION_TYPE")
        val screenContent =
            InformationFragments.screenContents[type] ?: InformationFragments.PREVIEW_NOT_SUPPORTED
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            InformationScreen(screenContent, listener)
        }
        return composeView
    }
}
