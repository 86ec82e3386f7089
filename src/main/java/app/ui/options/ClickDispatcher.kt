/*
 * One click listener class serves many screens: the integer action picks a branch, and target is
 * cast to the type that branch expects, so a mismatched pair throws ClassCastException on click.
 * Branches close banners and dialogs through a listener or the parent back stack, and submit a
 * trimmed login domain. Others open a delete confirmation, finish an activity or run callbacks,
 * step a pending queue, and toggle a floating button. Action values with no branch do nothing.
 */
package app.ui.options

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import app.browser.handlers.DeleteConfirmationFragment
import com.fenrilix.clouddrive.CloudDriveApplication
import com.fenrilix.clouddrive.R
import com.fenrilix.clouddrive.ui.norralio.PickFolderActivity
import com.fenrilix.clouddrive.ui.component.FloatingActionButton
import com.fenrilix.clouddrive.ui.login.LoginInputActivity
import com.fenrilix.clouddrive.ui.upload.queue.UploadQueueActivity
import com.fenrilix.sdk.api.auth.AuthClient
import com.fenrilix.sdk.db.UploadDBO
import com.fenrilix.sdk.flows.FlowEvents
import app.flow.FlowEventHandler
import app.ui.fragments.ExpansionState
import com.fenrilix.clouddrive.ui.component.expandedView
import app.ui.fragments.InfoDialogFragment
import app.picker.DownloadLimitDialogFragment
import app.picker.ExpiryDateDialogFragment
import app.settings.KeepDownloadedFilesFragment
import app.share.options.ShareOptionsFragment

/**
 * action chooses the branch in onClick, and target stays Any until that branch casts it.
 */
class ClickDispatcher(val action: Int, val target: Any) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View?) {
        when (action) {
            // Listener calls use ?., so a click after the fragment detached, when its listener is
            // null, is ignored.
            0 -> (target as CancelBannerFragment).bannerListener?.onCancelBanner()
            1 -> (target as CancelBannerSecondFragment).bannerListener?.onCancelBanner()
            2 -> (target as SelectionOptionsFragment).optionsListener?.onNumberOfSelectedItemsBannerCancel()
            3 -> (target as SortOptionsFragment).sortListener?.onCancelFragment()
            // Action 4 does exactly what action 0 does.
            4 -> (target as CancelBannerFragment).bannerListener?.onCancelBanner()
            // The dialog is closed by popping the top entry of its parent fragment manager's back
            // stack.
            5 -> (target as DownloadLimitDialogFragment).parentFragmentManager.popBackStack()
            6 -> (target as ExpiryDateDialogFragment).parentFragmentManager.popBackStack()
            7 -> (target as ShareOptionsFragment).listener?.onCancel()
            8 -> {
                val activity = target as LoginInputActivity
                val editText = activity.editTextView.text.toString()
                // trim leading and trailing whitespace
                var start = 0
                // Any char whose code is at most that of a space counts as blank, control
                // characters included. For "  ab c ", start moves past the two leading blanks to
                // 2, then end walks back from 6 to 5, giving subSequence(2, 6) = "ab c".
                var end = editText.length - 1
                var startedTyping = false
                // For empty or all-blank input the loop leaves start one past end, so the domain
                // is empty and the block below is skipped.
                while (start <= end) {
                    val value = if (startedTyping) editText[end].code else editText[start].code
                    if (!startedTyping) {
                        if (value <= ' '.code) {
                            start++
                        } else {
                            startedTyping = true
                        }
                    } else {
                        if (value <= ' '.code) {
                            end--
                        } else {
                            break
                        }
                    }   
                }
                val domain = editText.subSequence(start, end + 1).toString()
                if (domain.isNotEmpty()) {
                    // Shows the progress animation and hides the input form and login text before
                    // the request is sent.
                    activity.animationView.visibility = android.view.View.VISIBLE
                    activity.inputDetailsConstraintLayout.visibility = android.view.View.GONE
                    activity.loginTextView.visibility = android.view.View.GONE
                    // The domain is stored on AuthClient and the SDK service is built for it
                    // before the authority request event is emitted.
                    AuthClient.domain = domain
                    val sdk = (activity.application as CloudDriveApplication).sdk
                    sdk.buildClientGatewayOpenService(domain)
                    activity.viewModel.flowManager.emitEvent(FlowEvents.GetAuthorityRequestEvent(domain))
                }
            }
            9 -> {
                val fragment = target as KeepDownloadedFilesFragment
                val host = fragment.parentFragmentManager
                val transaction = host.beginTransaction()
                // The four animations are enter, exit, pop enter and pop exit, so the confirmation
                // slides up when shown and down when popped.
                transaction.setCustomAnimations(R.anim.anim_slide_in_up, R.anim.anim_slide_out_down, R.anim.anim_slide_in_up, R.anim.anim_slide_out_down)
                transaction.add(R.id.drawerFrameLayout, DeleteConfirmationFragment(), null)
                // Adding to the back stack lets Back remove the confirmation and uncover the
                // screen beneath.
                transaction.addToBackStack(null)
                transaction.commit()
            }
            10 -> {
                (target as UploadQueueActivity).finish()
            }
            // The clicked view must be non-null and carry an UploadDBO as its tag, which is handed
            // to the FlowEventHandler.
            11 -> {
                (target as FlowEventHandler).invoke(view!!.tag as UploadDBO)
            }
            // target must be a no-argument function, which is called as is.
            12 -> {
                (target as () -> Unit).invoke()
            }
            14 -> {
                // drop the top entry and refresh the one now on top
                (target as PickFolderActivity).pendingItems2.poll()
                // If poll emptied the queue, peek gives null and nothing is refreshed; a null from
                // get() also skips the refresh.
                var curItem = (target as PickFolderActivity).pendingItems2.peek()
                if (curItem != null) {
                    curItem.get()?.refresh()
                }
            }
            15 -> {
                val button = target as FloatingActionButton
                // The state is flipped first, then the expanded view is shown and enabled or
                // hidden and disabled to match.
                when (button.state) {
                    ExpansionState.EXPANDED -> {
                        button.state = ExpansionState.COLLAPSED
                        button.expandedView?.visibility = android.view.View.INVISIBLE
                        button.expandedView?.isEnabled = false
                        // Turns from 45 back to 0 degrees about the button's centre (pivots at
                        // half its own size) over 50 ms; fillAfter keeps the final angle.
                        val animation: Animation = RotateAnimation(45.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                        animation.duration = 50L
                        animation.fillAfter = true
                        animation.interpolator = LinearInterpolator()
                        button.startAnimation(animation)
                    }
                    ExpansionState.COLLAPSED -> {
                        button.state = ExpansionState.EXPANDED
                        button.expandedView?.visibility = android.view.View.VISIBLE
                        button.expandedView?.isEnabled = true
                        // The reverse turn, 0 to 45 degrees, which leaves the button rotated while
                        // it stays expanded.
                        val animation: Animation = RotateAnimation(0.0f, 45.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                        animation.duration = 50L
                        animation.fillAfter = true
                        animation.interpolator = LinearInterpolator()
                        button.startAnimation(animation)
                    }
                }
            }
            // Closes the info dialog by popping its parent back stack.
            16 -> {
                (target as InfoDialogFragment).parentFragmentManager.popBackStack()
            }
        }
    }
}
