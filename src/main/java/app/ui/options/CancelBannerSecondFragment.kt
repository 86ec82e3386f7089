/*
 * Works like the first cancel banner but inflates its own layout and routes the icon click through
 * ClickDispatcher action 1. The host listener is set on attach and cleared on detach.
 */
package app.ui.options

import app.browser.handlers.BaseFragment
import app.browser.handlers.CancelBannerListener
import com.fenrilix.clouddrive.R

class CancelBannerSecondFragment : BaseFragment() {
    var bannerListener: CancelBannerListener? = null

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        try {
            // Attaching throws ClassCastException when the host context does not implement
            // CancelBannerListener.
            bannerListener = context as CancelBannerListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement BannerListener")
        }
    }

    override fun onDetach() {
        bannerListener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View {
        val view: android.view.View = inflater.inflate(R.layout.fragment_cancel_banner_second, container, false)
        val cancelImageView: android.widget.ImageView = view.findViewById(R.id.img_cancel)
        // Action 1 casts its target to this class, so this fragment must be paired with code 1 and
        // not with 0.
        cancelImageView.setOnClickListener(ClickDispatcher(1, this))
        return view
    }
}
