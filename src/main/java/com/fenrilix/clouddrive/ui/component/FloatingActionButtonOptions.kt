/*
 * Attaches click handling to the option children of this layout once it is attached to a window. A
 * direct child whose id matches the delete option gets an OptionClickListener with index 0, and
 * the rename option gets index 1. Any other child is left untouched.
 */
package com.fenrilix.clouddrive.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.iterator
import app.ui.fragments.OptionClickListener
import com.fenrilix.clouddrive.R

/**
 * A [ConstraintLayout] holding the options of a [FloatingActionButton].
 */
class FloatingActionButtonOptions : ConstraintLayout {

    /** Default constructor. */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /** Set on click listeners for options view. */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Only direct children are visited, so an option nested inside another group gets no
        // listener. Attaching again calls setOnClickListener again, which replaces the earlier
        // listener.
        for (view in this) {
            when {
                view.id == R.id.fab_option_delete -> {
                    view.setOnClickListener(OptionClickListener(this, 0))
                }
                view.id == R.id.fab_option_rename -> {
                    view.setOnClickListener(OptionClickListener(this, 1))
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }
}
