package ui

import android.animation.ValueAnimator
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * run() branches on flag, and each branch casts the four slots back to fixed types, so slot
 * contents must match the flag the constructor set. Only flag 1 (hide the bars of the image
 * gallery) is app code; the library branches merged in here were removed.
 */
class ViewActionRunnable : Runnable {
    val flag: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        flag: Int
    ) {
        this.flag = flag
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * The views are held weakly so a pending run does not keep them alive.
     */
    constructor(
        bottomBar: RecyclerView,
        bottomButtons: View,
        bottomScroll: View,
        bottomExtraContent: FrameLayout
    ) {
        flag = 1
        this.first = WeakReference(bottomBar)
        this.second = WeakReference(bottomButtons)
        this.third = WeakReference(bottomScroll)
        this.fourth = WeakReference(bottomExtraContent)
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (flag) {
            1 -> {
                val box = (this.first as WeakReference<RecyclerView>).get()
                // The tag must already be a Boolean or the cast throws; setting it true lets this
                // hide run once.
                if (box != null && !(box.tag as Boolean)) {
                    box.tag = true
                    val scroll = (this.third as WeakReference<View>).get()
                    // Each view moves by its own height over 100 ms: scroll down, buttons up.
                    scroll?.animate()?.translationY(scroll.height.toFloat())?.setDuration(100)?.start()
                    val buttons = (this.second as WeakReference<View>).get()
                    buttons?.animate()?.translationY(-buttons.height.toFloat())?.setDuration(100)?.start()
                    val extra = (this.fourth as WeakReference<FrameLayout>).get()
                    // Extra content moves by the scroll view's height, so it stays put when that
                    // view is gone.
                    if (scroll != null && extra != null) {
                        extra.animate()?.translationY(scroll.height.toFloat())?.setDuration(100)?.start()
                    }
                }
            }

        }
    }
}
