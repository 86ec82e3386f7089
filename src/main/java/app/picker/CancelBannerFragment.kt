/*
 * Shows a banner layout whose cancel icon reports a click to the host activity through
 * BannerListener. The listener is stored in onAttach and cleared in onDetach, so clicks reach the
 * host only while the fragment is attached. A host that does not implement the interface fails as
 * soon as the fragment attaches.
 */
package app.picker

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.browser.handlers.BannerListener
import app.browser.handlers.BaseFragment
import com.fenrilix.clouddrive.R

class CancelBannerFragment : BaseFragment() {
    private var mBannerListener: BannerListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mBannerListener = try {
            context as BannerListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement BannerListener")
        }
    }

    override fun onDetach() {
        mBannerListener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_banner, container, false)

        val cancelImageView = v.findViewById<ImageView>(R.id.cancel_image_view)

        // The null-aware call turns a click that arrives after onDetach into a no-op.
        cancelImageView.setOnClickListener { mBannerListener?.onBannerCancelled() }

        return v
    }
}
