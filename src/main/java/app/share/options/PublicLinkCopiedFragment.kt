package app.share.options

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.browser.handlers.BaseFragment
import app.browser.handlers.CancelBannerListener
import com.fenrilix.clouddrive.R

/**
 * Banner shown after a public link was copied to the clipboard; the host removes it after five
 * seconds, or when its close button is tapped.
 */
class PublicLinkCopiedFragment : BaseFragment() {
    var bannerListener: CancelBannerListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        bannerListener = context as? CancelBannerListener
            ?: throw ClassCastException("$context must implement BannerListener")
    }

    override fun onDetach() {
        bannerListener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_public_link_copied, container, false)
        view.findViewById<ImageView>(R.id.img_cancel).setOnClickListener { bannerListener?.onCancelBanner() }
        return view
    }
}
