package com.fenrilix.clouddrive.ui.component

import android.view.ViewGroup

// The view that opens with the button is read and set under these names too.

fun FloatingActionButton.setOptionsView(view: ViewGroup?) {
    optionsView = view
}

val FloatingActionButton.menuView: ViewGroup? get() = optionsView

val FloatingActionButton.expandedView: ViewGroup? get() = optionsView
