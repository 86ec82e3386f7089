package com.fenrilix.clouddrive.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.ui.fragments.ExpansionState
import app.ui.options.ClickDispatcher
import com.google.android.material.floatingactionbutton.FloatingActionButton as BaseActionButton

/**
 * A floating action button with an associated [optionsView].
 */
class FloatingActionButton : BaseActionButton {

    /** Current expansion state. */
    var state: ExpansionState = ExpansionState.COLLAPSED

    /** View associated with the fab options. */
    var optionsView: ViewGroup? = null

    /** Default constructor. */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // All clicks on this button go through a ClickDispatcher that is bound to this instance.
        setOnClickListener(ClickDispatcher(15, this))
    }

    /** Collapse the options and reset view flags. */
    fun collapse() {
        // The button is made INVISIBLE rather than GONE, so it keeps its space in the layout. It
        // is also disabled.
        visibility = View.INVISIBLE
        isEnabled = false

        state = ExpansionState.COLLAPSED

        // optionsView may be unset. When it is null, the safe calls skip it and only the button
        // itself is collapsed.
        optionsView?.visibility = View.INVISIBLE
        optionsView?.isEnabled = false

        // Any view animation still running on the button is cleared after the state reset.
        clearAnimation()
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }
}
