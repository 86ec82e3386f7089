package ui

import android.animation.ValueAnimator
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * run() branches on flag, and each branch casts the four slots back to fixed types, so slot
 * contents must match the flag the constructor set.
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

    constructor(
        popup: m.g_2,
        info: m.h_2?,
        item: MenuItem,
        menu: m.o_2
    ) {
        // Flag 3 has no case of its own and runs the else branch.
        flag = 3
        this.second = item
        this.third = menu
        this.first = info
        this.fourth = popup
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
            // Only the general constructor can produce flag 0 or 2.
            0 -> {
                Q1.y0_2.h(
                    this.first as View,
                    this.second as Q1.C0_2,
                    this.third as A0.r_2
                )
                (this.fourth as ValueAnimator).start()
            }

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

            2 -> {
                val continuation = this.second as o8.l_2<Any?>
                try {
                    o8.D_2.A(
                        (this.first as M6.i).r0(M6.e_2.Q),
                        androidx.room.u_2(
                            this.third as androidx.room.t_2<Any?>,
                            continuation,
                            this.fourth as androidx.room.v_2<Any?>,
                            null
                        )
                    )
                } catch (t: Throwable) {
                    // Any throwable goes to the continuation instead of escaping run().
                    continuation.a(t)
                }
            }

            else -> {
                val scrollView = this.first as m.h_2?
                if (scrollView != null) {
                    (this.fourth as m.g_2).Q.p0 = true
                    scrollView.b.c(false)
                    (this.fourth as m.g_2).Q.p0 = false
                }
                val menuItem = this.second as MenuItem
                // Disabled items and items without a submenu skip the p call.
                if (menuItem.isEnabled && menuItem.hasSubMenu()) {
                    (this.third as m.o_2).p(menuItem, null, 4)
                }
            }
        }
    }
}
